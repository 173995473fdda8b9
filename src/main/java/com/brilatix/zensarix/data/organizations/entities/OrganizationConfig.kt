/*
 * Holds an organization's optional contact and display settings; because of generateAdapter, Moshi
 * reads it through the class named OrganizationConfigJsonAdapter, which it finds by name.
 */
package com.brilatix.zensarix.data.organizations.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class OrganizationConfig(@Json(name = "phone") val phone: String?,
                              @Json(name = "adapter") val adapter: String?,
                              @Json(name = "hours_display") val hoursDisplay: String?,
                              @Json(name = "on_call_emergency_phone") val onCallEmergencyPhone: String?
) : Serializable
