/*
 * Holds a title, a description and two image strings, and copies them unchanged into the
 * data-layer DisplayInfo.
 */
package com.brilatix.orderahead.entities.menuitem

import com.brilatix.orderahead.data.entities.menuitem.DisplayInfo
import java.io.Serializable

data class DisplayInfoEntity(
    val title: String?,
    val description1: String?,
    val image1: String?,
    val image2: String?
) : Serializable {
    fun toDataEntity() = DisplayInfo(
        title = title,
        description1 = description1,
        image1 = image1,
        image2 = image2
    )
}
