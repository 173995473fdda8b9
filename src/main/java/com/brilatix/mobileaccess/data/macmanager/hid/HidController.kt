package com.brilatix.mobileaccess.data.macmanager.hid

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import com.brilatix.macmanager.data.MACInterface
import com.brilatix.macmanager.data.MACResponseListener
import com.brilatix.macmanager.entities.MACResponse
import com.brilatix.macmanager.entities.MACResponseType
import com.brilatix.mobileaccess.entities.mobileaccess.CardEntity
import com.brilatix.mobileaccess.modules.card.CardState
import com.hid.origo.api.OrigoApiConfiguration
import com.hid.origo.api.OrigoMobileKeys
import com.hid.origo.api.OrigoMobileKeysApi
import com.hid.origo.api.OrigoMobileKeysCallback
import com.hid.origo.api.OrigoMobileKeysException
import com.hid.origo.api.OrigoReaderConnectionController

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

/**
 * The MAC controller for "hid-origo": sets up the endpoint with an invitation code, updates it,
 * lists its keys as cards, opens the closest reader and runs foreground scanning with the unlock
 * notification, whose stop action ([UnlockNotification.ACTION_CLOSE_SCAN]) reaches [hidReceiver].
 */
class HidController(private val context: Context) : MACInterface {

    /**
     * Every public Single subscribes on io and delivers on the main thread (see onSchedulers).
     */
    private val subscribeOnScheduler: Scheduler = Schedulers.io()
    private val observeOnScheduler: Scheduler = AndroidSchedulers.mainThread()

    /**
     * Set by startup. Until then, startScan's Bluetooth error is not reported to anyone.
     */
    private var macListener: MACResponseListener? = null

    /** Stops scanning when the unlock notification's stop action is pressed. */
    var hidReceiver: BroadcastReceiver? = null

    /**
     * Every access goes through origoApi(), so the API is initialized before its first use.
     */
    private val mobileKeys: OrigoMobileKeys
        get() = origoApi().mobileKeys

    private val readerConnection: OrigoReaderConnectionController
        get() = origoApi().readerConnectionController

    /**
     * Returns the shared Origo instance, configured with an application id built from the package
     * name.
     */
    private fun origoApi(): OrigoMobileKeysApi {
        val api = OrigoMobileKeysApi.getInstance()
        // once a process: a second initialize for the same application does nothing
        api.initialize(
            context,
            OrigoApiConfiguration.Builder()
                .setApplicationId(ORIGO_CONFIG_APP + context.packageName)
                .setApplicationDescription(context.packageName)
                .setLockServiceCode(LOCK_SERVICE_CODE)
                .build()
        )
        return api
    }

    /** Runs a callback-style Origo transaction and completes when its callback does. */
    private fun transaction(action: (OrigoMobileKeysCallback) -> Unit): Single<Unit> =
        Single.create<Unit> { emitter ->
            action(object : OrigoMobileKeysCallback {
                override fun handleMobileKeysTransactionCompleted() {
                    emitter.onSuccess(Unit)
                }

                // tryOnError, so a failure that arrives after disposal is dropped instead of going
                // to the global Rx error handler.
                override fun handleMobileKeysTransactionFailed(e: OrigoMobileKeysException) {
                    Timber.e("$TAG: ${e.message}")
                    emitter.tryOnError(e)
                }
            })
        }

