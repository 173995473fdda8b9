/*
 * Presents a mobile-access screen: it binds a view, loads its localized strings, starts the SDK
 * manager, logs in with the stored user email, then loads credential cards and reports Bluetooth
 * and reader status to analytics. Control runs from loadData through startup, then login, then a
 * permission check and loadCards once login reports completion; SDK events arrive separately
 * through onReceived. The nullable view is the shared state, and every call on it is null-guarded.
 * Once unbound, callbacks skip view updates, and analytics gated on the view's Bluetooth check are
 * skipped too.
 */
package com.brilatix.mobileaccess.modules.proxy.presenter

import android.content.Context
import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import com.brilatix.core.di.DefaultBuildingUuidProvider
import com.brilatix.core.di.DefaultModuleCustomizationsProvider
import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.di.TrackEventListener
import com.brilatix.core.entities.track.TrackEventType
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.data.proxysdkmanager.ProxySdkManager
import com.brilatix.mobileaccess.modules.proxy.ProxySDKResponse
import com.brilatix.mobileaccess.modules.proxy.ProxySDKResponseType
import com.brilatix.mobileaccess.modules.proxy.ProxySdkResponseListener
import com.brilatix.mobileaccess.modules.proxy.contract.ProxyMobileAccessContract
import com.brilatix.mobileaccess.utils.extentions.sendOpenDoorEmbraceEvent
import com.brilatix.mobileaccess.utils.extentions.sendOpenDoorHelixEvent
import com.brilatix.mobileaccess.utils.extentions.sendServicesEmbraceEvent
import javax.inject.Inject
import timber.log.Timber

const val LINK_MAILTO = "mailto:"
const val VORNADO_CARD_IMAGE =
    "https://hqo.imgix.net/assets/whitelabel/VORNADO/access/ProxyCardPreview.png"

