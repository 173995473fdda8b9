/*
 * Converts a card list to and from JSON text for the dual cache, using one Moshi adapter built
 * once per serializer. Dates use RFC 3339, and null dates pass through. Both directions log any
 * failure with Timber and rethrow it as a bare IllegalArgumentException.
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

public class CardsCacheSerializer implements CacheSerializer<List<Card>> {
    private JsonAdapter<List<Card>> adapter = new Moshi.Builder()
            .add(Date.class, new Rfc3339DateJsonAdapter().nullSafe())
            .add(new JsonLocalTimestampAdapter())
            .add(new JsonAbsoluteTimestampAdapter())
            .build()
            .adapter(Types.newParameterizedType(List.class, Card.class));

    /**
     * Any parse error, including malformed JSON, is logged and then replaced by an
     * IllegalArgumentException with no message or cause.
     */
    @Override
    public List<Card> fromString(String string) {
        try {
            return adapter.fromJson(string);
        } catch (Throwable err) {
            Timber.e(new Exception(err), "Failed to deserialise: %s", err.toString());
            throw new IllegalArgumentException();
        }
    }

    @Override
    public String toString(List<Card> object) {
        try {
            return adapter.toJson(object);
        } catch (Throwable err) {
            Timber.e(new Exception(err), "Failed to serialise: %s", err.toString());
            throw new IllegalArgumentException();
        }
    }

}
