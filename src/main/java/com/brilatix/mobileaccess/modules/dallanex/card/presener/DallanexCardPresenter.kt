/*
 * Drives the card screen from Dallanex SDK callbacks. onViewCreated registers one listener and
 * starts BLE, and the listener then routes each response type. Permission results show or hide
 * messages or trigger reader registration. Reader errors pick a view state, and model and unlock
 * responses read the reader model that is stored as JSON in shared preferences. Every view call is
 * skipped while no view is bound.
 */
package com.brilatix.mobileaccess.modules.dallanex.card.presener

import android.content.SharedPreferences
import com.google.gson.Gson
import com.brilatix.core.di.DefaultBuildingUuidProvider
import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.entities.track.TrackEventType
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.mobileaccess.entities.shared.DallanexResponse
import com.brilatix.mobileaccess.entities.shared.DallanexResponseType
import com.brilatix.mobileaccess.modules.dallanex.card.contract.DallanexCardContract
import com.brilatix.mobileaccess.utils.extentions.getBuildingId
import com.dallanex.kastlecontroller.DallanexReaderModel
import com.dallanex.kastlecontroller.DallanexResponseListener
import com.dallanex.kastlecontroller.DallanexSdk
import javax.inject.Inject

class DallanexCardPresenter @Inject constructor(
    private val dallanexSdk: DallanexSdk,
    private val localizationProvider: LocalizedStringsProvider,
    private val sharedPreferences: SharedPreferences,
    private val embraceEventsListener: EmbraceEventsListener,
    private val defaultBuildingUuidProvider: DefaultBuildingUuidProvider
) : DallanexCardContract.Presenter {
    /**
     * Stays null if bindView receives a view that does not implement DallanexCardContract.View.
     */
    private var view: DallanexCardContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? DallanexCardContract.View
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(it) { strings ->
                view?.setLocalization(strings)
            }
        }
    }

    /**
     * The listener is set before initBle so the responses that initBle triggers have a receiver.
     * Loading stays visible until a later response changes the view.
     */
    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
        getBuildingId(defaultBuildingUuidProvider, sharedPreferences)
        dallanexSdk.setDallanexResponseListener(dallanexResponseListener)
        dallanexSdk.initBle()
        view?.showLoading()
    }

    /**
     * All SDK responses arrive here. Response types not matched below are ignored.
     */
    private var dallanexResponseListener: DallanexResponseListener = object : DallanexResponseListener {
        override fun onReceived(response: DallanexResponse) {
            when (response.type) {
                DallanexResponseType.INIT_BLE -> {
                    checkPermissionsFlow(response)
                }

                DallanexResponseType.PERMISSIONS_GRANTED -> {
                    registerReader()
                }

                DallanexResponseType.PERMISSIONS_DENIED -> {
                    view?.showPermissionsMessage(true)
                }

                DallanexResponseType.REGISTER_READER_ERROR -> {
                    readerError(response)
                }

                // If the preference is missing, the view receives a null model.
                DallanexResponseType.REGISTER_READER_MODEL -> {
                    view?.setCardInfo(
                        sharedPreferences
                            .getString("dallanex_reader_model", null)?.let {
                                Gson().fromJson(it, DallanexReaderModel::class.java)
                            }
                    )
                    sendEmbraceEvent("show card")
                }

                DallanexResponseType.READER_UNLOCKED -> {
                    readerUnlocked(response)
                }

                else -> {
                }
            }
        }
    }

    /**
     * Permissions count as done only for first == "complete" and a second whose string form is
     * "true". For example, ("complete", true) hides the message, while ("complete", false) asks
     * the view to check permissions itself.
     */
    fun checkPermissionsFlow(response: DallanexResponse) {
        if (response.params.first == "complete" && response.params.second.toString() == "true") {
            view?.showPermissionsMessage(false)
        } else {
            view?.checkSelfPermission()
        }
    }

    /**
     * Hides the permission message, asks the SDK to register the reader, and shows loading until a
     * REGISTER_READER_MODEL or REGISTER_READER_ERROR response arrives.
     */
    private fun registerReader() {
        view?.showPermissionsMessage(false)
        dallanexSdk.registerReaderCallback()
        view?.showLoading()
    }

    /**
     * These public helpers are not part of the contract and just forward to the SDK.
     */
    fun checkPermissions() {
        dallanexSdk.permissionRequest()
    }

    fun updateReader() {
        dallanexSdk.refreshReaderData()
    }

    /**
     * An empty second picks the view state: ("error", "") shows the permission message and
     * ("complete", "") shows the no-reader view. Any other pair toasts the second value as text.
     */
    private fun readerError(response: DallanexResponse) {
        when {
            response.params.first == "error" && response.params.second == "" -> {
                view?.showPermissionsMessage(true)
                sendEmbraceEvent("show request permissions message")
            }
            response.params.first == "complete" && response.params.second == "" -> {
                view?.showNoReaderView(true)
                sendEmbraceEvent("show no reader view")
            }
            else -> {
                view?.showToast((response.params.second).toString())
            }
        }
    }

    /**
     * Success needs first == "complete" and second equal to "true", in which case the stored model
     * is shown again. On failure the toast shows the stored model's description, or the text
     * "null" when no model is stored.
     */
    private fun readerUnlocked(response: DallanexResponse) {
        val isSuccess = response.params.first == "complete"
        if (isSuccess && response.params.second == "true") {
            view?.setCardInfo(
                sharedPreferences
                    .getString("dallanex_reader_model", null)?.let {
                        Gson().fromJson(it, DallanexReaderModel::class.java)
                    }
            )
        } else {
            view?.showToast(
                sharedPreferences
                    .getString("dallanex_reader_model", null)?.let {
                        Gson().fromJson(it, DallanexReaderModel::class.java)
                    }?.description.toString()
            )
        }
    }

    override fun unbindView() {
        // Implementation not required
    }

    /**
     * Both contract actions delegate directly to the SDK, and their results come back through the
     * listener.
     */
    override fun unregisterReader() {
        dallanexSdk.unregisterReaderCallback()
    }

    override fun unlockDoor() {
        dallanexSdk.openDoorForIntentType()
    }

    /**
     * Tags each log with the building stored under "Building", or an empty string if it is absent.
     */
    private fun sendEmbraceEvent(message: String) {
        embraceEventsListener.logInfo(
            TrackEventType.DALLANEX_LOG.toString(),
            mapOf(
                "Dallanex" to message,
                "Building" to sharedPreferences.getString("Building", "").toString()
            )
        )
    }
}
