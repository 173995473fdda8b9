/*
 * Carries four optional strings parsed from the JSON keys title, description_1, image_1 and
 * image_2, and converts to DisplayInfoEntity by passing them through unchanged in declaration
 * order.
 */
package com.brilatix.orderahead.data.entities.menuitem

import com.brilatix.orderahead.entities.menuitem.DisplayInfoEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DisplayInfo(
        @Json(name = "title")
        val title: String? = null,
        @Json(name = "description_1")
        val description1: String? = null,
        @Json(name = "image_1")
        val image1: String? = null,
        @Json(name = "image_2")
        val image2: String? = null
) : Serializable {
        fun toDomainEntity(): DisplayInfoEntity {
                return DisplayInfoEntity(title, description1, image1, image2)
        }
}
