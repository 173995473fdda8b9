/*
 * Library GATT callback for MobileBleManager. On connect it looks up the service's write and
 * notify characteristics and stores them on the manager, then registers dataCallback and enables
 * notifications. It reports onNotificationsEnabled when that request completes. Each notification
 * is decoded by its first byte into an MTU change, an access result, an acknowledgement, a session
 * start or a payload, and forwarded to the manager's callbacks. On disconnect it clears both
 * characteristics and restores canWriteWithoutResponse to true.
 */
package com.norvevik.mobileaccesscore;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;

import java.util.Random;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.data.Data;

class NotificationGattCallback extends BleManager<MobileBleManager.MobileBleManagerCallbacks>.BleManagerGattCallback {
    final MobileBleManager manager;
    /**
     * Created once in the constructor and reused as the notification callback on every connection.
     */
    DataReceivedCallback dataCallback;

    // The first byte of every notification is the message type.
    private void onDataReceived(BluetoothDevice device, Data data) {
        // Empty data is ignored. The sized cases below check their own minimum length before
        // reading, and unknown types are ignored.
        if (data == null || data.size() < 1) {
            return;
        }
        switch (data.getByte(0).byteValue()) {
            case 2:
                if (data.size() < 2) {
                    return;
                }
                // Byte 1 is an unsigned MTU value. The manager is given newMtu + 3 and the
                // listeners get newMtu itself, so 180 gives overrideMtu(183).
                int newMtu = data.getIntValue(Data.FORMAT_UINT8, 1);
                this.manager.overrideMtu(2 + newMtu + 1);
                ((MobileBleManager.MobileBleManagerCallbacks) this.manager.mCallbacks).onMtuChanged(newMtu);
                return;
            case 4:
                if (data.size() < 4) {
                    return;
                }
                // Bytes 1 and 2 hold the access id as an unsigned 16-bit value in the byte order
                // of Data's UINT16 format. Byte 3 equal to 1 means success, and any other value is
                // reported as failure.
                int accessId = data.getIntValue(Data.FORMAT_UINT16, 1);
                ((MobileBleManager.MobileBleManagerCallbacks) this.manager.mCallbacks).onAccessResult(accessId, data.getByte(3).byteValue() == 1);
                return;
            case 5:
                ((MobileBleManager.MobileBleManagerCallbacks) this.manager.mCallbacks).onCommandAcknowledged();
                return;
            case 10:
                // Without four id bytes after the type, a random id is used, and masking with
                // Integer.MAX_VALUE clears its sign bit. The session is reported as started in
                // both cases.
                int sessionId = new Random().nextInt() & Integer.MAX_VALUE;
                if (data.size() >= 5) {
                    sessionId = data.getIntValue(Data.FORMAT_UINT32, 1).intValue();
                }
                ((MobileBleManager.MobileBleManagerCallbacks) this.manager.mCallbacks).onSessionStarted(sessionId, true);
                return;
            case 20:
                if (data.size() < 3) {
                    return;
                }
                int payloadAccessId = data.getIntValue(Data.FORMAT_UINT16, 1);
                // Everything after the 3-byte header is the payload: a 10-byte notification yields
                // 7 bytes, and a 3-byte one yields an empty array.
                int length = data.size() - 3;
                byte[] serverMessage = new byte[length];
                for (int sourceIndex = 0; sourceIndex < length; sourceIndex++) {
                    serverMessage[sourceIndex] = data.getByte(sourceIndex + 3).byteValue();
                }
                ((MobileBleManager.MobileBleManagerCallbacks) this.manager.mCallbacks).onPayloadReceived(payloadAccessId, serverMessage);
                return;
            default:
                return;
        }
    }

    private void onDeviceReady(BluetoothDevice device) {
        ((MobileBleManager.MobileBleManagerCallbacks) this.manager.mCallbacks).onNotificationsEnabled(device);
    }

    @Override
    public boolean isRequiredServiceSupported(BluetoothGatt gatt) {
        // When the service is missing, the manager's fields are not reassigned, so the values they
        // already hold decide the result.
        BluetoothGattService service = gatt.getService(MobileBleManager.SERVICE_UUID);
        if (service != null) {
            this.manager.writeCharacteristic = service.getCharacteristic(MobileBleManager.WRITE_CHARACTERISTIC_UUID);
            this.manager.notifyCharacteristic = service.getCharacteristic(MobileBleManager.NOTIFY_CHARACTERISTIC_UUID);
        }
        boolean writeRequest = false;
        boolean writeCommand = false;
        if (this.manager.writeCharacteristic != null) {
            int rxProperties = this.manager.writeCharacteristic.getProperties();
            // Property bit 8 is taken as write with response and bit 4 as write without response.
            // When both bits are set, write with response wins.
            writeRequest = (rxProperties & 8) > 0;
            writeCommand = (rxProperties & 4) > 0;
            if (writeRequest) {
                // Write type 2 is set together with canWriteWithoutResponse false. Otherwise the
                // characteristic keeps its own write type.
                this.manager.writeCharacteristic.setWriteType(2);
                this.manager.canWriteWithoutResponse = false;
            } else {
                this.manager.canWriteWithoutResponse = true;
            }
        }
        // The device is accepted only when both characteristics exist and at least one write
        // property is set.
        return (this.manager.writeCharacteristic == null || this.manager.notifyCharacteristic == null || (!writeRequest && !writeCommand)) ? false : true;
    }

    NotificationGattCallback(MobileBleManager manager) {
        // manager.super() binds this inner-class callback to the given manager as its enclosing
        // BleManager instance.
        manager.super();
        this.manager = manager;
        this.dataCallback = new DataReceivedCallback() {
            @Override
            public final void onDataReceived(BluetoothDevice bluetoothDevice, Data data) {
                NotificationGattCallback.this.onDataReceived(bluetoothDevice, data);
            }
        };
    }

    @Override
    protected void initialize() {
        // The notification callback is registered before notifications are enabled, so data
        // arriving right after enabling already reaches onDataReceived.
        this.manager.setNotificationCallback(this.manager.notifyCharacteristic).with(this.dataCallback);
        this.manager.enableNotifications(this.manager.notifyCharacteristic).done(new SuccessCallback() {
            @Override
            public final void onRequestCompleted(BluetoothDevice bluetoothDevice) {
                NotificationGattCallback.this.onDeviceReady(bluetoothDevice);
            }
        }).enqueue();
    }

    @Override
    protected void onDeviceDisconnected() {
        // Restores the values a new manager starts with.
        this.manager.writeCharacteristic = null;
        this.manager.notifyCharacteristic = null;
        this.manager.canWriteWithoutResponse = true;
    }
}
