/*
 * Parcelable view of a command's outcome: status, type, token, state checks, timing marks and
 * remaining lifetime.
 */
package co.rallaro.sdk.api;

import android.os.Parcelable;

public interface CommandResult extends Parcelable {
    int getStatus();
    String getType();
    CommandToken getToken();

    boolean isPending();
    boolean isSuccess();
    boolean isError();
    boolean isExpired();
    boolean isExpiring();

    long startMillis();
    long[] markMillis();

    long expiresIn();
}
