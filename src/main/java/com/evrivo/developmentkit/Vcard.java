/*
 * Holds one credential card: its identifying strings, a hex data payload, a hex options string
 * carrying flag bytes, two slot values and comma-separated visitor validity info. The data and
 * slot values are encrypted with a per-card key that deriveKey builds from an assembled device key
 * and the card id. Whether getData and setData apply that key depends on bit 0 of the flags byte.
 * Callers must set options before data, because setData drops its input while options is empty.
 * The id must be settled before data or slots are stored, since changing it changes the key.
 */
package com.evrivo.developmentkit;

import android.content.ContentValues;
import android.content.Context;

import java.util.Objects;

public class Vcard {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_CSN = 1;
    public static final int TYPE_CSN_PLUS = 2;
    public static final int TYPE_ONLINE = 3;

    /**
     * These defaults are built once, when the class loads, by the generators below; only the name
     * and conf name are upper-cased.
     */
    private static final String defaultName = generateDefaultName().toUpperCase();
    static final String defaultConfName = generateDefaultConfName().toUpperCase();
    static final String defaultSiteCode = generateDefaultSiteCode();
    static final String defaultOptions = generateDefaultOptions();
    static final String visitorOptions = generateVisitorOptions();
    private static final String dataPrefix = generateDataPrefix();

    /**
     * Static fields initialize in textual order, so this must stay below defaultConfName; placed
     * above it, the decoder would receive null.
     */
    private static final String expectedConfNameHash = StringCodec.decodeToString(defaultConfName).toUpperCase();


    public int index = 1;            //vcards index
    private String id = "";
    private String confName = "";
    private String name = "";
    private String data = "";
    private String options = "";        //first byte: display flags, second byte: extra flags
    private String siteCode = "";
    private String primarySlot = "";
    private String secondarySlot = "";
    /**
     * Holds the last slot index accepted by storeSlotValue (0, 1 or 2), and stays -1 until one is
     * stored.
     */
    int slot = -1;
    private String uuid;
    private String originatingServer;
    private int status;
    private int remotesPosition;
    private int type = TYPE_DEFAULT;
    private String visitorInfo;
    private int state;
    private int isTransferableValue = 0;

    /**
     * These caches hold decoded names; setConfName and setName reset them so a replaced name is
     * not served stale.
     */
    private String confNameAsciiCache = null;
    private String nameAsciiCache = null;

    public Vcard() {
    }

    /**
     * Builds one row with random hex in each listed column, unrelated to any instance's fields.
     */
    protected static ContentValues random() {
        ContentValues values = new ContentValues();
        values.put(VcardDatabase.confNameColumn, SecurityUtils.randomHexString(14));
        values.put(VcardDatabase.nameColumn, SecurityUtils.randomHexString(14));
        values.put(VcardDatabase.dataColumn, SecurityUtils.randomHexString(48));
        values.put(VcardDatabase.optionsColumn, SecurityUtils.randomHexString(1));
        values.put(VcardDatabase.siteCodeColumn, SecurityUtils.randomHexString(2));
        values.put(VcardDatabase.statusColumn, SecurityUtils.randomHexString(1));
        values.put(VcardDatabase.indexColumn, SecurityUtils.randomHexString(16));
        values.put(VcardDatabase.uuidColumn, SecurityUtils.randomHexString(16));
        values.put(VcardDatabase.firstKeyColumn, SecurityUtils.randomHexString(16));
        values.put(VcardDatabase.secondKeyColumn, SecurityUtils.randomHexString(16));
        values.put(VcardDatabase.typeColumn, SecurityUtils.randomHexString(1));
        return values;
    }

