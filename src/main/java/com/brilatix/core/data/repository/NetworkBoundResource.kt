/*
 * Merges an optional local and remote source into one stream of Resource states, and each
 * non-empty stream opens with a loading state. Which binder properties a subclass overrides to
 * non-null picks the path in fetchResource. Remote results are saved locally before they are
 * emitted, and host-lookup or timeout failures fall back to local data. By default work subscribes
 * on the IO scheduler and results arrive on the Android main thread.
 */
package com.brilatix.core.data.repository

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class NetworkBoundResource<QueryType, ResultType> : ObservableResourceProvider<QueryType, ResultType> {

    protected open val localResourceBinder: LocalResourceBinder<QueryType, ResultType>? = null
    protected open val remoteResourceBinder: RemoteResourceBinder<QueryType, ResultType>? = null
    protected open val subscribeOnScheduler = Schedulers.io()
    protected open val observeOnScheduler = AndroidSchedulers.mainThread()

    override fun fetchResource(query: QueryType): Observable<Resource<ResultType>> {
        val localBinder = localResourceBinder
        val remoteBinder = remoteResourceBinder

        // With both sources, the local result is emitted first, then the first local emission starts
        // one remote fetch seeded with that local data as loading.
        return (if (localBinder != null && remoteBinder != null) {
            // take(1) keeps later local emissions from starting more remote fetches, and the local
            // data reaches subscribers only as the data of the loading state.
            fetchLocal(localBinder, query).take(1).flatMap {
                fetchRemote(remoteBinder, query).startFromLoading(it.data)
            }
        } else if (localBinder != null && remoteBinder == null) {
            fetchLocal(localBinder, query).startFromEmptyLoading()
        } else if (localBinder == null && remoteBinder != null) {
            fetchRemote(remoteBinder, query).startFromEmptyLoading()
        } else {
            // With neither binder, the stream completes without emitting anything, not even
            // loading.
            Observable.empty()
        })
                ?.subscribeOn(subscribeOnScheduler)
                ?.observeOn(observeOnScheduler)
                ?:Observable.empty()
    }


    private fun Observable<Resource<ResultType>>.startFromEmptyLoading():Observable<Resource<ResultType>>{
        return startWith(Resource.loading(null))
    }

    private fun Observable<Resource<ResultType>>.startFromLoading(resource: ResultType?):Observable<Resource<ResultType>>{
        return startWith(Resource.loading(resource))
    }

    /**
     * Wraps each local value as success; on a read error it emits a success holding the binder's
     * default value, saving it first when the binder asks to.
     */
    private fun fetchLocal(binder: LocalResourceBinder<QueryType, ResultType>, requestParams: QueryType): Observable<Resource<ResultType>> {
        return binder.getResourceObservable(requestParams)
                .map { Resource.success<ResultType>(it) }
                .onErrorResumeNext { thr: Throwable ->
                    val defaultValue = binder.getDefaultValue(requestParams, null)
                    if (defaultValue != null && binder.shouldSaveDefaultValue(requestParams, defaultValue)) {
                        // zip emits only once saveResource succeeds, so the default is stored
                        // before it is seen, and a failed save fails the stream.
                        Observable.zip(
                                Observable.just(Resource.success(defaultValue)),
                                binder.saveResource(requestParams, defaultValue).toObservable(),
                                BiFunction<Resource<ResultType>, Long, Resource<ResultType>> { rs, _ ->
                                    Resource.success(defaultValue)
                                }
                        )
                    } else {
                        // Also reached when the default is null, which gives a success with no
                        // data rather than an error.
                        Observable.just(Resource.success(defaultValue))
                    }
                }.map { it }
    }

    /**
     * Each remote value becomes a success, saved locally first when a local binder exists, so
     * emission waits for saveResource to succeed.
     */
    private fun fetchRemote(remoteBinder: RemoteResourceBinder<QueryType, ResultType>, requestParams: QueryType): Observable<Resource<ResultType>> {

        return remoteBinder.getResourceObservable(requestParams)
                .flatMap { resultType ->
                    val resources = localResourceBinder?.let {
                        Observable.zip(
                                Observable.just(Resource.success(resultType)),
                                it.saveResource(requestParams, resultType).toObservable(),
                                BiFunction<Resource<ResultType>, Long, Resource<ResultType>> { t1, _ -> t1 }
                        )
                    } ?: Observable.just(Resource.success(resultType))
                    resources as Observable<Resource<ResultType>>
                }
                .onErrorResumeNext { thr: Throwable ->
                    return@onErrorResumeNext if (thr is UnknownHostException || thr is SocketTimeoutException) {
                        // Host-lookup and timeout failures switch to the local stream, whose data
                        // then arrives as success; without a local binder an error resource is
                        // emitted instead.
                        localResourceBinder?.let { fetchLocal(it, requestParams) }
                                ?: Observable.just(Resource.error<ResultType>(thr, null))
                    } else {
                        // Any other failure yields one error resource without data, and the stream
                        // then ends.
                        Observable.just(Resource.error<ResultType>(thr, null))
                    }

                }

    }


}
