/*
 * Runnable that asks the BleDeviceHandler's client to remove one device when the task runs.
 */
package app.ble.scan;

import android.bluetooth.BluetoothDevice;

public final class DeviceTask implements Runnable {
    public final BleDeviceHandler handler;
    public final BluetoothDevice device;

    public DeviceTask(BleDeviceHandler handler, BluetoothDevice device) {
        this.handler = handler;
        this.device = device;
    }

    @Override
    public final void run() {
        BleDeviceHandler.getClient(this.handler).removeDevice(this.device);
    }
}
