/*
 * Defines the web-facing mini app operations, returning plain strings or RxJava Single and
 * Completable results.
 */
package com.brilatix.bridge.miniappwebsdk

import io.reactivex.Completable
import io.reactivex.Single

interface MiniAppWebSDK {
    fun init(appUuid: String): Single<String>
    fun getJWTToken(): String
    fun getUser(): Single<String>
    fun getCurrentBuilding(): Single<String>
    fun getBuildings(): Single<String>
    fun getStorageObject(key: String?): Single<String>
    fun setStorageObject(key: String?, value: String?): Completable
}
