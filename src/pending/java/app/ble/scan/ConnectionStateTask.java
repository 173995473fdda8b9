/*
 * Runnable that turns a connection-state value into a call on the BleDeviceHandler's client for
 * one device.
 */
package app.ble.scan;

import android.bluetooth.BluetoothDevice;

public final class ConnectionStateTask implements Runnable {
    public final BleDeviceHandler handler;
    public final int state;
    public final BluetoothDevice device;

    public ConnectionStateTask(BleDeviceHandler handler, int state, BluetoothDevice device) {
        this.handler = handler;
        this.state = state;
        this.device = device;
    }

    @Override
    public final void run() {
        // A state of 2 calls connect and a state of 0 calls disconnect; any other value leaves the
        // task doing nothing.
        switch (this.state) {
                case 2:
                    BleDeviceHandler.getClient(this.handler).connect(this.device);
                    return;
                case 0:
                    BleDeviceHandler.getClient(this.handler).disconnect(this.device);
                    break;
            }
    }
}