    // Each generator assembles its string from indices into the scrambled character table
    private static String generateDefaultConfName() {
        // Only the first 28 entries are assigned; each index must land inside the table returned
        // by buildCharTable, or the lookup below throws ArrayIndexOutOfBoundsException.
        int[] cfgary = new int[100];

        cfgary[0] = SecurityUtils.mixValue(17)*15 +2;
        cfgary[1] = SecurityUtils.mixValue(135)*15 +1;
        cfgary[2] = SecurityUtils.mixValue(55)*16 +0;
        cfgary[3] = SecurityUtils.mixValue(26)*8 -1;
        cfgary[4] = SecurityUtils.mixValue(55)*16 +0;
        cfgary[5] = SecurityUtils.mixValue(140)*7 +2;
        cfgary[6] = SecurityUtils.mixValue(55)*16 +0;
        cfgary[7] = SecurityUtils.mixValue(55)*16 +0;
        cfgary[8] = SecurityUtils.mixValue(70)*15 +0;
        cfgary[9] = SecurityUtils.mixValue(15)*14 +2;
        cfgary[10] = SecurityUtils.mixValue(17)*15 +2;
        cfgary[11] = SecurityUtils.mixValue(100)*7 +1;
        cfgary[12] = SecurityUtils.mixValue(55)*16 +0;
        cfgary[13] = SecurityUtils.mixValue(26)*8 -1;
        cfgary[14] = SecurityUtils.mixValue(55)*16 +0;
        cfgary[15] = SecurityUtils.mixValue(70)*15 +0;
        cfgary[16] = SecurityUtils.mixValue(55)*16 +0;
        cfgary[17] = SecurityUtils.mixValue(72)*16 +3;
        cfgary[18] = SecurityUtils.mixValue(55)*16 +0;
        cfgary[19] = SecurityUtils.mixValue(100)*7;
        cfgary[20] = SecurityUtils.mixValue(55)*16 +0;
        cfgary[21] = SecurityUtils.mixValue(51)*15 +3;
        cfgary[22] = SecurityUtils.mixValue(70)*15 +0;
        cfgary[23] = SecurityUtils.mixValue(15)*14 +2;
        cfgary[24] = SecurityUtils.mixValue(17)*15 +2;
        cfgary[25] = SecurityUtils.mixValue(72)*16 +3;
        cfgary[26] = SecurityUtils.mixValue(17)*15 +2;
        cfgary[27] = SecurityUtils.mixValue(17)*15 +2;

        char[] extTable = SecurityUtils.buildCharTable();
        StringBuilder sBuf = new StringBuilder(100);
        // The loop bound must equal the number of assigned entries, because unassigned entries are
        // 0 and would silently pick table[0].
        for (int cfgidx = 0; cfgidx < 28; ++cfgidx){
            sBuf.append(extTable[cfgary[cfgidx]]);
        }
        return sBuf.toString();
    }

    /**
     * Four characters, used by createDefault as the prefix placed before the hex key bytes in a
     * new card's data.
     */
    private static String generateDataPrefix() {
        int[] cfgary = new int[100];

        cfgary[0] = SecurityUtils.mixValue(15)*14 +2;
        cfgary[1] = SecurityUtils.mixValue(15)*14 +2;
        cfgary[2] = SecurityUtils.mixValue(15)*14 +2;
        cfgary[3] = SecurityUtils.mixValue(17)*15 +2;

        char[] extTable = SecurityUtils.buildCharTable();
        StringBuilder sBuf = new StringBuilder(100);
        for (int cfgidx = 0; cfgidx < 4; ++cfgidx){
            sBuf.append(extTable[cfgary[cfgidx]]);
        }
        return sBuf.toString();
    }

