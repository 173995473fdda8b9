/*
 * Converts a list of history entries to and from JSON text for the dual cache, using one Moshi
 * adapter built when the serializer is created. Dates go through the RFC 3339 adapter wrapped to
 * pass null through, registered alongside a local timestamp adapter.
 */
package co.rallaro.sdk.api;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter;
import com.vincentbrison.openlibraries.android.dualcache.CacheSerializer;

import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class TimelineCacheSerializer implements CacheSerializer<List<HistoryEntry>> {
    private JsonAdapter<List<HistoryEntry>> adapter;

    public TimelineCacheSerializer() {
        Moshi.Builder moshiBuilder = new Moshi.Builder();
        moshiBuilder.add(Date.class, new Rfc3339DateJsonAdapter().nullSafe())
                .add(new JsonLocalTimestampAdapter());
        adapter = moshiBuilder.build().adapter(
                Types.newParameterizedType(List.class, HistoryEntry.class));
    }

    @Override
    public List<HistoryEntry> fromString(String string) {
        try {
            return adapter.fromJson(string);
        } catch (Throwable t) {
            Timber.e(new Exception(t), "Failed to deserialise: %s", t.toString());
            // Any throwable, including malformed JSON, is logged and then replaced by an
            // IllegalArgumentException that has no message or cause, so callers see only the
            // exception type.
            throw new IllegalArgumentException();
        }
    }

    @Override
    public String toString(List<HistoryEntry> object) {
        try {
            return adapter.toJson(object);
        } catch (Throwable t) {
            Timber.e(new Exception(t), "Failed to serialise: %s", t.toString());
            throw new IllegalArgumentException();
        }
    }
}
