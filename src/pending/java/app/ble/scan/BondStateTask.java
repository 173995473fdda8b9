/*
 * Runnable that hands a bond-state value and a device to a BleDeviceHandler. A state of 0 reports
 * the device to the client's onBondStateChanged, and any other value goes to the handler's
 * handleUnknownBondState.
 */
package app.ble.scan;

import android.bluetooth.BluetoothDevice;

public final class BondStateTask implements Runnable {
    public final BleDeviceHandler handler;
    public final int state;
    public final BluetoothDevice device;

    public BondStateTask(BleDeviceHandler handler, int state, BluetoothDevice device) {
        this.handler = handler;
        this.state = state;
        this.device = device;
    }

    @Override
    public final void run() {
        if (this.state == 0) {
            BleDeviceHandler.getClient(this.handler).onBondStateChanged(this.device);
        } else {
            BleDeviceHandler.handleUnknownBondState(this.handler);
            Integer.valueOf(this.state);
        }
    }
}
