/*
 * Supplies the payment web page's query parameters, handles its load errors and saves cards the
 * page submits. getParametersMap collects the auth token, brand, default building, locale and API
 * URL for the shared base presenter. onReceivedErrorAction replaces the page with a local offline
 * message when there is no connection. savePaymentCard passes a card to the payments repository
 * and closes the view once the save succeeds.
 */
package com.brilatix.modules.webview.payment.presenter

import android.content.Context
import android.content.SharedPreferences
import android.webkit.WebView

import com.google.gson.Gson
import com.brilatix.R
import com.brilatix.app.data.payments.entities.PaymentCardScript
import com.brilatix.core.entities.localization.Language
import com.brilatix.core.modules.webview.presenter.BaseWebViewPresenter
import com.brilatix.modules.webview.payment.contract.PaymentWebViewContract
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.PaymentsRepository
import com.brilatix.utils.extensions.hasConnection
import com.brilatix.utils.tokenprovider.TokenProvider

import java.util.Locale

import javax.inject.Inject

import timber.log.Timber

class PaymentWebViewPresenter @Inject constructor(
    context: Context,
    private val paymentsRepository: PaymentsRepository,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val tokenProvider: TokenProvider,
    private val sharedPreferences: SharedPreferences,
) : BaseWebViewPresenter(context, sharedPreferences), PaymentWebViewContract.Presenter {

    companion object {
        private const val ENCODING = "UTF-8"
        private const val MIME_TYPE = "text/html"
    }

    /**
     * authToken, appBrand and locale are always set, while buildingUuid and apiUrl are added only
     * when non-null, so the map holds three to five entries.
     */
    override fun getParametersMap(url: String?): Map<String, String> {

        val returnMap = mutableMapOf<String, String>()

        returnMap["authToken"] = tokenProvider.getToken()
        returnMap["appBrand"] = "examplebrand"
        buildingsPublicRepository.getBlockingDefaultBuildingUuid()?.let { buildingUuid ->
            returnMap["buildingUuid"] = buildingUuid
        }

        // A stored language choice, saved as Gson JSON, takes priority over the device locale.
        // With nothing stored or no code in it, the device tag, such as en-US, is used.
        val savedLanguage = sharedPreferences.getString("selected_language", null)
            ?.let { language -> Gson().fromJson(language, Language::class.java) }

        val deviceLanguageCode = savedLanguage?.languageCode
            ?: Locale.getDefault().toLanguageTag()

        returnMap["locale"] = deviceLanguageCode

        url?.let {
            returnMap["apiUrl"] = it
        }

        return returnMap
    }

    override fun onReceivedErrorAction(webView: WebView?, url: String, defaultImplementation: () -> Unit) {
        if (!context.hasConnection()) {
            // The string resource takes the failed URL twice as format arguments, and the markup
            // is loaded with a null base URL.
            webView?.loadDataWithBaseURL(
                null, context.getString(R.string.webview_no_connection, url, url), MIME_TYPE, ENCODING, null
            )
            view?.hideLoading()
        } else {
            defaultImplementation()
        }
    }

    override fun savePaymentCard(card: PaymentCardScript) {
        // On failure the error is only logged, so the view stays open and the user can retry.
        paymentsRepository.addPaymentCard(card.toPaymentAddCardEntity()).subscribe({
            view?.close()
        }) {
            Timber.e(it)
        }
    }
}
