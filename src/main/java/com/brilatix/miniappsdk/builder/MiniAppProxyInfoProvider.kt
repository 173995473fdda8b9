package com.brilatix.miniappsdk.builder

/**
 * Supplied by the host app: the ids and token a proxied request carries, the user and the building,
 * each handed to the callback as a map of strings.
 */
interface MiniAppProxyInfoProvider {
    /**
     * Each result arrives through its callback rather than as a return value.
     */
    fun getProxyInfo(proxyInfoCallback: ((Map<String, String>) -> Unit))
    fun getUser(userCallback: ((Map<String, String>) -> Unit))
    fun getBuilding(buildingCallback: ((Map<String, String>) -> Unit))
}
