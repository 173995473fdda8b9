/*
 * Decodes a challenge-response feedback message that arrives as a raw byte block. It keeps the
 * result code, error code and two timing values next to the fields held by BaseChapMessage, and
 * carries the whole object across process boundaries as a Parcelable. The byte constructor hands
 * the array to the superclass, and parseChapFeedback then reads fixed offsets only when the block
 * is exactly 44 bytes long. The Parcel constructor and writeToParcel must read and write the same
 * fields in the same order. The CREATOR rebuilds instances from a Parcel through the private
 * constructor.
 */
package co.rallaro.sdk.services;

import android.os.Parcel;
import android.os.Parcelable;

import co.rallaro.sdk.util.ByteUtil;
import co.rallaro.sdk.util.Hex;

import java.util.Arrays;

import timber.log.Timber;

public class ChapResponseFeedback extends BaseChapMessage {
    /**
     * Local representation of what happened the last time this beacon challenged our app
     */
    public enum ChallengeResult {
        /**
         * Default value - this means something happened that we didn't expect
         */
        UNKNOWN(-1),
        /**
         * Codes 0x10 to 0x18 are the base results. Each 0x2n code is the same result as 0x1n with
         * a write error added, so 0x13 is NOT_FOUND and 0x23 is NOT_FOUND_WRITE_ERROR.
         */
        CHALLENGE_OK(0x0010),
        CHALLENGE_RESPONSE_SYSTEM_ERROR(0x0011),
        CHALLENGE_RESPONSE_NOT_READY(0x0012),
        CHALLENGE_RESPONSE_NOT_FOUND(0x0013),
        CHALLENGE_RESPONSE_INVALID_LENGTH(0x0014),
        CHALLENGE_RESPONSE_INVALID_TOKEN(0x0015),
        CHALLENGE_RESPONSE_INVALID_SIGNATURE(0x0016),
        CHALLENGE_SKIPPED_NEW_TOKEN_WRITTEN(0x0017),
        CHALLENGE_SKIPPED_EXISTING_TOKEN(0x0018),
        CHALLENGE_OK_WRITE_ERROR(0x0020),
        CHALLENGE_RESPONSE_SYSTEM_ERROR_WRITE_ERROR(0x0021),
        CHALLENGE_RESPONSE_NOT_READY_WRITE_ERROR(0x0022),
        CHALLENGE_RESPONSE_NOT_FOUND_WRITE_ERROR(0x0023),
        CHALLENGE_RESPONSE_INVALID_LENGTH_WRITE_ERROR(0x0024),
        CHALLENGE_RESPONSE_INVALID_TOKEN_WRITE_ERROR(0x0025),
        CHALLENGE_RESPONSE_INVALID_SIGNATURE_WRITE_ERROR(0x0026),
        CHALLENGE_SKIPPED_NEW_TOKEN_WRITTEN_WRITE_ERROR(0x0027),
        CHALLENGE_SKIPPED_EXISTING_TOKEN_WRITE_ERROR(0x0028);

        public final int id;

        ChallengeResult(int id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return name();
        }

        /**
         * Scans every constant in turn, UNKNOWN included. An id that matches none, such as 0x19,
         * returns UNKNOWN, and so does -1 itself.
         */
        public static ChallengeResult fromId(int id) {
            for (ChallengeResult f : values()) {
                if (f.id == id) {
                    return f;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Stays UNKNOWN when the byte block is not 44 bytes long, because parsing is then skipped.
     */
    public ChallengeResult challegeResultCode = ChallengeResult.UNKNOWN;
    int errorCode; // error code for last challenge response
    int lastChallengeRequestTime;
    int lastReceivedChallengeResponseTime;

    /**
     * Hydrate from Parcel
     *
     * @param in
     */
    private ChapResponseFeedback(Parcel in) {
        // super(in) reads the superclass's own fields first. The reads below follow the order of
        // writeToParcel exactly, so adding or moving a read without the matching write shifts
        // every later value.
        super(in);
        challegeResultCode = ChallengeResult.fromId(in.readInt());
        errorCode = in.readInt();
        lastChallengeRequestTime = in.readInt();
        lastReceivedChallengeResponseTime = in.readInt();
        triggerPacket = TriggerPacket.fromId(in.readInt());
        rssi = in.readInt();
        rssiAdjusted = in.readInt();
        phoneMac = in.readString();
        previousPhoneMac = in.readString();
        deviceFlags = in.readInt();
        firstDetected = in.readInt();
        lastError = in.readInt();
    }

    public ChapResponseFeedback(byte[] data) {
        super(data);
        parseChapFeedback();
    }

    /**
     * Parse the data passed into this CHAP message and pull out useful info and assign where it should be.
     */
    private void parseChapFeedback() {
        //
        // Expected the whole data block to be 44 bytes long
        //
        if (data != null && data.length == 44) {
            // data[16] is a signed byte widened to int, so a byte from 0x80 up arrives negative
            // and maps to UNKNOWN. The copyOfRange bounds are half-open: 17..19 yields the two
            // bytes at 17 and 18, and 21..23 and 23..25 give bytes 21-22 and 23-24.
            challegeResultCode = ChallengeResult.fromId(data[16]);
            errorCode = ByteUtil.getIntFromBytes(Arrays.copyOfRange(data, 17, 19)); // this is the CHAP error code
            lastChallengeRequestTime = ByteUtil.getIntFromBytes(Arrays.copyOfRange(data, 21, 23));
            lastReceivedChallengeResponseTime = ByteUtil.getIntFromBytes(Arrays.copyOfRange(data, 23, 25));
            // The single byte at offset 25 selects the trigger packet through
            // TriggerPacket.fromId.
            triggerPacket = TriggerPacket.fromId(data[25]);
        } else {
            // A null or wrong-sized block changes none of the fields set in this class, so they
            // keep their initial values.
            Timber.i("Unable to parse CHAP - invalid Response feedback");
        }
    }

    @Override
    public String toString() {
        // Builds one comma-separated key=value line, and the last pair has no trailing comma.
        // challengeData is hex-encoded over its full length, and the trailing boolean pairs come
        // from flag checks defined in the superclass.
        return String.format("deviceId=%s,", deviceId) +
                String.format("challengeData=%s,", new String(Hex.encodeHex(challengeData,0, challengeData.length))) +
                String.format("challegeResultCode=%s,", challegeResultCode.name()) +
                String.format("errorCode=%s,", errorCode) +
                String.format("lastChallengeRequestTime=%s,", lastChallengeRequestTime) +
                String.format("lastReceivedChallengeResponseTime=%s,", lastReceivedChallengeResponseTime) +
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

    public static final Parcelable.Creator<ChapResponseFeedback> CREATOR = new Parcelable.Creator<ChapResponseFeedback>() {
        @Override
        public ChapResponseFeedback createFromParcel(Parcel in) {
            return new ChapResponseFeedback(in);
        }

        @Override
        public ChapResponseFeedback[] newArray(int size) {
            return new ChapResponseFeedback[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the superclass fields first, matching the Parcel constructor, which calls
        // super(in) first.
        super.writeToParcel(dest, flags);
        // Enums go into the parcel by their numeric id and come back through fromId, so a new
        // ChallengeResult constant needs a unique id to survive the round trip.
        dest.writeInt(challegeResultCode.id);
        dest.writeInt(errorCode);
        dest.writeInt(lastChallengeRequestTime);
        dest.writeInt(lastReceivedChallengeResponseTime);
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
