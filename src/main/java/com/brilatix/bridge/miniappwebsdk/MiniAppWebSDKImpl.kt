/*
 * Implements the web mini app contract by forwarding every call unchanged to the injected
 * MiniAppProxyManager's web-specific methods.
 */
package com.brilatix.bridge.miniappwebsdk

import com.brilatix.miniappsdk.MiniAppProxyManager
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class MiniAppWebSDKImpl @Inject constructor(
    private val proxyManager: MiniAppProxyManager
) : MiniAppWebSDK {

    override fun init(appUuid: String) = proxyManager.initWeb(appUuid)

    override fun getJWTToken() = proxyManager.getJWTTokenForWeb()

    override fun getUser() = proxyManager.getUserForWeb()

    override fun getCurrentBuilding() = proxyManager.getCurrentBuildingForWeb()

    override fun getBuildings() = proxyManager.getBuildingsForWeb()

    override fun getStorageObject(key: String?) = proxyManager.getStorageObjectForWeb(key)

    /**
     * Nullable key and value are passed through as they are, so any null handling rests with the
     * proxy manager.
     */
    override fun setStorageObject(key: String?, value: String?) = proxyManager.setStorageObjectForWeb(key, value)

}
