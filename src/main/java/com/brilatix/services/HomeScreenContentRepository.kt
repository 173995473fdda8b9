/*
 * Declares home screen content loads for a building, all as category data: a paged Resource
 * stream, plus one-shot loads of categories, the first content and spotlight items.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.CategoryDataEntity
import io.reactivex.Observable
import io.reactivex.Single

interface HomeScreenContentRepository {

    fun loadHomeScreenContent(buildingUuid: String, page: Int): Observable<Resource<List<CategoryDataEntity>>>

    fun loadHomeScreenCategories(buildingUuid: String): Single<List<CategoryDataEntity>>

    fun loadFirstHomeScreenContent(buildingUuid: String): Single<List<CategoryDataEntity>>

    fun loadSpotlightItems(buildingUuid: String): Single<List<CategoryDataEntity>>
}
