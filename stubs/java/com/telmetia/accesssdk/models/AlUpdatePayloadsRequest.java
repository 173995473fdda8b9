// Stand-in for the offline-lock SDK's com.telmetia.accesssdk.models.AlUpdatePayloadsRequest (not served by any registry).
package com.telmetia.accesssdk.models;

import com.telmetia.accesssdk.enums.AlDeviceType;

/**
 * A request to update the payloads of the given rights.
 */
public class AlUpdatePayloadsRequest {

    private final int[] rightIds;
    private final AlDeviceType[] payloadTypes;
    private final String accessToken;

    public AlUpdatePayloadsRequest(int[] rightIds, AlDeviceType[] payloadTypes, String accessToken) {
        this.rightIds = rightIds;
        this.payloadTypes = payloadTypes;
        this.accessToken = accessToken;
    }

    public int[] getRightIds() {
        return rightIds;
    }

    public AlDeviceType[] getPayloadTypes() {
        return payloadTypes;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
