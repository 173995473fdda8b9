package com.brilatix.miniappsdk.builder

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Supplied by the host app: the web SDK's session, user, buildings and key/value storage, as JSON
 * strings.
 */
interface MiniAppWebIdentifyProvider {
    fun init(appUuid: String): Single<String>
    /**
     * Returned synchronously, unlike the other calls.
     */
    fun getJWTToken(): String
    fun getUser(): Single<String>
    fun getCurrentBuilding(): Single<String>
    fun getBuildings(): Single<String>
    fun getStorageObject(key: String?): Single<String>
    /**
     * Completes without a value once the object is stored.
     */
    fun setStorageObject(key: String?, value: String?): Completable
}
