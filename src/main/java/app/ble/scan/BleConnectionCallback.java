/*
 * Declares the operations a BLE connection offers: raw byte writes and reads, state changes,
 * disconnect and reset, and checks on whether it can connect or is busy, active or ready.
 */
package app.ble.scan;

import com.assaabloy.mobilekeys.api.ble.Device;

public interface BleConnectionCallback {

    void writeData(byte[] data);

    byte[] readData();

    void setState(int state);

    void disconnect();

    void reset();

    boolean canConnect(Device device);

    boolean isBusy();

    boolean isActive();

    boolean isReady();
}
