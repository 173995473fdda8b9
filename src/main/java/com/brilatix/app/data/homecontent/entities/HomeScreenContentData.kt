/*
 * Models the top-level response: the content under "data" plus total, count and paging values,
 * each null when absent. No domain mapping is defined for it.
 */
package com.brilatix.app.data.homecontent.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class HomeScreenContentData(
    @Json(name = "data") val data: HomeScreenContent? = null,
    @Json(name = "total") val total: Int? = null,
    @Json(name = "count") val count: Int? = null,
    @Json(name = "paging") val paging: HomeScreenContentPaging? = null
) : Serializable
