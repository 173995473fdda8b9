/*
 * Carries three optional feature flags for the vendor UI as read from JSON, where null means the
 * key was missing or null, and copies them unchanged into UiEnablementsEntity.
 */
package com.brilatix.orderahead.data.entities.vendor

import com.brilatix.orderahead.entities.vendor.UiEnablementsEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class UiEnablements(
    @Json(name = "show_notes")
    val showNotes: Boolean? = null,
    @Json(name = "use_subtotal_for_redemptions")
    val useSubtotalForRedemptions: Boolean? = null,
    @Json(name = "show_readiness_estimate")
    val showReadinessEstimate: Boolean? = null
) : Serializable {

    /**
     * Arguments are passed by position, so their order must match the entity's constructor.
     */
    fun toDomainEntity(): UiEnablementsEntity {
        return UiEnablementsEntity(
            showNotes,
            useSubtotalForRedemptions,
            showReadinessEstimate
        )
    }
}
