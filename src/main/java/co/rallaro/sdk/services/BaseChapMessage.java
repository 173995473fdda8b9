package co.rallaro.sdk.services;

import android.os.Parcel;
import android.os.Parcelable;

import co.rallaro.sdk.util.Hex;

import java.util.Arrays;
import java.util.Locale;

/**
 * A CHAP message a reader writes to the challenge characteristic. V2 messages are 44 bytes:
 * <pre>
 *  0..15  reader fixed id (deviceId, 32 hex characters)
 * 16..25  type-specific fields, parsed by the subclass; byte 25 is the trigger packet
 * 26      message type (1 request, 2 response feedback, 3 intent feedback)
 * 27      rssi (signed dBm)          28      adjusted rssi (signed dBm)
 * 29..34  phone mac                  35..40  previous phone mac
 * 41      device flags               42      seconds since first detected
 * 43      last error
 * </pre>
 * A V1 request is the fixed id followed by the challenge, any length from 16 bytes other than 44.
 * The challenge that is signed is the whole V1 message, or bytes 0..25 of a V2 request.
 */
public abstract class BaseChapMessage implements Parcelable {

    /**
     * Only a value of exactly this length is parsed as V2; any other length of 16 or more is V1.
     */
    static final int V2_LENGTH = 44;
    /**
     * Bytes 0..25: the fixed id plus the type-specific fields, ending with the trigger packet.
     */
    private static final int V2_SIGNED_LENGTH = 26;

    /**
     * Bits of byte 41, read through deviceFlags.
     */
    private static final int FLAG_ANDROID_DEVICE = 0x01;
    private static final int FLAG_SUPPORTS_CHAP = 0x02;
    private static final int FLAG_EXPIRED_TOKEN = 0x04;
    private static final int FLAG_DENIED_ACCESS = 0x08;
    private static final int FLAG_DISPLAYED_DENIED_INDICATION = 0x10;
    private static final int FLAG_WITHIN_INTENT_RANGE = 0x20;

    public enum ChapMessageType {
        /**
         * Id 0 is never accepted from a 44-byte value; such a value yields no type.
         */
        V1_REQUEST(0),
        V2_REQUEST(1),
        V2_RESPONSE_FEEDBACK(2),
        V2_INTENT_FEEDBACK(3);

        public final int id;

        ChapMessageType(int id) {
            this.id = id;
        }

        static ChapMessageType fromId(int id) {
            for (ChapMessageType type : values()) {
                if (type.id == id) return type;
            }
            return null;
        }
    }

    /**
     * What made the reader send this challenge.
     */
    public enum TriggerPacket {
        /**
         * Fallback of fromId for any id not listed.
         */
        UNKNOWN(-1),
        ADVERTISEMENT(0),
        SCAN_RESPONSE(1),
        CONNECTION(2);

        public final int id;

        TriggerPacket(int id) {
            this.id = id;
        }

        public static TriggerPacket fromId(int id) {
            for (TriggerPacket packet : values()) {
                if (packet.id == id) return packet;
            }
            return UNKNOWN;
        }
    }

    ChapMessageType chapMessageType;
    byte[] data;
    String deviceId;
    byte[] challengeData;

    /**
     * Stays UNKNOWN unless a subclass sets it; this class never reads byte 25.
     */
    TriggerPacket triggerPacket = TriggerPacket.UNKNOWN;
    int rssi;
    int rssiAdjusted;
    String phoneMac;
    String previousPhoneMac;
    int deviceFlags;
    int firstDetected;
    int lastError;

    /**
     * The message type of a written value, or null when it is too short to hold a fixed id or a
     * 44-byte value names no known type.
     */
    public static ChapMessageType determineChapType(byte[] value) {
        if (value == null || value.length < 16) {
            return null;
        }
        if (value.length != V2_LENGTH) {
            return ChapMessageType.V1_REQUEST;
        }
        // value[26] is a signed byte, so ids above 127 come out negative and match no type.
        ChapMessageType type = ChapMessageType.fromId(value[26]);
        // Type 0 in a 44-byte value is refused rather than read as V1, since V1 is decided by
        // length alone.
        return type == ChapMessageType.V1_REQUEST ? null : type;
    }

    BaseChapMessage(byte[] byteArray) {
        data = byteArray;
        chapMessageType = determineChapType(byteArray);
        // An unparseable value keeps the raw data but gets an empty challenge and a null deviceId.
        if (chapMessageType == null) {
            challengeData = new byte[0];
            return;
        }
        // 16 bytes give a 32-character lower-case id.
        deviceId = new String(Hex.encodeHex(byteArray, 0, 16));
        if (chapMessageType == ChapMessageType.V1_REQUEST) {
            // The whole V1 value is signed; it is the same array as data, not a copy.
            challengeData = byteArray;
            return;
        }
        // Copy of bytes 0..25, the part a V2 request signs.
        challengeData = Arrays.copyOf(byteArray, V2_SIGNED_LENGTH);
        // Signed bytes, so 0xC4 gives -60 dBm.
        rssi = byteArray[27];
        rssiAdjusted = byteArray[28];
        phoneMac = macFromBytes(byteArray, 29);
        previousPhoneMac = macFromBytes(byteArray, 35);
        // Masked to 0..255 because these are unsigned flags and counts.
        deviceFlags = byteArray[41] & 0xFF;
        firstDetected = byteArray[42] & 0xFF;
        lastError = byteArray[43] & 0xFF;
    }

    BaseChapMessage(Parcel in) {
        int type = in.readInt();
        // -1 marks a null type and anything else is an ordinal, so the enum order must match what
        // writeToParcel wrote.
        chapMessageType = type < 0 ? null : ChapMessageType.values()[type];
        data = in.createByteArray();
        deviceId = in.readString();
        // Only type, data, deviceId and challenge are restored here; rssi, macs, flags, counts and
        // trigger packet keep their defaults.
        challengeData = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(chapMessageType == null ? -1 : chapMessageType.ordinal());
        dest.writeByteArray(data);
        dest.writeString(deviceId);
        dest.writeByteArray(challengeData);
    }

    /**
     * Formats six bytes as upper-case colon-separated hex, e.g. 0A:1B:2C:3D:4E:5F; six zero bytes
     * give null.
     */
    private static String macFromBytes(byte[] bytes, int offset) {
        boolean empty = true;
        StringBuilder builder = new StringBuilder();
        for (int i = offset; i < offset + 6; i++) {
            if (bytes[i] != 0) empty = false;
            if (i > offset) builder.append(':');
            builder.append(String.format(Locale.US, "%02X", bytes[i] & 0xFF));
        }
        return empty ? null : builder.toString();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public byte[] getChallengeData() {
        return challengeData;
    }

    public boolean isAndroidDevice() {
        return (deviceFlags & FLAG_ANDROID_DEVICE) != 0;
    }

    public boolean isSupportsChap() {
        return (deviceFlags & FLAG_SUPPORTS_CHAP) != 0;
    }

    public boolean isExpiredToken() {
        return (deviceFlags & FLAG_EXPIRED_TOKEN) != 0;
    }

    public boolean isDeniedAccess() {
        return (deviceFlags & FLAG_DENIED_ACCESS) != 0;
    }

    public boolean isDispayedDeniedIndication() {
        return (deviceFlags & FLAG_DISPLAYED_DENIED_INDICATION) != 0;
    }

    public boolean isWithinIntentRange() {
        return (deviceFlags & FLAG_WITHIN_INTENT_RANGE) != 0;
    }
}
