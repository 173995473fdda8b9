/*
 * Decides which mobile-access screen to show and drives device setup through the MACManager and
 * MobileAccessRepository streams. deviceSetup sends stid devices to a Bluetooth-gated credential
 * read, and other devices down an invitation flow or a repository device-setup flow; both flows
 * end in submitInvitationCode. checkIsSetup and getCardStatus route by the stored
 * "macImplementation" preference to an openpath sync, a stid credential read, or a backend
 * card-status lookup. Shared state is the nullable view set by bindView, the credentialId written
 * into deviceAsSetupEntity before a code is submitted, and isLocationAllowed, which
 * locationPermissionAllowed must set before deviceSetup can pass its location check.
 */
package com.brilatix.mobileaccess.modules.parent.presenter

import android.content.SharedPreferences
import android.location.LocationManager
import android.os.Build

import com.brilatix.app.data.mobileaccess.entities.CardStatus
import com.brilatix.core.di.ContactUsFlowListener
import com.brilatix.core.di.DefaultBuildingUuidProvider
import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.di.TrackEventListener
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.core.utils.extensions.parseDate
import com.brilatix.macmanager.entities.MACResponse
import com.brilatix.macmanager.entities.MACResponseType
import com.brilatix.mobileaccess.data.macmanager.manager.MACManager
import com.brilatix.mobileaccess.entities.mobileaccess.CardEntity
import com.brilatix.mobileaccess.entities.mobileaccess.DeviceAsSetupRequestEntity
import com.brilatix.mobileaccess.entities.mobileaccess.MACInvitationResponseEntity
import com.brilatix.mobileaccess.modules.card.CardState
import com.brilatix.mobileaccess.modules.parent.contract.MobileAccessParentContract
import com.brilatix.mobileaccess.services.MobileAccessRepository
import com.brilatix.mobileaccess.utils.extentions.isReaderSetup
import com.brilatix.mobileaccess.utils.extentions.macResponseParam
import com.brilatix.mobileaccess.utils.extentions.embraceLogInfo
import com.brilatix.mobileaccess.utils.extentions.isSdkBleError
import com.brilatix.mobileaccess.utils.extentions.sendServicesEmbraceEvent
import com.brilatix.mobileaccess.utils.extentions.setTrackEventTypeName
import com.brilatix.mobileaccess.utils.extentions.sendServicesHelixEvent
import com.brilatix.mobileaccess.utils.extentions.setTrackEventType
import com.brilatix.mobileaccess.utils.extentions.isBluetoothEnabled
import com.evrivo.developmentkit.Vcard

import javax.inject.Inject

import timber.log.Timber

