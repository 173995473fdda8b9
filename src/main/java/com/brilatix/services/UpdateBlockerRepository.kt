package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.updateblocker.UpdateBlockerWhitelabelEntity
import io.reactivex.Observable

interface UpdateBlockerRepository {

    /**
     * Keyed by brand name. The list is non-null but may be empty.
     */
    fun getUpdateBlockerWhitelabel(brandName: String): Observable<Resource<List<UpdateBlockerWhitelabelEntity>>>
}
