/*
 * Declares loading a building's MAC implementation as a nullable string inside Resource.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import io.reactivex.Observable

interface MACRepository {
    fun loadMACImplementation(buildingUuid: String): Observable<Resource<String?>>
}
