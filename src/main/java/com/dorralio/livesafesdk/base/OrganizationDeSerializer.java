/*
 * Custom Gson deserializer for organizations. It parses the object with a separate Gson that holds
 * the TipTypeDeserializer, then splits the tip types into a visible list and the full list. JSON
 * that is not an object, such as a JSON null, yields null.
 */
package com.dorralio.livesafesdk.base;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.dorralio.livesafesdk.rest.converters.TipTypeDeserializer;
import com.dorralio.livesafesdk.tip.TipType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OrganizationDeSerializer implements JsonDeserializer<Organization> {

    @Override
    public Organization deserialize(JsonElement json, Type type,
                                    JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {
        if (json.isJsonObject()) {
            String organizationJson = json.getAsJsonObject().toString();
            // A new Gson is built instead of using the context, and this deserializer is not
            // registered on it, so parsing the Organization type does not call back into this
            // method.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(TipType.class, new TipTypeDeserializer())
                    .create();

            Organization organization = gson.fromJson(organizationJson, Organization.class);
            List<TipType> tipTypes = organization.getTipTypes() != null
                    ? organization.getTipTypes() : new ArrayList<TipType>();
            List<TipType> visibleTipTypes = new ArrayList<>();
            // A payload with no tip type list is treated as having an empty one.
            for (TipType tipType : tipTypes) {
                if (tipType.isVisible()) {
                    visibleTipTypes.add(tipType);
                }
            }
            // After these two calls, getTipTypes returns only the visible entries and
            // getAllTipTypes returns every parsed one, or the new empty list when the payload had
            // none.
            organization.setTipTypes(visibleTipTypes);
            organization.setAllTipTypes(tipTypes);
            return organization;
        }

        return null;
    }
}
