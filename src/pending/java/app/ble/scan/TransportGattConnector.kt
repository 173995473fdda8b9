/*
 * Connects to a BLE device through the five-argument BluetoothDevice.connectGatt overload. Besides
 * autoConnect, it passes transport and PHY flags from the connection options; all other behaviour
 * comes from MarshmallowScanner.
 */
package app.ble.scan

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.util.UuidPair

class TransportGattConnector (
    context: Context, environment: BleEnvironment, map: Map<Int, UuidPair>, sessionListener: SessionListener, compatChecker: CompatChecker, scanEvents: CompatChecker.ScanEvents
) : MarshmallowScanner(
    context, environment, map, sessionListener, compatChecker, scanEvents
) {
    override fun connectGatt(device: BluetoothDevice, callback: GattCallback): BluetoothGatt {
        // The callback must be a BluetoothGattCallback subclass, or the cast throws
        // ClassCastException.
        return device.connectGatt(
            context(), connectionOptions().autoConnect(), callback as BluetoothGattCallback, connectionOptions()
                .transportFlags(), connectionOptions().physicalFlags()
        )
    }
}
