/*
 * Contract for fetching a query's data as a stream of Resource states.
 */
package com.brilatix.core.data.repository

import io.reactivex.Observable

interface ObservableResourceProvider<QueryType, ResultType> {

    fun fetchResource(query: QueryType): Observable<Resource<ResultType>>

}
