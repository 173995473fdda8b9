/*
 * Declares paged loading of a building's amenities grouped by category, wrapped in Resource and
 * emitted as an Observable.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.amenities.AmenityCategoryEntity
import io.reactivex.Observable

interface AmenitiesRepository {
    fun loadAmenitiesByCategory(buildingUuid: String, page: Int): Observable<Resource<List<AmenityCategoryEntity>>>
}
