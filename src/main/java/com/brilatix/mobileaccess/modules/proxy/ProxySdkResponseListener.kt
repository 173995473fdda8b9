/*
 * Callback that is handed each ProxySDKResponse through onReceived.
 */
package com.brilatix.mobileaccess.modules.proxy

interface ProxySdkResponseListener {

    fun onReceived(response: ProxySDKResponse)

}
