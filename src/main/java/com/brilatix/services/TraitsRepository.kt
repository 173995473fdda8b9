package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.trait.TraitEntity
import io.reactivex.Observable

/**
 * The list may be null as well as empty, so handle both.
 */
interface TraitsRepository {

    /**
     * The building's traits (modules and utility buttons), cached first, then from the server.
     */
    fun loadTraits(buildingUuid: String): Observable<Resource<List<TraitEntity>?>>
}
