/*
 * Specializes BaseGattClient to open a GATT connection, then reflectively call a named no-argument
 * method on the new BluetoothGatt. It opts out of service discovery and leaves the discovery
 * callback empty, so no service work follows the connection here.
 */
package app.ble.scan

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context

import com.assaabloy.mobilekeys.api.ble.util.UuidPair

import org.slf4j.Logger
import org.slf4j.LoggerFactory

open class GattConnector(
    context: Context,
    settings: ScanSettings,
    uuids: Map<Int, UuidPair>,
    sessionListener: SessionListener,
    compatChecker: CompatChecker,
    scanEvents: CompatChecker.ScanEvents
) : BaseGattClient(context, settings, uuids, sessionListener, compatChecker, scanEvents) {

    private val logger: Logger = LoggerFactory.getLogger(GattConnector::class.java)!!

    override fun logState(state: Int) {
        (StringBuilder(StringDecoder.decodeKeyed("", 'S', '\u000c', '\u0002'))).append(state).append(')')
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
    }

    override fun shouldDiscoverServices(gatt: BluetoothGatt): Boolean {
        return false
    }

    /**
     * The autoConnect flag comes from settings, and the reflective call runs on the new instance
     * before it is returned.
     */
    override fun connectGatt(device: BluetoothDevice, callback: GattCallback): BluetoothGatt =
        device.connectGatt(context, settings.autoConnect(), callback).also {
            invokeGattMethod(it)
        }

    /**
     * Reflectively invokes a no-argument method on the given GATT instance, ignoring any failure.
     */
    private fun invokeGattMethod(gatt: BluetoothGatt) {
        try {
            // getMethod finds only public methods, so a name that is absent or not public also
            // ends in the catch, as does an exception thrown by the invoked method.
            gatt.javaClass.getMethod(StringDecoder.decodeKeyed("", '\u0014', 'Z', '\u0002')).invoke(gatt)
        } catch (e: Exception) {
        }
    }

}
