/*
 * Runs one GATT operation as a Runnable: subclasses implement performGattOperation, and a
 * BleException2 it throws goes to the listener with the same gatt instead of leaving run.
 */
package app.ble.scan;

import android.bluetooth.BluetoothGatt;

public abstract class GattOperationTask implements Runnable {

    private final GattErrorListener callback;
    private final BluetoothGatt gatt;

    public GattOperationTask(BluetoothGatt gatt, GattErrorListener callback) {
        this.callback = callback;
        this.gatt = gatt;
    }

    @Override
    public void run() {
        try {
            performGattOperation(gatt);
        } catch (BleException2 e) {
            callback.onGattError(gatt, e);
        }
    }

    public abstract void performGattOperation(BluetoothGatt gatt) throws BleException2;
}
