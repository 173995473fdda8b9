/*
 * Wraps a response's optional data object, which is null when the key is absent.
 */
package com.brilatix.app.data.traits.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraitData(
    @Json(name = "data")
    val data: TraitUtilityButtons? = null
)
