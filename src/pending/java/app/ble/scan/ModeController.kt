/*
 * Drives a central scanning controller and a peripheral controller from the Bluetooth mode that
 * scanConfiguration reports. Both controllers are lateinit, so initForMode must create a side
 * before startForMode, stop, updateMode or switchMode touch it. Mode changes arrive through
 * onModeChanged, and onFailed and onStopped react in DUAL mode by reconnecting or restarting the
 * peripheral side.
 */
package app.ble.scan

import android.content.Context

import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.ble.BluetoothMode
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration

import java.util.concurrent.Semaphore

internal class ModeController(
    private val context: Context,
    private val scanConfiguration: ScanConfiguration,
    private val bleConfig: BleConfig,
    private val mobileKeys: MobileKeys
) : Listener, StateListener2 {
    private lateinit var centralController: ReaderSessionController
    private lateinit var peripheralController: BleOpeningListener

    /**
     * Read from scanConfiguration on every access rather than cached, so stop, refresh and the
     * callbacks act on the mode reported at call time.
     */
    private val mode get() = scanConfiguration.bluetoothMode()

    fun startForMode(bluetoothMode: BluetoothMode) {
        if (bluetoothMode.central) {
            centralController.startScanning(context, scanConfiguration)
        }
        // The equality check keeps this branch from connecting in DUAL mode; in DUAL, onStopped is
        // where the peripheral side gets connected.
        if (bluetoothMode.peripheral && bluetoothMode == BluetoothMode.PERIPHERAL) {
            peripheralController.connect(context)
        }
    }

    override fun stop() {
        if (mode.central) {
            centralController.stopIfNotOpen()
        }
        if (mode.peripheral) {
            peripheralController.stopSession()
        }
    }

    fun refresh() {
        updateMode(mode)
    }

    /**
     * Any mode with a central side restarts only the central controller, so in DUAL the peripheral
     * side is not started here.
     */
    fun updateMode(bluetoothMode: BluetoothMode = mode, setListeners: Boolean = true) {
        if (setListeners) {
            scanConfiguration.b0412ВВВВВ(this)
        }

        if (bluetoothMode.central) {
            centralController.restartAsync()
        } else {
            peripheralController.startPeripheral()
        }
    }

    /**
     * Shuts down each side that bluetoothMode enables; when onComplete is given, it runs on a
     * background thread after every shut-down side has called back.
     */
    fun switchMode(
        bluetoothMode: BluetoothMode = mode,
        removeListeners: Boolean = true,
        onComplete: (() -> Unit)? = null
    ) {
        if (removeListeners) {
            scanConfiguration.bВ0412ВВВВ()
        }
        val modeCount = listOf(bluetoothMode.peripheral, bluetoothMode.central).count { it }
        // One permit per active mode; each side hands its permit back once it has shut down
        val releaseLatch = Semaphore(modeCount)
        if (bluetoothMode.peripheral) {
            releaseLatch.acquire()
            peripheralController.disconnect(releaseLatch::release)
        }
        if (bluetoothMode.central) {
            releaseLatch.acquire()
            centralController.runAsync(releaseLatch::release)
        }
        if (onComplete != null) {
            runInBackground {
                // Blocks until all permits are back; in DUAL, modeCount is 2, and onComplete waits
                // for both disconnect and runAsync to release. With neither side enabled,
                // modeCount is 0 and onComplete runs at once.
                releaseLatch.acquire(modeCount)
                onComplete()
            }
        }
    }

    fun initForMode(bluetoothMode: BluetoothMode) {
        if (bluetoothMode.central) {
            centralController = createCentralController(bleConfig, mobileKeys)
        }
        if (bluetoothMode.peripheral) {
            peripheralController = createPeripheralController(bleConfig, mobileKeys)
        }
    }

    fun reapplyMode() {
        initForMode(bluetoothMode = mode)
        startForMode(bluetoothMode = mode)
    }

    override fun onModeChanged(oldBluetoothMode: BluetoothMode, freshBluetoothMode: BluetoothMode) {
        if (oldBluetoothMode == freshBluetoothMode) {
            return
        }
        when {
            // The central side keeps running and only a peripheral controller is added.
            oldBluetoothMode == BluetoothMode.CENTRAL && freshBluetoothMode == BluetoothMode.DUAL -> {
                initForMode(BluetoothMode.PERIPHERAL)
                bleConfig.cancel(PeripheralModeTask(this))
            }

            // Only the peripheral side is shut down, and false keeps the listeners registered.
            oldBluetoothMode == BluetoothMode.DUAL && freshBluetoothMode == BluetoothMode.CENTRAL -> {
                switchMode(BluetoothMode.PERIPHERAL, false)
            }

            else -> {
                // Tears down the old mode, then rebuilds, restarts and re-registers for whatever
                // mode scanConfiguration now reports.
                switchMode(oldBluetoothMode)
                reapplyMode()
                refresh()
            }
        }
    }

    override fun onFailed() {
        if (mode == BluetoothMode.DUAL) {
            peripheralController.reconnect()
        }
    }

    override fun onFinished() = Unit

    override fun onStopped() {
        if (mode == BluetoothMode.DUAL) {
            peripheralController.connect(context)
            peripheralController.startPeripheral()
        }
    }

    override fun onStarted() = Unit

    fun createCentralController(
        bleConfig: BleConfig,
        mobileKeys: MobileKeys
    ) = ReaderSessionController(
        bleConfig = bleConfig,
        stateListener = this,
        scanController = ScanController(),
        scannerFactory = ScannerFactory(),
        connectorFactory = ConnectorFactory(false),
        trackingListener = SeosReaderChannel(mobileKeys)
    )

    fun createPeripheralController(bleConfig: BleConfig, mobileKeys: MobileKeys) = BleOpeningListener(
        bleConfig = bleConfig,
        stateListener = StateListener2 {},
        connectorFactory = ConnectorFactory(false),
        trackingListener = SeosReaderChannel(mobileKeys)
    )
}
