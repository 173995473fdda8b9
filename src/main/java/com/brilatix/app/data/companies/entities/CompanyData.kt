/*
 * Models a JSON object holding a CompaniesList under data, total and count integers that default
 * to 0, and a CompanyPaging.
 */
package com.brilatix.app.data.companies.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CompanyData (
    @Json(name = "data") val data: CompaniesList? = null,
    @Json(name = "total") val total: Int? = 0,
    @Json(name = "count") val count: Int? = 0,
    @Json(name = "paging") val paging: CompanyPaging? = null
) : Serializable
