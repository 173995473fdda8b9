/*
 * Holds a CHAP intent feedback message. After the base constructor receives the raw bytes,
 * parseIntentFeedback decodes the intent result, the last token status, two two-byte token values
 * and the trigger packet from fixed offsets of a 44-byte payload. A payload of any other length
 * keeps the defaults: UNKNOWN for the result and zero for the token values. Instances can be
 * rebuilt from a Parcel, where the private constructor reads back exactly what writeToParcel
 * writes, including base-class fields such as rssi and the phone MACs.
 */
package co.rallaro.sdk.services;

import android.os.Parcel;
import android.os.Parcelable;

import co.rallaro.sdk.util.ByteUtil;
import co.rallaro.sdk.util.Hex;

import java.util.Arrays;

import timber.log.Timber;

public class ChapIntentFeedback extends BaseChapMessage {
    /**
     * Stays UNKNOWN when the payload is not exactly 44 bytes long, or when its result byte matches
     * no code.
     */
    public IntentResult intentResultCode = IntentResult.UNKNOWN;
    int lastTokenStatus;
    int lastTokenExpires;
    int lastTokenReceived;

    /**
     * The Parcelable contract requires this static CREATOR. It rebuilds instances through the
     * private Parcel constructor rather than by parsing bytes again.
     */
    public static final Parcelable.Creator<ChapIntentFeedback> CREATOR = new Parcelable.Creator<ChapIntentFeedback>() {
        @Override
        public ChapIntentFeedback createFromParcel(Parcel in) {
            return new ChapIntentFeedback(in);
        }

        @Override
        public ChapIntentFeedback[] newArray(int size) {
            return new ChapIntentFeedback[size];
        }
    };

    private ChapIntentFeedback(Parcel in) {
        // writeToParcel below calls super.writeToParcel first, matching super(in) here. The
        // two sides must stay in step.
        super(in);

        intentResultCode = IntentResult.fromId(in.readInt());
        lastTokenStatus = in.readInt();
        lastTokenExpires = in.readInt();
        lastTokenReceived = in.readInt();

        // These base-class fields come after the four feedback values because writeToParcel writes
        // them in that same order.
        triggerPacket = TriggerPacket.fromId(in.readInt());
        rssi = in.readInt();
        rssiAdjusted = in.readInt();
        phoneMac = in.readString();
        previousPhoneMac = in.readString();
        deviceFlags = in.readInt();
        firstDetected = in.readInt();
        lastError = in.readInt();
    }

    /**
     * Maps the result byte of the payload to a named outcome. The codes run from 0x30 to 0x3a, and
     * -1 stands for any value with no match.
     */
    public enum IntentResult {
        UNKNOWN(-1),
        ACCESS_GRANTED(0x30),
        ACCESS_GRANTED_COMMAND_ALREADY_TRIGGERED(0x31),
        ACCESS_GRANTED_COMMAND_NOT_RECOGNIZED(0x32),
        ACCESS_GRANTED_COMMAND_NOT_IN_RANGE(0x33),

        ACCESS_DENIED(0x34),
        RETRY_WAIT(0x35),
        CHALLENGE_ENQUEUED(0x36),
        CHALLANGE_ERROR_COULD_NOT_BE_SENT(0x37),
        CAHLLENGE_SKIPPED_IN_PROGRESS(0x38),
        CHALLENGE_SKIPPED_NOT_IN_RANGE(0x39),
        CHALLENGE_SKIPPED_NOT_SUPPORTED(0x3a);

        public final int id;

        IntentResult(int id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return name();
        }

        /**
         * Scans every constant in turn. For example, fromId(0x34) gives ACCESS_DENIED, while
         * fromId(0x40) or any other unlisted value gives UNKNOWN.
         */
        public static IntentResult fromId(int id) {
            for (IntentResult type : values()) {
                if (type.id == id) return type;
            }
            return UNKNOWN;
        }
    }

    public ChapIntentFeedback(byte[] byteArray)
    {
        super(byteArray);
        parseIntentFeedback();
    }

    private void parseIntentFeedback() {
        // Only an exact 44-byte payload is decoded. Indices 16, 20 and 25 are single bytes, which
        // are sign-extended when widened to int.
        if (data != null && data.length == 44) {
            intentResultCode = IntentResult.fromId(data[16]);

            lastTokenStatus = data[20];

            // copyOfRange excludes its end index, so this slice is indices 21 and 22, and the next
            // one is 23 and 24. ByteUtil.getIntFromBytes turns each pair into an int.
            lastTokenExpires = ByteUtil.getIntFromBytes(Arrays.copyOfRange(data, 21, 23));

            lastTokenReceived = ByteUtil.getIntFromBytes(Arrays.copyOfRange(data, 23, 25));

            triggerPacket = TriggerPacket.fromId(data[25]);
        } else {
            Timber.i("Unable to parse CHAP Intent Feedback - invalid length");
        }
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        // challengeData and triggerPacket are read directly here, so both must be non-null for
        // this method to return.
        return String.format("deviceId=%s,", deviceId) +
                String.format("challengeData=%s,", new String(Hex.encodeHex(challengeData, 0, challengeData.length))) +
                String.format("intentResultCode=%s,", intentResultCode.name()) +
                String.format("lastTokenStatus=%s,", lastTokenStatus) +
                String.format("lastTokenExpires=%s,", lastTokenExpires) +
                String.format("lastTokenReceived=%s,", lastTokenReceived) +
                String.format("triggerPacket=%s,", triggerPacket.name()) +
                String.format("rssi=%s,", rssi) +
                String.format("rssiAdjusted=%s,", rssiAdjusted) +
                String.format("phoneMac=%s,", phoneMac) +
                String.format("previousPhoneMac=%s,", previousPhoneMac) +
                String.format("firstDetected=%s,", firstDetected) +
                String.format("lastError=%s,", lastError) +
                String.format("deviceFlags=%s,", deviceFlags) +
                String.format("isAndroidDevice=%s,", isAndroidDevice()) +
                String.format("isSupportsChap=%s,", isSupportsChap()) +
                String.format("isExpiredToken=%s,", isExpiredToken()) +
                String.format("isDeniedAccess=%s,", isDeniedAccess()) +
                String.format("isDispayedDeniedIndication=%s,", isDispayedDeniedIndication()) +
                String.format("isWithinIntentRange=%s", isWithinIntentRange());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The result is written as its id and read back with fromId, so the round trip restores
        // the same constant.
        dest.writeInt(intentResultCode.id);
        dest.writeInt(lastTokenStatus);
        dest.writeInt(lastTokenExpires);
        dest.writeInt(lastTokenReceived);

        dest.writeInt(triggerPacket.id);
        dest.writeInt(rssi);
        dest.writeInt(rssiAdjusted);
        dest.writeString(phoneMac);
        dest.writeString(previousPhoneMac);
        dest.writeInt(deviceFlags);
        dest.writeInt(firstDetected);
        dest.writeInt(lastError);
    }
}
