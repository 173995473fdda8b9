/*
 * Connects the card screen to the mobile-access manager, the card-status repository and analytics
 * listeners. Binding a view and creating it loads localized strings, and only after they arrive is
 * the manager started with a listener that reloads credentials when Openpath items arrive.
 * Resuming checks reader setup and, when it passes, fetches active credentials, which for an
 * Openpath controller become a ready card list or a generating placeholder. Door opening maps each
 * manager response to a view message and to Embrace or Helix events. All view calls go through the
 * nullable bound view, so results that arrive after unbinding are dropped.
 */
package com.brilatix.mobileaccess.modules.card.presenter

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import com.brilatix.app.data.mobileaccess.entities.CardStatus
import com.brilatix.core.di.DefaultBuildingUuidProvider
import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.di.TrackEventListener
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.macmanager.data.MACResponseListener
import com.brilatix.macmanager.entities.MACResponse
import com.brilatix.macmanager.entities.MACResponseType
import com.brilatix.mobileaccess.data.macmanager.manager.MACManager
import com.brilatix.mobileaccess.entities.mobileaccess.CardEntity
import com.brilatix.mobileaccess.modules.card.CardState
import com.brilatix.mobileaccess.modules.card.contract.CardContract
import com.brilatix.mobileaccess.services.MobileAccessRepository
import com.brilatix.mobileaccess.utils.extentions.getBuildingCardStatus
import com.brilatix.mobileaccess.utils.extentions.isBackgroundLocationPermissionGranted
import com.brilatix.mobileaccess.utils.extentions.isFineLocationPermissionGranted
import com.brilatix.mobileaccess.utils.extentions.isReaderSetup
import com.brilatix.mobileaccess.utils.extentions.macResponseParam
import com.brilatix.mobileaccess.utils.extentions.sendOpenDoorEmbraceEvent
import com.brilatix.mobileaccess.utils.extentions.sendOpenDoorHelixEvent
import com.brilatix.mobileaccess.utils.extentions.setTrackEventType
import com.brilatix.mobileaccess.utils.extentions.setTrackEventTypeName
import com.microsoft.appcenter.utils.HandlerUtils
import java.io.Serializable
import javax.inject.Inject
import timber.log.Timber

