/*
 * Wraps optional promoted article content and converts it to PromotedArticleContentData, passing a
 * missing inner value as null.
 */
package com.brilatix.entities.homecontent

import com.brilatix.app.data.homecontent.entities.PromotedArticleContentData
import java.io.Serializable

data class PromotedArticleContentDataEntity(
    val data: PromotedArticleContentEntity?
) : Serializable {

    fun toDataEntity() = PromotedArticleContentData(
        data?.toDataEntity()
    )
}
