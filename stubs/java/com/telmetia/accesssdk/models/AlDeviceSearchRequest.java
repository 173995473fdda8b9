// Stand-in for the offline-lock SDK's com.telmetia.accesssdk.models.AlDeviceSearchRequest (not served by any registry).
package com.telmetia.accesssdk.models;

import com.telmetia.accesssdk.enums.AlDeviceType;

/**
 * A search for locks of the given types, for the given time.
 */
public class AlDeviceSearchRequest {

    private final AlDeviceType[] deviceTypes;
    private final long searchTime;

    public AlDeviceSearchRequest(AlDeviceType[] deviceTypes, long searchTime) {
        this.deviceTypes = deviceTypes;
        this.searchTime = searchTime;
    }

    public AlDeviceType[] getDeviceTypes() {
        return deviceTypes;
    }

    public long getSearchTime() {
        return searchTime;
    }
}
