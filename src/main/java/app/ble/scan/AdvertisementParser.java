package app.ble.scan;

import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdvertisementParser {
    public static final UUID SERVICE_UUID = UUID.fromString(StringDecoder.decodeWithCharCipher("",')','\u00fd','\u0000'));
    private static final Logger LOG = LoggerFactory.getLogger(AdvertisementParser.class);
    private static final byte UUID128_TYPE = 0x07;
    private static final byte SHORT_NAME_TYPE = 0x08;
    private static final byte COMPLETE_NAME_TYPE = 0x09;
    private static final byte TX_POWER_TYPE = 0x0a;

    public static final byte DEFAULT_RSSI_FAR = -75;
    private static final byte DEFAULT_RSSI_MID = -65;
    private static final byte DEFAULT_RSSI_NEAR = -50;
    private static final byte DEFAULT_RSSI_IMMEDIATE = -40;

    private static final byte UNKNOWN_VALUE = -1;

    public static final AdvertisementData EMPTY_DATA = new AdvertisementData(UNKNOWN_VALUE,
            DEFAULT_RSSI_IMMEDIATE,
            DEFAULT_RSSI_MID,
            DEFAULT_RSSI_NEAR,
            DEFAULT_RSSI_FAR,
            false, false, false,
            new byte[0],
            null,
            Collections.emptySet());

    public final SparseArray<AdvertisementData> manufacturerData;

    public AdvertisementParser(final SparseArray<byte[]> arrivingManufacturerData) {
        this.manufacturerData = new SparseArray<>();
        this.manufacturerData.append(0x12e, EMPTY_DATA);
        for (int i = 0; i < arrivingManufacturerData.size(); i++) {
            final int key = arrivingManufacturerData.keyAt(i);
            final ByteBuffer buf = ByteBuffer.wrap(arrivingManufacturerData.valueAt(i));
            final Short id = Short.reverseBytes(buf.getShort());
            final AdvertisementData parsedData = AdvertisementData.fromBuffer(buf, id, EMPTY_DATA);
            manufacturerData.append(key, parsedData);
        }
    }

    public static String toText(byte[] data) {
        return new String(data);
    }

    public static UUID parseServiceUuid(byte[] scanRecord) {
        UUID uuid = SERVICE_UUID;
        try {
            TlvInputStream tlv = new TlvInputStream(scanRecord);
            while (true) {
                TlvElement elem = tlv.readObject();
                if (elem == null)
                    break;
                switch (elem.getType()) {
                    case UUID128_TYPE:
                        byte[] uuidData = elem.getValue();
                        if (uuidData.length == 16)
                            uuid = readUuid(uuidData);
                        break;
                }
            }
        } catch (Exception e) {
        }
        return uuid;
    }

    private static UUID readUuid(byte[] uuidData) {
        ByteBuffer buf = ByteBuffer.wrap(uuidData).order(ByteOrder.LITTLE_ENDIAN);
        long lsb = buf.getLong();
        long msb = buf.getLong();
        return new UUID(msb, lsb);
    }

    public DeviceProfileConfig parseScanRecord(byte[] scanRecord) {
        UUID uuid = SERVICE_UUID;
        AdvertisementData adv = EMPTY_DATA;
        String name = "";
        Integer txPower = null;
        try {
            TlvInputStream tlv = new TlvInputStream(scanRecord);
            while (true) {
                TlvElement elem = tlv.readObject();
                if (elem == null)
                    break;
                switch (elem.getType()) {
                    case UUID128_TYPE:
                        byte[] uuidData = elem.getValue();
                        if (uuidData.length == 16)
                            uuid = readUuid(uuidData);
                        break;
                    case SHORT_NAME_TYPE:
                        name = toText(elem.getValue());
                        break;
                    case COMPLETE_NAME_TYPE:
                        name = toText(elem.getValue());
                        break;
                    case TX_POWER_TYPE:
                        txPower = (int) elem.getValue()[0];
                        break;
                    // AD type 0xFF carries manufacturer specific data
                    case UNKNOWN_VALUE:
                        adv = parseManufacturerData(elem.getValue());
                        break;
                }
            }
        } catch (Exception e) {
        }
        return new DeviceProfileConfig(uuid, adv, name, txPower);
    }

    public AdvertisementData parseManufacturerData(byte[] mfb) {
        try {
            ByteBuffer buf = ByteBuffer.wrap(mfb);
            final short id = Short.reverseBytes(buf.getShort());
            return AdvertisementData.fromBuffer(buf, id, manufacturerData.get(id, EMPTY_DATA));
        } catch (RuntimeException e) {
            return EMPTY_DATA;
        }
    }
}
