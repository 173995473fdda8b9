// Stand-in for no.nordicsemi.android:ble (not served): called for each notification received.
package no.nordicsemi.android.ble.callback;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.data.Data;

public interface DataReceivedCallback {
    void onDataReceived(BluetoothDevice device, Data data);
}