    /**
     * Entries 8 to 27 repeat those of generateDefaultConfName; the two results can differ only in
     * their first eight characters.
     */
    private static String generateDefaultName() {
        int[] cfgary = new int[100];

        cfgary[0] = SecurityUtils.mixValue(51)*15 +3;
        cfgary[1] = SecurityUtils.mixValue(135)*15 +1;
        cfgary[2] = SecurityUtils.mixValue(51)*15 +3;
        cfgary[3] = SecurityUtils.mixValue(17)*15 +2;
        cfgary[4] = SecurityUtils.mixValue(55)*16 +0;
        cfgary[5] = SecurityUtils.mixValue(72)*16 +3;
        cfgary[6] = SecurityUtils.mixValue(55)*16 +0;
        cfgary[7] = SecurityUtils.mixValue(17)*15 +2;
        cfgary[8] = SecurityUtils.mixValue(70)*15 +0;
        cfgary[9] = SecurityUtils.mixValue(15)*14 +2;
        cfgary[10] = SecurityUtils.mixValue(17)*15 +2;
        cfgary[11] = SecurityUtils.mixValue(100)*7 +1;
        cfgary[12] = SecurityUtils.mixValue(55)*16 +0;
        cfgary[13] = SecurityUtils.mixValue(26)*8 -1;
        cfgary[14] = SecurityUtils.mixValue(55)*16 +0;
        cfgary[15] = SecurityUtils.mixValue(70)*15 +0;
        cfgary[16] = SecurityUtils.mixValue(55)*16 +0;
        cfgary[17] = SecurityUtils.mixValue(72)*16 +3;
        cfgary[18] = SecurityUtils.mixValue(55)*16 +0;
        cfgary[19] = SecurityUtils.mixValue(100)*7;
        cfgary[20] = SecurityUtils.mixValue(55)*16 +0;
        cfgary[21] = SecurityUtils.mixValue(51)*15 +3;
        cfgary[22] = SecurityUtils.mixValue(70)*15 +0;
        cfgary[23] = SecurityUtils.mixValue(15)*14 +2;
        cfgary[24] = SecurityUtils.mixValue(17)*15 +2;
        cfgary[25] = SecurityUtils.mixValue(72)*16 +3;
        cfgary[26] = SecurityUtils.mixValue(17)*15 +2;
        cfgary[27] = SecurityUtils.mixValue(17)*15 +2;

        char[] extTable = SecurityUtils.buildCharTable();
        StringBuilder sBuf = new StringBuilder(100);
        for (int cfgidx = 0; cfgidx < 28; ++cfgidx){
            sBuf.append(extTable[cfgary[cfgidx]]);
        }
        return sBuf.toString();
    }

    /**
     * The two characters form only the flags byte, so a card with these options has no extra-flags
     * byte and getExtraFlagsByte returns 0.
     */
    private static String generateVisitorOptions() {
        int[] cfgary = new int[100];
        cfgary[0] = SecurityUtils.mixValue(72)*16 +2;
        cfgary[1] = SecurityUtils.mixValue(35)*14 +3;
        char[] extTable = SecurityUtils.buildCharTable();
        StringBuilder sBuf = new StringBuilder(100);
        for (int cfgidx = 0; cfgidx < 2; ++cfgidx){
            sBuf.append(extTable[cfgary[cfgidx]]);
        }
        return sBuf.toString();
    }

    /**
     * The second index expression matches generateVisitorOptions; the options differ only in the
     * first character.
     */
    private static String generateDefaultOptions() {
        int[] cfgary = new int[100];
        cfgary[0] = SecurityUtils.mixValue(15)*14 +2;
        cfgary[1] = SecurityUtils.mixValue(35)*14 +3;
        char[] extTable = SecurityUtils.buildCharTable();
        StringBuilder sBuf = new StringBuilder(100);
        for (int cfgidx = 0; cfgidx < 2; ++cfgidx){
            sBuf.append(extTable[cfgary[cfgidx]]);
        }
        return sBuf.toString();
    }

    /**
     * The last two entries use a multiplier of 1, so their index is the mixValue result shifted by
     * a small offset.
     */
    private static String generateDefaultSiteCode() {
        int[] cfgary = new int[100];

        cfgary[0] = SecurityUtils.mixValue(51)*15 +3;
        cfgary[1] = SecurityUtils.mixValue(35)*14 +3;
        cfgary[2] = SecurityUtils.mixValue(33)*1 -3;
        cfgary[3] = SecurityUtils.mixValue(36)*1 -2;

        char[] extTable = SecurityUtils.buildCharTable();
        StringBuilder sBuf = new StringBuilder(100);
        for (int cfgidx = 0; cfgidx < 4; ++cfgidx){
            sBuf.append(extTable[cfgary[cfgidx]]);
        }
        return sBuf.toString();
    }

    /**
     * Status stays 0 in both branches, since int fields start at 0; the branch only sets the type.
     * The id, names, data, options and slots keep their empty-string initializers.
     */
    public Vcard(boolean isOnlineCredential) {
        this.uuid = "";
        this.originatingServer = "";
        this.remotesPosition = 2;
        if (isOnlineCredential) {
            this.type = TYPE_ONLINE;
            this.status = 0;
        } else {
            this.type = TYPE_DEFAULT;
        }
        this.visitorInfo = "";
        this.state = 1;
    }