class ProxyMobileAccessPresenter @Inject constructor(
    private val proxySdkManager: ProxySdkManager,
    private val defaultModuleCustomizationsProvider: DefaultModuleCustomizationsProvider,
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
    private val localizationProvider: LocalizedStringsProvider,
    private val defaultBuildingUuidProvider: DefaultBuildingUuidProvider,
    private val helixEventsListener: TrackEventListener,
    private val embraceEventsListener: EmbraceEventsListener
) : ProxyMobileAccessContract.Presenter, ProxySdkResponseListener {

    /**
     * Null until bindView receives a view implementing the contract, and null again after
     * unbindView.
     */
    private var view: ProxyMobileAccessContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // The as? cast leaves the field null for a view that does not implement the contract,
        // instead of throwing.
        this.view = view as? ProxyMobileAccessContract.View
    }

    override fun unbindView() {
        // The stored app-instance UUID key is removed on every unbind, before the view is dropped.
        sharedPreferences.edit().remove("HqOAppInstanceUUID").apply()
        this.view = null
    }

    override fun onViewCreated() {
        // With no bound view, null is passed and loadLocalization does nothing.
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            // Values arrive in a callback, so the view may already be unbound by then.
            localizationProvider.getValues(keys = it) { values ->
                view?.setLocalization(values)
            }
        }
    }

    override fun loadData(currentActivity: FragmentActivity) {
        // Passing this registers the presenter to receive onReceived events; login starts only
        // after startup succeeds.
        proxySdkManager.startup(this)
            .subscribe(
                {
                    // The email falls back to an empty string when none is stored.
                    proxySdkManager.login(
                        sharedPreferences.getString("USER_EMAIL_INFO", "").toString(),
                        currentActivity.getString(R.string.proxy_sdk_app_id),
                        currentActivity
                    ).subscribe({
                        // Only a LOGIN_STATUS response with params ("complete", "true") moves on;
                        // for example, ("complete", "false") is silently ignored.
                        if (it.type == ProxySDKResponseType.LOGIN_STATUS) {
                            if (it.params.first == "complete" && it.params.second == "true") {
                                view?.checkSelfPermissions()
                                loadCards()
                            }
                        }
                    },
                        {
                            Timber.e(it)
                            // On login failure, the view's Bluetooth state and the error text are
                            // sent as unlock analytics.
                            view?.checkBluetoothEnabled()
                                ?.let { it1 -> sendUnlockAnalytics(it1, it.toString()) }
                        }
                    )
                },
                {
                    // A startup failure is only logged, and no login is attempted.
                    Timber.e(it)
                }
            )
    }

    override fun sendMailToSupport(currentActivity: FragmentActivity, subject: String) {
        // Logs are sent only from the callback the view runs after requesting write permission;
        // the recipient comes from the module customizations.
        view?.requestWritePermissions {
            proxySdkManager.sendLogs(
                currentActivity,
                defaultModuleCustomizationsProvider.getSupportEmail,
                subject,
                context.getString(R.string.proxy_support_message)
            )
        }
    }

    private fun loadCards() {
        // Cards reach the view through this callback, apart from the status stream subscribed
        // below.
        proxySdkManager.checkUserCredentials { cards ->
            view?.setCards(cards)
        }.subscribe(
            {
                Timber.d(
                    it.type.toString() + " - " + it.params.first + " - " + it.params.second
                )
                // Params are strings, so this compares against "false"; a response of type T with
                // second "false" sends "T false" as the reader status.
                if (it.params.second == false.toString()) {
                    view?.checkBluetoothEnabled()
                        ?.let { it1 ->
                            sendUnlockAnalytics(
                                it1,
                                "${it.type} ${it.params.second}"
                            )
                        }
                }
            },
            {
                Timber.e(it)
            }
        )
    }

    override fun onReceived(response: ProxySDKResponse) {
        if (response.type == ProxySDKResponseType.EVENT && response.params.first == "Go to auth" && response.params.second == "Canceled") {
            // Cancelled authentication closes the view, then reports "Canceled" with the Bluetooth
            // state.
            view?.finish()
            view?.checkBluetoothEnabled()?.let { sendUnlockAnalytics(it, "Canceled") }
        } else if (response.type == ProxySDKResponseType.EVENT && response.params.first == "Go to auth" && response.params.second == "Success") {
            // Successful authentication resumes at the same permission check as a completed login.
            view?.checkSelfPermissions()
        } else if (response.type == ProxySDKResponseType.EVENT && response.params.first == "type" && response.params.second == "Scanner started success"
        ) {
            // Comparing with false means an unbound view (null) shows no dialog; cards load
            // whatever the Bluetooth state.
            if (view?.checkBluetoothEnabled() == false) {
                view?.showDialogEnableBluetoothMessage()
            }
            loadCards()
        } else {
            // Any other response is reported as "type second" for the reader status, then logged.
            view?.checkBluetoothEnabled()
                ?.let { sendUnlockAnalytics(it, "${response.type} ${response.params.second}") }
            Timber.d(
                response.type.toString() + " - " + response.params.first + " - " + response.params.second
            )
        }
    }

    /**
     * Returns the preview image constant when the boolean preference is set, otherwise an empty
     * string; nothing is stored.
     */
    fun setVornadoCard() = if (sharedPreferences.getBoolean("VORNADO_APP", false)) {
        VORNADO_CARD_IMAGE
    } else {
        ""
    }

    /**
     * Sends a services event with false as the first argument and the PROXY_LOG type as a string.
     */
    fun sendServicesAnalytics(message: String) {
        sendServicesEmbraceEvent(
            false,
            message,
            defaultBuildingUuidProvider,
            sharedPreferences,
            embraceEventsListener,
            TrackEventType.PROXY_LOG.toString()
        )
    }

    /**
     * The same Bluetooth and reader pair goes to both injected listeners: the first receives the
     * event type as a string, the second as the enum.
     */
    fun sendUnlockAnalytics(bleStatus: Boolean, readerStatus: String) {
        sendOpenDoorEmbraceEvent(
            bleStatus,
            readerStatus,
            defaultBuildingUuidProvider,
            sharedPreferences,
            embraceEventsListener,
            TrackEventType.PROXY_LOG.toString()
        )

        sendOpenDoorHelixEvent(
            bleStatus,
            readerStatus,
            defaultBuildingUuidProvider,
            sharedPreferences,
            helixEventsListener,
            TrackEventType.PROXY_LOG
        )
    }
}
