/*
 * Builds the 20-byte authentication payload for a reader. A four-byte seed comes from the current
 * Unix time in seconds, and its first two bytes may be replaced by random bits. The 16-byte
 * plaintext block is either a repeated pair of seed bytes or the bytes parsed from vkkKey. Seed
 * bytes 0-3 are XORed into bytes 12-15 of the 16-byte key parsed from keyCredentials. The block is
 * AES-encrypted with that key, and two seed bytes, an action code and a calibration byte are
 * appended after the 16 cipher bytes. All methods are static and keep no state between calls.
 */
package com.dallanex.kastlesdk.ble.dallanex.util;

import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;

import java.math.BigInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class KSAuthEncryptionHelper {

    /**
     * Returns the time seed. When shouldAddRandomValue is true, its first two bytes are
     * overwritten with the first two bytes of KSBLEUtil.intToBytes for a random int in
     * -32768..32767. Callers later read indices 0-3, so intToBytes must yield at least four bytes.
     */
    private static byte[] createSeedBytes(boolean shouldAddRandomValue) {
        byte[] intToBytes = createTimeBytes();
        if (shouldAddRandomValue) {
            int randomValueV1 = (int) (Math.random() * 65536.0) - 32768;
            byte[] randomIntBytes = KSBLEUtil.intToBytes(randomValueV1);
            intToBytes[0] = randomIntBytes[0];
            intToBytes[1] = randomIntBytes[1];
        }
        return intToBytes;
    }

    private static byte[] createTimeBytes() {
        // Seconds, not milliseconds, cast to int, so two calls within the same second give the
        // same seed.
        byte[] timeSeedBytes = KSBLEUtil.intToBytes((int) (System.currentTimeMillis() / 1000));
        return timeSeedBytes;
    }

    private static byte[] buildNonceBlock(byte[] seedBytes, String vkkKey, boolean vkkGiven) {
        byte[] nonceBlock = new byte[16];
        // With vkkGiven true, vkkKey is never read; with it false, the seed is not used and the
        // whole block comes from vkkKey.
        if (vkkGiven) {
            // index also advances inside the body, so each pass fills one even and one odd slot:
            // seed bytes 12 34 give 12 34 12 34 ... across all 16 bytes.
            for (int index = 0; index < 16; index++) {
                nonceBlock[index] = seedBytes[0];
                index++;
                nonceBlock[index] = seedBytes[1];
            }
        } else {
            nonceBlock = hexStringToBytes(vkkKey);
        }
        return nonceBlock;
    }

    /**
     * Reads hex digits in groups of eight, skipping non-hex characters, and fills the slots from
     * the last one backwards. Because packLongsToBytes writes each number lowest byte first, the
     * result is the key's bytes fully reversed: "00112233445566778899aabbccddeeff" becomes ff ee
     * dd cc bb aa 99 88 77 66 55 44 33 22 11 00.
     */
    private static byte[] hexStringToBytes(String vkkKey) {
        long[] hexPartNumbers = new long[4];
        StringBuilder buffer = new StringBuilder();
        int pos = hexPartNumbers.length;
        for (char character : vkkKey.toCharArray()) {
            if (isHexDigit(character)) {
                buffer.append(character);
                if (buffer.length() == 8) {
                    // A trailing group shorter than eight digits is dropped. Missing groups leave
                    // zero bytes at the front. A fifth full group drives pos to -1 and throws
                    // ArrayIndexOutOfBoundsException.
                    hexPartNumbers[--pos] =
                            new BigInteger(buffer.toString(), 16).longValue();
                    buffer.setLength(0);
                }
            }
        }
        byte[] bytes = new byte[16];
        packLongsToBytes(hexPartNumbers, bytes);
        return bytes;
    }

    /**
     * bytes must hold at least 4 * xx.length entries, and bits above the low 32 of each long are
     * dropped.
     */
    private static void packLongsToBytes(long[] xx, byte[] bytes) {
        for (int i = 0; i < xx.length; i++) {
            int index = i * 4;
            bytes[index + 3] = (byte) ((xx[i] >> 24) & 0xff); // each long is written as 4 bytes,
            bytes[index + 2] = (byte) ((xx[i] >> 16) & 0xff); // lowest byte first:
            bytes[index + 1] = (byte) ((xx[i] >> 8) & 0xff);  // 0xAABBCCDD becomes
            bytes[index] = (byte) (xx[i] & 0xff);  // DD, CC, BB, AA
        }
    }

    /**
     * Parses hex digit pairs into bytes in reading order, skipping non-hex characters. Fewer than
     * 32 digits leave trailing zero bytes, an odd last digit is dropped, and a 17th pair throws
     * ArrayIndexOutOfBoundsException. byteValue keeps the low eight bits, so "ff" becomes -1.
     */
    private static byte[] hexKeyToBytes(String vkkKey) {
        byte[] hexBytes = new byte[16];
        StringBuilder buffer = new StringBuilder();
        int pos = 0;
        for (char character : vkkKey.toCharArray()) {
            if (isHexDigit(character)) {
                buffer.append(character);
                if (buffer.length() == 2) {
                    hexBytes[pos++] = new BigInteger(buffer.toString(), 16).byteValue();
                    buffer.setLength(0);
                }
            }
        }
        return hexBytes;
    }

    /**
     * Returns 20 bytes: 0-15 the cipher output, 16-17 seed bytes 1 and 0 in swapped order, 18 the
     * action code, and 19 the calibration byte. bleKey is always 16 bytes, so the key is AES-128.
     */
    public static byte[] createEncryptedAuthBytes(String vkkKey, String keyCredentials,
                                                  short readerCalibration,
                                                  KSReaderNetworkData readerNetworkData) {

        int entryLockoutCode = readerNetworkData.getEntryLockoutCode();
        int sequenceNumber = readerNetworkData.getSequenceNumber();
        boolean isIntentGiven = readerNetworkData.isIntentGiven();
        boolean vkkGiven = readerNetworkData.isVKKGiven();
        int readerAction;

        // A tap or an intent forces action 2 whatever getNotifyDoorOpen says, and the action picks
        // the code written to byte 18.
        if (readerNetworkData.isIntentGiven() || readerNetworkData.isTappedToOpen()) {
            readerAction = 2;
        } else {
            readerAction = readerNetworkData.getNotifyDoorOpen();
        }

        KSLogger.d(null, "KSAuthEncryptionHelper", "Virtual Card - ***");
        KSLogger.d(null, "KSAuthEncryptionHelper", "BLE Key - ***");
        KSLogger.d(null, "KSAuthEncryptionHelper", "Action - " + readerAction);
        KSLogger.d(null, "KSAuthEncryptionHelper", "EntryLockoutCode - " + entryLockoutCode);
        KSLogger.d(null, "KSAuthEncryptionHelper", "Seq No - " + sequenceNumber);
        KSLogger.d(null, "KSAuthEncryptionHelper", "Intent - " + isIntentGiven);
        KSLogger.d(null, "KSAuthEncryptionHelper", "VKK Given - " + vkkGiven);

        byte[] seedBytes = null;
        // The same tap-or-intent test also keeps the seed purely time-based; otherwise random bits
        // are added only for a VKK reader.
        if (readerNetworkData.isTappedToOpen() || readerNetworkData.isIntentGiven()) {
            seedBytes = createSeedBytes(false);
        } else {
            seedBytes = createSeedBytes(readerNetworkData.isVKKReader());
        }

        byte[] nonceBlock = buildNonceBlock(seedBytes, vkkKey, vkkGiven);
        byte[] bleKey = hexKeyToBytes(keyCredentials);
        byte[] encryptedBytes = new byte[20];
        // Only entries 4-7 are read below, and they repeat seed bytes 0-3, so the key changes with
        // every new seed.
        byte[] masks1 = new byte[]{seedBytes[0], seedBytes[1], seedBytes[2], seedBytes[3], seedBytes[0], seedBytes[1], seedBytes[2], seedBytes[3]};

        bleKey[12] ^= masks1[4];
        bleKey[13] ^= masks1[5];
        bleKey[14] ^= masks1[6];
        bleKey[15] ^= masks1[7];
        try {
            encryptedBytes = new byte[20];

            // "AES" with no mode or padding leaves both to the provider default; doFinal may
            // return more than 16 bytes, and only the first 16 are kept.
            Cipher aesCipher = Cipher.getInstance("AES");
            SecretKeySpec kks = new SecretKeySpec(bleKey, "AES");

            aesCipher.init(Cipher.ENCRYPT_MODE, kks);
            byte[] encryptedBytesV2 = aesCipher.doFinal(nonceBlock);

            for (int index = 0; index < 16; index++) {
                encryptedBytes[index] = encryptedBytesV2[index];
            }
        } catch (Exception ex) {
            KSLogger.e(null, "KSAuthEncryptionHelper", "Encryption bytes creation - Failed");
            KSLogger.exception(null, "KSAuthEncryptionHelper", ex);
        }
        encryptedBytes[16] = seedBytes[1];
        encryptedBytes[17] = seedBytes[0];
        byte rr = 0;
        switch (readerAction) {
            case 1:
                break;
            // Action 2 yields 1, or 5 when an intent is given. Action 4 also yields 5, and action
            // 1 and unknown actions yield 0.
            case 2:
                rr = 1;
                if (isIntentGiven) {
                    rr = 5;
                }
                break;
            case 3:
                rr = 0;
                int seqSuffix = 0;
                switch (entryLockoutCode) {
                    case 41:
                        seqSuffix = 2;
                        break;
                    case 42:
                        seqSuffix = 3;
                        break;
                    case 43:
                        seqSuffix = 4;
                        break;
                }
                // Sequence numbers 0-3 land in bits 3-4 and the lockout suffix in the low bits.
                // For example, sequence 2 with code 42 gives 16 | 3 = 19. Other sequence numbers,
                // and codes outside 41-43, add nothing.
                if (sequenceNumber == 0) {
                    rr |= 0;
                } else if (sequenceNumber == 1) {
                    rr |= 8;
                } else if (sequenceNumber == 2) {
                    rr |= 16;
                } else if (sequenceNumber == 3) {
                    rr |= 24;
                }
                rr |= seqSuffix;
                break;
            case 4:
                rr = 5;
                break;
            default:
                rr = 0;
                break;
        }
        encryptedBytes[18] = rr;
        // Keeps only the low eight bits of the short, so 300 becomes 44.
        encryptedBytes[19] = (byte) readerCalibration;

        KSLogger.d(null, "KSAuthEncryptionHelper", "Encryption of Bytes Done");

        return encryptedBytes;
    }

    /**
     * Only ASCII hex digits in either case count; spaces, dashes or colons in key strings are
     * skipped by both parsers.
     */
    private static boolean isHexDigit(char ch) {
        return (ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'f') || (ch >= 'A' && ch <= 'F');
    }
}