    /**
     * this() leaves both name caches null. The data is copied as stored, without decrypting and
     * re-encrypting it. The id is copied too, so deriveKey on the copy yields the same key and the
     * ciphertext stays readable. Without isForBackup the slots stay empty, although slot still
     * carries the source's index.
     */
    public Vcard(Vcard vCardSource, boolean isForBackup) {
        this();
        this.id = vCardSource.getId();
        this.confName = vCardSource.getConfName();
        this.name = vCardSource.getName();
        this.data = vCardSource.getRawData(false);
        this.options = vCardSource.getOptions();
        this.siteCode = vCardSource.getSiteCode();
        this.slot = vCardSource.slot;
        this.index = vCardSource.getIndex();
        this.type = vCardSource.getType();
        this.uuid = vCardSource.getUUID();
        this.originatingServer = vCardSource.getOriginatingServer();
        this.status = vCardSource.getStatus();
        this.remotesPosition = vCardSource.getRemotesPosition();
        this.isTransferableValue = vCardSource.getIsTransferable();
        this.visitorInfo = vCardSource.getVisitorInfo();
        this.state = vCardSource.getState();

        if (isForBackup) {
            this.primarySlot = vCardSource.getPrimarySlot(false);
            this.secondarySlot = vCardSource.getSecondarySlot(false);
        }
    }

    private String getRawData(boolean isDecrypted) {
        if (isDecrypted)
            return getData();
        else return this.data;
    }

    /**
     * Options are set before setData, because setData ignores input while options is empty and
     * decides on encryption from the options' bit 0.
     */
    static Vcard createDefault(Context context, boolean isExtended) {
        Vcard vCard = new Vcard();
        vCard.setName(Vcard.defaultName);
        vCard.setConfName(Vcard.defaultConfName);
        vCard.setSiteCode(Vcard.defaultSiteCode);
        vCard.setOptions(Vcard.defaultOptions);
        // The secondary slot is 16 random bytes as hex; the primary slot comes from SeedGenerator
        // for this context.
        byte[] slot2Data = SecurityUtils.randomBytes(16);
        String slot2 = SecurityUtils.bytesToHexString(slot2Data, false);
        SeedGenerator seedGenerator = new SeedGenerator();
        byte[] seed = seedGenerator.generateSeed(context);
        String slot1 = SecurityUtils.bytesToHexString(seed, false);
        String deviceKey = CryptoUtil.getSecret() + DeviceHelper.getKey(context);
        // A non-extended card gets a random suffix on the key input, so repeated calls do not feed
        // computeKeyBytes the same deviceKey.
        if (!isExtended) {
            deviceKey += SecurityUtils.randomHexString(2);
        }
        byte[] keyDataPrime = CryptoUtil.computeKeyBytes(slot1, deviceKey);
        // Only the first four derived bytes are kept; as hex they are eight characters, appended
        // after dataPrefix.
        byte[] pidBytes = SecurityUtils.copyRange(keyDataPrime, 0, 4);
        String hex = SecurityUtils.bytesToHexString(pidBytes, false);
        vCard.setData(dataPrefix + hex);
        // isClient is false, so both slot values are stored as given, without encryption.
        vCard.storeSlotValue(0, slot1, false);
        vCard.storeSlotValue(1, slot2, false);
        vCard.setType(TYPE_CSN);
        return vCard;
    }

    static Vcard createVisitor(Context context) {
        Vcard vCard = createDefault(context, true);
        // Options are replaced after createDefault has already stored the data, so the encryption
        // choice for that data was made from the default options.
        vCard.setOptions(visitorOptions);
        vCard.setType(TYPE_CSN_PLUS);
        return vCard;
    }

    public boolean isCSN() {
        return (type == TYPE_CSN);
    }

    public boolean isCSNplus() {
        return (type == TYPE_CSN_PLUS);
    }

    /**
     * The first four hex characters give the PID length in bytes, and the next length*2 characters
     * are returned. For example, "0003ABCDEF99" gives length 3 and returns "ABCDEF". A non-hex
     * prefix, or a length past the end of the string, is caught and yields "0000". Null data, or
     * data of four characters or fewer, yields "".
     */
    public String getDataBytesOnly() {
        String dataBytes = getData();
        if (dataBytes != null && dataBytes.length() > 4) {
            try {
                int pidLength = SecurityUtils.parseHexInt(dataBytes.substring(0,4));
                dataBytes = dataBytes.substring(4, pidLength*2+4);
            }
            catch (Exception e) {
                e.printStackTrace();
                dataBytes = "0000";
            }
        }
        else dataBytes = "";

        return dataBytes;
    }

