/*
 * Receives Android GATT client callbacks and turns a failed status on characteristic reads and
 * writes, descriptor reads and writes, MTU changes and service discovery into a thrown exception.
 * checkStatus is the one shared test: status 0 passes. Any other value builds a BleException2
 * whose message joins decoded text, the operation description, the raw status and its readable
 * form from GattErrors. The characteristic change, connection state, remote RSSI and
 * reliable-write callbacks never throw, even for a non-zero status. No fields are kept, so calls
 * share no state.
 */
package app.ble.scan;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.assaabloy.mobilekeys.api.ble.util.GattErrors;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GattCallback extends BluetoothGattCallback {
    private static final Logger logger = LoggerFactory.getLogger(GattCallback.class);

    public GattCallback() {
    }

    /**
     * Status 0 is the Android GATT success value. Any other code throws, so the calling callback
     * ends by throwing instead of returning. The exception is created with the flag false and is
     * thrown as a GattException.
     */
    private void checkStatus(int status, String desc) {
        String status_description;
        if (status != 0) {
            Integer.valueOf(status);
            GattErrors.gattStatusToMessage(status);
            status_description = GattErrors.gattStatusToMessage(status);
            GattException status_e = new BleException2(StringCipher.decodeWithCharCipher("", (char)157, (char)152, (char)3) + desc + StringCipher.decodeWithStringCipher("", (char)227, (char)5) + status + StringCipher.decodeWithCharCipher("", (char)247, (char)120, (char)0) + status_description + StringCipher.decodeWithStringCipher("", (char)226, (char)0), false);
            throw status_e;
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        characteristic.toString();
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        characteristic.toString();
        GattErrors.gattStatusToMessage(status);
        this.checkStatus(status, StringCipher.decodeWithStringCipher("", (char)215, (char)3));
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        HexUtils.toHex(characteristic.getValue());
        GattErrors.gattStatusToMessage(status);
        this.checkStatus(status, StringCipher.decodeWithStringCipher("", (char)199, (char)0));
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        GattErrors.connectionStateToString(newState);
        GattErrors.gattConnectionStatusToMessage(status);
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        descriptor.toString();
        GattErrors.gattStatusToMessage(status);
        this.checkStatus(status, StringCipher.decodeWithStringCipher("", (char)245, (char)5));
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        descriptor.toString();
        GattErrors.gattStatusToMessage(status);
        this.checkStatus(status, StringCipher.decodeWithCharCipher("", (char)153, (char)127, (char)1));
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        Integer.valueOf(mtu);
        GattErrors.gattStatusToMessage(status);
        this.checkStatus(status, StringCipher.decodeWithCharCipher("", (char)149, (char)109, (char)1));
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        Integer.valueOf(rssi);
        GattErrors.gattStatusToMessage(status);
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        GattErrors.gattStatusToMessage(status);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        GattErrors.gattStatusToMessage(status);
        this.checkStatus(status, StringCipher.decodeWithStringCipher("", (char)151, (char)5));
    }
}
