package com.brilatix.orderahead.data.entities.category

import com.brilatix.orderahead.entities.category.DisplayInfoEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DisplayInfo(
    @Json(name = "title") val title: String? = null,
    @Json(name = "image_1") val image1: Any? = null,
    @Json(name = "image_2") val image2: Any? = null
) : Serializable {
    /**
     * Copies the three fields unchanged into the domain type. Images stay untyped.
     */
    fun toDomainEntity() = DisplayInfoEntity(
        title = title,
        image1 = image1,
        image2 = image2
    )
}
