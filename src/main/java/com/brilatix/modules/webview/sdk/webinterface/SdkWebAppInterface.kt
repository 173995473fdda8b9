/*
 * Exposes a JavaScript bridge whose methods parse the page's JSON messages and pass the extracted
 * values to callbacks supplied by the host. Methods that need arguments read them from a JSON
 * object, while the others ignore the message and only call their callback. Parse failures are
 * logged and the callback is skipped.
 */
package com.brilatix.modules.webview.sdk.webinterface

import android.webkit.JavascriptInterface
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class SdkWebAppInterface(
    private val initCallback: (String) -> Unit,
    private val getJwtCallback: () -> Unit,
    private val getUserCallback: () -> Unit,
    private val getBuildingCallback: () -> Unit,
    private val getBuildingsCallback: () -> Unit,
    private val getStorageCallback: (String) -> Unit,
    private val setStorageCallback: (String, String) -> Unit,
    private val backCallback: () -> Unit
) {

    @JavascriptInterface
    fun init(message: String?) {
        try {
            // A null message becomes an empty string, which JSONObject rejects, so null input ends
            // in the catch; a missing app_uuid key also throws.
            val json = JSONObject(message.orEmpty())
            initCallback(json.getString(APP_UUID_KEY))
        } catch (e: JSONException) {
            Timber.e(e, "Can't handle app UUID")
        }
    }

    @JavascriptInterface
    fun getJWT(message: String?) {
        // The message argument is unused; the page only has to call the method.
        getJwtCallback()
    }

    @JavascriptInterface
    fun getUser(message: String?) {
        getUserCallback()
    }

    @JavascriptInterface
    fun getBuilding(message: String?) {
        getBuildingCallback()
    }

    @JavascriptInterface
    fun getBuildings(message: String?) {
        getBuildingsCallback()
    }

    @JavascriptInterface
    fun getStorage(message: String?) {
        try {
            val json = JSONObject(message.orEmpty())
            getStorageCallback(json.getString(DATA_KEY_KEY))
        } catch (e: JSONException) {
            Timber.e(e, "Can't handle key")
        }
    }

    @JavascriptInterface
    fun setStorage(message: String?) {
        try {
            val json = JSONObject(message.orEmpty())
            // Both key and value must be present; if either is missing, setStorageCallback is not
            // called.
            setStorageCallback(json.getString(DATA_KEY_KEY), json.getString(DATA_VALUE_KEY))
        } catch (e: JSONException) {
            Timber.e(e, "Can't handle key and value")
        }
    }

    @JavascriptInterface
    fun back(message: String?) {
        backCallback()
    }

    companion object {
        private const val APP_UUID_KEY = "app_uuid"
        private const val DATA_KEY_KEY = "key"
        private const val DATA_VALUE_KEY = "value"
    }
}
