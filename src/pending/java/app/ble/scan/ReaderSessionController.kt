/*
 * Coordinates Bluetooth reader scanning and opening sessions. Scan results enter onScanResult,
 * which asks the OpeningTriggerMediator what kind of reader was seen and then either opens it over
 * the network or starts a local session through startOpening. Session callbacks (state changes,
 * fragments, the EOT response, timeouts and disconnects) feed the BleSessionReport, report to the
 * mediator and reporter sink, and mostly end in clearPending, which reschedules the timer and
 * restarts scanning. Outcomes and scan state are posted as events on the EventBus for the session
 * context. sessionDeps is assigned only inside start's Runnable, so every member that reads it
 * needs that Runnable to have run first.
 */
package app.ble.scan

import android.content.Context
import android.net.Uri
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.R
import com.assaabloy.mobilekeys.api.ble.BleScanner
import com.assaabloy.mobilekeys.api.ble.BleSessionReport
import com.assaabloy.mobilekeys.api.ble.Device
import com.assaabloy.mobilekeys.api.ble.NetworkTriggerHelper
import com.assaabloy.mobilekeys.api.ble.OpeningResult
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerMediator
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ReaderVisibilityEvent
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.ScanStateEvent
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.SignalFilterCreator
import com.assaabloy.mobilekeys.api.network.NetworkReaderController
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.Locale

/**
 * Scans for readers and triggers openings on them.
 */
