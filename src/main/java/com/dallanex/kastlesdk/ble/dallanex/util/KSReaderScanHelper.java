/*
 * Decodes a reader's BLE advertisement into a KSBLEDallanexDevice: a 16-byte service UUID at
 * offsets 5-20, a flag byte at 25 and a four-byte reader id at 27-30. The offsets are fixed, so a
 * record shorter than 27 bytes throws.
 */
package com.dallanex.kastlesdk.ble.dallanex.util;

import com.dallanex.kastlesdk.ble.dallanex.model.KSBLEDallanexDevice;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.BitSet;
import java.util.UUID;

public class KSReaderScanHelper {

    public static void parseScanRecord(KSBLEDallanexDevice dallanexDevice, byte[] scanRecord) {
        // The UUID bytes arrive lowest byte first, so they are reversed before being split into
        // two 64-bit halves. longValue keeps the low 64 bits, so a half above Long.MAX_VALUE
        // becomes the negative value UUID expects.
        byte[] serviceUUID = Arrays.copyOfRange(scanRecord, 5, 21);
        serviceUUID = reverseBytes(serviceUUID);
        String hex = bytesToHex(serviceUUID);
        UUID readerUUID = new UUID(
                new BigInteger(hex.substring(0, 16), 16).longValue(),
                new BigInteger(hex.substring(16), 16).longValue());
        dallanexDevice.setServiceUuid(readerUUID);

        byte[] readerId = Arrays.copyOfRange(scanRecord, 27, 31);
        // copyOfRange always returns four bytes, zero-padding past the end of the record, so this
        // check always passes.
        if (readerId != null && readerId.length == 4) {
            int readerIdInt = bytesToInt(readerId);
            dallanexDevice.setReaderId(readerIdInt);
        }

        byte dallanexFlag = scanRecord[25];
        dallanexDevice.setDallanexFlag(dallanexFlag);

        byte[] dataBytes = Arrays.copyOfRange(scanRecord, 25, 26);
        // Bit 0 here is the least significant bit of byte 25. Bit 0 feeds setRexFlag, bit 1
        // setDpsFlag, bits 2-5 the TX power, and bit 6 setEPackFlag.
        BitSet bitSet = BitSet.valueOf(dataBytes);

        dallanexDevice.setRexFlag(bitSet.get(0));
        dallanexDevice.setDpsFlag(bitSet.get(1));
        dallanexDevice.setEPackFlag(bitSet.get(6));

        int txPower = decodeBitSetValue(bitSet.get(2, 6));
        dallanexDevice.setTxPower(txPower);
    }

    private static byte[] reverseBytes(byte[] array) {
        if (array == null)
            return null;

        for (int i = 0, j = array.length - 1; j > i; i++, j--) {
            byte tmp = array[j];
            array[j] = array[i];
            array[i] = tmp;
        }
        return array;
    }

    private static String bytesToHex(byte[] bytes) {
        String strings[] = new String[bytes.length];
        int i = 0;
        for (byte b : bytes) {
            strings[i++] = String.format("%02x", b);
        }
        StringBuilder rString = new StringBuilder();
        for (String s : strings) {
            rString.append(s);
        }
        return rString.toString();
    }

    /**
     * Big-endian, so bytes 00 00 01 02 give 258; only b[0] keeps its sign.
     */
    private static int bytesToInt(byte[] b) {
        return b[0] << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff);
    }

    /**
     * Receives the four power bits shifted down to bits 0-3, so the raw value is 0-15 and the
     * result is 2 * value - 22. For example, flag byte 0x14 gives value 5 and a result of -12. An
     * all-zero field yields an empty array and returns 0, not -22.
     */
    private static int decodeBitSetValue(BitSet txBitSet) {
        txBitSet.set(4, 8, false);
        byte[] flags = txBitSet.toByteArray();
        if (flags != null && flags.length > 0) {
            int txPower = flags[0];
            return ((txPower * 2) - 22);
        }
        return 0;
    }
}
