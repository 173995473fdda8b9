/*
 * Moshi model holding whitelabel entries from the whitelabels key; it is null when that key is
 * absent.
 */
package com.brilatix.app.data.updateblocker.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class UpdateBlockerWhitelabels(
    @Json(name = "whitelabels")
    val whitelabels: List<UpdateBlockerWhitelabel>? = null
) : Serializable
