/*
 * Parses a JSON-encoded key record into a mutable value object, compares two records field by
 * field, and serialises one back to JSON. fromJS requires id and name, but the three time-window
 * fields are optional and default to -1. Since toJSON writes all five keys, feeding its output
 * back into fromJS rebuilds equal field values.
 */
package com.norvevik.mobileaccesscore.helium;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudKey {

    public int id;
    public String name;
    public long startTs;
    public long endTs;
    public long maxDurationSeconds;


    private CloudKey(int id, String name, long startTs, long endTs, long maxDurationSeconds) {
        this.id       = id;
        this.name     = name;
        this.startTs  = startTs;
        this.endTs    = endTs;
        this.maxDurationSeconds = maxDurationSeconds;
    }

    public static CloudKey fromJS(String encodedCloudKey) throws JSONException {
        JSONObject cloudKeyJSO = new JSONObject(encodedCloudKey);
        int    id = cloudKeyJSO.getInt("id");
        String name = cloudKeyJSO.getString("name");

        // -1 marks a missing value, and a key that is present but not convertible to a long also
        // falls back to -1 through optLong; e.g. {"id":3,"name":"a","endTs":100} gives startTs -1,
        // endTs 100, maxDurationSeconds -1.
        long startTs = -1;
        if (cloudKeyJSO.has("startTs")) {
            startTs = cloudKeyJSO.optLong("startTs", -1);
        }

        long endTs = -1;
        if (cloudKeyJSO.has("endTs")) {
            endTs = cloudKeyJSO.optLong("endTs", -1);
        }

        long maxDurationSeconds = -1;
        if (cloudKeyJSO.has("maxDurationSeconds")) {
            maxDurationSeconds = cloudKeyJSO.optLong("maxDurationSeconds", -1);
        }

        return new CloudKey(id, name, startTs, endTs, maxDurationSeconds);
    }

    /**
     * Compares all five fields; name is dereferenced on this side, which relies on fromJS having
     * set it through the required getString.
     */
    public boolean equals(CloudKey otherCloudKey) {
        return this.id == otherCloudKey.id &&
           this.name.equals(otherCloudKey.name) &&
           this.startTs == otherCloudKey.startTs &&
           this.endTs == otherCloudKey.endTs &&
           this.maxDurationSeconds == otherCloudKey.maxDurationSeconds;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("id",      id);
        obj.put("name",    name);
        obj.put("startTs", startTs);
        obj.put("endTs", endTs);
        obj.put("maxDurationSeconds", maxDurationSeconds);

        return obj;
    }
}
