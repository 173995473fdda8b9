/*
 * Declares loading the farm list as a Resource-wrapped Observable stream.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.farm.FarmEntity
import io.reactivex.Observable

interface FarmsRepository {
    fun loadFarms(): Observable<Resource<List<FarmEntity>>>
}
