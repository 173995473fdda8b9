/*
 * Local source contract for NetworkBoundResource that can also save resources and supply a
 * fallback when reading fails.
 */
package com.brilatix.core.data.repository

import io.reactivex.Single
import java.io.IOException

interface LocalResourceBinder<QueryType, ResultType> : ObservableResourceBinder<QueryType, ResultType> {

    fun saveResource(
            query: QueryType,
            resource: ResultType
    ): Single<Long>

    /**
     * By default this returns the given resource, and NetworkBoundResource passes null, so without
     * an override there is no fallback.
     */
    @Throws(IOException::class)
    fun getDefaultValue(
            query: QueryType,
            resource: ResultType?
    ): ResultType? {
        return resource
    }

    fun shouldSaveDefaultValue(
            query: QueryType,
            resource: ResultType?
    ): Boolean {
        return false
    }

}
