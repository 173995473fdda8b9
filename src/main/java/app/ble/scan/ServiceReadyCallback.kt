package app.ble.scan

import android.bluetooth.BluetoothGattService
import java.util.concurrent.Semaphore

/**
 * A callback invoked when a [BluetoothGattService] is ready; releases its [semaphore].
 */
class ServiceReadyCallback(
    val semaphore: Semaphore,
) : (Int, BluetoothGattService) -> Unit {
    fun onServiceReady(serviceIndex: Int, service: BluetoothGattService) {
        semaphore.release()
    }

    override fun invoke(index: Int, service: BluetoothGattService) =
        onServiceReady(index, service)
}
