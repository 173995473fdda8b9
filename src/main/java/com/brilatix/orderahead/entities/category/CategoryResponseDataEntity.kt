/*
 * Wraps a category list with its checksum and converts both to CategoryResponseData.
 */
package com.brilatix.orderahead.entities.category

import com.brilatix.orderahead.data.entities.category.CategoryResponseData
import java.io.Serializable

data class CategoryResponseDataEntity(
    val categories: List<CategoryEntity>?,
    val checksum: String?,
) : Serializable {
    /**
     * A null list stays null; otherwise each category maps in order.
     */
    fun toDataEntity(): CategoryResponseData = CategoryResponseData(
        categories = categories?.map { it.toDataEntity() },
        checksum = checksum
    )
}
