// Stand-in for the Origo mobile-keys SDK class of this name (com.hid.origo.api, not served by any registry).
package com.hid.origo.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The endpoint on this device: set up with an invitation code, updated from the server, its keys
 * kept on the device. Server: POST hid/endpoints {invitationCode, applicationId} answers
 * {endpointId, keys}; GET hid/endpoints/{id}/keys answers {keys}; DELETE hid/endpoints/{id}.
 * A key is {id, cardNumber, label}. Callbacks run on the calling thread.
 */
public class OrigoMobileKeys {

    private static final String PREFS = "origo_mobile_keys";
    private static final String KEY_ENDPOINT = "endpointId";
    private static final String KEY_KEYS = "keys";

    private final SharedPreferences preferences;
    private final OrigoApiConfiguration configuration;
    private final OrigoServer server;

    OrigoMobileKeys(Context context, OrigoApiConfiguration configuration) {
        this.preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.configuration = configuration;
        this.server = new OrigoServer(configuration.getServerUrl());
    }

    public boolean isEndpointSetupComplete() {
        return preferences.getString(KEY_ENDPOINT, null) != null;
    }

    public String getEndpointId() {
        return preferences.getString(KEY_ENDPOINT, null);
    }

    /** Brings a set-up endpoint up to date; a fresh device has nothing to do. */
    public void applicationStartup(OrigoMobileKeysCallback callback) {
        if (isEndpointSetupComplete()) {
            endpointUpdate(callback);
        } else {
            callback.handleMobileKeysTransactionCompleted();
        }
    }

    public void endpointSetup(OrigoMobileKeysCallback callback, String invitationCode) {
        try {
            if (invitationCode == null || invitationCode.trim().isEmpty()) {
                throw new OrigoMobileKeysException(OrigoMobileKeysException.ErrorCode.INVALID_INVITATION_CODE,
                        "No invitation code");
            }
            progress(callback, "setup");
            JsonObject body = new JsonObject();
            body.addProperty("invitationCode", invitationCode.trim());
            body.addProperty("applicationId", configuration.getApplicationId());
            OrigoServer.Answer answer = server.call("POST", "hid/endpoints", body);
            if (!answer.ok()) {
                throw new OrigoMobileKeysException(answer.status == 404 || answer.status == 400
                        ? OrigoMobileKeysException.ErrorCode.INVALID_INVITATION_CODE
                        : OrigoMobileKeysException.ErrorCode.INTERNAL_ERROR, answer.error());
            }
            preferences.edit()
                    .putString(KEY_ENDPOINT, answer.json.get("endpointId").getAsString())
                    .putString(KEY_KEYS, keysOf(answer.json).toString())
                    .apply();
            callback.handleMobileKeysTransactionCompleted();
        } catch (OrigoMobileKeysException e) {
            callback.handleMobileKeysTransactionFailed(e);
        }
    }

    public void endpointUpdate(OrigoMobileKeysCallback callback) {
        try {
            String endpointId = requireEndpoint();
            progress(callback, "update");
            OrigoServer.Answer answer = server.call("GET", "hid/endpoints/" + endpointId + "/keys", null);
            if (answer.status == 404) {
                preferences.edit().clear().apply();
                throw new OrigoMobileKeysException(OrigoMobileKeysException.ErrorCode.ENDPOINT_NOT_SETUP,
                        "Endpoint no longer known to the server");
            }
            if (!answer.ok()) {
                throw new OrigoMobileKeysException(OrigoMobileKeysException.ErrorCode.INTERNAL_ERROR, answer.error());
            }
            preferences.edit().putString(KEY_KEYS, keysOf(answer.json).toString()).apply();
            callback.handleMobileKeysTransactionCompleted();
        } catch (OrigoMobileKeysException e) {
            callback.handleMobileKeysTransactionFailed(e);
        }
    }

    public void unregisterEndpoint(OrigoMobileKeysCallback callback) {
        try {
            String endpointId = requireEndpoint();
            OrigoServer.Answer answer = server.call("DELETE", "hid/endpoints/" + endpointId, null);
            if (!answer.ok() && answer.status != 404) {
                throw new OrigoMobileKeysException(OrigoMobileKeysException.ErrorCode.INTERNAL_ERROR, answer.error());
            }
            preferences.edit().clear().apply();
            callback.handleMobileKeysTransactionCompleted();
        } catch (OrigoMobileKeysException e) {
            callback.handleMobileKeysTransactionFailed(e);
        }
    }

    public List<OrigoMobileKey> listMobileKeys() throws OrigoMobileKeysException {
        requireEndpoint();
        String stored = preferences.getString(KEY_KEYS, "[]");
        List<OrigoMobileKey> keys = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(stored).getAsJsonArray()) {
            JsonObject key = element.getAsJsonObject();
            keys.add(new OrigoMobileKey(text(key, "id"), text(key, "cardNumber"), text(key, "label")));
        }
        return Collections.unmodifiableList(keys);
    }

    private String requireEndpoint() throws OrigoMobileKeysException {
        String endpointId = getEndpointId();
        if (endpointId == null) {
            throw new OrigoMobileKeysException(OrigoMobileKeysException.ErrorCode.ENDPOINT_NOT_SETUP,
                    "Endpoint is not set up");
        }
        return endpointId;
    }

    private static JsonArray keysOf(JsonObject json) {
        return json.has("keys") && json.get("keys").isJsonArray() ? json.getAsJsonArray("keys") : new JsonArray();
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private static void progress(OrigoMobileKeysCallback callback, String step) {
        if (callback instanceof OrigoMobileKeysProgressCallback) {
            ((OrigoMobileKeysProgressCallback) callback).handleMobileKeysTransactionProgress(new OrigoProgressEvent(step));
        }
    }
}
