// Stands in for a Proxy door reader (a fixture): Robolectric's Bluetooth shadows are the radio.
package com.brilatix.stub.readers;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * Advertises its fixed id to the phone's scans, serves a fresh nonce and a command characteristic
 * over GATT, and opens for a command whose token is HMAC-SHA256(secret, nonce + command id), the
 * token the Proxy API issues for that nonce; it then indicates a receipt, the first 8 bytes of
 * HMAC-SHA256(secret, token). As a CHAP client it challenges the phone's GATT server (see challenge).
 */
public final class ProxyReader {
    static final int COMPANY_ID = 0xFFFF;
    static final UUID SERVICE = UUID.fromString("5a1e0001-0b5c-4e2a-9f3d-6c1b2a7d0e10");
    static final UUID NONCE = UUID.fromString("5a1e0201-0b5c-4e2a-9f3d-6c1b2a7d0e10");
    static final UUID COMMAND = UUID.fromString("5a1e0202-0b5c-4e2a-9f3d-6c1b2a7d0e10");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final UUID ROAMING_SERVICE = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");
    static final UUID CHALLENGE = UUID.fromString("5a1e0102-0b5c-4e2a-9f3d-6c1b2a7d0e10");
    static final String[] COMMANDS = {"unlock", "unlock-auto"};

    /** The commands the reader opened for, in order. */
    public final List<String> opened = new CopyOnWriteArrayList<>();
    /** Tokens written that matched no command for the current nonce. */
    public final List<String> refused = new CopyOnWriteArrayList<>();

    private final BluetoothDevice device;
    private final byte[] fixedId;
    private final byte[] secret;
    private final SecureRandom random = new SecureRandom();
    private final Handler radio = new Handler(Looper.getMainLooper());
    private volatile byte[] nonce;

    public ProxyReader(String address, String fixedIdHex, String secretHex) {
        fixedId = HexFormat.of().parseHex(fixedIdHex);
        secret = HexFormat.of().parseHex(secretHex);
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
    }

    /** Sends one advertisement, at the given signal strength, to every running scan whose filters it matches; returns how many heard it. */
    public int advertise(int rssi) {
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), rssi, SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        int heard = 0;
        for (ShadowBluetoothLeScanner.ScanParams scan : scanner.getActiveScans()) {
            boolean matches = scan.scanFilters().isEmpty();
            for (ScanFilter filter : scan.scanFilters()) matches |= filter.matches(result);
            ScanCallback callback = scan.scanCallback();
            if (matches && callback != null) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                heard++;
            }
        }
        return heard;
    }

    /**
     * As a GATT client of the phone's server: writes a CHAP request (V2, 44 bytes) to its challenge
     * characteristic and checks the answer, key id + HMAC-SHA256(HMAC-SHA256(secret, key id), the
     * first 26 bytes). Returns whether the phone answered with a key the reader's secret derives.
     * Robolectric's GATT server does not deliver notifications, so the answer is read from the
     * characteristic the phone notified.
     */
    public boolean challenge(BluetoothGattServer phone) {
        byte[] request = new byte[44];
        System.arraycopy(fixedId, 0, request, 0, 16);
        request[16] = 1;                      // challenge counter
        request[25] = 2;                      // triggered by the connection
        request[26] = 1;                      // a V2 request
        request[27] = (byte) -45;             // rssi
        request[28] = (byte) -45;             // adjusted rssi
        request[41] = 0x03;                   // an Android phone that speaks CHAP
        byte[] nonceBytes = new byte[3];
        random.nextBytes(nonceBytes);
        System.arraycopy(nonceBytes, 0, request, 17, 3);
        BluetoothGattCharacteristic characteristic = phone.getService(ROAMING_SERVICE).getCharacteristic(CHALLENGE);
        shadowOf(phone).notifyConnection(device);
        shadowOf(phone).notifyOnCharacteristicWriteRequest(device, 1, characteristic, false, true, 0, request);
        byte[] answer = characteristic.getValue();
        if (answer == null || answer.length != 4 + 32) return false;
        byte[] kid = Arrays.copyOf(answer, 4);
        byte[] expected = mac(mac(secret, kid), Arrays.copyOf(request, 26));
        return MessageDigest.isEqual(expected, Arrays.copyOfRange(answer, 4, answer.length));
    }

    /** Flags, the reader service, its service data (protocol 0) and the fixed id under the company id. */
    private byte[] advertisement() {
        ByteBuffer b = ByteBuffer.allocate(3 + 18 + 20 + 20).order(ByteOrder.LITTLE_ENDIAN);
        b.put(new byte[] {2, 0x01, 0x06});
        b.put((byte) 17).put((byte) 0x07).put(uuidBytes(SERVICE));
        b.put((byte) 18).put((byte) 0x21).put(uuidBytes(SERVICE)).put((byte) 0);
        b.put((byte) 19).put((byte) 0xFF).putShort((short) COMPANY_ID).put(fixedId);
        return Arrays.copyOf(b.array(), b.position());
    }

    private static byte[] uuidBytes(UUID uuid) {
        ByteBuffer b = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        b.putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits());
        return b.array();
    }

    /** A phone connects: the reader draws a nonce for this connection and offers its service. */
    private void onConnect(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        nonce = new byte[16];
        random.nextBytes(nonce);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic nonceCharacteristic = new BluetoothGattCharacteristic(NONCE,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        nonceCharacteristic.setValue(nonce);
        CommandCharacteristic command = new CommandCharacteristic(gatt);
        command.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(nonceCharacteristic);
        service.addCharacteristic(command);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(command);
        radio.post(() -> shadow.notifyConnection(device.getAddress()));
    }

    /** The command characteristic: what the phone writes is checked once the write is done; receipts go back as indications. */
    private final class CommandCharacteristic extends BluetoothGattCharacteristic {
        private final BluetoothGatt gatt;

        CommandCharacteristic(BluetoothGatt gatt) {
            super(COMMAND, PROPERTY_WRITE | PROPERTY_INDICATE, PERMISSION_WRITE);
            this.gatt = gatt;
        }

        @Override
        public boolean setValue(byte[] value) {
            boolean set = super.setValue(value);
            radio.post(() -> onCommand(value));
            return set;
        }

        private void onCommand(byte[] token) {
            for (String command : COMMANDS) {
                byte[] signed = Arrays.copyOf(nonce, nonce.length + command.length());
                System.arraycopy(command.getBytes(StandardCharsets.US_ASCII), 0, signed, nonce.length, command.length());
                if (MessageDigest.isEqual(mac(secret, signed), token)) {
                    opened.add(command);
                    indicate(Arrays.copyOf(mac(secret, token), 8));
                    return;
                }
            }
            refused.add(HexFormat.of().formatHex(token));
        }

        @SuppressWarnings("deprecation")
        private void indicate(byte[] receipt) {
            super.setValue(receipt);
            // The receipt is sent whether or not the phone wrote the CCCD, unlike a BLE device,
            // which indicates only after the client enables indications there.
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, this);
        }
    }

    static byte[] mac(byte[] key, byte[] data) {
        try {
            Mac m = Mac.getInstance("HmacSHA256");
            m.init(new SecretKeySpec(key, "HmacSHA256"));
            return m.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
