/*
 * Receives the referring parameters of a deep link as JSON.
 */
package com.brilatix.modules.main

import org.json.JSONObject

interface DeepLinkHandler {
    fun onDeepLinkReceived(referringParams: JSONObject)
}
