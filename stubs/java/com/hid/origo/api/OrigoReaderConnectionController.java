// Stand-in for the Origo mobile-keys SDK class of this name (com.hid.origo.api, not served by any registry).
package com.hid.origo.api;

import android.app.Notification;
import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.BleScanService;
import com.google.gson.JsonObject;

/**
 * Reader openings and scanning. An opening goes to the reader nearest the endpoint through the
 * server: POST hid/readers/open {endpointId, cardNumber} answers {opened} (404: no reader in
 * range). Foreground scanning runs the SDK's scanning service with the given notification.
 */
public class OrigoReaderConnectionController {

    private final Context context;
    private final OrigoMobileKeys mobileKeys;
    private final OrigoServer server;
    private boolean scanning;

    OrigoReaderConnectionController(Context context, OrigoMobileKeys mobileKeys, OrigoApiConfiguration configuration) {
        this.context = context;
        this.mobileKeys = mobileKeys;
        this.server = new OrigoServer(configuration.getServerUrl());
    }

    /** Opens the closest reader with the key; false when no reader is in range. */
    public boolean openClosestReader(String cardNumber) throws OrigoMobileKeysException {
        String endpointId = mobileKeys.getEndpointId();
        if (endpointId == null) {
            throw new OrigoMobileKeysException(OrigoMobileKeysException.ErrorCode.ENDPOINT_NOT_SETUP,
                    "Endpoint is not set up");
        }
        JsonObject body = new JsonObject();
        body.addProperty("endpointId", endpointId);
        body.addProperty("cardNumber", cardNumber);
        OrigoServer.Answer answer = server.call("POST", "hid/readers/open", body);
        if (answer.status == 404) {
            return false;
        }
        if (!answer.ok()) {
            throw new OrigoMobileKeysException(OrigoMobileKeysException.ErrorCode.INTERNAL_ERROR, answer.error());
        }
        return answer.json.has("opened") && answer.json.get("opened").getAsBoolean();
    }

    public synchronized void startForegroundScanning(Notification notification) {
        BleScanService.startForegroundScanning(context, notification);
        scanning = true;
    }

    public synchronized void stopScanning() {
        BleScanService.stopScanning(context);
        scanning = false;
    }

    public synchronized boolean isScanning() {
        return scanning;
    }
}
