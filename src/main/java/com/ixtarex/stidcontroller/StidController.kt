/*
 * Connects the ArcBlue reader kit to MACInterface so the app can start up, scan and list
 * credentials through one shared contract. startup creates and activates the ArcBlue instance only
 * while Bluetooth is on, and most calls that touch arcBlue first check that it has been
 * initialized. getActiveCredentials either lists the cards the instance already holds, or fetches
 * a UUID from StidRepository, downloads a card and emits the list once the download listener
 * fires. The scanning state lives in isScanning and is written through setIsScanning. Several
 * interface methods simply return a LOG response with an empty pair.
 */
package com.ixtarex.stidcontroller

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import com.brilatix.macmanager.data.MACInterface
import com.brilatix.macmanager.data.MACResponseListener
import com.brilatix.macmanager.entities.MACResponse
import com.brilatix.macmanager.entities.MACResponseType
import com.ixtarex.stidcontroller.entities.StidStatusCode
import com.ixtarex.stidcontroller.services.StidRepository
import com.evrivo.developmentkit.ArcBlue
import com.evrivo.developmentkit.OnAuthenticationEvent
import com.evrivo.developmentkit.OnVcardOnlineEvent
import com.evrivo.developmentkit.Vcard
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

class StidController @Inject constructor(
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
    internal val stidRepository: StidRepository,
) :
    MACInterface {
    // ArcBlue is created in startup() only once Bluetooth is enabled
    private var isScanning = false
    /**
     * Reading this lateinit property before startup assigns it throws
     * UninitializedPropertyAccessException, so callers guard it with hasArcBlueBeenInitialized.
     */
    internal lateinit var arcBlue: ArcBlue
    /**
     * Every Single that applies schedulers is subscribed on the IO pool and delivers its result on
     * the Android main thread.
     */
    private val subscribeOnScheduler: Scheduler = Schedulers.io()
    private val observeOnScheduler: Scheduler = AndroidSchedulers.mainThread()

    /**
     * Its initializer copies isScanning once at construction, so it starts as false. The setter
     * writes both isScanning and its own backing field, and reads elsewhere go through isScanning.
     */
    private var setIsScanning: Boolean = isScanning
        set(value) {
            isScanning = value
            field = value
        }

    private fun hasArcBlueBeenInitialized(): Boolean {
        // This uses Kotlin's lateinit check on the property reference, so it is true only after
        // startup has run with Bluetooth enabled.
        return ::arcBlue.isInitialized
    }

    internal fun logStidEvent(event: String) {
        Timber.d("STidController - $event")
    }

    /**
     * This listener is registered on arcBlue in startup. When a reader is detected it shows a
     * toast and immediately asks ArcBlue to authenticate with the filtered cards.
     */
    private var onAuthEventListener: OnAuthenticationEvent =
        object : OnAuthenticationEvent {
            override fun onAuthenticationEventDetected(vcards: List<Vcard>?, readerType: Int) {
                // The card with this name is never authenticated
                val EXCLUDED_CARD_NAME = "53546964204D6F62696C65204944"
                // When vcards is null the safe call yields null, and that null is passed to
                // authenticate unchanged. Otherwise every card whose name equals the excluded
                // value is dropped.
                val vcardList = vcards?.filterNot { vcard -> vcard.name == EXCLUDED_CARD_NAME }
                Toast.makeText(
                    context,
                    "Reader detected - trying to authenticate",
                    Toast.LENGTH_LONG
                ).show()
                arcBlue.authenticate(vcardList, readerType)
            }

            // This only reports the result to the user. The status is shown as a raw integer and
            // is not mapped through StidStatusCode.
            override fun onAuthenticationCompleted(
                cardName: String,
                cardType: Int,
                status: Int
            ) {
                Toast.makeText(
                    context,
                    "$cardName authenticated successfully. Status code: $status",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

    /**
     * Each StidStatusCode value is mapped to a fixed debug log message with the controller prefix.
     * Nothing is returned or thrown, so the result is only visible in the logs.
     */
    internal fun readAndLogVcardDownloadEvent(status: StidStatusCode) {
        when (status) {
            StidStatusCode.CODE_DOWNLOAD_COMPLETE -> logStidEvent("Card Downloaded Successfully")
            StidStatusCode.CODE_BAD_UUID -> logStidEvent("Bad UUID")
            StidStatusCode.CODE_ERROR_LINK_EXPIRED -> logStidEvent("Link Expired")
            StidStatusCode.CODE_ERROR_KEY_MISMATCH -> logStidEvent("Key Mismatch")
            StidStatusCode.CODE_ERROR_BAD_DATA -> logStidEvent("Bad Data")
            StidStatusCode.CODE_ERROR_CSN_ALREADY_UPDATED -> logStidEvent("CSN Already Updated")
            StidStatusCode.CODE_ERROR_MISMATCH_CARD_TYPE -> logStidEvent("Mismatch Card Type")
            StidStatusCode.CODE_ERROR_BAD_JSON -> logStidEvent("Bad JSON")
            StidStatusCode.CODE_ERROR_INSUFFICIENT_CREDITS -> logStidEvent("Insufficient Credits")
            StidStatusCode.CODE_ERROR_SHARED_KEY_MISMATCH -> logStidEvent("Shared Key Mismatch")
            StidStatusCode.CODE_ERROR_HASH_SIGNATURE_MISMATCH -> logStidEvent("Hash Signature Mismatch")
            StidStatusCode.CODE_SERVER_SIDE_ERROR -> logStidEvent("Server Side Error")
            StidStatusCode.CODE_ERROR_NO_REVOKED_CARD -> logStidEvent("No Revoked VCard")
            StidStatusCode.CODE_ERROR_UNKNOWN -> logStidEvent("Error Unknown")
            StidStatusCode.CODE_ERROR_DOMAIN_NOT_ALLOWED -> logStidEvent("Domain Not Allowed")
            StidStatusCode.CODE_ERROR_UPDATE_FAILURE -> logStidEvent("Update Failure")
            StidStatusCode.CODE_ERROR_INCOMPATIBLE_VCARD -> logStidEvent("Incompatible VCard")
        }
    }


    override fun isStidImplementation(): Boolean {
        return true
    }

    override fun onDestroy() {
        // The guard avoids touching the uninitialized lateinit property when startup never created
        // the instance.
        if (hasArcBlueBeenInitialized()) arcBlue.stopScan()
    }

    override fun isOpenpathController(): Boolean {
        return false
    }

    /**
     * This stub and the similar one-line overrides below do no work. They return a LOG response
     * with an empty pair, with no schedulers applied.
     */
    override fun setStarted(started: Boolean) = Single.just(MACResponse(MACResponseType.LOG, Pair("", "")))

    private fun isStidScanning(): Boolean = isScanning

    override fun startScan() {
        when {
            // This branch is taken in two cases: the instance is missing, which is logged as a
            // failed start, or a scan is already flagged as running, which returns early. Because
            // startup sets the flag, a call made right after startup returns here until
            // stopScanning clears it.
            !hasArcBlueBeenInitialized() || isStidScanning() -> {
                if (isStidScanning()) {
                    Timber.d("STidController - Scanning already running")
                    return
                } else Timber.d("STidController - Scanning Failed to Start")
            }

            else -> {
                // The existing scan is stopped before a new one starts, and only then is the flag
                // set to true.
                arcBlue.stopScan()
                arcBlue.startScan()
                setIsScanning = true
                Timber.d("STidController - Start Scanning")
            }
        }
    }

    override fun stopScanning() {
        if (hasArcBlueBeenInitialized()) {
            Timber.d("STidController - Stop Scanning")
            // The flag is cleared before stopScan is called. When the instance was never created,
            // this method does nothing at all.
            setIsScanning = false
            return arcBlue.stopScan()
        }
    }

    override fun startup(
        callback: () -> Unit,
        macListener: MACResponseListener
    ): Single<MACResponse> = when {
        isBluetoothEnabled() -> {
            // Creation, activation and listener registration happen only once per controller.
            // Later startup calls with Bluetooth on skip straight to the callback.
            if (!hasArcBlueBeenInitialized()) {
                arcBlue = ArcBlue.getInstance(context)
                logStidEvent("Instance Created")
                arcBlue.activate()
                // Activation marks the controller as scanning even though startScan is not called
                // here.
                setIsScanning = true
                logStidEvent("Activated")
                arcBlue.setOnAuthenticationEventListener(onAuthEventListener)
            }
            // The callback runs synchronously in both branches, before the caller receives or
            // subscribes to the returned Single.
            callback()
            Single.just(MACResponse(MACResponseType.STARTUP_STATUS, Pair("complete", "true")))
                .subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
        }

        else -> {
            callback()
            // With Bluetooth off, no instance is created and the status reports complete as
            // "false".
            Single.just(MACResponse(MACResponseType.STARTUP_STATUS, Pair("complete", "false")))
                .subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
        }
    }

    override fun startUITakeover() = Single.just(MACResponse(MACResponseType.LOG, Pair("", "")))

    override fun generateDeviceSetupCode() = Single.just(MACResponse(MACResponseType.LOG, Pair("", "")))

    override fun markDeviceAsSetup() = Single.just(MACResponse(MACResponseType.LOG, Pair("", "")))

    override fun syncDevice() = Single.just(MACResponse(MACResponseType.LOG, Pair("", "")))

    override fun submitSetupCode(invitationCode: String?) = Single.just(MACResponse(MACResponseType.LOG, Pair("", "")))

    override fun getActiveCredentials(): Single<List<MACResponse>> {
        logStidEvent("Requesting Active Credentials")
        if (hasArcBlueBeenInitialized()) {
            logStidEvent("Instance Found")
            // For example, a vcardList of size 3 gives true and lists the cards right away. A size
            // of exactly 1 takes the download path below.
            val hasVcard = arcBlue.vcardList.size != 1

            when {
                hasVcard -> {
                    // startScanAndGetCardsList runs eagerly when this line executes, not on
                    // subscription. Single.just only wraps the list it has already built.
                    return Single.just(startScanAndGetCardsList())
                        .subscribeOn(subscribeOnScheduler)
                        .observeOn(observeOnScheduler)
                }

                else -> {
                    logStidEvent("No Cards Found")
                    // Each read falls back to an empty string when its key is absent, and the
                    // non-null assertion throws if a stored value is null.
                    val token = sharedPreferences.getString("macMetadataAccessToken", "")!!
                    val configName = sharedPreferences.getString("macConfigName", "")!!
                    val siteName = sharedPreferences.getString("macSiteName", "")!!
                    val email = sharedPreferences.getString("USER_EMAIL_INFO", "")!!
                    // Any single non-blank value is enough. For example, a blank token, config
                    // name and site name with a non-blank email still gives true. When all four
                    // are blank, control falls through to the final return.
                    val hasParams =
                        token.isNotBlank() || configName.isNotBlank() || siteName.isNotBlank() || email.isNotBlank()

                    if (hasParams) {
                        // Nothing below runs until the returned Single is subscribed. Repository
                        // failures are logged and forwarded as this Single's error.
                        return Single.create { observer ->
                            stidRepository.getUUIDV3(
                                configName,
                                siteName,
                                token,
                                email
                            )
                                .subscribe({ vcardInfo ->
                                    arcBlue.downloadVcard(
                                        vcardInfo.uuid,
                                        vcardInfo.serverName,
                                        0
                                    )
                                }) { error ->
                                    Timber.e(error)
                                    observer.onError(error)
                                }
                            // This listener is set after the repository call has been started. The
                            // Single succeeds only when onVcardDownloadEnd fires.
                            arcBlue.setOnVcardDownloadedListener(object : OnVcardOnlineEvent {
                                override fun onVcardDownloadStart() {
                                    logStidEvent("Downloading Card")
                                }

                                override fun onVcardDownloadEnd(status: Int) {
                                    // This message is logged for every status. The status-specific
                                    // message from readAndLogVcardDownloadEvent follows it.
                                    logStidEvent("Card Downloaded Successfully")
                                    readAndLogVcardDownloadEvent(StidStatusCode.from(status))
                                    // The Single succeeds with the card list whatever status
                                    // arrived, and the same call restarts scanning through
                                    // startScan.
                                    observer.onSuccess(startScanAndGetCardsList())
                                }

                                override fun onVcardsRevoked() {}

                                override fun onUUIDReceived(
                                    cardType: Int,
                                    serverName: String,
                                    hashed: String
                                ) {
                                }
                            })
                        }
                    }
                }
            }
        }

        // This is reached when the instance is missing, or when the download path is skipped
        // because every stored parameter is blank. It yields a single ACTIVE_CREDENTIALS response
        // with an empty value.
        return Single.just(
            mutableListOf(
                MACResponse(MACResponseType.ACTIVE_CREDENTIALS, Pair("complete", ""))
            )
        )
    }

    /**
     * startScan may log and return early, but the card list is read either way. That read requires
     * the instance to already exist.
     */
    fun startScanAndGetCardsList(): List<MACResponse> {
        startScan()
        return getCardsList()
    }

    private fun getCardsList(): List<MACResponse> {
        // The card with this name is never listed
        val EXCLUDED_CARD_NAME = "53546964204D6F62696C65204944"
        // For example, three cards with one carrying the excluded name produce two responses, each
        // holding its Vcard object as the pair's second value.
        return arcBlue.vcardList
            .filterNot { vcard -> vcard.name == EXCLUDED_CARD_NAME }
            .listIterator()
            .asSequence()
            .filterNotNull()
            .map {
                MACResponse(
                    MACResponseType.ACTIVE_CREDENTIALS,
                    Pair("complete", it)
                )
            }.toList()
    }

    override fun openDoor(doorId: String) = Single.just(MACResponse(MACResponseType.LOG, Pair("", "")))

    override fun isSetup(): Single<MACResponse> {
        val pair = when {
            // The setup status uses the same size-not-equal-to-one test as getActiveCredentials,
            // so an instance holding exactly one card reports "false".
            hasArcBlueBeenInitialized() && arcBlue.vcardList.size != 1 -> Pair("status", "true")
            else -> Pair("status", "false")
        }
        return Single.just(MACResponse(MACResponseType.IS_SETUP, pair))
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }


    /**
     * Unlike the other stubs, this one applies the IO and main-thread schedulers.
     */
    override fun clearUser() = Single.just(MACResponse(MACResponseType.LOG, Pair("", "")))
        .subscribeOn(subscribeOnScheduler)
        .observeOn(observeOnScheduler)


    override fun getLog(callback: () -> Unit) = Single.just(MACResponse(MACResponseType.LOG, Pair("", "")))

    /**
     * getDefaultAdapter returns null on devices without Bluetooth, and the elvis operator turns
     * that into false.
     */
    private fun isBluetoothEnabled() =
        BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
}
