package com.dorralio.livesafesdk.emergency;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The emergency tips whose location is being tracked: tip id to tip type value, kept in prefs as
 * JSON.
 */
public final class TrackedEvents {

    /**
     * A LinkedHashMap keeps insertion order, also through the JSON round trip, so ids come back in
     * the order they were tracked.
     */
    private final LinkedHashMap<Integer, Integer> events;

    private TrackedEvents(LinkedHashMap<Integer, Integer> events) {
        this.events = events;
    }

    /** An empty or unreadable string gives an empty set. */
    public static TrackedEvents fromPrefString(String prefString) {
        LinkedHashMap<Integer, Integer> events = null;
        if (!TextUtils.isEmpty(prefString)) {
            try {
                // The JSON text "null" parses to null, which is handled below the same way as an
                // empty string.
                events = new Gson().fromJson(prefString,
                        new TypeToken<LinkedHashMap<Integer, Integer>>() {}.getType());
            } catch (JsonSyntaxException e) {
                // Unreadable stored data is dropped and tracking starts empty rather than
                // throwing.
                e.printStackTrace();
            }
        }
        return new TrackedEvents(events == null ? new LinkedHashMap<Integer, Integer>() : events);
    }

    /**
     * Putting an id that is already tracked replaces its tip type.
     */
    public void put(int eventId, int tipTypeValue) {
        events.put(eventId, tipTypeValue);
    }

    public Set<Integer> getEventIds() {
        // This is a live view of the map, not a copy.
        return events.keySet();
    }

    public boolean isEmpty() {
        return events.isEmpty();
    }

    public String toPrefString() {
        // Integer keys are written as strings, e.g. {"12":3}.
        return new Gson().toJson(events);
    }
}
