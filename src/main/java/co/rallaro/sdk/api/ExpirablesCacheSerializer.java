/*
 * Converts the expirables map to and from JSON for DualCache using Moshi, with Date fields in RFC
 * 3339 form and JsonAbsoluteTimestampAdapter registered.
 */
package co.rallaro.sdk.api;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter;
import com.vincentbrison.openlibraries.android.dualcache.CacheSerializer;

import java.util.Date;
import java.util.Map;

import timber.log.Timber;

public class ExpirablesCacheSerializer implements CacheSerializer<Map<String, Presence>> {
    private JsonAdapter<Map<String, Presence>> adapter;

    public ExpirablesCacheSerializer() {
        // The nullSafe wrapper lets null Date fields pass through as JSON null instead of failing.
        this.adapter = new Moshi.Builder()
                .add(Date.class, new Rfc3339DateJsonAdapter().nullSafe())
                .add(new JsonAbsoluteTimestampAdapter())
                .build().adapter(Types.newParameterizedType(Map.class, String.class, Presence.class));
    }

    @Override
    public Map<String, Presence> fromString(String stringValue) {
        // Any parse or serialisation error is logged and rethrown as a bare
        // IllegalArgumentException without its cause; ExpirableManager catches such errors around
        // its cache calls.
        try {
            return adapter.fromJson(stringValue);
        } catch (Throwable e) {
            Timber.e(new Exception(e), "Failed to deserialise: %s", e.toString());
            throw new IllegalArgumentException();
        }
    }

    @Override
    public String toString(Map<String, Presence> object) {
        try {
            return adapter.toJson(object);
        } catch (Throwable e) {
            Timber.e(new Exception(e), "Failed to serialise: %s", e.toString());
            throw new IllegalArgumentException();
        }
    }
}
