// Stand-in for the offline-lock SDK's com.telmetia.accesssdk.models.AlAccessRequest (not served by any registry).
package com.telmetia.accesssdk.models;

/**
 * A request to open a lock with a payload.
 */
public class AlAccessRequest {

    private final AlPayload payload;

    public AlAccessRequest(AlPayload payload) {
        this.payload = payload;
    }

    public AlPayload getPayload() {
        return payload;
    }
}
