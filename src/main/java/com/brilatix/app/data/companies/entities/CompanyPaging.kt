/*
 * Carries the previous and next values of a paging block as nullable strings, both null when the
 * JSON omits them.
 */
package com.brilatix.app.data.companies.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CompanyPaging (
    @Json(name = "previous") val previous: String? = null,
    @Json(name = "next") val next: String? = null
) : Serializable
