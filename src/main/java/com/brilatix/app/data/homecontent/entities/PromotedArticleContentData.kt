/*
 * Wraps an optional PromotedArticleContent under the data key and converts it to the domain
 * wrapper; absent and null data both give null data.
 */
package com.brilatix.app.data.homecontent.entities

import com.brilatix.entities.homecontent.PromotedArticleContentDataEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PromotedArticleContentData(
        @Json(name = "data") val data: PromotedArticleContent? = null
) : Serializable {
    fun toDomainEntity(): PromotedArticleContentDataEntity = PromotedArticleContentDataEntity(
            data = data?.toDomainEntity()
    )
}
