/*
 * Holds a CHAP request message. After the base constructor takes the raw bytes, parseChapRequest
 * decodes these fields from a 44-byte payload: the challenge counter, three random bytes as hex
 * text, the last challenge result, two two-byte timing values and the trigger packet. The Parcel
 * form carries the decoded values only for the three V2 message types, so a V1 request makes the
 * round trip through the base fields alone. The factory builds this class for both V1 and V2
 * requests, so the parser runs on either kind.
 */
package co.rallaro.sdk.services;

import android.os.Parcel;
import android.os.Parcelable;

import co.rallaro.sdk.util.ByteUtil;
import co.rallaro.sdk.util.Hex;

import java.util.Arrays;

import timber.log.Timber;

public class ChapRequest extends BaseChapMessage {
    /**
     * This is a signed value taken from a single byte, so it lies between -128 and 127.
     */
    public int challengeCounter;
    String randomData;
    int lastChallengeResult;
    int lastChallengeRequestTime;
    int lastReceivedChallengeResponseTime;

    public ChapRequest(byte[] byteArray)
    {
        super(byteArray);
        parseChapRequest();
    }

    /**
     * Restores through the private Parcel constructor, which reads back the already decoded values
     * instead of parsing bytes.
     */
    public static final Parcelable.Creator<ChapRequest> CREATOR = new Parcelable.Creator<ChapRequest>() {
        @Override
        public ChapRequest createFromParcel(Parcel in) {
            return new ChapRequest(in);
        }

        @Override
        public ChapRequest[] newArray(int size) {
            return new ChapRequest[size];
        }
    };

    private ChapRequest(Parcel in) {
        super(in);

        // writeToParcel writes these fields for the same types only, so a V1 request reads no
        // more than it wrote.
        if (chapMessageType == ChapMessageType.V2_REQUEST || chapMessageType == ChapMessageType.V2_RESPONSE_FEEDBACK || chapMessageType == ChapMessageType.V2_INTENT_FEEDBACK) {
            challengeCounter = in.readInt();
            randomData = in.readString();
            lastChallengeResult = in.readInt();
            lastChallengeRequestTime = in.readInt();
            lastReceivedChallengeResponseTime = in.readInt();

            // Base-class values come after the request fields, in the same order as writeToParcel,
            // and for V1 types neither side writes or reads them here.
            triggerPacket = TriggerPacket.fromId(in.readInt());
            rssi = in.readInt();
            rssiAdjusted = in.readInt();
            phoneMac = in.readString();
            previousPhoneMac = in.readString();
            deviceFlags = in.readInt();
            firstDetected = in.readInt();
            lastError = in.readInt();
        }
    }

    private void parseChapRequest()
    {
        // A payload of any other length leaves every request field at its Java default (0 or
        // null), and the message is only logged.
        if (data != null && data.length == 44) {

            // The cast keeps the byte's sign, so a counter byte of 0x80 or above becomes negative;
            // for example, 0xFF reads as -1.
            challengeCounter = (int)data[16];

            // Indices 17, 18 and 19 are copied, since the end index is excluded. Three bytes give
            // six hex characters.
            byte[] randomDataBytes = Arrays.copyOfRange(data, 17, 20);
            randomData = new String(Hex.encodeHex(randomDataBytes, 0, randomDataBytes.length));

            // Offsets 20 to 25 have the same layout as in the intent feedback, so the request
            // fields sit where that class keeps its token status and times.
            lastChallengeResult = data[20];

            // The slice holds indices 21 and 22, and the next one 23 and 24.
            // ByteUtil.getIntFromBytes turns each two-byte slice into an int.
            lastChallengeRequestTime = ByteUtil.getIntFromBytes(Arrays.copyOfRange(data, 21, 23));

            lastReceivedChallengeResponseTime = ByteUtil.getIntFromBytes(Arrays.copyOfRange(data, 23, 25));

            triggerPacket = TriggerPacket.fromId(data[25]);
        } else {
            Timber.i("Unable to parse CHAP - invalid CHAP data for V2");
        }
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields come first; the Parcel constructor reads them through super(in) in the
        // same order, then the rest for the same V2 types.
        super.writeToParcel(dest, flags);
        if (chapMessageType == ChapMessageType.V2_REQUEST || chapMessageType == ChapMessageType.V2_RESPONSE_FEEDBACK || chapMessageType == ChapMessageType.V2_INTENT_FEEDBACK) {
            dest.writeInt(challengeCounter);
            dest.writeString(randomData);
            dest.writeInt(lastChallengeResult);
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

    @Override
    public String toString() {
        // challengeData and triggerPacket are dereferenced, so both must be set. If randomData is
        // null, the %s format prints "null".
        return String.format("deviceId=%s,", deviceId) +
                String.format("challengeData=%s,", new String(Hex.encodeHex(challengeData, 0, challengeData.length))) +
                String.format("challengeCounter=%s,", challengeCounter) +
                String.format("randomData=%s,", randomData) +
                String.format("lastChallengeResult=%s,", lastChallengeResult) +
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
}
