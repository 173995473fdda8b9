/*
 * Receives messages posted by page JavaScript, parses each one as JSON into a PaymentCardScript
 * and hands the result to at most one of the two callbacks.
 */
package com.brilatix.modules.webview.payment.webinterface

import android.webkit.JavascriptInterface

import com.brilatix.app.data.payments.entities.PaymentCardError
import com.brilatix.app.data.payments.entities.PaymentCardScript
import com.squareup.moshi.Moshi

class PaymentWebAppInterface(
    private val callbackPayment: (PaymentCardScript) -> Unit,
    private val errorCallback: (PaymentCardError?) -> Unit
) {

    @JavascriptInterface
    fun postMessage(message: String?) {
        // fromJson returns null for a JSON null literal, and then no callback runs; malformed JSON
        // throws here and never reaches errorCallback.
        Moshi.Builder().build().adapter(PaymentCardScript::class.java).fromJson(message)
            ?.let { script ->
                val errors = script.errors
                // A missing or empty errors list counts as success; otherwise only the first error
                // is passed on.
                if (errors.isNullOrEmpty()) {
                    callbackPayment(script)
                } else {
                    errorCallback(errors.firstOrNull())
                }
            }
    }
}
