package com.brilatix.orderahead.data.entities.category

import com.brilatix.orderahead.entities.category.CategoryResponseDataEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CategoryResponseData(
    @Json(name = "categories")
    val categories: List<Category>? = null,
    @Json(name = "checksum")
    val checksum: String? = null
) : Serializable {
    /**
     * A null categories list stays null.
     */
    fun toDomainEntity(): CategoryResponseDataEntity {
        return CategoryResponseDataEntity(
            categories?.map { it.toDomainEntity() },
            checksum
        )
    }
}
