/*
 * Turns server JSON into a TipType in one of three ways. An object with displayName is built
 * directly from its fields. An object without displayName, or a bare number, is looked up by id in
 * the local TipTypeTable. Any other element gives a placeholder with id -1, and a failed lookup
 * gives a TipType that keeps the id but has empty strings, so a parsed result is never null.
 */
package com.dorralio.livesafesdk.rest.converters;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.base.TipTypeTable;
import com.dorralio.livesafesdk.tip.TipType;

import java.lang.reflect.Type;

public final class TipTypeDeserializer implements JsonDeserializer<TipType> {

  private final String TAG = TipTypeDeserializer.class.getSimpleName();

  @Override
  public TipType deserialize(@NonNull JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    if (json.isJsonObject()) {
      //parse the entire object
      final JsonObject jsonObject = json.getAsJsonObject();

      // eventTypeId is required in both object forms; if it is missing, getAsJsonPrimitive yields
      // null and getAsInt throws.
      final int valueId = jsonObject.getAsJsonPrimitive("eventTypeId").getAsInt();
      if (jsonObject.has("displayName")) {
        final String displayName = jsonObject.getAsJsonPrimitive("displayName").getAsString();
        // Once displayName is present, imageName and mapImageName must be present too, for the
        // same reason.
        final String imageName = jsonObject.getAsJsonPrimitive("imageName").getAsString();
        final String mapName = jsonObject.getAsJsonPrimitive("mapImageName").getAsString();

        String chatBtnPopupText = "";
        String chatText = "";
        // Only hintText is checked, yet chatText is read with it; when hintText is absent both
        // stay empty strings.
        if (jsonObject.has("hintText")){
          chatBtnPopupText = jsonObject.getAsJsonPrimitive("hintText").getAsString();
          chatText = jsonObject.getAsJsonPrimitive("chatText").getAsString();
        }

        boolean isAnonymousDisabled = false;
        boolean isVisible = true;

        // Check if property is present, as it can be missing
        final JsonPrimitive isAnonymousDisabledPrimitive = jsonObject.getAsJsonPrimitive("isAnonymousDisabled");
        final JsonPrimitive isVisiblePrimitive = jsonObject.getAsJsonPrimitive("visible");
        // Defaults are anonymous reporting allowed and visible, unless the JSON sets these fields.
        if (isAnonymousDisabledPrimitive != null) {
          isAnonymousDisabled = isAnonymousDisabledPrimitive.getAsBoolean();
        }
        if (isVisiblePrimitive != null) {
          isVisible = isVisiblePrimitive.getAsBoolean();
        }
        return new TipType(valueId, displayName, imageName, mapName, chatBtnPopupText, chatText, isAnonymousDisabled, isVisible);
      } else {
        // get TipType from local DB
        return getFromDB(valueId);
      }
    } else if (json.isJsonPrimitive()) {
      // A bare primitive is taken as the id itself; for example, 5 looks up tip type 5 in the
      // local table.
      return getFromDB(json.getAsJsonPrimitive().getAsInt());
    }

    // Reached for JSON null or an array. The element is logged and a TipType with id -1 and empty
    // strings is returned instead of failing the whole response.
    Log.e(TAG, "invalid TipType response! " + json.toString());
    // there was a problem, so return a non-null placeholder
    return new TipType(-1, "", "", "", "", "");
  }

  private TipType getFromDB(int valueId) {
    final ZensaRixSDK zensaRix = ZensaRixSDK.getInstance();
    final Context context = zensaRix.getContext();

    // The table is opened with the ZensaRixSDK singleton's context, so parsing depends on that
    // context being available.
    final TipTypeTable tipTypeTable = TipTypeTable.init(context);

    final TipType tipTypeObj = tipTypeTable.get(valueId);

    // An id not stored locally still keeps its id; for example, a missing 7 gives TipType(7, "",
    // "", "", "", "").
    return tipTypeObj != null ? tipTypeObj : new TipType(valueId, "", "", "", "", "");
  }
}
