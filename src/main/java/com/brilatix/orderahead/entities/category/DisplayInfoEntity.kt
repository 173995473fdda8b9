/*
 * Serializable category title and two untyped images, copied field by field into the data-layer
 * DisplayInfo.
 */
package com.brilatix.orderahead.entities.category

import com.brilatix.orderahead.data.entities.category.DisplayInfo
import java.io.Serializable

data class DisplayInfoEntity(
    val title: String?,
    val image1: Any?,
    val image2: Any?,
) : Serializable {
    /**
     * Images pass through without conversion.
     */
    fun toDataEntity(): DisplayInfo = DisplayInfo(
        title = title,
        image1 = image1,
        image2 = image2,
    )
}
