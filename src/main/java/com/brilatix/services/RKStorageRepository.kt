/*
 * Declares loading a string key-value map that may be null inside Resource.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import io.reactivex.Observable

interface RKStorageRepository {
    fun getValues(): Observable<Resource<Map<String, String>?>>
}
