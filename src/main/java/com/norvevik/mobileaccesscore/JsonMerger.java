package com.norvevik.mobileaccesscore;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Merges a partial shadow state over a cached one.
 */
class JsonMerger {
    /**
     * Returns a copy of base with every key of update written over it; nested objects are merged
     * the same way. A null base gives the update itself.
     */
    static JSONObject merge(JSONObject update, JSONObject base) throws JSONException {
        // A null base returns the update object itself, not a copy.
        if (base == null) {
            return update;
        }
        // Parsing base's text yields a copy, so base itself is never modified.
        JSONObject result = new JSONObject(base.toString());
        Iterator<String> keys = update.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = update.get(key);
            // Objects on both sides merge recursively; any other value, arrays included, replaces
            // the cached one.
            if (value instanceof JSONObject && result.optJSONObject(key) != null) {
                result.put(key, merge((JSONObject) value, result.getJSONObject(key)));
            } else {
                result.put(key, value);
            }
        }
        return result;
    }
}
