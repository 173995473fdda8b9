/*
 * Converts a list of category entries into PromotedArticleContent, mapping each element in order.
 */
package com.brilatix.entities.homecontent

import com.brilatix.app.data.homecontent.entities.PromotedArticleContent
import java.io.Serializable

data class PromotedArticleContentEntity(
    val contents: List<CategoryInfoEntity>? = emptyList(),
) : Serializable {

    fun toDataEntity() = PromotedArticleContent(
        contents?.map {
            it.toDataEntity()
        }
    )
}
