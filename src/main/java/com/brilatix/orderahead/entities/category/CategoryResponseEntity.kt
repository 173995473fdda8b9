/*
 * Outer response wrapper whose conversion to CategoryResponse delegates to the nested data entity.
 */
package com.brilatix.orderahead.entities.category

import com.brilatix.orderahead.data.entities.category.CategoryResponse
import java.io.Serializable

data class CategoryResponseEntity(
    val categoryResponseData: CategoryResponseDataEntity?,
) : Serializable {
    /**
     * A null categoryResponseData converts to null.
     */
    fun toDataEntity(): CategoryResponse = CategoryResponse(
        categoryResponseData?.toDataEntity()
    )
}
