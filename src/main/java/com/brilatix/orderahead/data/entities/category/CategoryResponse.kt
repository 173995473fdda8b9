/*
 * Wraps the payload found under the response's "data" key and converts it to
 * CategoryResponseEntity. A missing or null payload gives an entity holding null.
 */
package com.brilatix.orderahead.data.entities.category

import com.brilatix.orderahead.entities.category.CategoryResponseEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CategoryResponse(
    @Json(name = "data")
    val categoryResponseData: CategoryResponseData? = null
) : Serializable {
    fun toDomainEntity(): CategoryResponseEntity {
        return CategoryResponseEntity(
            categoryResponseData?.toDomainEntity()
        )
    }
}
