/*
 * Runnable that passes data received for one device to the BleDeviceHandler's client through
 * onNotifyData.
 */
package app.ble.scan;

import android.bluetooth.BluetoothDevice;

public final class NotifyDataTask implements Runnable {
    public final BleDeviceHandler handler;
    public final BluetoothDevice device;
    public final byte[] data;

    public NotifyDataTask(BleDeviceHandler handler, BluetoothDevice device, byte[] data) {
        this.handler = handler;
        this.device = device;
        // The array reference is stored as given, so the client receives the same array the caller
        // built the task with.
        this.data = data;
    }

    @Override
    public final void run() {
        BleDeviceHandler.getClient(this.handler).onNotifyData(this.device, this.data);
    }
}
