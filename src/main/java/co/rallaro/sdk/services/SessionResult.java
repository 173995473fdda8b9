/*
 * Records the outcome of one command session: its type string, command token, status code and
 * three timestamps. Status starts as RESULT_UNKNOWN and drives the pending, success and error
 * checks. The token drives the expiry checks, and the timestamps give elapsed marks from queueing.
 * It is Parcelable, but the token is not written, so a copy read back from a parcel has no token.
 */
package co.rallaro.sdk.services;

import android.os.Parcel;
import android.os.Parcelable;

import co.rallaro.sdk.api.CommandResult;
import co.rallaro.sdk.api.CommandToken;

public class SessionResult implements CommandResult {

    static final int RESULT_OK = 0;
    static final int RESULT_CANCELLED = -2;
    static final int RESULT_CANCELLED_NO_NETWORK = -3;
    static final int RESULT_ERROR_MISSING_CHAR = -4;
    static final int RESULT_ERROR_GATT_CANT_START = -5;
    static final int RESULT_ERROR_GATT_TIMEOUT = -6;

    /**
     * RESULT_ERROR_GATT_MIN and RESULT_ERROR_GATT_MAX bound the range 0x90 to 0x95 inclusive.
     */
    static final int RESULT_ERROR_GATT_INVALID = 0x90;
    static final int RESULT_ERROR_GATT_MIN = RESULT_ERROR_GATT_INVALID;
    static final int RESULT_ERROR_GATT_BAD_FORMAT = 0x91;
    static final int RESULT_ERROR_GATT_BAD_SIG = 0x92;
    static final int RESULT_ERROR_GATT_EXPIRED = 0x93;
    static final int RESULT_ERROR_GATT_EARLY = 0x94;
    static final int RESULT_ERROR_GATT_DUPLICATE = 0x95;
    static final int RESULT_ERROR_GATT_MAX = RESULT_ERROR_GATT_DUPLICATE;
    static final int RESULT_ERROR_INVALID = 400;
    static final int RESULT_ERROR_EXPIRED = 403;
    private static final int RESULT_UNKNOWN = -1;

    /**
     * RESULT_UNKNOWN (-1) marks a session still pending. Every status is exactly one of pending,
     * success (0) or error (anything else); for example, 0x93 counts as an error.
     */
    private int status = RESULT_UNKNOWN;
    private String type;
    private CommandToken token;

    /**
     * Package-private so code in this package can stamp them; they stay 0 until set.
     */
    long queuedTime = 0;
    long connectedTime = 0;
    long finalizedTime = 0;

    /**
     * Reads fields in the same order writeToParcel writes them, so changing one order without the
     * other corrupts the values; the token is not in the parcel and is left null.
     */
    private SessionResult(Parcel in) {
        status = in.readInt();
        type = in.readString();
        token = null;
        queuedTime = in.readLong();
        connectedTime = in.readLong();
        finalizedTime = in.readLong();
    }

    SessionResult(String type, CommandToken token) {
        this.type = type;
        this.token = token;
    }

    @Override
    public CommandToken getToken() {
        return token;
    }

    public void setToken(CommandToken token) {
        this.token = token;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public boolean isPending() {
        return status == RESULT_UNKNOWN;
    }

    @Override
    public boolean isSuccess() {
        return status == RESULT_OK;
    }

    @Override
    public boolean isError() {
        return status != RESULT_UNKNOWN && status != RESULT_OK;
    }

    /**
     * A missing token counts as both expired and expiring, which is always the case after
     * unparceling.
     */
    @Override
    public boolean isExpired() {
        return token == null || token.isExpired();
    }

    @Override
    public boolean isExpiring() {
        return token == null || token.isExpiring();
    }

    public boolean isConfigCommand() {
        return type != null && (type.equals("configure-id") ||
                                type.equals("configure-network") ||
                                type.equals("update-sw") ||
                                type.equals("update-fw"));
    }

    /**
     * Returns false for a null type, and for any of the five listed reset or theme types.
     */
    public boolean canReadInfo() {
        return type != null && (!type.equals("reset-to-factory-sw") &&
                                !type.equals("reset-to-factory-fw") &&
                                !type.equals("reset") &&
                                !type.equals("configure-theme-logo") &&
                                !type.equals("configure-theme-default"));
    }

    public boolean isHealthCommand() {
        return type != null && type.equals("read-health");
    }

    /**
     * Returns -1 when there is no token; otherwise returns the token's own value.
     */
    @Override
    public long expiresIn() {
        if (token == null) {
            return -1;
        }
        return token.expiresIn();
    }

    @Override
    public long startMillis() {
        return queuedTime;
    }

    @Override
    public long[] markMillis() {
        // Both marks are offsets from queuedTime: queued 1000, connected 1250 and finalized 1900
        // give [250, 900]. A timestamp left at 0 gives a negative offset.
        long[] marks = new long[2];
        marks[0] = connectedTime - queuedTime;      // queued to connected
        marks[1] = finalizedTime - queuedTime;      // queued to finalized
        return marks;
    }

    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(type);
        dest.writeLong(queuedTime);
        dest.writeLong(connectedTime);
        dest.writeLong(finalizedTime);
    }

    public static final Parcelable.Creator<SessionResult> CREATOR = new Parcelable.Creator<SessionResult>() {
        @Override
        public SessionResult createFromParcel(Parcel in) {
            return new SessionResult(in);
        }

        @Override
        public SessionResult[] newArray(int size) {
            return new SessionResult[size];
        }
    };
}
