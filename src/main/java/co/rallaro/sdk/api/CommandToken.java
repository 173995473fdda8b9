/*
 * Holds a timed command token parsed from JSON and reports whether it is current, expiring or
 * expired. It also signs byte payloads with an HMAC-SHA256 key carried alongside it. Time checks
 * compare the nbf and exp dates against the system clock, while writtenAt is a separate public
 * stamp that timeSinceWritten measures from. The Parcelable form carries only the token string,
 * the two dates and writtenAt, so a token restored from a Parcel has no key and cannot sign.
 */
package co.rallaro.sdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import co.rallaro.sdk.util.Hex;

import com.squareup.moshi.Json;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

public class CommandToken implements Parcelable {
    @Json(name = "tok") public final String token;

    @Json(name = "nbf") final Date validAt;

    @Json(name = "exp") final Date expiresAt;

    /**
     * Epoch milliseconds assigned by callers, never by this class; zero stands for "not written".
     */
    public long writtenAt;

    @Json(name = "key") private final String key;
    @Json(name = "kid") private final String keyId;

    @Json(name = "sub") public final String roamingId;
    @Json(name = "subExpires") public final Date roamingIdExpiresAt;

    /**
     * Builds a token with no signing key or roaming data, so sign on it logs and returns null.
     */
    public CommandToken(String token, Date validAt, Date expiresAt) {
        this.token = token;
        this.validAt = validAt;
        this.expiresAt = expiresAt;
        this.key = null;
        this.keyId = null;
        this.roamingId = null;
        this.roamingIdExpiresAt = null;
    }

    public boolean isCurrent() {
        return isCurrentAt(System.currentTimeMillis());
    }

    /**
     * Current means started and not yet ended: with validAt 1000 and expiresAt 2000, millis 1000
     * is current and 2000 is not. A null validAt is never current, and a null expiresAt never
     * ends.
     */
    boolean isCurrentAt(long millis) {
        return validAt != null && validAt.getTime() <= millis && (expiresAt == null || expiresAt.getTime() > millis);
    }

    public boolean isExpired() {
        return isExpiredAt(System.currentTimeMillis());
    }

    public boolean isExpiring() {
        return isExpiringAt(System.currentTimeMillis());
    }

    private boolean isExpiredAt(long millis) {
        return expiresAt != null && expiresAt.getTime() <= millis;
    }

    /**
     * True from 20 seconds before expiry onward, including after expiry: with expiresAt 60000, any
     * millis from 40000 up returns true.
     */
    private boolean isExpiringAt(long millis) {
        return expiresAt != null && expiresAt.getTime() - TimeUnit.SECONDS.toMillis(20) <= millis;
    }

    /**
     * Negative once expired; Long.MAX_VALUE when there is no expiry date.
     */
    public long expiresIn() {
        if (expiresAt == null) return Long.MAX_VALUE;
        else return expiresAt.getTime() - System.currentTimeMillis();
    }

    public long timeSinceWritten() {
        if (writtenAt != 0) return System.currentTimeMillis() - writtenAt;
        else return Long.MAX_VALUE;
    }

    /**
     * Sign remoteStructure.
     * @return signature
     */
    byte[] sign(byte[] remoteStructure) {
        // Both hex strings must be present; without either one no signature is produced and the
        // caller gets null.
        if (key == null || keyId == null) {
            Timber.e(new NullPointerException("HmacSHA256 key is missing"));
            return null;
        }

        try {
            // Compute the HMAC record
            Mac mac = Mac.getInstance("HmacSHA256");
            // The key is hex text decoded to raw bytes, and the HMAC-SHA256 output is a 32-byte
            // digest.
            mac.init(new SecretKeySpec(Hex.decodeHex(key.toCharArray()), "HmacSHA256"));
            byte[] signature = mac.doFinal(remoteStructure);

            // Add key identifier
            byte[] record = Arrays.copyOf(Hex.decodeHex(keyId.toCharArray()),
                    keyId.length() / 2 + signature.length);

            // The record is the decoded key id followed by the digest. An 8-character keyId gives
            // 4 bytes and a 36-byte record, with the digest copied in at offset 4; copyOf
            // zero-fills that tail before this copy overwrites it.
            System.arraycopy(signature, 0, record, record.length - signature.length, signature.length);

            return record;
        } catch (NoSuchAlgorithmException e) {
            Timber.e(new Exception(e), "HmacSHA256 is not supported");
        } catch (InvalidKeyException e) {
            Timber.e(new Exception(e), "HmacSHA256 key is not valid");
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A presence bitmask comes first (0x01 token, 0x02 validAt, 0x04 expiresAt), then only the
        // present fields follow, so the reader must test the same bits in the same order.
        int arrayInt = 0;
        arrayInt |= token == null ? 0 : 0x01;
        arrayInt |= validAt == null ? 0 : 0x02;
        arrayInt |= expiresAt == null ? 0 : 0x04;
        dest.writeInt(arrayInt);
        if (token != null) dest.writeString(token);
        if (validAt != null) dest.writeLong(validAt.getTime());
        if (expiresAt != null) dest.writeLong(expiresAt.getTime());
        dest.writeLong(writtenAt);
    }

    /**
     * Reads fields back in the exact order writeToParcel wrote them; key, keyId and the roaming
     * fields are not in the parcel and come back null.
     */
    private CommandToken(Parcel in) {
        int arrayInt = in.readInt();
        token = (arrayInt & 0x01) != 0 ? in.readString() : null;
        validAt = (arrayInt & 0x02) != 0 ? new Date(in.readLong()) : null;
        expiresAt = (arrayInt & 0x04) != 0 ? new Date(in.readLong()) : null;
        writtenAt = in.readLong();
        key = null;
        keyId = null;
        roamingId = null;
        roamingIdExpiresAt = null;
    }

    public static final Creator<CommandToken> CREATOR = new Creator<CommandToken>() {
        @Override
        public CommandToken createFromParcel(Parcel in) {
            return new CommandToken(in);
        }

        @Override
        public CommandToken[] newArray(int size) {
            return new CommandToken[size];
        }
    };

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CommandToken[");
        if (key != null) builder.append(String.format(Locale.US, "key=%s,", key));
        if (keyId != null) builder.append(String.format(Locale.US, "keyId=%s,", keyId));
        if (validAt != null) builder.append(String.format(Locale.US, "validAt=%s,", validAt));
        if (expiresAt != null) builder.append(String.format(Locale.US, "expiresAt=%s,", expiresAt));
        if (roamingId != null) builder.append(String.format(Locale.US, "roamingId=%s,", roamingId));
        if (roamingIdExpiresAt != null) builder.append(String.format(Locale.US, "roamingIdExpiresAt=%s",
            roamingIdExpiresAt));
        builder.append("]");
        return builder.toString();
    }
}
