/*
 * Serializable vendor display text and image strings, copied into the data-layer DisplayInfo.
 */
package com.brilatix.orderahead.entities.vendor

import com.brilatix.orderahead.data.entities.vendor.DisplayInfo
import java.io.Serializable

data class DisplayInfoEntity(

    val title: String?,
    val description1: String?,
    val description2: String?,
    val image1: String?,
    val image2: String?
    ) : Serializable {

    /**
     * Arguments are positional, so reordering fields here or in DisplayInfo would swap same-typed
     * strings unnoticed.
     */
    fun toDataEntity() = DisplayInfo(
        title, description1, description2, image1, image2
    )
}
