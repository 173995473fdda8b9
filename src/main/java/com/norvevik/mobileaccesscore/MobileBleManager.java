/*
 * BLE connection manager for a reader. NotificationGattCallback finds a write and a notify
 * characteristic under SERVICE_UUID, parses incoming notifications and reports them through
 * MobileBleManagerCallbacks. This class sends TLS data as split writes with a three-byte header on
 * each chunk, and writes 8-byte access-result messages. The constructor swaps the library's
 * mHandler for the caller's handler by reflection. writeCharacteristic, notifyCharacteristic and
 * canWriteWithoutResponse are filled on connect and reset on disconnect by
 * NotificationGattCallback, so the write methods need a connected device whose services have been
 * discovered.
 */
package com.norvevik.mobileaccesscore;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.BleManagerCallbacks;
import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.WriteProgressCallback;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.data.DataSplitter;

class MobileBleManager extends BleManager<MobileBleManager.MobileBleManagerCallbacks> {
    static final UUID SERVICE_UUID = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
    static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");
    private final BleManager<MobileBleManagerCallbacks>.BleManagerGattCallback mGattCallback = new NotificationGattCallback(this);
    /**
     * Starts true, is set false by NotificationGattCallback when the write characteristic supports
     * write with response, and is reset to true on disconnect.
     */
    boolean canWriteWithoutResponse = true;
    BluetoothGattCharacteristic notifyCharacteristic;
    BluetoothGattCharacteristic writeCharacteristic;

    /**
     * Returning true asks the library to clear the cached GATT services after each disconnect.
     */
    @Override
    protected boolean shouldClearCacheWhenDisconnected() {
        return true;
    }

    /**
     * NotificationGattCallback invokes these from notification data, except
     * onNotificationsEnabled, which follows the enable-notifications request.
     */
    interface MobileBleManagerCallbacks extends BleManagerCallbacks {
        void onAccessResult(int accessId, boolean result);

        void onCommandAcknowledged();

        void onNotificationsEnabled(BluetoothDevice bluetoothDevice);

        void onMtuChanged(int mtu);

        void onPayloadReceived(int accessId, byte[] payload);

        void onSessionStarted(int sessionId, boolean started);
    }

    // Prefixes every chunk with the payload message type and the 16-bit sequence (little endian).
    private class ChunkSplitter implements DataSplitter {
        int sequence;

        ChunkSplitter(int sequenceNumber) {
            this.sequence = sequenceNumber;
        }

        /**
         * Chunk number index covers data from index*mtu up to mtu bytes further, and returning
         * null once the offset passes the end stops the split. Example: 50 bytes with mtu 20 give
         * chunks of 23, 23 and 13 bytes; at index 3 chunkSize is -10, so the method returns null.
         * Sequence 0x1234 is written as 34 12.
         */
        @Override
        public byte[] chunk(byte[] data, int index, int mtu) {
            int offset = index * mtu;
            int chunkSize = Math.min(mtu, data.length - offset);
            if (chunkSize <= 0) {
                return null;
            }
            byte[] chunk = new byte[(chunkSize + 3)];
            // 20 is the same type value NotificationGattCallback reads as a payload message.
            chunk[0] = 20;
            chunk[1] = (byte) this.sequence;
            chunk[2] = (byte) (this.sequence >>> 8);
            System.arraycopy(data, offset, chunk, 3, chunkSize);
            return chunk;
        }
    }

    @Override
    protected BleManager<MobileBleManagerCallbacks>.BleManagerGattCallback getGattCallback() {
        return this.mGattCallback;
    }

    /**
     * Drops library messages below priority 5. Priorities 5, 6 and 7 get the WARN, ERROR and
     * ASSERT labels, anything higher gets an empty label, and all of them are logged at verbose
     * level.
     */
    @Override
    public void log(final int priority, String message) {
        if (priority < 5) {
            return;
        }
        String level;
        switch (priority) {
            case 5:
                level = "WARN";
                break;
            case 6:
                level = "ERROR";
                break;
            case 7:
                level = "ASSERT";
                break;
            default:
                level = "";
                break;
        }
        OpenpathLogging.v("Ble Manager(" + level + "): " + message);
    }

    public MobileBleManager(Context context, Handler handler) {
        super(context);
        // Replace the library's private handler with the given one.
        try {
            // getSuperclass resolves to BleManager only when this class itself is instantiated. On
            // failure the stack trace is printed and the library keeps its own handler.
            Field field = getClass().getSuperclass().getDeclaredField("mHandler");
            field.setAccessible(true);
            field.set(this, handler);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every chunk of one call carries the same sequence. The write is queued behind earlier
     * requests, and a failure is only logged, never passed to the callbacks.
     */
    void sendTlsData(int sequence, byte[] tlsData, WriteProgressCallback callback) {
        writeCharacteristic(this.writeCharacteristic, new Data(tlsData)).split(new ChunkSplitter(sequence), callback).fail(new FailCallback() {
            @Override // no.nordicsemi.android.ble.callback.FailCallback
            public final void onRequestFailed(BluetoothDevice bluetoothDevice, int status) {
                MobileBleManager.onTlsSendFailed(bluetoothDevice, status);
            }
        }).enqueue();
    }

    private static void onTlsSendFailed(BluetoothDevice device, int errorCode) {
        OpenpathLogging.v("send tls data failed");
    }

    /**
     * Builds an 8-byte message: type 3, success as 1 or 0, two fixed bytes, then accessId
     * big-endian as ByteBuffer writes it, so 258 gives 00 00 01 02. ChunkSplitter writes its
     * sequence little-endian instead. The write is queued with no done or fail handler.
     */
    void onAccessResult(int accessId, boolean success) {
        byte[] payload = new byte[8];
        payload[0] = 3;
        payload[1] = (byte) (success ? 1 : 0);
        payload[2] = 1;
        payload[3] = 112;
        System.arraycopy(ByteBuffer.allocate(4).putInt(accessId).array(), 0, payload, 4, 4);
        writeCharacteristic(this.writeCharacteristic, new Data(payload)).enqueue();
    }
}