    /**
     * Applied last in each chain, so all the work above it runs on io.
     */
    private fun <T> Single<T>.onSchedulers(): Single<T> =
        subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)

    /**
     * Every result is a single key/value pair tagged with its type.
     */
    private fun response(type: MACResponseType, key: String, value: Any) = MACResponse(type, Pair(key, value))

    /** Starts at once, as the other controllers do (callers take the result from [callback]). */
    override fun startup(callback: () -> Unit, macListener: MACResponseListener): Single<MACResponse> {
        this.macListener = macListener
        // Registers at most once; onDestroy unregisters it.
        registerReceiver()
        // A failure becomes a "false" status, so this Single never errors. cache() together with
        // the immediate subscribe starts the work now and replays the one result to any later
        // subscriber.
        return transaction { mobileKeys.applicationStartup(it) }
            .map { response(MACResponseType.STARTUP_STATUS, "complete", "true") }
            .onErrorReturn { response(MACResponseType.STARTUP_STATUS, "complete", "false") }
            .doOnSuccess { callback() }
            .onSchedulers()
            .cache()
            .also { it.subscribe({}, { e -> Timber.e(e) }) }
    }

    override fun isSetup(): Single<MACResponse> =
        Single.fromCallable {
            // The setup flag is sent as the string "true" or "false".
            response(MACResponseType.IS_SETUP, "status", mobileKeys.isEndpointSetupComplete.toString())
        }.onSchedulers()

    /** The setup code comes from the backend's device setup, not from this device. */
    override fun generateDeviceSetupCode(): Single<MACResponse> =
        Single.just(response(MACResponseType.LOG, "", ""))

    /**
     * Unlike startup, a rejected code reaches the subscriber as an error.
     */
    override fun submitSetupCode(invitationCode: String?): Single<MACResponse> =
        transaction { mobileKeys.endpointSetup(it, invitationCode) }
            .map { response(MACResponseType.SETUP_STATUS, "complete", "true") }
            .onSchedulers()

    override fun startUITakeover(): Single<MACResponse> = Single.just(response(MACResponseType.LOG, "", ""))

    /** The backend is told by the caller (MobileAccessRepository.markDeviceAsSetup). */
    override fun markDeviceAsSetup(): Single<MACResponse> = Single.just(response(MACResponseType.LOG, "", ""))

    /**
     * Errors from the update reach the subscriber.
     */
    override fun syncDevice(): Single<MACResponse> =
        transaction { mobileKeys.endpointUpdate(it) }
            .map { response(MACResponseType.SYNC_STATUS, "complete", "true") }
            .onSchedulers()

    /**
     * Keys are counted only once setup is complete; otherwise the log reads "set up: false, keys:
     * 0".
     */
    override fun getLog(callback: () -> Unit): Single<MACResponse> =
        Single.fromCallable {
            val setUp = mobileKeys.isEndpointSetupComplete
            val keys = if (setUp) mobileKeys.listMobileKeys().size else 0
            response(MACResponseType.LOG, "log", "HID Origo endpoint set up: $setUp, keys: $keys")
        }.doOnSuccess { callback() }.onSchedulers()

    override fun isOpenpathController(): Boolean = false

    override fun isStidImplementation(): Boolean = false

    /**
     * Can run more than once: the receiver is null after the first call, and unregistering an
     * unknown receiver is caught.
     */
    override fun onDestroy() {
        stopScanning()
        hidReceiver?.let {
            try {
                context.unregisterReceiver(it)
            } catch (e: IllegalArgumentException) {
                Timber.d("$TAG: receiver already unregistered")
            }
        }
        hidReceiver = null
    }

    override fun openDoor(doorId: String?): Single<MACResponse> =
        Single.fromCallable {
            // A null or empty id answers ERROR without touching the reader.
            if (doorId.isNullOrEmpty()) {
                response(MACResponseType.ERROR, "error", "No key to open with")
            } else if (readerConnection.openClosestReader(doorId)) {
                response(MACResponseType.READERS_IN_RANGE, "complete", "true")
            } else {
                response(MACResponseType.ERROR, "error", "No readers in range. Try moving closer.")
            }
        }.onSchedulers()

    /**
     * One response per mobile key, each card starting READY; no keys gives an empty list.
     */
    override fun getActiveCredentials(): Single<List<MACResponse>> =
        Single.fromCallable {
            mobileKeys.listMobileKeys().map { key ->
                response(
                    MACResponseType.ACTIVE_CREDENTIALS,
                    "cardNumber",
                    CardEntity(key.id, key.cardNumber, CardState.READY)
                )
            }
        }.onSchedulers()

    override fun setStarted(started: Boolean): Single<MACResponse> = Single.just(response(MACResponseType.LOG, "", ""))

    override fun startScan() {
        // A device without a Bluetooth adapter gets the same FATAL_ERROR as one with Bluetooth
        // off, and no scan starts.
        if (BluetoothAdapter.getDefaultAdapter()?.isEnabled != true) {
            macListener?.onReceived(response(MACResponseType.FATAL_ERROR, "error", "Bluetooth not enabled"))
            return
        }
        // A call while a scan is already running does nothing.
        if (!readerConnection.isScanning) {
            // Keys are refreshed while scanning starts, so an opening uses the current ones.
            subscribeOnScheduler.scheduleDirect { mobileKeys.endpointUpdate(HidControllerStatusCallback()) }
            readerConnection.startForegroundScanning(UnlockNotification.create(context))
        }
    }

    override fun stopScanning() {
        // Initialization is checked first, because reading readerConnection would otherwise
        // initialize the API just to stop a scan.
        if (OrigoMobileKeysApi.getInstance().isInitialized && readerConnection.isScanning) {
            readerConnection.stopScanning()
        }
    }

    /**
     * A device never set up has nothing to unregister, so it reports CLEAR_USER at once.
     */
    override fun clearUser(): Single<MACResponse> =
        Single.fromCallable { mobileKeys.isEndpointSetupComplete }
            .flatMap { setUp ->
                if (setUp) transaction { mobileKeys.unregisterEndpoint(it) } else Single.just(Unit)
            }
            .map { response(MACResponseType.CLEAR_USER, "complete", "true") }
            .onSchedulers()

    private fun registerReceiver() {
        if (hidReceiver != null) return
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == UnlockNotification.ACTION_CLOSE_SCAN) {
                    stopScanning()
                }
            }
        }
        val filter = IntentFilter(UnlockNotification.ACTION_CLOSE_SCAN)
        // The export flag exists from API 33. NOT_EXPORTED keeps other apps from sending
        // ACTION_CLOSE_SCAN to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
        // Stored only after registration succeeds, so onDestroy unregisters only a registered
        // receiver.
        hidReceiver = receiver
    }
}
