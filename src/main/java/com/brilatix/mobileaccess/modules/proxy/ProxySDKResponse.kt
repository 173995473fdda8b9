/*
 * Couples a response kind with a pair of string parameters.
 */
package com.brilatix.mobileaccess.modules.proxy

data class ProxySDKResponse(
    val type: ProxySDKResponseType,
    val params: Pair<String, String>
)
