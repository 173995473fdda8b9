/*
 * Serializable set of nullable UI feature flags copied into the data-layer UiEnablements.
 */
package com.brilatix.orderahead.entities.vendor

import com.brilatix.orderahead.data.entities.vendor.UiEnablements
import java.io.Serializable

data class UiEnablementsEntity(
        val showNotes: Boolean?,
        val useSubtotalForRedemptions: Boolean?,
        val showReadinessEstimate: Boolean?
) : Serializable {

    /**
     * Null flags stay null rather than becoming false. Order must match UiEnablements because all
     * three values are Booleans.
     */
    fun toDataEntity() = UiEnablements(
            showNotes, useSubtotalForRedemptions, showReadinessEstimate
    )
}
