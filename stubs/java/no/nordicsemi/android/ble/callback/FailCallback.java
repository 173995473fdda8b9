// Stand-in for no.nordicsemi.android:ble (not served): called when a request fails.
package no.nordicsemi.android.ble.callback;

import android.bluetooth.BluetoothDevice;

public interface FailCallback {
    void onRequestFailed(BluetoothDevice device, int status);
}
