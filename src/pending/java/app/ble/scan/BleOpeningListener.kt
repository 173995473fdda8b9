/*
 * Connects Mobile Keys BLE reader callbacks to a single opening session. When a scan result is
 * accepted, the listener creates an OpeningSession with the device, a proximity-enhanced trigger
 * action and a BleSessionReport, then returns a connector from the connector factory. Later
 * fragment, end-of-transmission, scan-state, disconnect and timeout callbacks feed that session's
 * report. Outcomes are posted as opened, closed or failed messages through ConnectionEvents for
 * the stored context. bleController and openingConfig are lateinit, so they must be assigned
 * before a scan result or EOT arrives; otherwise reading them throws.
 */
package app.ble.scan

import android.content.Context

import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ble.BleSessionReport
import com.assaabloy.mobilekeys.api.ble.Device
import com.assaabloy.mobilekeys.api.ble.OpeningResult
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.SessionState

import java.util.Locale

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class BleOpeningListener(
    private val mainExecutor: TaskExecutor,
    private val keyRepository: ConnectionFactory,
    private val sessionFactory: ConnectorFactory,
    private val callbackRegistry: ReaderVisibilityReporter
) : ReaderConnectionListener, ScanStateListener, ConnectionCallbacks, ConnectionCallback {

    private var onCloseCallback: (() -> Unit)? = null
    private var heartbeat: BleController? = null
    private lateinit var bleController: ConnectionEventHandler
    private var context: Context? = null
    private var autoReconnect = false
    private var timeoutMillis = 0L
    private lateinit var keyHandler: BleScanner4
    private lateinit var openingConfig: OpeningConfig
    /**
     * Only one session is tracked at a time. Each accepted scan result replaces it, and most
     * session callbacks do nothing while it is null.
     */
    private var currentSession: OpeningSession? = null
    private val log: Logger = LoggerFactory.getLogger(BleOpeningListener::class.java)!!

    private val mobileKeys: MobileKeys
        get() = MobileKeysApi.getInstance().getMobileKeys()

    /**
     * Uses a hard cast to MobileKeysImpl, so any other MobileKeys implementation throws
     * ClassCastException here.
     */
    private fun findSessionKeys() = (mobileKeys as MobileKeysImpl).handlerTimer

    private fun findKeysCast(): KeysStorageProvider? = mobileKeys as? KeysStorageProvider

    /**
     * Resets the heartbeat cycle if one is present. Restarts scanning only once keyHandler has
     * been assigned, because reading an unassigned lateinit throws.
     */
    fun stopSession() {
        heartbeat?.restartCycle()
        if (this::keyHandler.isInitialized) {
            keyHandler.restartScan()
        }
    }

    override fun onDeviceConnecting() {}

    override fun onDeviceConnected() {}

    override fun onDeviceDisconnected(device: ReadyDevice?, newState: SessionState) {
        (device as Device?).addressOrEmpty()
        val session = currentSession
        if (session != null) {
            session.report.onDisconnect(newState)
            // This is an identity comparison. Only a disconnect of the device that opened the
            // session starts the timeout and, when autoReconnect is set, queues a disconnect.
            // Other devices only record the new state in the report.
            if (device === session.device) {
                findSessionKeys().startTimeout(device)
                if (autoReconnect) {
                    disconnect()
                }
            }
        }
    }

    override fun onDeviceDisconnecting() {}

    override fun onDeviceStarted() {}

    override fun onConnectionAttempt(attempt: Int) {}

    override fun onReaderMessageFragmentReceived(fragmentData: ByteArray) {
        currentSession?.report?.fragmentReceived(fragmentData)
    }

    /**
     * Parses the reply into an EotResponse. SUCCESS posts a closed message carrying the payload,
     * and any other status posts a failed message with that status. In both cases the controller's
     * handleEot runs afterwards with the report and timeoutMillis.
     */
    override fun onReaderMessageEotReceived(response: ByteArray) {
        val session = currentSession
        if (session != null) {
            val result = EotResponse(response)
            session.report.onEotReceived(result)
            if (result.status() === OpeningStatus.SUCCESS) {
                onReaderConnectionClosed(session.action.reader(), OpeningResult(result.status(), result.payload(), session.action.openingType()))
            } else {
                onReaderConnectionFailed(session.action.reader(), session.action.openingType(), result.status())
            }
            bleController.handleEot(session.report, timeoutMillis)
        }
    }

    override fun onScanStarted() {}

    override fun onScanStateChanged(state: SessionState) {
        val session = currentSession
        if (session != null) {
            // CLOSED closes the report. Every other state is logged as text, with a decoded prefix
            // placed before the readable state name.
            if (state === SessionState.CLOSED) {
                session.report.onClose()
            } else {
                // Enum name as readable text: first letter upper case, rest lower case, underscores as spaces
                val name =
                    state.name[0].uppercaseChar() + state.name.drop(1).lowercase(Locale.getDefault()).replace('_', ' ')
                session.report.logEvent(StringDecoder.decodeWithCharCipher("", '\u00f2', '7', '\u0001') + name)
            }
        }
    }

    /**
     * Returning null means no connector is created, so rejected devices are never connected to.
     */
    override fun onScanResult(result: ReadyDevice): BleConnectionCallback? {
        if (!findSessionKeys().accepts(result)) {
            return null
        }
        val address = result.address()
        val name = result.name
        val scanRequest = openingConfig.createSession()
        val action = OpeningTriggerAction.openReader(ScannedReader(address, name, scanRequest), OpeningType.PROXIMITY_ENHANCED)
        // Unchecked cast: a ReadyDevice that is not a Device throws here, after the session keys
        // have already accepted it.
        val device = result as Device
        val report = BleSessionReport(action)
        currentSession = OpeningSession(device, action, report)
        bleController.onSessionStarted()
        result.address()
        // The opened message is posted before the connector is built, so listeners hear of the
        // opening before any connection exists.
        onReaderConnectionOpened(action.reader(), action.openingType())
        return sessionFactory.createConnector(
            openingConfig as CompatChecker, this, mainExecutor as TaskQueue, callbackRegistry
        )
    }

    fun scheduleStop() {
        mainExecutor.cancel(StopSessionTask(this))
    }

    override fun onTimeout() {}

    private data class OpeningSession(val device: Device, val action: OpeningTriggerAction, val report: BleSessionReport)

    fun connect(context: Context) {
        mainExecutor.cancel(ReaderInitTask(this, context))
    }

    fun disconnect(cb: (() -> Unit)? = null) {
        mainExecutor.cancel(DisconnectTask(this, cb))
    }

    override fun onError() {}

    override fun onBusy() {}

    override fun onReset() {}

    /**
     * Stops the heartbeat and records the timeout. A failed TIMED_OUT message is posted even with
     * no session, in which case the reader and opening type are null.
     */
    override fun onTimeoutFired(timeout: SessionTimeout, timeoutMillis: Long) {
        heartbeat?.onScanStateChanged(false)
        currentSession?.report?.onTimeout(timeout)
        onReaderConnectionFailed(currentSession?.action?.reader(), currentSession?.action?.openingType(), OpeningStatus.TIMED_OUT)
    }

    override fun onFragment(fragment: ByteArray) {
        currentSession?.report?.sendingFragment(fragment)
    }

    /**
     * The closed, failed and opened callbacks each wrap their arguments in an OpeningMessage and
     * post it through ConnectionEvents for the stored context.
     */
    override fun onReaderConnectionClosed(scannedReader: Reader?, result: OpeningResult) {
        ConnectionEvents.of(context).post(OpeningMessage.closed(scannedReader, result))
    }

    override fun onReaderConnectionFailed(scannedReader: Reader?, openingType: OpeningType?, status: OpeningStatus) {
        ConnectionEvents.of(context).post(OpeningMessage.failed(scannedReader, openingType, status))
    }

    override fun onReaderConnectionOpened(scannedReader: Reader, openingType: OpeningType) {
        ConnectionEvents.of(context).post(OpeningMessage.opened(scannedReader, openingType))
    }
}
