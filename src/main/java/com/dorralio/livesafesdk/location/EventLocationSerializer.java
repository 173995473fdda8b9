package com.dorralio.livesafesdk.location;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes a location fix as {"latitude", "longitude", "accuracy", "dateCreated"}, the time in
 * seconds like the other dates of the API.
 */
public final class EventLocationSerializer implements JsonSerializer<LocationWebService.EventLocation> {

    @Override
    public JsonElement serialize(LocationWebService.EventLocation src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        json.addProperty("latitude", src.location.getLatitude());
        json.addProperty("longitude", src.location.getLongitude());
        // Accuracy is left out when the fix has none, rather than sent as 0.
        if (src.location.hasAccuracy()) {
            json.addProperty("accuracy", src.location.getAccuracy());
        }
        // Location time is in milliseconds and integer division truncates: 1500000000999 becomes
        // 1500000000.
        json.addProperty("dateCreated", src.location.getTime() / 1000);
        return json;
    }
}
