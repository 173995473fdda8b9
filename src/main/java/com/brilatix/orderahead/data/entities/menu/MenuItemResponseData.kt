package com.brilatix.orderahead.data.entities.menu

import com.brilatix.orderahead.data.entities.category.Category
import com.brilatix.orderahead.entities.menu.MenuItemResponseDataEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Both fields default to null when their keys are absent.
 */
@JsonClass(generateAdapter = true)
data class MenuItemResponseData(
    @Json(name = "category")
    val category: Category? = null,

    @Json(name = "checksum")
    val checksum: String? = null
) : Serializable {

    /**
     * The checksum is passed through unchanged; category is converted only when present.
     */
    fun toDomainEntity() = MenuItemResponseDataEntity(
        category?.toDomainEntity(),
        checksum
    )
}
