/*
 * Converts a JSON count of seconds from now into an absolute Date and back, reading the current
 * clock in both directions.
 */
package co.rallaro.sdk.api;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.Date;

public class JsonRelativeTimestampAdapter {

    @FromJson @JsonSecondsFromNow Date fromJson(long expiresIn) {
        return new Date(1000 * expiresIn + System.currentTimeMillis());
    }

    @ToJson long toJson(@JsonSecondsFromNow Date value) {
        // Integer division truncates toward zero, so a Date 1500 ms ahead gives 1, and past Dates
        // give zero or negative values.
        return (value.getTime() - System.currentTimeMillis()) / 1000;
    }
}
