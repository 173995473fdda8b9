// Stand-in for no.nordicsemi.android:ble (not served): called after each packet of a split write.
package no.nordicsemi.android.ble.callback;

import android.bluetooth.BluetoothDevice;

public interface WriteProgressCallback {
    void onPacketSent(BluetoothDevice device, byte[] data, int index);
}
