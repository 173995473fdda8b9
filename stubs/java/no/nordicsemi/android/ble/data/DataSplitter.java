// Stand-in for no.nordicsemi.android:ble (not served): cuts a long write into packets; null ends it.
package no.nordicsemi.android.ble.data;

public interface DataSplitter {
    byte[] chunk(byte[] message, int index, int maxLength);
}
