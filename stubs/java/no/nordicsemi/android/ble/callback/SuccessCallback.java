// Stand-in for no.nordicsemi.android:ble (not served): called when a request completes.
package no.nordicsemi.android.ble.callback;

import android.bluetooth.BluetoothDevice;

public interface SuccessCallback {
    void onRequestCompleted(BluetoothDevice device);
}