class MobileAccessParentPresenter @Inject constructor(
    internal val macManager: MACManager,
    internal val mobileAccessRepository: MobileAccessRepository,
    internal val defaultBuildingUuidProvider: DefaultBuildingUuidProvider,
    private val contactUsFlowListener: ContactUsFlowListener,
    internal val embraceEventsListener: EmbraceEventsListener,
    private val locationManager: LocationManager,
    private val localizationProvider: LocalizedStringsProvider,
    private val helixEventsListener: TrackEventListener,
    private val sharedPreferences: SharedPreferences
) : MobileAccessParentContract.Presenter {

    /**
     * Starts with a null credential id; userFlow or getLastInvitationCode fills it in before a
     * setup code is submitted.
     */
    internal lateinit var deviceAsSetupEntity: DeviceAsSetupRequestEntity
    /**
     * Null while unbound; every view call uses a safe call, so results that arrive after
     * unbindView are dropped.
     */
    internal var view: MobileAccessParentContract.View? = null
    /**
     * Stays false until locationPermissionAllowed reports otherwise, and while false
     * isLocationEnabled returns false whatever the system setting.
     */
    private var isLocationAllowed: Boolean = false

    init {
        deviceAsSetupEntity = DeviceAsSetupRequestEntity(null)
    }

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // The safe cast leaves view null when the bound view does not implement the parent
        // contract, so nothing is shown.
        this.view = view as? MobileAccessParentContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        // With no bound view the keys are null and no localization is requested.
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let { localizationProvider.getValues(it, MobileAccessParentPresenterLoadLocalizationInlinedLetLambda1(this, it)) }
    }

    override fun isStid(): Boolean {
        return macManager.isStidImplementation()
    }

    override fun deviceSetup() {
        when {
            // Stid devices skip the location check: they reach stidFlow whether location is on or
            // not, while other devices with location off get the location error.
            isLocationEnabled() && !isStid() -> {
                macManager.isSetup()
                    .subscribe({
                        // A HID BLE error takes precedence over choosing between the invitation
                        // flow and the user flow.
                        when {
                            isHidBleError(it) -> {
                                view?.showDialogErrorEnableBluetoothMessage()
                                sendServicesEvents(false, "Bluetooth")
                            }
                            macManager.isACSInitiateFlow() -> ascFlow()
                            else -> userFlow()
                        }
                    }, MobileAccessParentPresenterDeviceSetupClosure2)
            }
            isStid() -> stidFlow()
            else -> {
                view?.showDialogErrorEnableLocationMessage()
                sendServicesEvents(false, "Location")
            }
        }
    }

    private fun submitInvitationCode(invitationCode: String?) {
        // Failures show the contact-us error dialog and are logged and sent to the error listener.
        macManager.submitSetupCode(invitationCode)
            .withDefaultProgressObserver(view)
            .subscribe(MobileAccessParentPresenterSubmitInvitationCodeClosure(this), {
                view?.showDialogErrorOnGetCardsStatus(contactUsFlowListener)
                Timber.e(it)
                embraceEventsListener.sendError(it, it.message.toString())
            })
    }

    /**
     * Acts only when the reader reports it is set up: a true response parameter leads to the card
     * status, false to onboarding, and a reader that is not set up changes nothing.
     */
    internal fun checkIsSetup() {
        macManager.isSetup()
            .subscribe(
                {
                    if (isReaderSetup(it)) {
                        if (macResponseParam(it)) {
                            getCardStatus()
                        } else {
                            view?.showOnBoardingScreen()
                        }
                    }
                },
                MobileAccessParentPresenterCheckIsSetupClosure2
            )
        // Runs right after subscribing and does not wait for the setup response.
        embraceEventsListener.logInfo(sharedPreferences.getString("macImplementation", "").toString())
    }

    /**
     * Returns the second value of each response's params pair, whatever its type; callers treat
     * these values as Vcard or CardEntity.
     */
    private fun getMacResponseBoolParam(activeCredentialsResponse: List<MACResponse>): List<Any> {
        return activeCredentialsResponse.map { it.params.second }
    }

    /**
     * A Vcard becomes a card with its uuid and data, and any other value becomes a card with empty
     * strings. For example, [Vcard, "x"] with isGesinaApp false gives two READY cards, the second
     * with an empty id.
     */
    private fun getStidCards(activeCredentials: List<Any>, isGesinaApp: Boolean): List<CardEntity> {
        return activeCredentials.map {
            if (it is Vcard) CardEntity(it.uuid, it.data, if (isGesinaApp) CardState.GECINA else CardState.READY)
            else CardEntity("", "", if (isGesinaApp) CardState.GECINA else CardState.READY)
        }
    }

    private fun getGeneratingCards(): List<CardEntity> {
        // One placeholder card in the GENERATING state, used while credentials are not available
        // yet.
        return listOf(CardEntity("", "", CardState.GENERATING))
    }

    private fun handleStidActiveCredentials() {
        view?.showLoading()
        macManager.getActiveCredentials()
            .doFinally { view?.hideLoading() }
            .subscribe({
                val params = getMacResponseBoolParam(it)
                if (params.isNotEmpty()) {
                    // Scanning starts only when at least one credential exists, before the screen
                    // is chosen by the GECINA_APP flag.
                    macManager.startScan()
                    if (sharedPreferences.getBoolean("GECINA_APP", false))
                        view?.showGesinaCard(getStidCards(params, true))
                    else view?.showCardInfoScreen(getStidCards(params, false))
                } else view?.showOnBoardingScreen()
            }, {
                Timber.e(it)
                // A credential error leads to the generating screen, not an error dialog.
                view?.showGeneratingCardScreen(getGeneratingCards())
            })
    }

    internal fun getCardStatus() {
        // The returns keep openpath and stid out of the backend lookup; any other value, including
        // the "" default, falls through to it.
        when (sharedPreferences.getString("macImplementation", "")) {
            "openpath-access" -> {
                syncDevice()
                return
            }
            "stid" -> {
                handleStidActiveCredentials()
                return
            }
        }
        defaultBuildingUuidProvider.getDefaultBuildingUuid
            .flatMap { buildingUuid ->
                mobileAccessRepository.getCardStatus(buildingUuid)
            }.subscribe(
                {
                    // A null dataEntity or any state other than ACTIVE or PENDING leads to
                    // onboarding.
                    when (it.dataEntity?.state) {
                        CardStatus.ACTIVE -> syncDevice()
                        CardStatus.PENDING -> view?.showGeneratingCardScreen(getGeneratingCards())
                        else -> {
                            view?.showOnBoardingScreen()
                        }
                    }
                },
                MobileAccessParentPresenterGetCardStatusClosure3
            )
    }

    private fun getActiveCredentialsAndRedirect() {
        macManager.getActiveCredentials().subscribe({ activeCredentialsResponse ->
            val params = getMacResponseBoolParam(activeCredentialsResponse)
            // Only the first response is checked for type and key; a first key other than
            // "cardObject" or "cardNumber" leads to the generating screen.
            if (params.isNotEmpty() && activeCredentialsResponse[0].type == MACResponseType.ACTIVE_CREDENTIALS &&
                (activeCredentialsResponse[0].params.first == "cardObject" || (activeCredentialsResponse[0].params.first == "cardNumber"))) {
                @Suppress("UNCHECKED_CAST")
                view?.showCardInfoScreen(params as List<CardEntity>)
            } else {
                view?.showGeneratingCardScreen(getGeneratingCards())
            }
        }, MobileAccessParentPresenterGetActiveCredentialsAndRedirectClosure2)
    }

    private fun syncDevice() {
        // Credentials are fetched only after a successful sync; a sync error is logged and leaves
        // the screen unchanged.
        macManager.syncDevice()
            .subscribe({
                getActiveCredentialsAndRedirect()
                embraceLogInfo(if (macManager.isOpenpathController()) "Openpath" else "HID Origo", embraceEventsListener)
            }, {
                Timber.e(it)
                embraceEventsListener.sendError(it, it.message.toString())
            })
    }

    private fun ascFlow() {
        // The invitations are loaded for the default building with the progress observer attached.
        defaultBuildingUuidProvider.getDefaultBuildingUuid
            .flatMap { buildingUuid ->
                mobileAccessRepository.getUserInvitations(buildingUuid)
                    .withDefaultProgressObserver(view)
            }
            .subscribe(
                {
                    getLastInvitationCode(it)
                },
                MobileAccessParentPresenterAscFlowClosure3
            )
    }

    private fun userFlow() {
        mobileAccessRepository.deviceSetup()
            .withDefaultProgressObserver(view)
            .subscribe({
                // The credential id is stored before the code is submitted.
                deviceAsSetupEntity.credentialId = it.id
                submitInvitationCode(it.invitationCode)
            }, {
                view?.showDialogErrorOnGetCardsStatus(contactUsFlowListener)
                Timber.e(it)
                embraceEventsListener.sendError(it, it.message.toString())
            })
    }

    private fun stidFlow() {
        // Stid devices need Bluetooth rather than location; without it the view is asked to enable
        // BLE.
        if (isBluetoothEnabled()) handleStidActiveCredentials() else view?.allowBle()
    }

    private fun getLastInvitationCode(macInvitationResponse: MACInvitationResponseEntity) {
        // A null or empty invitation list sends the user to the request-access screen.
        if (macInvitationResponse.data != null && macInvitationResponse.data.size > 0) {
            macInvitationResponse.data
            val invitationLastCode =
                macInvitationResponse.data.sortedByDescending {
                    it.expiration?.parseDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                }.first().invitationCode
            deviceAsSetupEntity.credentialId = macInvitationResponse.data.sortedByDescending {
                it.expiration?.parseDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            }.first().id
            submitInvitationCode(invitationLastCode)
        } else view?.showRequestAccessScreen()
    }

    /**
     * Both the SDK BLE check and an "error" key in the first param are required.
     */
    private fun isHidBleError(macResponse: MACResponse) =
        isSdkBleError(macResponse) && macResponse.params.first == "error"

    /**
     * The same status and service go to both listeners; the Embrace event takes the type name and
     * the Helix event takes the type.
     */
    private fun sendServicesEvents(serviceStatus: Boolean, service: String) {
        sendServicesEmbraceEvent(
            serviceStatus,
            service,
            defaultBuildingUuidProvider,
            sharedPreferences,
            embraceEventsListener,
            setTrackEventTypeName(macManager)
        )
        sendServicesHelixEvent(
            serviceStatus,
            service,
            defaultBuildingUuidProvider,
            sharedPreferences,
            helixEventsListener,
            setTrackEventType(macManager)
        )
    }

    /**
     * Android P and newer use the system location toggle; older versions accept either the network
     * or the GPS provider being enabled.
     */
    fun isLocationEnabled(): Boolean {
        return if (isLocationAllowed) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                locationManager.isLocationEnabled
            } else {
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || locationManager.isProviderEnabled(
                    LocationManager.GPS_PROVIDER
                )
            }
        } else false
    }

    /**
     * Must be called before deviceSetup for the location check to pass.
     */
    override fun locationPermissionAllowed(isAllowed: Boolean) {
        isLocationAllowed = isAllowed
    }
}
