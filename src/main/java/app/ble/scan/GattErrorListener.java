/*
 * Callback for a GATT failure, given the affected connection and the exception that describes it.
 */
package app.ble.scan;

import android.bluetooth.BluetoothGatt;

public interface GattErrorListener {

    void onGattError(BluetoothGatt gatt, GattException exception);

}