class CardPresenter @Inject constructor(
        private val macManager: MACManager,
        private val context: Context,
        private val mobileAccessRepository: MobileAccessRepository,
        private val embraceEventsListener: EmbraceEventsListener,
        private val sharedPreferences: SharedPreferences,
        private val localizationProvider: LocalizedStringsProvider,
        private val defaultBuildingUuidProvider: DefaultBuildingUuidProvider,
        private val helixEventsListener: TrackEventListener
) : CardContract.Presenter {

    /**
     * Set by bindView and cleared by unbindView; null also when the bound view does not implement
     * CardContract.View.
     */
    private var view: CardContract.View? = null

    /**
     * Registered with the manager in loadLocalization. Responses of any other type, or
     * active-credentials responses with another first param, are ignored.
     */
    private val macListener = object : MACResponseListener {
        override fun onReceived(response: MACResponse) {
            when {
                response.type == MACResponseType.ACTIVE_CREDENTIALS -> {
                    when {
                        // The Openpath items, first set ("setup") or later "updated", trigger a
                        // reload; any other active-credentials response is ignored.
                        response.params.first == "Openpath items" -> {
                            // The response may arrive off the main thread. The extra post queues
                            // the reload as a later main-looper message rather than running it
                            // inside the listener callback.
                            HandlerUtils.runOnUiThread {
                                Handler(Looper.getMainLooper()).post {
                                    handleActiveCredentials()
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    override fun <ViewType: BaseView> bindView(view: ViewType) {
        // The safe cast leaves view null for a view of another type, so later view updates become
        // no-ops.
        this.view = view as? CardContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        // Passing null keys skips both localization and manager startup.
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            // The manager is started inside this callback, so startup waits until the localized
            // values are delivered and set on the view.
            localizationProvider.getValues(it) {
                view?.setLocalization(it)
                macManager.startup(
                    callback = {},  // no action is needed on success
                    macListener = macListener
                )
            }
        }
    }

    override fun setListAdapter() {
        val macImplementation = sharedPreferences.getString("macImplementation", "") ?: "hid-origo"
        // The stored implementation name, with its fallback, selects which list adapter the view
        // builds.
        view?.setListAdapter(macImplementation)
    }

    override fun openDoor(cardId: String, cardNumber: String) {
        // The progress observer is tied to the current view, so the view can show progress while
        // the open request runs.
        macManager.openDoor(cardNumber)
                .withDefaultProgressObserver(view)
                .subscribe({ macResponse ->
                    when {
                        // Order matters: a successful open is checked before the move-closer
                        // error, and everything else falls through to the move-closer toast with
                        // its own message.
                        hasDoorBeenOpened(macResponse) -> {
                            view?.onCardActionDone(cardId)
                            // A successful open sends only the Embrace event, with status true.
                            openDoorEmbraceEvent(true, macResponse)
                        }
                        isMoveCloserErrorReceived(macResponse) -> {
                            // Called without a message, so the view uses its default move-closer
                            // text.
                            view?.showMoveCloseMessage(cardId)

                            openDoorEmbraceEvent(true, macResponse)
                            openDoorHelixEvent(true, macResponse)
                        }
                        else -> {
                            // Only the Bluetooth-disabled reason sends events, with status false.
                            // Other failure reasons send none.
                            if (macResponse.params.second == "Bluetooth not enabled") {
                                openDoorEmbraceEvent(false, macResponse)
                                openDoorHelixEvent(false, macResponse)
                            }

                            // The response's second param becomes the message when it is a String.
                            // Otherwise null is passed.
                            view?.showMoveCloseMessage(cardId, macResponse.params.second as? String)
                        }
                    }
                }, {
                    // A stream error is shown as the default move-closer message and logged. No
                    // analytics event is sent.
                    view?.showMoveCloseMessage(cardId)
                    Timber.e(it)
                })
    }

    override fun onResume() {
        macManager.isSetup()
                .subscribe({ macResponse ->
                    if (isReaderSetup(macResponse) && macResponseParam(macResponse)) {
                        getActiveCredentials()
                    }

                }, {
                    Timber.e(it)
                })
        // Runs right away on every resume, independent of the asynchronous setup check above.
        view?.updateLocationBannerVisibility(shouldShowLocationBanner())
    }

    override fun shouldStopScanning() {
        // Scanning is stopped only when background location is missing. Nothing is restarted when
        // it is present.
        if (!context.isBackgroundLocationPermissionGranted()) {
            Timber.d("CardPresenter - No background permission. Stopping scanning service")
            macManager.stopScanning()
        }
    }

    /**
     * Public entry that takes the reader status string directly instead of reading it from a
     * response.
     */
    fun sendEmbraceEvent(bleStatus: Boolean, readerStatus: String) {
        sendOpenDoorEmbraceEvent(
            bleStatus, readerStatus,
            defaultBuildingUuidProvider,
            sharedPreferences,
            embraceEventsListener,
            setTrackEventTypeName(macManager)
        )
    }

    private fun getActiveCredentials() {
        // For implementations other than Openpath and STID, the building card status is checked
        // first. Only an ACTIVE state leads to loading credentials, and a missing data entity or
        // any other state does nothing.
        if (!macManager.isOpenpathController() && !macManager.isStidImplementation()) {
            getBuildingCardStatus(defaultBuildingUuidProvider, mobileAccessRepository)
                    .subscribe({ cardStatusResponseEntity ->
                        if (cardStatusResponseEntity.dataEntity?.state == CardStatus.ACTIVE) {
                            // Credentials are requested through the same path as Openpath and STID,
                            // handleActiveCredentials.
                            handleActiveCredentials()
                        }
                    }, {
                        Timber.e(it)
                    })
        } else {
            handleActiveCredentials()
        }
    }

    override fun handleActiveCredentials() {
        // Only an Openpath controller updates the view here. For other implementations the
        // response is received but no view change is made.
        macManager.getActiveCredentials()
                .withDefaultProgressObserver(view)
                .subscribe({ response ->
                    if (macManager.isOpenpathController()) {
                        val cardList = mapOpenpathActiveCredentials(response)
                        // Only the first response decides the branch, and an empty response list
                        // takes the placeholder branch below.
                        if (response.firstOrNull()?.type == MACResponseType.ACTIVE_CREDENTIALS
                                && response.firstOrNull()?.params?.first == "cardObject"
                                && cardList.isNotEmpty()) {
                            view?.setCardState(CardState.READY)
                            // Only CardEntity entries produced by the mapping reach the view; String
                            // entries are dropped.
                            view?.setCardList(cardList.filterIsInstance<CardEntity>())
                        } else {
                            // A placeholder card with empty id and number lets the list show a
                            // generating row while no usable card data exists.
                            val generatingCard = listOf(CardEntity("", "", CardState.GENERATING))
                            view?.setCardState(CardState.GENERATING)
                            view?.setCardList(generatingCard)
                        }
                    }
                }, {
                    Timber.e(it)
                })
    }

    private fun mapOpenpathActiveCredentials(macResponse: List<MACResponse>): List<Serializable> {
        // Each response's second param is kept as a CardEntity when it is one. Otherwise it is
        // cast to String. Example: two responses holding a CardEntity and a status string give a
        // two-item list, of which one card reaches the view.
        return macResponse.map { it.params.second as? CardEntity ?: it.params.second as String }
    }

    /**
     * Example: an ERROR response with params ("error", "No readers in range. Try moving closer.")
     * matches. Any other text does not match, so it falls to the generic branch in openDoor.
     */
    private fun isMoveCloserErrorReceived(macResponse: MACResponse) = macResponse.type == MACResponseType.ERROR
                && macResponse.params.first == "error"
                && macResponse.params.second == "No readers in range. Try moving closer."

    /**
     * Matches only READERS_IN_RANGE with params exactly ("complete", "true"), comparing the second
     * param against the string "true".
     */
    private fun hasDoorBeenOpened(macResponse: MACResponse) = macResponse.type == MACResponseType.READERS_IN_RANGE
                && macResponse.params.first == "complete"
                && macResponse.params.second == "true"

    /**
     * The banner shows when fine location is granted but background location is not. For example,
     * with both granted it is hidden.
     */
    private fun shouldShowLocationBanner() = context.isFineLocationPermissionGranted() && !context.isBackgroundLocationPermissionGranted()

    private fun openDoorEmbraceEvent(bleStatus: Boolean, macResponse: MACResponse) {
        // The response's second param is cast to String and reported as the reader status.
        sendOpenDoorEmbraceEvent(
            bleStatus,
            macResponse.params.second as String,
            defaultBuildingUuidProvider,
            sharedPreferences,
            embraceEventsListener,
            setTrackEventTypeName(macManager)
        )
    }

    private fun openDoorHelixEvent(bleStatus: Boolean, macResponse: MACResponse) {
        // Mirrors openDoorEmbraceEvent but goes to the Helix listener, using the event type rather
        // than the type name.
        sendOpenDoorHelixEvent(
            bleStatus,
            macResponse.params.second as String,
            defaultBuildingUuidProvider,
            sharedPreferences,
            helixEventsListener,
            setTrackEventType(macManager)
        )
    }
}
