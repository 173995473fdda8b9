/*
 * Connects to a BLE device and runs two follow-up requests on the open link: an MTU increase
 * before service discovery when the connection options ask for it, and a connection-priority
 * change once services are found. Each request first records a matching SessionState.
 */
package app.ble.scan

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.util.GattErrors
import com.assaabloy.mobilekeys.api.ble.util.UuidPair
import org.slf4j.Logger
import org.slf4j.LoggerFactory

open class GattConnector2(
    context: Context,
    environment: BleEnvironment,
    map: Map<Int, out UuidPair>,
    sessionListener: SessionListener,
    compatChecker: CompatChecker,
    scanEvents: CompatChecker.ScanEvents
) : GattConnector(
    context, environment, map, sessionListener, compatChecker, scanEvents
    ) {
    private val log: Logger = LoggerFactory.getLogger(GattConnector2::class.java)

    /**
     * Returns requestMtu's result, so true means the 517-byte MTU request was started; when
     * negotiation is off it returns false without touching the link.
     */
    override fun shouldDiscoverServices(gatt: BluetoothGatt): Boolean =
        if (connectionOptions().shouldNegotiateMtu()) {
            setSessionState(SessionState.REQUESTING_MTU_UPDATE)
            gatt.requestMtu(517)
        } else {
            false
        }

    override fun onServicesDiscovered(gatt: BluetoothGatt, i: Int) {
        // Here i is used as a connection priority, and -1 means no priority change is requested.
        if (i != -1) {
            GattErrors.connectionPriorityToString(i)
            setSessionState(SessionState.REQUEST_CONNECTION_PRIORITY)
            gatt.requestConnectionPriority(i)
        }
    }

    override fun logState(i: Int) {
        // Does nothing when no connection callback is set.
        connectionCallback()?.setState(i)
    }

    override fun connectGatt(device: BluetoothDevice, callback: GattCallback): BluetoothGatt {
        return device.connectGatt(context(), connectionOptions().autoConnect(), callback as BluetoothGattCallback)
    }
}
