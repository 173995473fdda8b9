package com.brilatix.miniappsdk

import androidx.fragment.app.FragmentManager
import com.brilatix.miniappsdk.data.api.entities.MiniAppCommand
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Entry point of the mini-app SDK: proxies mini-app commands, hands out the user and building,
 * shows the payment picker, and serves the web SDK bridge.
 */
interface MiniAppProxyManager {
    fun performRequest(miniAppCommand: MiniAppCommand, onComplete: (Any) -> Unit, onError: ((Throwable) -> Unit)?)
    fun getUser(userCallback: (Map<String, String>) -> Unit)
    fun getBuilding(buildingCallback: (Map<String, String>) -> Unit)
    fun showPaymentSelection(fragmentManager: FragmentManager, paymentCallback: (String) -> Unit)
    fun initWeb(appUuid: String): Single<String>
    /**
     * Returned at once, unlike the other web calls, which are Singles.
     */
    fun getJWTTokenForWeb(): String
    fun getUserForWeb(): Single<String>
    fun getCurrentBuildingForWeb(): Single<String>
    fun getBuildingsForWeb(): Single<String>
    fun getStorageObjectForWeb(key: String?): Single<String>
    /**
     * Completes without a value; the signature lets the key and value be null.
     */
    fun setStorageObjectForWeb(key: String?, value: String?): Completable
}
