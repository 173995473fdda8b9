/*
 * Single-method contract exposing data for a query as an RxJava Observable.
 */
package com.brilatix.core.data.repository

import io.reactivex.Observable

interface ObservableResourceBinder<QueryType, ResultType> {

    fun getResourceObservable(query: QueryType): Observable<ResultType>

}