    /**
     * Null or empty data falls back to 16 zero bytes, so callers always get a non-null array.
     */
    byte[] getDataBytes() {
        final String dataBytes = getData();
        if (dataBytes != null && dataBytes.length() > 0) {
            return SecurityUtils.hexToBytes(dataBytes);
        } else {
            return new byte[16];
        }
    }

    String getVisitorInfo() {
        return visitorInfo;
    }

    void setUUID(String value) {
        uuid = value;
    }

    void setVisitorInfo(String value) {
        visitorInfo = value;
    }

    /**
     * A null value is ignored. Otherwise the value is encrypted before storage, and slot 2 writes
     * it to both slots.
     */
    void setSlotValue(int slot, String value) {
        if (value == null)
            return;
        storeSlotValue(slot, value, true);
    }

    String getPrimarySlot(boolean isDecrypted) {
        if (isDecrypted)
            return getPrimarySlotDecrypted();
        else return primarySlot;
    }

    String getSecondarySlot(boolean isDecrypted) {
        if (isDecrypted)
            return getSecondarySlotDecrypted();
        else return secondarySlot;
    }

    public String getId() {
        return id;
    }

    public String getConfName() {
        return confName;
    }

    /**
     * Empty or null confName returns "" without caching, so that case is rechecked on each call.
     */
    public String getConfNameASCII() {
        if (confNameAsciiCache != null)
            return confNameAsciiCache;
        if (confName != null && confName.length() > 0)
            confNameAsciiCache = StringCodec.decodeToString(confName);
        else return "";

        return confNameAsciiCache;
    }

    public String getName() {
        return name;
    }

    public String getNameASCII() {
        if (nameAsciiCache != null)
            return nameAsciiCache;
        if (name != null && name.length() > 0) {
            nameAsciiCache = StringCodec.decodeToString(name);
        }
        else return "";
        return nameAsciiCache;
    }

    /**
     * Null or empty data is returned unchanged, without decrypting; otherwise it is decrypted when
     * bit 0 of the flags byte is clear.
     */
    public String getData() {
        if (data == null || data.length() == 0)
            return data;
        if (!canDisplayVcardData())
            return CryptoUtil.decrypt(deriveKey(), data);
        return data;
    }

