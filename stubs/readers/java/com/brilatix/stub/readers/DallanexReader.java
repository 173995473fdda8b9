/*
 * Stands in for a dallanex BLE door reader (the device the dallanex SDK's KSBLEDallanexScanner finds and
 * KSBluetoothGattManager unlocks): it advertises its service UUID and reader id through Robolectric's LE
 * scanner, offers the reader's GATT service (ee1c7c8d-...) with its auth characteristic (cc032550-...),
 * and on each write decrypts the credential with its BLE key, checks the virtual card against the cards
 * of its institution and answers the write: GATT_SUCCESS for a known card, GATT_INSUFFICIENT_AUTHENTICATION
 * otherwise. Provisioned from the stand-in portal (GET stub/dallanex/readers/{id}).
 */
package com.brilatix.stub.readers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class DallanexReader {
    static final UUID GATT_SERVICE = UUID.fromString("ee1c7c8d-53fe-423d-a711-02cc30e089b1");
    static final UUID AUTH_CHARACTERISTIC = UUID.fromString("cc032550-559e-4556-9799-67010c15f562");

    /** One credential the reader read: the card, the action byte (1 tap, 5 intent, 0 presence) and whether the door opened. */
    public static final class Event {
        public final String card;
        public final int action;
        public final boolean opened;

        Event(String card, int action, boolean opened) {
            this.card = card;
            this.action = action;
            this.opened = opened;
        }

        @Override
        public String toString() { return "Event(" + card + ", action " + action + ", opened " + opened + ")"; }
    }

    private final int readerId;
    private final UUID serviceUuid;
    private final byte[] bleKey;
    private final List<String> cards = new ArrayList<>();
    private final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    /** The reader as the portal provisioned it: its id, the advertised service UUID, its BLE key and the accepted cards. */
    public static DallanexReader provisioned(String baseUrl, int readerId) throws Exception {
        try (InputStream in = new URL(baseUrl + "stub/dallanex/readers/" + readerId).openStream()) {
            JsonObject o = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            DallanexReader reader = new DallanexReader(readerId, UUID.fromString(o.get("ServiceUUID").getAsString()), o.get("BleKey").getAsString());
            for (JsonElement card : o.getAsJsonArray("VirtualCards")) reader.cards.add(card.getAsString().toUpperCase(Locale.ROOT));
            return reader;
        }
    }

    private DallanexReader(int readerId, UUID serviceUuid, String bleKeyHex) {
        this.readerId = readerId;
        this.serviceUuid = serviceUuid;
        this.bleKey = new byte[16];
        for (int i = 0; i < 16; i++) bleKey[i] = (byte) Integer.parseInt(bleKeyHex.substring(2 * i, 2 * i + 2), 16);
    }

    /** What the reader read so far. */
    public List<Event> events() {
        synchronized (events) { return new ArrayList<>(events); }
    }

    /** Starts advertising at the given address and signal strength; scans started from now on find it. */
    public BluetoothDevice advertise(String address, int rssi) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setGattConnectionInterceptor(this::accept);
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), rssi, System.nanoTime()));
        return device;
    }

    /** Flags, the 128-bit service UUID (little endian), then manufacturer data: company, flag byte, 0, reader id (big endian). */
    private byte[] advertisement() {
        ByteBuffer b = ByteBuffer.allocate(31);
        b.put(new byte[]{2, 0x01, 0x06, 17, 0x07});
        ByteBuffer uuid = ByteBuffer.allocate(16).putLong(serviceUuid.getMostSignificantBits()).putLong(serviceUuid.getLeastSignificantBits());
        for (int i = 15; i >= 0; i--) b.put(uuid.get(i));
        b.put(new byte[]{9, (byte) 0xFF, 0x4B, 0x53, 0x00, 0x00});
        b.putInt(readerId);
        return b.array();
    }

    /** A central connected: offer the reader's service, report the link up and answer its writes. */
    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(GATT_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(AUTH_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowGatt.addDiscoverableService(service);
        final BluetoothGattCallback central = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) { central.onConnectionStateChange(g, status, newState); }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) { central.onServicesDiscovered(g, status); }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                central.onCharacteristicWrite(g, c, AUTH_CHARACTERISTIC.equals(c.getUuid()) && read(c.getValue())
                        ? BluetoothGatt.GATT_SUCCESS : BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION);
            }
        });
        gatt.connect();
    }

    /**
     * The 20-byte credential: AES block of the card under the BLE key whose last 4 bytes are XORed with the
     * sender's time seed (seconds, little endian; its two low bytes travel in bytes 16-17), then action and
     * calibration. The seed's upper bytes come from the reader's clock (up to a minute behind or ahead).
     */
    private boolean read(byte[] value) {
        if (value == null || value.length != 20) return false;
        int low = (value[17] & 0xff) | (value[16] & 0xff) << 8;
        long now = System.currentTimeMillis() / 1000;
        for (long t = now - 60; t <= now + 60; t++) {
            if ((t & 0xffff) != low) continue;
            String card = card(decrypt(value, (int) t));
            if (card != null && cards.contains(card)) {
                int action = value[18];
                boolean opens = action == 1 || action == 5;
                events.add(new Event(card, action, opens));
                return true;
            }
        }
        events.add(new Event(null, value[18], false));
        return false;
    }

    private byte[] decrypt(byte[] value, int seed) {
        try {
            byte[] key = bleKey.clone();
            for (int i = 0; i < 4; i++) key[12 + i] ^= (byte) (seed >>> (8 * i));
            Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return aes.doFinal(value, 0, 16);
        } catch (Exception e) {
            return null;
        }
    }

    /** The card number: four 32-bit words, little endian, the last word holding the first 8 hex digits. */
    private static String card(byte[] block) {
        if (block == null) return null;
        ByteBuffer b = ByteBuffer.wrap(block).order(ByteOrder.LITTLE_ENDIAN);
        StringBuilder card = new StringBuilder();
        for (int word = 3; word >= 0; word--) card.append(String.format(Locale.ROOT, "%08X", b.getInt(word * 4)));
        return card.toString();
    }
}