class ReaderSessionController(
    private val executor: TaskExecutor,
    private val listener: StateListener2,
    private val scanner: ScanController,
    private val reporter: ScannerFactory,
    private val connector: ConnectorFactory,
    private val visibility: ReaderVisibilityReporter
) : BleScanner, ReaderConnectionListener, ScanCallbackSource, StateListener2, DeviceEventListener, SessionListener, ConnectionCallback {
    private val log: Logger = LoggerFactory.getLogger(ReaderSessionController::class.java)
    /**
     * Created fresh in startOpening for each local session. Every session callback writes to it,
     * so a callback arriving before any startOpening throws UninitializedPropertyAccessException.
     */
    private lateinit var sessionReport: BleSessionReport
    /**
     * Set only after store.tryOpen succeeds. Callbacks read it with ?., so while it is null they
     * report a null reader, opening type and address.
     */
    private var pendingAction: OpeningTriggerAction? = null
    /**
     * Read only by clearPending, where it chooses between resume and restartAsync.
     */
    private var connecting = false
    /**
     * Assigned by resume from its argument, so a plain resume() sets it back to null.
     */
    private var onDone: (() -> Unit)? = null
    /**
     * Passed to reporterSink.resetSession together with the session report.
     */
    private var openedAt = 0L
    /**
     * Built by reporter.create inside start.
     */
    lateinit var sessionDeps: SessionDependencies
    /**
     * Looked up from the MobileKeysApi singleton on every access rather than cached.
     */
    val mobileKeysInstance: MobileKeys
        get() = MobileKeysApi.getInstance().mobileKeys

    /**
     * Casts the MobileKeys instance and throws ClassCastException if it does not implement
     * KeysStorageProvider.
     */
    val keyStore: KeyStorage
        get() = (mobileKeysInstance as KeysStorageProvider).keyStore()

    /**
     * Same lookup and cast as keyStore, but through KeysProvider.
     */
    private val timer: HandlerTimer
        get() = (mobileKeysInstance as KeysProvider).timer()

    /**
     * Returns false when the store's connected device is not a Reader, and otherwise returns
     * store.isBusy(). The reader argument is not consulted.
     */
    private fun isReaderReady(reader: Reader): Boolean {
        val trigger = sessionDeps.store.connectedDevice()
        return if (trigger !is Reader) {
            false
        } else sessionDeps.store.isBusy()
    }

    private fun sendScanEvent(event: Any) {
        EventBus.of(sessionDeps.context).post(event)
    }

    /**
     * True when no Reader is connected or the store is not busy.
     */
    private fun isReaderBlocked(reader: Reader): Boolean {
        return !isReaderReady(reader)
    }

    /**
     * Needs the timer to be attached to this controller; otherwise it publishes a BUSY failure and
     * returns. When isReaderBlocked holds, it prepares a session and asks the store to open it. On
     * success it records the action, marks the sink connected, publishes an opened event and
     * returns without scheduling the timer. On failure it queues a scan restart and falls through
     * to timer.schedule.
     */
    private fun startOpening(action: OpeningTriggerAction) {
        StringBuilder(StringCipher.decodeExtended("", '\u009c', '\\', '\u0003')).append(action.action())
            .append(StringCipher.decode("", '\u0092', '\u0002')).append(action.openingType())
        if (!timer.isAttached(this)) {
            onReaderConnectionFailed(action.reader(), action.openingType(), OpeningStatus.BUSY)
            return
        }

        val reader = action.reader()
        // When the reader is not blocked, nothing is opened and only the timer is scheduled.
        if (isReaderBlocked(action.reader())) {
            sessionDeps.scannerBase.markStarting()
            sessionReport = BleSessionReport(action)
            // The casts throw ClassCastException if the configuration's connection params are not
            // ConnectionParams or the executor is not a TaskRunner.
            val connectionController = connector.createConnection(
                getScanConfiguration().readerConnectionParams as ConnectionParams,
                this,
                executor as TaskRunner,
                visibility
            )
            val opened = sessionDeps.store.tryOpen(reader as TrackedDevice, connectionController)
            if (opened) {
                pendingAction = action
                sessionDeps.reporterSink.markConnected()
                onReaderConnectionOpened(reader, action.openingType())
                return
            }
            // The opening failed. Scanning is restarted asynchronously and the method still
            // reaches timer.schedule below.
            restartAsync()
        }
        timer.schedule(this)
    }

    /**
     * Opens the given reader over the network, if the reader supports it and a network is available.
     * @return the result of the network opening, `false` if it is not possible to open over network.
     */
    private fun tryOpenNetwork(device: Reader): Boolean {
        // Both conditions must hold. The URI joins the networkreaderscheme string resource, a
        // fixed separator and the reader's network address, and the synchronous open blocks the
        // calling thread.
        if (device.isNetworkSupported &&
            NetworkTriggerHelper.isNetworkAvailable(sessionDeps.context)
        ) {
            val networkController: NetworkReaderController =
                (MobileKeysApi.getInstance().readerConnectionController as NetworkControllerHolder).networkController()
            return networkController.openNetworkReaderSynchronous(
                Uri.parse(
                    sessionDeps.context.getString(
                        R.string.networkreaderscheme
                    ) + StringCipher.decodeExtended("", '\b', '\u00af', '\u0000') + device.networkAddress()
                )
            )
        }

        return false
    }

    /**
     * Builds sessionDeps inside a Runnable handed to executor.cancel, passing this as the
     * callback. Members that read sessionDeps depend on that Runnable having run.
     */
    fun start(context: Context, configuration: ScanConfiguration) {
        executor.cancel(Runnable {
            sessionDeps = reporter.create(context, configuration, this)
        })
    }

    /**
     * Returns false when no readers are listed.
     */
    fun hasEnhancedTapReader(): Boolean {
        return sessionDeps.scanner.listReaders().any { reader: Reader ->
            reader.isEnhancedTapSupported()
        }
    }

    /**
     * Runs startScanning through the executor instead of on the caller's thread.
     */
    fun restartAsync() {
        executor.cancel(Runnable {
            startScanning()
        })
    }

    /**
     * Stores the callback and starts scanning in one Runnable, so the two steps happen together.
     */
    fun resume(onDone: (() -> Unit)? = null) {
        executor.cancel(Runnable {
            this.onDone = onDone
            startScanning()
        })
    }

    /**
     * The mediator is told that readers are in range before the scanner base and the outer
     * listener hear of the start.
     */
    override fun onStarted() {
        sessionDeps.mediator.readersInRange()
        sessionDeps.scannerBase.onStarted()
        listener.onStarted()
    }

    /**
     * The reverse of startScanning: stop the scanner session, then the mediator, then post the
     * stopped event.
     */
    override fun stopScanning() {
        sessionDeps.scanner.stopSession()
        sessionDeps.mediator.stop()
        sendScanEvent(ScanStateEvent.scanningStopped())
    }

    override fun onStopped() {
        listener.onStopped()
    }

    override fun startScanning() {
        sessionDeps.apply {
            scanner.startSession()
            mediator.start()
            sendScanEvent(ScanStateEvent.scanningStarted())
        }
    }

    /**
     * Mirrors onStarted: the mediator learns first that no readers are in range.
     */
    override fun onFinished() {
        sessionDeps.mediator.noReadersInRange()
        sessionDeps.scannerBase.onFinished()
        listener.onFinished()
    }

    override fun onFailed() {
        listener.onFailed()
    }

    override fun onToken() {}

    /**
     * CLOSED closes the report, and any other state is logged by its name. A name such as ABC_DEF
     * becomes "A" followed by "bc_def", and the replacement applies only to that lowercased
     * remainder.
     */
    override fun stateChanged(state: SessionState) {
        if (state == SessionState.CLOSED) {
            sessionReport.onClose()
        } else {
            sessionReport.logEvent(
                String.format(
                    StringCipher.decodeExtended("", '\u00cf', 'V', '\u0003'),
                    state.name.substring(0, 1)
                        .uppercase(Locale.getDefault()) + state.name.lowercase(Locale.getDefault()).substring(1)
                        .replace(
                            StringCipher.decodeExtended("", '\u0099', 'l', '\u0001'),
                            StringCipher.decodeExtended("", '\u0090', '\u001f', '\u0002')
                        )
                )
            )
        }
    }

    /**
     * Records the disconnect state in the report, then hands off to clearPending to reschedule the
     * timer and restart scanning.
     */
    override fun onSessionClosed(device: TrackedDevice?, state: SessionState) {
        val address = DeviceUtils.address(device as Device?)
        StringBuilder(StringCipher.decodeExtended("", ')', 'E', '\u0000')).append(address)
            .append(StringCipher.decodeExtended("", '8', 'B', '\u0002')).append(state.name)
        sessionReport.onDisconnect(state)
        clearPending()
    }

    /**
     * Every state reported here counts as a Bluetooth communication failure. The failure event is
     * published first, then the report is disconnected and closed, then the sink and mediator are
     * told, then clearPending runs.
     */
    override fun onSessionState(device: TrackedDevice?, state: SessionState) {
        val address = DeviceUtils.address(device as Device?)
        StringBuilder(StringCipher.decode("", '}', '\u0005')).append(address)
            .append(StringCipher.decodeExtended("", '\u00cc', '\u0019', '\u0001')).append(state.name)
        onReaderConnectionFailed(
            device as Reader,
            pendingAction?.openingType(),
            OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED
        )
        sessionReport.onDisconnect(state)
        sessionReport.onClose(OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED)
        sessionDeps.reporterSink.resetSession(sessionReport, openedAt)
        sessionDeps.mediator.sessionFinished(
            address,
            OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED,
            pendingAction?.openingType()
        )
        clearPending()
    }

    /**
     * Wraps the bytes in an EotFrame, records it, clears the store and resets the sink. A SUCCESS
     * status in the frame publishes a closed event with the frame's result; any other status
     * publishes a failure carrying that status.
     */
    override fun onResponseReceived(eotData: ByteArray) {
        EotFrame(eotData).apply {
            sessionReport.onEotReceived(this)
            sessionDeps.store.clearStore()
            sessionDeps.reporterSink.resetSession(sessionReport, openedAt)
            // The mediator receives the report's opening status, while the published event below
            // uses the frame's own status.
            sessionDeps.mediator.sessionFinished(
                pendingAction?.getReaderAddress(),
                sessionReport.getOpeningStatus(),
                pendingAction?.openingType()
            )
            if (status() == OpeningStatus.SUCCESS) {
                onReaderConnectionClosed(
                    pendingAction?.reader(),
                    OpeningResult(
                        status(),
                        detail(),
                        pendingAction?.openingType()
                    )
                )
            } else {
                onReaderConnectionFailed(
                    pendingAction?.reader(),
                    pendingAction?.openingType(),
                    status()
                )
            }
        }
    }

    override fun sendFragment(data: ByteArray) {
        sessionReport.sendingFragment(data)
    }

    override fun onScanFailed(errorCode: Int) {

    }

    /**
     * Records scanData in the report as the connect event and always returns true.
     */
    override fun onResult(
        device: TrackedDevice,
        scanData: Int
    ): Boolean {
        sessionReport.onConnect(scanData)
        return true
    }

    override fun onFragmentReceived(eotFragment: ByteArray) {
        sessionReport.fragmentReceived(eotFragment)
    }

    /**
     * Passes this controller twice as the scanner's callbacks. The configuration must be an
     * InternalScanConfiguration or the cast throws.
     */
    fun createScanner(configuration: ScanConfiguration, runner: TaskRunner, scannerFactory: SignalFilterCreator): ScanStarter {
        return ScanStarter(
            configuration as InternalScanConfiguration, runner, this, this, scannerFactory
        )
    }

    /**
     * The store and its timeout are cleared before TIMED_OUT is published, then clearPending
     * restarts scanning.
     */
    override fun onTimeout(task: TimeoutTask, length: Long) {
        sessionReport.onTimeout(task)
        sessionDeps.store.clearStore()
        sessionDeps.store.clearTimeout()
        onReaderConnectionFailed(pendingAction?.reader(), pendingAction?.openingType(), OpeningStatus.TIMED_OUT)
        clearPending()
    }

    /**
     * Visibility mapping: lost gives readerDisappeared, accepted gives readerUpdated, rejected
     * gives readerAppeared.
     */
    override fun onDeviceLost(device: TrackedDevice) {
        sendScanEvent(ReaderVisibilityEvent.readerDisappeared(device as Reader))
    }

    override fun onAccepted(device: TrackedDevice) {
        sendScanEvent(ReaderVisibilityEvent.readerUpdated(device as Reader))
    }

    override fun onRejected(device: TrackedDevice) {
        sendScanEvent(ReaderVisibilityEvent.readerAppeared(device as Reader))
    }

    fun isScanEnabled(): Boolean {
        return sessionDeps.scannerBase.isEnabled()
    }

    /**
     * Ignores every result while networkEnabled is set or the store is busy. Otherwise the
     * mediator's verdict decides: network kinds go to openNetwork, kinds other than LOCAL_READER
     * are dropped, and a local reader either starts opening or is reported to the mediator as
     * BUSY.
     */
    override fun onScanResult(data: ScanResultSource) {
        if (sessionDeps.networkEnabled) {
            return
        }
        val store = sessionDeps.store
        val busy = store.isBusy()
        // The reader is resolved before the busy check, so resolveReader runs even for results
        // that are then dropped.
        val reader = sessionDeps.scanner.resolveReader(data)
        if (busy) {
            return
        }
        val status = sessionDeps.mediator.onScanReceivedInternal(sessionDeps.context, reader)
        val kind = status.kind
        val action = status.action
        if (kind.oneOf(ScanResultKind.NETWORK_READER, ScanResultKind.NETWORK_READER_SECONDARY)) {
            // logEvent is true only for NETWORK_READER_SECONDARY, so a failed network open
            // publishes a BUSY failure only for that kind.
            openNetwork(reader, action.openingType(), kind == ScanResultKind.NETWORK_READER_SECONDARY)
            return
        }
        if (kind != ScanResultKind.LOCAL_READER) {
            return
        }
        if (!isReaderReady(reader)) {
            startOpening(action)
            return
        }
        sessionDeps.mediator.sessionFinished(
            action.getReaderAddress(),
            OpeningStatus.BUSY,
            action.openingType()
        )
    }

    /**
     * Stops the scanner base only when the store is not busy.
     */
    fun stopIfNotOpen() {
        if (!sessionDeps.store.isBusy()) {
            sessionDeps.scannerBase.stopIfIdle()
        }
    }

    override fun getScanConfiguration(): ScanConfiguration {
        return sessionDeps.configuration
    }

    override fun listReaders(): List<Reader> {
        return sessionDeps.scanner.listReaders()
    }

    /**
     * Returns this controller, so opened, failed and closed notifications come back here and
     * become EventBus events.
     */
    override fun getReaderConnectionListener(): ReaderSessionController {
        return this
    }

    override fun onReaderConnectionClosed(
        reader: Reader?,
        openingResult: OpeningResult
    ) {
        sendScanEvent(ReaderEvent.closed(reader, openingResult))
    }

    override fun onReaderConnectionFailed(
        reader: Reader?,
        openingType: OpeningType?,
        status: OpeningStatus
    ) {
        sendScanEvent(
            ReaderEvent.failed(
                reader,
                openingType,
                status
            )
        )
    }

    override fun onReaderConnectionOpened(
        reader: Reader?,
        openingType: OpeningType
    ) {
        sendScanEvent(ReaderEvent.opened(reader, openingType))
    }

    /**
     * Proceeds only when isReaderBlocked is true, then queues startOpening with a new action.
     * startOpening checks the timer and the reader state again when it runs.
     */
    override fun open(device: Reader, openingType: OpeningType) {
        if (!isReaderBlocked(device)) {
            return
        }
        executor.cancel(Runnable {
            startOpening(OpeningTriggerAction(device, openingType))
        })
    }

    /**
     * The network attempt runs inside the executor Runnable, so the blocking tryOpenNetwork call
     * stays off the caller's thread.
     */
    override fun openNetwork(reader: Reader, openingType: OpeningType, logEvent: Boolean) {
        executor.cancel(Runnable {
            if (tryOpenNetwork(reader)) {
                onReaderConnectionOpened(reader, openingType)
            } else if (logEvent) {
                onReaderConnectionFailed(reader, openingType, OpeningStatus.BUSY)
            }
        })
    }

    /**
     * Schedules the timer first. It then resumes with no callback when connecting is set, which
     * clears onDone, and otherwise restarts scanning asynchronously.
     */
    private fun clearPending() {
        timer.schedule(this)
        if (connecting) {
            resume()
            return
        }
        restartAsync()
    }

    /**
     * Shared collaborators for one scan session, created by start. networkEnabled is the only
     * mutable field, and while it is true onScanResult ignores every result.
     */
    data class SessionDependencies(
        val session: ScanSession,
        val context: Context,
        val scanner: ScanStarter,
        val mediator: OpeningTriggerMediator,
        val reporterSink: ConnectionEventHandler,
        val configuration: ScanConfiguration,
        val scannerBase: BleScannerBase,
        val store: BaseGattClient,
        var networkEnabled: Boolean = false
    )

    companion object {
        private val tag: String = StringCipher.decode("", '\u0019', '\u0005')
    }
}
