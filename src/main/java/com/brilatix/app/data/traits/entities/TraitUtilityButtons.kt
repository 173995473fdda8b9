/*
 * Holds the list of Trait objects found under the utility_buttons key.
 */
package com.brilatix.app.data.traits.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraitUtilityButtons(
    @Json(name = "utility_buttons")
    val utilityButtons: List<Trait>? = null
)
