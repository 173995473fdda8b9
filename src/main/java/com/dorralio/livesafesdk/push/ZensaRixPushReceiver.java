package com.dorralio.livesafesdk.push;

import android.content.Context;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ZensaRixPushReceiver extends ZensaRixBroadcastReceiver {

    /**
     * Handles only payloads whose "default" entry is JSON with source "zensarix". It returns true
     * when the payload was passed on; a missing entry or invalid JSON returns false.
     */
    public static boolean handleMessage(Context context, Map<String, String> data) {
        boolean result = false;

        String payload = data.get("default");
        if (payload == null) {
            return false;
        }

        try {
            JSONObject payloadData = new JSONObject(payload);
            if (payloadData.optString("source").equals("zensarix")) {
                new PushNotificationReceiver()
                        .onReceive(context, context.getPackageName(), payloadData);
                result = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

}
