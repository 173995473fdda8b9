/*
 * Gson request body with an InstId and a lock serial number. It has the same fields and JSON keys
 * as KSTelmetiaLockTourRequest.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

public class KSTelmetiaLockTourAcknowledgmentRequest {
    @SerializedName("InstId")
    private int InstId;

    @SerializedName("LockSerialNumber")
    private String LockSerialNumber;

    public int getInstId() {
        return InstId;
    }

    public void setInstId(int instId) {
        InstId = instId;
    }

    /**
     * Named for SerialNumber, but reads and writes LockSerialNumber.
     */
    public String getSerialNumber() {
        return LockSerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        LockSerialNumber = serialNumber;
    }
}