    public String getOptions() {
        return options;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public int getIndex() {
        return index;
    }

    public int getType() {
        return type;
    }

    public String getUUID() {
        return uuid;
    }

    public String getOriginatingServer() {
        return originatingServer;
    }

    public int getStatus() {
        return status;
    }

    public int getRemotesPosition() {
        return remotesPosition;
    }

    public int getState() {
        return state;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setConfName(String confName) {
        this.confNameAsciiCache = null;
        this.confName = confName;
    }

    public void setName(String name) {
        this.nameAsciiCache = null;
        this.name = name;
    }

    /**
     * Null or empty options makes this a silent no-op. The value is encrypted when bit 0 is clear.
     * Changing options later does not re-encrypt data already stored.
     */
    public void setData(String _data) {
        final int optionsLength = options != null ? options.length() : 0;
        if (optionsLength == 0)
            return;
        data = !canDisplayVcardData() ? CryptoUtil.encrypt(deriveKey(), _data) : _data;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOriginatingServer(String originatingServer) {
        this.originatingServer = originatingServer;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRemotesPosition(int remotesPosition) {
        this.remotesPosition = remotesPosition;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * A slot index outside 0 to 2 is dropped without changing either slot or the slot field.
     * isClient selects encryption with the card key; createDefault passes false for raw storage.
     */
    private void storeSlotValue(int _slot, String value, boolean isClient) {
        if (isClient) {
            value = CryptoUtil.encrypt(deriveKey(), value);
        }
        switch(_slot) {
            case 0:
                primarySlot = value;
                break;
            case 1:
                secondarySlot = value;
                break;
            case 2:
                this.primarySlot = value;
                this.secondarySlot = value;
                break;
            default:
                return;
        }
        this.slot = _slot;
    }

    /**
     * The assembled key is cloned before wipe, so the copy survives while the assembler's buffer
     * is cleared. The result digests the key's hex plus the id. ArcBlue.instance must already hold
     * a context.
     */
    private String deriveKey(){
        KeyAssembler keyAssembler = new KeyAssembler(ArcBlue.instance.context);
        byte[] tmp = keyAssembler.getKey(false).clone();
        keyAssembler.wipe();

        return CryptoUtil.digest(SecurityUtils.bytesToHexString(tmp, false) + getId());
    }

    /**
     * Bit 7 of the flags byte selects PID encoding, and bits 0 to 6 drive the display checks
     * below: 0 data, 1 site code, 2 conf name, 3 left 1, 4 right 1, 5 left 2, 6 right 2.
     */
    public boolean isPidBCDEncoded() {
        return !SecurityUtils.getBit(getFlagsByte(),7);
    }

    public boolean canDisplayButtonLeft1() {
        return SecurityUtils.getBit(getFlagsByte(),3);
    }

    public boolean canDisplayButtonLeft2() {
        return SecurityUtils.getBit(getFlagsByte(),5);
    }

    public boolean canDisplayButtonRight1() {
        return SecurityUtils.getBit(getFlagsByte(),4);
    }

    public boolean canDisplayButtonRight2() {
        return SecurityUtils.getBit(getFlagsByte(),6);
    }

    public boolean canDisplayConfName() {
        return SecurityUtils.getBit(getFlagsByte(),2);
    }

    public boolean canDisplaySiteCode() {
        return SecurityUtils.getBit(getFlagsByte(),1);
    }
    public boolean canDisplayVcardData() {
        return SecurityUtils.getBit(getFlagsByte(),0);
    }

    /**
     * These read bits 0 to 2 of the second options byte.
     */
    public boolean isProtocol3i() { return SecurityUtils.getBit(getExtraFlagsByte(), 0); }
    public boolean isScreenUnlockRequiredToAuth() { return SecurityUtils.getBit(getExtraFlagsByte(), 1); }
    public boolean isVcardNotDeletable() { return SecurityUtils.getBit(getExtraFlagsByte(), 2); }

    /**
     * Any non-empty visitorInfo marks a visitor, whatever its contents.
     */
    public boolean isVisitor() {
        return (getVisitorInfo() != null) && (!getVisitorInfo().isEmpty());
    }

    public boolean isTransferable() {
        return (isTransferableValue == 1);
    }

    public void setIsTransferable(int isTransferable) {
        this.isTransferableValue = isTransferable;
    }

    public int getIsTransferable() {
        return isTransferableValue;
    }

    /**
     * Parses the first two hex characters of options. For example, "81" gives 0x81, which sets
     * bits 0 and 7: data is displayed unencrypted and the PID is not BCD. Null, short or non-hex
     * options yield 0, which turns every display flag off and makes isPidBCDEncoded true.
     */
    private byte getFlagsByte() {
        byte res = 0;
        try {
            res = (byte) Integer.parseInt(this.options.substring(0, 2), 16);
        }
        catch (Exception ignored) {
        }
        return res;
    }

    /**
     * Needs at least four characters. Unlike getFlagsByte there is no catch, so non-hex third and
     * fourth characters throw NumberFormatException and null options throws NullPointerException.
     */
    private byte getExtraFlagsByte() {
        if (this.options.length() > 3) {
            return (byte) Integer.parseInt(this.options.substring(2, 4), 16);
        }
        return 0;
    }

    /**
     * Takes the first 14 bytes and returns their hex, 28 characters, the same length as
     * defaultConfName.
     */
    private static String computeConfNameHash(byte[] byteArray) {
        final byte[] confNameHash = SecurityUtils.copyRange(byteArray, 0, 14);
        return SecurityUtils.bytesToHexString(confNameHash, false);
    }

    /**
     * The hex of the supplied bytes is decoded and upper-cased the same way expectedConfNameHash
     * was built, so equal inputs compare equal.
     */
    static boolean matchesConfNameHash(byte[] confNameBytes) {
        String generatedHash = computeConfNameHash(confNameBytes);
        generatedHash = StringCodec.decodeToString(generatedHash).toUpperCase();
        return generatedHash.equals(expectedConfNameHash);
    }

    void setConfNameBytes(byte[] confNameBytes) {
        setConfName(SecurityUtils.bytesToHexString(confNameBytes, false));
    }

    /**
     * visitorInfo is comma-separated, and field 0 is the start time. The comparison is
     * lexicographic, so currentTime must use the same fixed-width format. The result is false for
     * non-visitors.
     */
    boolean isBeforeVisitorTime(String currentTime) {
        return (visitorInfo != null && !visitorInfo.equals("")) && (currentTime.compareTo(Objects.requireNonNull(getVisitorToken())) < 0);
    }

    /**
     * A visitor card is valid from its start time (field 0) to its end time (field 2).
     */
    boolean isValidAt(String currentTime) {
        // getVisitorTime indexes field 2, so visitorInfo with fewer than three comma-separated
        // fields, including "", throws ArrayIndexOutOfBoundsException here.
        return !isBeforeVisitorTime(currentTime) && currentTime.compareTo(getVisitorTime()) <= 0;
    }

    /**
     * Returns null only when visitorInfo is null; otherwise it returns the text before the first
     * comma.
     */
    private String getVisitorToken() {
        String visitorInfo = getVisitorInfo();
        String visitorTime = null;
        if (visitorInfo != null) {
            visitorTime = visitorInfo.split(",")[0];
        }
        return visitorTime;
    }

    public String getVisitorTime() {
        String visitorInfo = getVisitorInfo();
        String visitorTime = null;
        if (visitorInfo != null) {
            visitorTime = visitorInfo.split(",")[2];
        }
        return visitorTime;
    }

    /**
     * A currentTime longer than 23 characters is cut to 23 and given "+0000", and the start time
     * gets ".000+0000", so both strings reach timeDifferenceMillis with the same suffix.
     * Non-visitors get -1.
     */
    public long getTimeToBegin(String currentTime) {
        long timeToBegin;
        if ((visitorInfo != null) && (!visitorInfo.equals(""))) {
            if (currentTime.length() > 23)
                currentTime = currentTime.substring(0, 23) + "+0000";
            timeToBegin = SecurityUtils.timeDifferenceMillis(currentTime, getVisitorToken() + ".000+0000");
        } else {
            timeToBegin = -1;
        }
        return timeToBegin;
    }

    /**
     * Unlike getData, this always decrypts a non-empty slot, regardless of the flags byte.
     */
    String getPrimarySlotDecrypted() {
        if (primarySlot != null && primarySlot.length() != 0) {
            return CryptoUtil.decrypt(deriveKey(), this.primarySlot);
        }
        return primarySlot;
    }

    String getSecondarySlotDecrypted() {
        if (secondarySlot != null && secondarySlot.length() != 0) {
            return CryptoUtil.decrypt(deriveKey(), this.secondarySlot);
        }
        return secondarySlot;
    }

    /**
     * Fields are concatenated without separators, using decrypted data and slots; index, slot and
     * state are not included.
     */
    String serialize() {
        return getId() + getConfName() + getName() + getData() + getOptions() + getSiteCode() + getPrimarySlotDecrypted() + getSecondarySlotDecrypted() + getUUID()
                + getOriginatingServer() + getType() + getStatus() + getRemotesPosition() + getIsTransferable() + getVisitorInfo();
    }

    /**
     * Only id, names, data, site code and slots are scrambled; options, uuid, originatingServer,
     * visitorInfo and the name caches are left as they are.
     */
    void wipe() {
        if (this.id != null && this.id.length() > 0)
            SecurityUtils.scrambleString(this.id);
        if (this.confName != null && this.confName.length() > 0)
            SecurityUtils.scrambleString(this.confName);
        if (this.name != null && this.name.length() > 0)
            SecurityUtils.scrambleString(this.name);
        if (this.data != null && this.data.length() > 0)
            SecurityUtils.scrambleString(this.data);
        if (this.siteCode != null && this.siteCode.length() > 0)
            SecurityUtils.scrambleString(this.siteCode);
        if (this.primarySlot != null && this.primarySlot.length() > 0)
            SecurityUtils.scrambleString(this.primarySlot);
        if (this.secondarySlot != null && this.secondarySlot.length() > 0)
            SecurityUtils.scrambleString(this.secondarySlot);
    }
}
