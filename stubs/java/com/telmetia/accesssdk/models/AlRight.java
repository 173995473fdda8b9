// Stand-in for the offline-lock SDK's com.telmetia.accesssdk.models.AlRight (not served by any registry).
package com.telmetia.accesssdk.models;

import com.telmetia.accesssdk.enums.AlDeviceType;

/**
 * An access right of the user and the lock kinds it has payloads for.
 */
public class AlRight {
    private final AlDeviceType[] payloadTypes;

    public AlRight(AlDeviceType[] payloadTypes) {
        this.payloadTypes = payloadTypes;
    }

    public AlDeviceType[] getPayloadTypes() {
        return payloadTypes;
    }
}
