/*
 * Converts the geofence list to and from JSON for DualCache with a plain Moshi instance and no
 * custom adapters.
 */
package co.rallaro.sdk.api;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.vincentbrison.openlibraries.android.dualcache.CacheSerializer;

import java.util.List;

import timber.log.Timber;

public class GeoFencesCacheSerializer implements CacheSerializer<List<GeoFenceInfo>> {
    private JsonAdapter<List<GeoFenceInfo>> adapter;

    /**
     * No Date adapter is registered here, unlike in the expirables serializer.
     */
    public GeoFencesCacheSerializer() {
        this.adapter = new Moshi.Builder().build()
                .adapter(Types.newParameterizedType(List.class, GeoFenceInfo.class));
    }

    @Override
    public List<GeoFenceInfo> fromString(String stringValue) {
        // Failures are logged and turned into an IllegalArgumentException with no cause attached,
        // which the cache layer's caller must handle.
        try {
            return adapter.fromJson(stringValue);
        } catch (Throwable e) {
            Timber.e(new Exception(e), "Failed to deserialise: %s", e.toString());
            throw new IllegalArgumentException();
        }
    }

    @Override
    public String toString(List<GeoFenceInfo> list) {
        try {
            return adapter.toJson(list);
        } catch (Throwable e) {
            Timber.e(new Exception(e), "Failed to serialise: %s", e.toString());
            throw new IllegalArgumentException();
        }
    }
}
