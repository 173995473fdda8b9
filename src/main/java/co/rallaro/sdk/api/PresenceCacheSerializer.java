/*
 * Converts Presence objects to and from JSON strings for a dual cache, using one Moshi adapter.
 * The adapter reads and writes dates as RFC 3339, tolerates null dates, and includes
 * JsonAbsoluteTimestampAdapter; transient fields are skipped.
 */
package co.rallaro.sdk.api;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter;
import com.vincentbrison.openlibraries.android.dualcache.CacheSerializer;

import java.util.Date;

import timber.log.Timber;

public class PresenceCacheSerializer implements CacheSerializer<Presence> {
    private JsonAdapter<Presence> adapter = new Moshi.Builder()
            .add(Date.class, new Rfc3339DateJsonAdapter().nullSafe())
            .add(new JsonAbsoluteTimestampAdapter())
            .build().adapter(Presence.class);

    @Override
    public Presence fromString(String string) {
        try {
            return adapter.fromJson(string);
        } catch (Throwable e) {
            // Any failure, including malformed JSON, is logged and reported as an
            // IllegalArgumentException without the cause attached.
            Timber.e(new Exception(e), "Failed to deserialise: %s", e.toString());
            throw new IllegalArgumentException();
        }
    }

    @Override
    public String toString(Presence p) {
        try {
            return adapter.toJson(p);
        } catch (Throwable e) {
            Timber.e(new Exception(e), "Failed to serialise: %s", e.toString());
            throw new IllegalArgumentException();
        }
    }
}
