/*
 * Declares loading a building's promoted article as category info, which may be null.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.CategoryInfoEntity
import io.reactivex.Observable

interface PromotedArticleRepository {
    fun loadPromotedArticle(buildingUuid: String): Observable<Resource<CategoryInfoEntity?>>
}
