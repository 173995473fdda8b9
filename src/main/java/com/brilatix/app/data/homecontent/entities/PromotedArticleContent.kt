/*
 * Models the contents list of CategoryInfo and maps each item to its domain form. An absent key
 * gives an empty list, while an explicit null maps to null.
 */
package com.brilatix.app.data.homecontent.entities

import com.brilatix.entities.homecontent.PromotedArticleContentEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PromotedArticleContent(
        @Json(name = "contents") val contents: List<CategoryInfo>? = listOf()
) : Serializable {
    fun toDomainEntity(): PromotedArticleContentEntity = PromotedArticleContentEntity(
            contents = contents?.map { category -> category.toDomainEntity() }
    )
}
