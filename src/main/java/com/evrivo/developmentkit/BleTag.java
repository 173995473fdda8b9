/*
 * Tracks one advertising Bluetooth LE tag. It decodes the advertisement bytes into format, type,
 * revision, flags and small range levels, keeps a short sliding window of RSSI samples, and turns
 * a filtered RSSI into a scaled distance estimate. The constructors and update all restart a
 * three-second timer that keeps the scanning flag true, then parse the advertisement; update also
 * appends the new RSSI. Range predicates such as isNear, isUsable, isInRangeStrict,
 * matchesSiteCode and isInRangeWithRssi first require isValid, then compare getDistance or
 * getFilteredRssi against level-based limits. Calibration comes from a debug matrix, a per-model
 * RSSI table or the default table, chosen in lookupThreshold and lookupThresholdRow4.
 */
package com.evrivo.developmentkit;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class BleTag {

    // Data
    private Context context;
    /**
     * Sixteen-byte buffer that setKeyBytes replaces by reference; clone does not pass it on, so a
     * cloned tag starts with a fresh zero-filled array.
     */
    private byte[] keyBytes = new byte[16];
    private BluetoothDevice device;
    /**
     * Oldest sample first. addRssi caps it at maxSamples by evicting index 0, and getFilteredRssi
     * reads the last entry as the latest reading.
     */
    private List<Integer> rssiHistory;
    /**
     * Set true by armTimeout and cleared by clearTask once three seconds pass without another
     * armTimeout; isValid fails whenever it is false.
     */
    private boolean scanning = false;
    private ArcBlue listener;
    private byte[] advertData;
    /**
     * Window size for addRssi; it equals the averaging count getFilteredRssi uses when called with
     * a null context.
     */
    private int maxSamples = 6;
    /**
     * Bytes 5 and 6 of a long advertisement, in that order; getSerialHex renders them as hex for
     * matchesSiteCode(Vcard).
     */
    private byte[] siteBytes = new byte[2];
    private byte firstByte;
    private byte revision;
    private byte thirdByte;
    /**
     * 1 for the long layout, 2 for the short one, and left unchanged (initially 0) when
     * parseAdvertisement sees a first byte in neither range.
     */
    private byte format;
    private boolean unlockRequired;
    private boolean optionFlag;
    /**
     * Two-bit field of packedWord. For revision 8 and above it is used directly as the calibration
     * row, so it must stay within 0 to 3.
     */
    private byte protocolMode = 0;
    private byte modeBits;
    private boolean highFlag;
    private boolean inRange;
    private boolean modeFlag;
    private boolean beaconFlag;
    private boolean strictFlag;
    private boolean activeFlag;
    private short packedWord;
    /**
     * Levels decoded from packedWord; each threshold getter maps its level to a distance limit,
     * and any value a switch does not list yields 0.
     */
    private byte nearLevel = 0;
    private byte beaconLevel = 0;
    private byte modeLevel = 0;
    private byte strictLevel = 0;
    /**
     * True until addRssi first evicts a sample from a full window; resetSamples sets it back to
     * true.
     */
    boolean sampleFull = true;
    // Default tables
    protected static final int[][] defaultRssiTable = {
            {-45, -56},
            {-49, -57},
            {-52, -59},
            {-56, -64},
            {-64, -74}
    };
    /**
     * Each calibration table has five rows of two RSSI values in dBm. Rows 0 to 3 are thresholds
     * picked by protocol mode, row 4 is the reference value for rssiToDistance, and the column is
     * the packet kind from getPacketKind (0 or 1).
     */
    private static final int[][] rssiTableSmA320fl = {{-34, -38}, {-35, -40}, {-37, -42}, {-39, -46}, {-46, -56}};
    private static final int[][] rssiTableSmA500f = {{-49, -51}, {-51, -54}, {-52, -56}, {-56, -62}, {-64, -75}};
    private static final int[][] rssiTableSmA520f = {{-31, -35}, {-32, -37}, {-34, -40}, {-37, -44}, {-42, -56}};
    private static final int[][] rssiTableSmJ320f = {{-8, -9}, {-8, -9}, {-9, -9}, {-10, -10}, {-20, -28}};
    private static final int[][] rssiTableSmJ530f = {{-34, -48}, {-36, -51}, {-38, -53}, {-43, -59}, {-54, -72}};
    private static final int[][] rssiTableGtI9505 = {{-44, -45}, {-46, -47}, {-47, -49}, {-50, -52}, {-58, -61}};
    private static final int[][] rssiTableSmG920f = {{-47, -53}, {-49, -56}, {-50, -58}, {-54, -62}, {-62, -73}};
    private static final int[][] rssiTableSmG930f = {{-49, -49}, {-51, -51}, {-53, -54}, {-58, -58}, {-69, -70}};
    private static final int[][] rssiTableSmG935f = {{-43, -55}, {-45, -56}, {-46, -57}, {-49, -59}, {-57, -65}};
    private static final int[][] rssiTableSmG950f = {{-44, -56}, {-46, -58}, {-48, -60}, {-53, -64}, {-64, -74}};
    private static final int[][] rssiTableNexus6 = {{-47, -55}, {-50, -58}, {-52, -60}, {-56, -65}, {-63, -78}};
    private static final int[][] rssiTableEvaL09 = {{-47, -45}, {-49, -47}, {-50, -49}, {-53, -53}, {-61, -63}};
    private static final int[][] rssiTableGoogle1 = {{-49, -54}, {-51, -56}, {-53, -57}, {-56, -61}, {-60, -64}};
    private static final int[][] rssiTableLgH830 = {{-42, -58}, {-43, -59}, {-45, -60}, {-48, -62}, {-55, -68}};
    private static final int[][] rssiTableAleL21 = {{-33, -37}, {-34, -39}, {-36, -42}, {-38, -46}, {-45, -58}};
    private static final int[][] rssiTableTa1033 = {{-44, -67}, {-45, -67}, {-47, -67}, {-49, -67}, {-56, -67}};
    private static final int[][] rssiTableGoogle4 = {{-48, -60}, {-49, -60}, {-51, -60}, {-53, -61}, {-60, -62}};
    private static final int[][] rssiTableCltL09 = {{-35, -48}, {-37, -49}, {-39, -49}, {-44, -51}, {-55, -54}};
    private static final int[][] rssiTablePotLx1 = {{-34, -48}, {-36, -50}, {-38, -51}, {-42, -55}, {-51, -63}};
    private static final int[][] rssiTableMrdLx1n = {{-32, -44}, {-35, -45}, {-37, -47}, {-43, -50}, {-56, -57}};
    private static final int[][] rssiTableJsnL21 = {{-40, -49}, {-41, -50}, {-43, -51}, {-45, -53}, {-53, -59}};
    private static final int[][] rssiTableAneLx1 = {{-38, -59}, {-41, -60}, {-44, -61}, {-50, -63}, {-65, -67}};
    private static final int[][] rssiTableColL29 = {{-39, -47}, {-41, -48}, {-42, -49}, {-44, -51}, {-51, -56}};
    private static final int[][] rssiTableAsusX015d = {{-45, -56}, {-46, -56}, {-48, -57}, {-51, -59}, {-59, -63}};
    private static final int[][] rssiTableH8266 = {{-59, -47}, {-60, -50}, {-62, -52}, {-64, -56}, {-70, -67}};
    private static final int[][] rssiTableSmG965f = {{-41, -51}, {-43, -53}, {-45, -54}, {-49, -57}, {-60, -65}};
    private static final int[][] rssiTableRedmiNote5 = {{-42, -52}, {-43, -53}, {-45, -54}, {-48, -56}, {-55, -62}};
    private static final int[][] rssiTableF3111 = {{-41, -48}, {-43, -50}, {-45, -52}, {-49, -56}, {-58, -65}};
    private static final int[][] rssiTableF6321 = {{-44, -56}, {-45, -57}, {-46, -59}, {-48, -61}, {-52, -68}};
    private static final int[][] rssiTableBlkL09 = {{-55, -43}, {-55, -45}, {-56, -46}, {-57, -49}, {-60, -56}};
    private static final int[][] rssiTableSmA530f = {{-35, -49}, {-36, -49}, {-38, -50}, {-40, -51}, {-46, -53}};
    private static final int[][] rssiTableEmlL09 = {{-36, -53}, {-39, -54}, {-42, -55}, {-47, -57}, {-61, -61}};
    private static final int[][] rssiTableSmN960f = {{-43, -54}, {-45, -55}, {-47, -57}, {-50, -59}, {-58, -65}};
    private static final int[][] rssiTableBndL21 = {{-36, -50}, {-38, -52}, {-40, -53}, {-45, -56}, {-56, -64}};
    private static final int[][] rssiTableFigLx1 = {{-30, -41}, {-32, -41}, {-33, -42}, {-37, -43}, {-44, -47}};
    private static final int[][] rssiTableBlaL29 = {{-29, -48}, {-32, -49}, {-34, -50}, {-39, -51}, {-51, -56}};
    private static final int[][] rssiTableTa1012 = {{-40, -53}, {-42, -54}, {-44, -55}, {-49, -58}, {-59, -64}};
    private static final int[][] rssiTableSmN950f = {{-53, -54}, {-54, -57}, {-55, -59}, {-58, -64}, {-65, -77}};
    private static final int[][] rssiTableLgH930 = {{-44, -52}, {-45, -53}, {-47, -55}, {-51, -57}, {-60, -64}};
    private static final int[][] rssiTableDliL22 = {{-42, -51}, {-43, -52}, {-45, -53}, {-47, -54}, {-53, -58}};
    private static final int[][] rssiTableNemL21 = {{-45, -53}, {-47, -54}, {-48, -55}, {-50, -57}, {-56, -61}};
    private static final int[][] rssiTableF3311 = {{-53, -53}, {-54, -55}, {-56, -57}, {-59, -61}, {-67, -72}};
    private static final int[][] rssiTableHtcU11 = {{-53, -62}, {-54, -63}, {-55, -64}, {-58, -66}, {-64, -72}};
    private static final int[][] rssiTableOnePlusA5 = {{-45, -51}, {-47, -52}, {-49, -54}, {-53, -56}, {-63, -63}};
    private static final int[][] rssiTableLgH870ds = {{-55, -57}, {-55, -58}, {-55, -59}, {-56, -61}, {-58, -66}};
    private static final int[][] rssiTableVtrL09 = {{-41, -51}, {-42, -51}, {-43, -51}, {-46, -52}, {-52, -53}};
    private static final int[][] rssiTableMotoG5 = {{-35, -50}, {-37, -51}, {-39, -53}, {-43, -55}, {-53, -61}};
    private static final int[][] rssiTableLgM250 = {{-40, -50}, {-42, -52}, {-44, -54}, {-47, -57}, {-56, -67}};
    private static final int[][] rssiTableWimLite = {{-44, -57}, {-46, -58}, {-48, -59}, {-52, -61}, {-62, -67}};
    private static final int[][] rssiTableGoogle5 = {{-52, -58}, {-53, -59}, {-55, -60}, {-57, -63}, {-64, -68}};
    private static final int[][] rssiTableLldAl10 = {{-40, -52}, {-42, -53}, {-43, -53}, {-46, -55}, {-52, -58}};
    private static final int[][] rssiTableOnePlusA3003 = {{-41, -53}, {-43, -54}, {-44, -55}, {-47, -57}, {-54, -61}};
    private static final int[][] rssiTableGoogle2 = {{-49, -56}, {-50, -57}, {-52, -58}, {-54, -60}, {-59, -66}};
    private static final int[][] rssiTableXt1650 = {{-38, -45}, {-39, -46}, {-40, -46}, {-42, -48}, {-46, -51}};
    private static final int[][] rssiTableAsusZ012da = {{-39, -51}, {-40, -52}, {-41, -53}, {-44, -54}, {-50, -58}};
    private static final int[][] rssiTableGoogle3 = {{-41, -50}, {-42, -52}, {-43, -53}, {-45, -55}, {-50, -61}};
    private static final int[][] rssiTableNexus5x = {{-27, -38}, {-28, -39}, {-30, -41}, {-33, -44}, {-42, -51}};
    private static final int[][] rssiTablePctL29 = {{-40, -50}, {-42, -51}, {-43, -51}, {-46, -53}, {-54, -56}};
    private static final int[][] rssiTableSmG973f = {{-44, -47}, {-45, -49}, {-46, -51}, {-48, -55}, {-53, -64}};
    private static final int[][] rssiTableNokia81 = {{-38, -49}, {-39, -50}, {-40, -51}, {-42, -52}, {-48, -55}};
    private static final int[][] rssiTableL4113 = {{-32, -43}, {-35, -44}, {-37, -45}, {-43, -47}, {-57, -51}};
    private static final int[][] rssiTablePocophoneF1 = {{-36, -49}, {-38, -51}, {-40, -53}, {-44, -57}, {-55, -66}};
    private static final int[][] rssiTableMiA2 = {{-35, -47}, {-37, -48}, {-39, -50}, {-42, -53}, {-51, -60}};
    private static final int[][] rssiTableG8341 = {{-42, -48}, {-43, -49}, {-44, -51}, {-45, -55}, {-49, -63}};
    private static final int[][] rssiTableMotoG7 = {{-35, -44}, {-36, -45}, {-38, -47}, {-41, -50}, {-49, -50}};
    private static final int[][] rssiTableMotoG7Plus = {{-35, -44}, {-36, -45}, {-38, -47}, {-41, -50}, {-49, -59}};
    private static final int[][] rssiTableSmA202f = {{-30, -46}, {-31, -47}, {-32, -47}, {-34, -49}, {-40, -53}};
    private static final int[][] rssiTableSmA405fn = {{-31, -44}, {-32, -45}, {-34, -46}, {-37, -48}, {-44, -52}};
    private static final int[][] rssiTableVogL29 = {{-26, -45}, {-30, -47}, {-33, -48}, {-39, -52}, {-55, -60}};
    private static final int[][] rssiTableRedmiNote7 = {{-35, -48}, {-37, -49}, {-39, -50}, {-43, -53}, {-53, -60}};
    private static final int[][] rssiTableMiNote10 = {{-34, -46}, {-37, -47}, {-39, -49}, {-45, -51}, {-58, -58}};
    private static final int[][] rssiTableMotorolaEdge = {{-30, -41}, {-33, -42}, {-35, -43}, {-39, -44}, {-51, -49}};
    private static final int[][] rssiTableMotoGPro = {{-32, -40}, {-34, -41}, {-36, -43}, {-40, -46}, {-50, -54}};
    private static final int[][] rssiTableMotoG9Play = {{-34, -49}, {-37, -50}, {-39, -51}, {-44, -52}, {-57, -57}};
    private static final int[][] rssiTableSmG988b = {{-39, -42}, {-41, -44}, {-43, -46}, {-47, -49}, {-58, -58}};
    private static final int[][] rssiTableSmA705fn = {{-31, -41}, {-34, -43}, {-37, -44}, {-44, -47}, {-61, -55}};
    // Data

    protected static final Map<String, int[][]> modelTables;

    static {
        // Keys are matched by substring against the device model code, and HashMap iteration order
        // is unspecified. So when a model code contains two keys, for instance one key plus a
        // suffix that forms another key, either table may be chosen.
        Map<String, int[][]> m = new HashMap<>();
        // Add entries
        m.put("SM-A320FL", rssiTableSmA320fl);
        m.put("SM-A500F", rssiTableSmA500f);
        m.put("SM-A520F", rssiTableSmA520f);
        m.put("SM-J320F", rssiTableSmJ320f);
        m.put("SM-J530F", rssiTableSmJ530f);
        m.put("GT-I9505", rssiTableGtI9505);
        m.put("SM-G920F", rssiTableSmG920f);
        m.put("SM-G930F", rssiTableSmG930f);
        m.put("SM-G935F", rssiTableSmG935f);
        m.put("SM-G950F", rssiTableSmG950f);
        m.put("NEXUS 6", rssiTableNexus6);
        m.put("EVA-L09", rssiTableEvaL09);
        m.put("GOOGLE1", rssiTableGoogle1);
        m.put("LG-H830", rssiTableLgH830);
        m.put("ALE-L21", rssiTableAleL21);
        m.put("TA-1033", rssiTableTa1033);
        m.put("GOOGLE4", rssiTableGoogle4);
        m.put("CLT-L09", rssiTableCltL09);
        m.put("POT-LX1", rssiTablePotLx1);
        m.put("MRD-LX1N", rssiTableMrdLx1n);
        m.put("JSN-L21", rssiTableJsnL21);
        m.put("ANE-LX1", rssiTableAneLx1);
        m.put("COL-L29", rssiTableColL29);
        m.put("ASUS_X015D", rssiTableAsusX015d);
        m.put("H8266", rssiTableH8266);
        m.put("SM-G965F", rssiTableSmG965f);
        m.put("REDMINOTE5", rssiTableRedmiNote5);
        m.put("F3111", rssiTableF3111);
        m.put("F6321", rssiTableF6321);
        m.put("BLK-L09", rssiTableBlkL09);
        m.put("SM-A530F", rssiTableSmA530f);
        m.put("EML-L09", rssiTableEmlL09);
        m.put("SM-N960F", rssiTableSmN960f);
        m.put("BND-L21", rssiTableBndL21);
        m.put("FIG-LX1", rssiTableFigLx1);
        m.put("BLA-L29", rssiTableBlaL29);
        m.put("TA-1012", rssiTableTa1012);
        m.put("SM-N950F", rssiTableSmN950f);
        m.put("LG-H930", rssiTableLgH930);
        m.put("DLI-L22", rssiTableDliL22);
        m.put("NEM-L21", rssiTableNemL21);
        m.put("F3311", rssiTableF3311);
        m.put("HTC U11", rssiTableHtcU11);
        m.put("ONEPLUS A5", rssiTableOnePlusA5);
        m.put("LG-H870DS", rssiTableLgH870ds);
        m.put("VTR-L09", rssiTableVtrL09);
        m.put("MOTO G 5", rssiTableMotoG5);
        m.put("LG-M250", rssiTableLgM250);
        m.put("WIM LITE", rssiTableWimLite);
        m.put("GOOGLE5", rssiTableGoogle5);
        m.put("LLD-AL10", rssiTableLldAl10);
        m.put("ONEPLUS A3003", rssiTableOnePlusA3003);
        m.put("GOOGLE2", rssiTableGoogle2);
        m.put("XT1650", rssiTableXt1650);
        m.put("ASUS_Z012DA", rssiTableAsusZ012da);
        m.put("GOOGLE3", rssiTableGoogle3);
        m.put("NEXUS 5X", rssiTableNexus5x);
        m.put("PCT-L29", rssiTablePctL29);
        m.put("SM-G973F", rssiTableSmG973f);
        m.put("NOKIA 8.1", rssiTableNokia81);
        m.put("L4113", rssiTableL4113);
        m.put("POCOPHONE F1", rssiTablePocophoneF1);
        m.put("MI A2", rssiTableMiA2);
        m.put("G8341", rssiTableG8341);
        m.put("MOTO G(7)", rssiTableMotoG7);
        m.put("MOTO G(7) PLUS", rssiTableMotoG7Plus);
        m.put("SM-A202F", rssiTableSmA202f);
        m.put("SM-A405FN", rssiTableSmA405fn);
        m.put("VOG-L29", rssiTableVogL29);
        m.put("REDMI NOTE 7", rssiTableRedmiNote7);
        m.put("MI NOTE 10", rssiTableMiNote10);
        m.put("MOTOROLA EDGE", rssiTableMotorolaEdge);
        m.put("MOTO G PRO", rssiTableMotoGPro);
        m.put("MOTO G(9) PLAY", rssiTableMotoG9Play);
        m.put("SM-G988B", rssiTableSmG988b);
        m.put("SM-A705FN", rssiTableSmA705fn);

        // Create the unmodifiable map
        modelTables = Collections.unmodifiableMap(m);
    }

    /**
     * Limit for isUsable in getDistance units, where 100 is the distance at the row 4 reference
     * RSSI. All four two-bit levels are covered; the fallback 0 is reached only by values outside
     * 0 to 3.
     */
    private int getBeaconThreshold() {
        switch (beaconLevel) {
            case 1:
                return 500;
            case 2:
                return 1000;
            case 3:
                return 1500;
            case 0:
                return 300;
        }
        return 0;
    }

    private byte getMode() {
        return modeBits;
    }

    private boolean isStrict() {
        return strictFlag;
    }

    /**
     * Long layout: bytes 0-2 are the first byte, the revision and a third byte. Byte 3 holds the
     * unlock bit (bit 0), the option bit (bit 2) and a two-bit mode at bit 6. Byte 4 holds five
     * single-bit flags, bytes 5-6 the site bytes, bytes 7-8 the packed levels, and bit 1 of byte 9
     * the active flag. The caller guarantees at least ten bytes.
     */
    private void parseLongAdvert(byte[] mLongAdvert) {
        firstByte = mLongAdvert[0];
        revision = mLongAdvert[1];
        thirdByte = mLongAdvert[2];
        unlockRequired = SecurityUtils.getBit(mLongAdvert[3], 0);
        SecurityUtils.getBit(mLongAdvert[3], 1);
        optionFlag = SecurityUtils.getBit(mLongAdvert[3], 2);
        modeBits = SecurityUtils.extractBits(mLongAdvert[3], 6, 2);
        highFlag = SecurityUtils.getBit(mLongAdvert[4], 0);
        inRange = SecurityUtils.getBit(mLongAdvert[4], 1);
        modeFlag = SecurityUtils.getBit(mLongAdvert[4], 2);
        beaconFlag = SecurityUtils.getBit(mLongAdvert[4], 3);
        strictFlag = SecurityUtils.getBit(mLongAdvert[4], 4);
        siteBytes[1] = mLongAdvert[6];
        siteBytes[0] = mLongAdvert[5];

        // Bytes 7 and 8 form a big-endian word holding the protocol mode and the range levels
        packedWord = (short) SecurityUtils.unsignedByte(mLongAdvert[7]);
        // The shift is done in int and narrowed back to short, so a high byte of 0x80 or more
        // makes packedWord negative; the fields below only read bits up to 12.
        packedWord <<= 8;
        packedWord |= SecurityUtils.unsignedByte(mLongAdvert[8]);

        // Bit fields in packedWord: mode at 0-1, near level at 2-4, beacon level at 5-6, mode
        // level at 8-9 and strict level at 11-12. Bits 7, 10 and 13-15 are not read.
        protocolMode = SecurityUtils.extractBits(packedWord, 0, 2);
        nearLevel = SecurityUtils.extractBits(packedWord, 2, 3);
        beaconLevel = SecurityUtils.extractBits(packedWord, 5, 2);
        modeLevel = SecurityUtils.extractBits(packedWord, 8, 2);
        strictLevel = SecurityUtils.extractBits(packedWord, 11, 2);
        // Shifting the signed byte right and masking with 1 isolates bit 1 whatever the sign.
        activeFlag = ((mLongAdvert[9] >> 1) & 0x01) == 1;
    }

    /**
     * After this, getFilteredRssi returns -999 and getDistance returns 99999 until addRssi
     * supplies samples, so every distance-based predicate fails in the meantime.
     */
    void resetSamples() {
        rssiHistory = new ArrayList<>();
        sampleFull = true;
    }

    /**
     * Copy constructor behind clone: the advert bytes and RSSI values are copied into new storage,
     * so the clone and the source share neither the array nor the list. A scanning source starts a
     * full three-second timer for the clone rather than the time left. rawBytes must be non-null,
     * while a null or empty rs leaves an empty history.
     */
    private BleTag(Context ctx, BluetoothDevice dev, List<Integer> rs, byte[] rawBytes, boolean isScanning, ArcBlue notify, boolean initialFull) {
        this.context = ctx;
        this.device = dev;
        this.listener = notify;
        if (isScanning) {
            armTimeout();
        }
        this.scanning = isScanning;
        this.sampleFull = initialFull;

        advertData = new byte[rawBytes.length];
        for (int i = 0; i < rawBytes.length; i++) {
            advertData[i] = rawBytes[i];
        }

        rssiHistory = new ArrayList<>();
        if (rs != null && rs.size() > 0) {
            for (Integer val : rs) {
                rssiHistory.add(val.intValue());
            }
        }

        // Re-parsing rebuilds all decoded fields from the copied bytes instead of copying them
        // field by field.
        parseAdvertisement(advertData);
    }

    /**
     * Constructor for a first sighting. The initial RSSI is stored without the -99 to -3 check
     * that update and addRssi apply, and rawBytes is kept by reference after parsing.
     */
    protected BleTag(Context ctx, BluetoothDevice dev, int rssi, byte[] rawBytes, ArcBlue notify) {
        this.context = ctx;
        this.listener = notify;
        // Field initializers, including handler and clearTask, run before this body, so armTimeout
        // can post here.
        armTimeout();
        this.device = dev;
        rssiHistory = new ArrayList<>();
        rssiHistory.add(rssi);
        parseAdvertisement(rawBytes);
        advertData = rawBytes;
    }

    byte[] getKeyBytes() {
        return keyBytes;
    }

    /**
     * Stores the caller's array itself, so later changes to it are visible through getKeyBytes.
     */
    void setKeyBytes(byte[] keyBytes) {
        this.keyBytes = keyBytes;
    }

    /**
     * Short layout: only bytes 0-2 and bit 0 of byte 3 are decoded. siteBytes, the flags and the
     * levels keep whatever an earlier long advertisement set, or their defaults.
     */
    private void parseShortAdvert(byte[] mShortAdvert) {

        firstByte = mShortAdvert[0];
        revision = mShortAdvert[1];
        thirdByte = mShortAdvert[2];
        unlockRequired = (mShortAdvert[3] & 0x01) == 0x01;

        SecurityUtils.getBit(mShortAdvert[9], 2);
    }

    /**
     * Updates the tag with fresh data from a new scan result.
     *
     * @param dev     detected device
     * @param rssi    received signal strength
     * @param rawData advertisement bytes
     */
    void update(BluetoothDevice dev, int rssi, byte[] rawData) {
        // Validar rango de RSSI razonable
        if (rssi < -99 || rssi > -3) {
            // An out-of-range RSSI discards the whole update, so the device, the advertisement and
            // the timer are not refreshed either, and the tag can drop out of scanning.
            return;
        }

        // The timer restarts before parsing, and rawData is stored by reference only after it has
        // been parsed.
        armTimeout();
        this.device = dev;
        parseAdvertisement(rawData);
        addRssi(rssi);
        advertData = rawData;
    }

    byte getRevision() {
        return revision;
    }

    byte getThirdByte() {
        return thirdByte;
    }

    /**
     * Compares the token's site code with the hex of bytes 5 and 6; a null site code from the
     * token throws NullPointerException.
     */
    boolean matchesSiteCode(Vcard token) {
        return token.getSiteCode().equals(getSerialHex() + "");
    }

    public byte getFirstByte() {
        return firstByte;
    }


    /**
     * True only after a short-layout parse; format 0 from an unrecognised first byte is neither
     * short nor long.
     */
    boolean isShortFormat() {
        return (format == 2);
    }

    /**
     * The ranges match the long-format test in parseAdvertisement, so a long-format tag always has
     * a type; for example 0x22 gives 2. Bytes compare signed, so 0x80 and above are negative and
     * give -1, as do short-format first bytes below 0x10. Note that 0x30-0x45 maps to 4 and
     * 0x50-0x65 maps to 3.
     */
    int getTagType() {
        if (firstByte >= 0x10 && firstByte <= 0x25) {
            return 2;
        } else if (firstByte >= 0x30 && firstByte <= 0x45) {
            return 4;
        } else if (firstByte >= 0x50 && firstByte <= 0x65) {
            return 3;
        } else {
            return -1;
        }
    }

    /**
     * Input that is null or under ten bytes is ignored, leaving every field from the previous
     * parse. Example: a first byte of 0x22 is long, 0x05 is short, and 0x28 matches neither and
     * leaves format unchanged. Because bytes are signed, first bytes 0x80-0xFF are negative and
     * also take the short branch.
     */
    private void parseAdvertisement(byte[] rawBytes) {

        // Both advertisement layouts read bytes 0 through 9
        if (rawBytes == null || rawBytes.length < 10) {
            return;
        }

        if (((rawBytes[0] >= 0x10) && (rawBytes[0] <= 0x25)) ||
            ((rawBytes[0] >= 0x30) && (rawBytes[0] <= 0x45)) ||
            ((rawBytes[0] >= 0x50) && (rawBytes[0] <= 0x65))) {
            format = 1;
            parseLongAdvert(rawBytes);
        } else if (rawBytes[0] < 0x10) {
            format = 2;
            parseShortAdvert(rawBytes);
        }
    }

    /**
     * The strict limit is 300, 500 or 1000 for levels 0-2 and 0 otherwise; the strict flag comes
     * from bit 4 of byte 4.
     */
    boolean isInRangeStrict() {
        return isValid() && isStrict() && getDistance(context) <= getStrictThreshold();
    }

    private boolean isActive() {
        return activeFlag;
    }

    boolean isOptionFlag() {
        return optionFlag;
    }

    private boolean isInRange() {
        return inRange;
    }

    private boolean isHighFlag() {
        return highFlag;
    }

    protected BluetoothDevice getDevice() {
        return device;
    }

    String getSerialHex() {
        return SecurityUtils.bytesToHexString(siteBytes, false);
    }

    private boolean isBeacon() {
        return beaconFlag;
    }

    private boolean isModeFlag() {
        return modeFlag;
    }

    /**
     * Passing -1 substitutes the tag's own mode, so the mode comparison always holds and only
     * validity, the mode flag and distance decide.
     */
    boolean matchesSiteCode(byte siteCode) {
        if (siteCode == -1) {// -1 matches the tag's own mode
            siteCode = getMode();
        }
        return isValid()
                && isModeFlag()
                && getMode() == siteCode
                && getDistance(context) <= getModeThreshold();
    }

    /**
     * Validity requires scanning in every case. Short format also needs a filtered RSSI of at
     * least -45 dBm. Unlock-required tags also need SecurityUtils to report the device secured and
     * the keyguard not locked. Passing null to getFilteredRssi fixes the averaging window at 6
     * samples regardless of preferences. A tag never parsed (format 0) needs only scanning.
     */
    boolean isValid() {
        if (format == 2 && unlockRequired) {
            return scanning
                    && SecurityUtils.isDeviceSecured(context)
                    && !SecurityUtils.isKeyguardLocked(context)
                    && getFilteredRssi(null) >= -45;
        } else if (format == 1 && unlockRequired) {
            return scanning
                    && SecurityUtils.isDeviceSecured(context)
                    && !SecurityUtils.isKeyguardLocked(context);
        } else if (format == 2) {
            return scanning
                    && getFilteredRssi(null) >= -45;
        }
        return scanning;
    }

    /**
     * Column index into the calibration tables: kind 1 for the listed first bytes, two from each
     * long-format type range, and 0 for every other byte, including all short-format tags.
     */
    private int getPacketKind() {
        if (getFirstByte() == 0x20
                || getFirstByte() == 0x25
                || getFirstByte() == 0x40
                || getFirstByte() == 0x45
                || getFirstByte() == 0x60
                || getFirstByte() == 0x65) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Only three strict levels have limits. Level 3 returns 0, which only a rounded distance of 0
     * meets, meaning an RSSI more than about 46 dB above the row 4 reference.
     */
    private int getStrictThreshold() {
        switch (strictLevel) {
            case 0:
                return 300;
            case 1:
                return 500;
            case 2:
                return 1000;
        }
        return 0;
    }

    /**
     * Mode-level limits for matchesSiteCode(byte). Level 3's 9999 corresponds to about 40 dB below
     * the row 4 reference, and it still rejects the 99999 returned when there are no samples.
     */
    private int getModeThreshold() {
        switch (modeLevel) {
            case 0:
                return 500;
            case 1:
                return 1000;
            case 2:
                return 2000;
            case 3:
                return 9999;
        }
        return 0;
    }

    boolean isLongFormat() {
        return (format == 1);
    }

    /**
     * Before revision 8 only bit 0 of protocolMode counts, giving 0 or 1. Callers check for
     * revision 8 and above first, so this path serves only older revisions, where 1 selects table
     * row 3.
     */
    private int getEffectiveMode() {
        if (revision != 8) {
            return SecurityUtils.getBit(protocolMode, 0) ? 1 : 0;
        }
        return protocolMode;
    }

    /**
     * Near limits step by 100, from 100 at level 0 to 500 at level 4. The three-bit field can also
     * hold 5-7, which map to 0.
     */
    private int getNearThreshold() {
        switch (nearLevel) {
            case 0:
                return 100;
            case 1:
                return 200;
            case 2:
                return 300;
            case 3:
                return 400;
            case 4:
                return 500;
        }
        return 0;
    }

    /**
     * The distance uses the passed context, so the window size comes from preferences, while
     * isValid uses the stored context with a fixed 6-sample window.
     */
    boolean isNear(Context context) {
        return isValid()
                && isActive()
                && isHighFlag()
                && getDistance(context) <= getNearThreshold();
    }

    // Marks the tag as seen; it drops back to not scanning after 3 seconds without updates
    private void armTimeout() {
        scanning = true;
        try {
            // Removing first ensures at most one pending clear, so each sighting moves the
            // deadline to three seconds after the latest one.
            handler.removeCallbacks(clearTask);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        handler.postDelayed(clearTask, 3000);
    }

    /**
     * Mode 0 or 1 tags whose type and revision meet the minimum (type 2 from revision 9, type 3
     * from 5, type 4 from 12) count as connectable only when PrefsStore.loadAutoStart is true and
     * DeviceHelper reports NFC enabled; isInRangeWithRssi then always answers false.
     */
    private boolean isConnectable() {
        if (protocolMode < 2) {
            if (PrefsStore.loadAutoStart(context)
                    && DeviceHelper.isNfcEnabled(context)) {
                return (((getTagType() == 2) && (revision >= 9))
                        || ((getTagType() == 3) && (revision >= 5))
                        || ((getTagType() == 4) && (revision >= 12)));
            } else return false;
        } else return false;
    }

    /**
     * The no-argument Handler binds to the creating thread's Looper, so tags must be created on a
     * thread that has one, and clearTask runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Clears scanning only; the history and decoded fields stay, so a tag seen again resumes with
     * its old samples.
     */
    private Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            scanning = false;
        }
    };

    /**
     * Builds the copy through the private constructor instead of Object.clone, giving the copy its
     * own array, list and timer.
     */
    @Override
    protected BleTag clone() {
        return new BleTag(context, device, rssiHistory, advertData, scanning, listener, sampleFull);
    }

    String getAddress() {
        return device.getAddress();
    }

    void release() {

    }

    // RSSI

    private void addRssi(int rssiValue) {
        // Same inclusive -99 to -3 range as update.
        if (rssiValue > -3 || rssiValue < -99) {
            return;
        }

        // Example with six samples [a,b,c,d,e,f]: adding g removes a and yields [b,c,d,e,f,g], and
        // sampleFull becomes false.
        if (rssiHistory.size() < maxSamples) {
            rssiHistory.add(rssiValue);
        } else {
            sampleFull = false;
            rssiHistory.remove(0);
            rssiHistory.add(rssiValue);
        }

    }

    /**
     * Returns the latest sample as soon as it reaches the calibration threshold, without
     * averaging. Otherwise it averages the most recent limit samples, or returns -999 when there
     * are fewer. A non-null context takes limit from preferences and depends on the screen state;
     * null fixes it at 6.
     */
    int getFilteredRssi(Context context) {
        int limit;
        if (context != null) {
            limit = PrefsStore.getPrimaryLevel();
            try {
                if (!DeviceHelper.isScreenOn(context)) {
                    // A device whose screen is off uses the secondary level; if the screen check
                    // throws, the primary level stays.
                    limit = PrefsStore.getSecondaryLevel();
                }
            } catch (Exception e) {

            }

        } else {
            limit = 6;
        }
        // -999 is the no-data sentinel that getDistance turns into 99999.
        if (rssiHistory == null || rssiHistory.size() == 0) {
            return -999;
        }

        int latest = rssiHistory.get(rssiHistory.size() - 1);

        // Example with the default table: revision 9, protocol mode 1 and packet kind 0 give a
        // threshold of -49. A latest sample of -47 is returned directly, while -60 falls through
        // to averaging.
        if (revision >= 8) {
            if (latest >= lookupThreshold(protocolMode, getPacketKind())) {
                return latest;
            }
        } else if (getEffectiveMode() == 0) {
            if (latest >= lookupThreshold(0, getPacketKind())) {
                return latest;
            }
        } else {
            if (latest >= lookupThreshold(3, getPacketKind())) {
                return latest;
            }
        }

        // addRssi keeps at most maxSamples, so a limit above 6 is met only by a longer history
        // copied in through the private constructor; otherwise this returns -999.
        if (rssiHistory.size() < limit) {
            return -999;
        }

        // The array has limit slots and the loop copies the most recent limit samples; with the
        // default of 6 samples and a null context, limit is 6 and the two sizes match.
        int[] toAverage = new int[limit];
        int start = rssiHistory.size() - limit;
        for (int i = 0; i < limit; i++) {
            toAverage[i] = rssiHistory.get(start + i);
        }

        return SecurityUtils.averageInt(toAverage);
    }

    /**
     * 99999 exceeds every level-based limit, including 9999, so no distance predicate passes
     * without enough samples.
     */
    int getDistance(Context context) {
        int filtered = getFilteredRssi(context);
        if (filtered == -999) {
            return 99999;
        }
        return rssiToDistance(filtered);
    }

    /**
     * Beacon usability: valid, beacon flag (bit 3 of byte 4) set, within the beacon level's limit,
     * and PrefsStore.isEnabled true.
     */
    boolean isUsable(Context context) {
        return isValid()
                && isBeacon()
                && getDistance(context) <= getBeaconThreshold()
                && PrefsStore.isEnabled();
    }

    // Log-distance estimate using row 4 of the table as the reference RSSI
    private int rssiToDistance(int avgRssi) {
        return (int) Math.round(100 * Math.pow(10, (avgRssi - lookupThresholdRow4(getPacketKind())) / -20d));
    }

    /**
     * Same lookup as lookupThreshold with the row fixed at 4; term is a packet kind and must be 0
     * or 1.
     */
    protected int lookupThresholdRow4(int term) {
        if (PrefsStore.isDebugMode(context)) {
            // In debug mode a 5×2 table parsed by SecurityUtils.parseMatrix from the
            // PrefsStore.getDeviceId string replaces both the model tables and the default.
            return SecurityUtils.parseMatrix(PrefsStore.getDeviceId(context), 5, 2)[4][term];
        } else {
            for (Map.Entry<String, int[][]> entry : modelTables.entrySet()) {
                if (DeviceHelper.getDeviceModelCode().contains(entry.getKey())) {
                    return modelTables.get(entry.getKey())[4][term];
                }
            }
        }
        return defaultRssiTable[4][term];
    }

    /**
     * Calibration priority: the debug matrix, then the first model key contained in the device
     * model code, then the default table. For the built-in tables, row must be 0 to 4 and col must
     * be 0 or 1, or the array access throws.
     */
    private int lookupThreshold(int row, int col) {
        if (PrefsStore.isDebugMode(context)) {
            return SecurityUtils.parseMatrix(PrefsStore.getDeviceId(context), 5, 2)[row][col];
        } else {
            for (Map.Entry<String, int[][]> entry : modelTables.entrySet()) {
                if (DeviceHelper.getDeviceModelCode().contains(entry.getKey())) {
                    return modelTables.get(entry.getKey())[row][col];
                }
            }
        }
        return defaultRssiTable[row][col];
    }

    /**
     * Connectable tags are excluded first. The row rule matches getFilteredRssi's fast path, so a
     * latest sample at or above the threshold passes at once; otherwise the average of the
     * preference-sized window must reach it.
     */
    boolean isInRangeWithRssi(Context context) {
        if (isConnectable()) {
            return false;
        }

        if (revision >= 8) {
            return isValid() && isInRange() &&
                    getFilteredRssi(context) >= lookupThreshold(protocolMode, getPacketKind());
        } else if (getEffectiveMode() == 0) {
            return isValid() && isInRange() &&
                    getFilteredRssi(context) >= lookupThreshold(0, getPacketKind());

        } else {
            return isValid() && isInRange() &&
                    getFilteredRssi(context) >= lookupThreshold(3, getPacketKind());
        }
    }

}
