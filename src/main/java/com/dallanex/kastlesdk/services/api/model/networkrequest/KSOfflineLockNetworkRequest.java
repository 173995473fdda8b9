/*
 * Gson request body carrying a LockOwnerInstId, a lock serial and a virtual card string.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

public class KSOfflineLockNetworkRequest {

    @SerializedName("LockOwnerInstId")
    private int LockOwnerInstId;

    @SerializedName("LockSerial")
    private String LockSerial;

    @SerializedName("VirtualCard")
    private String VirtualCard;

    /**
     * The accessor names differ from the JSON keys: getInstId and setInstId map to
     * LockOwnerInstId, and getSerialNumber and setSerialNumber map to LockSerial.
     */
    public int getInstId() {
        return LockOwnerInstId;
    }

    public void setInstId(int instId) {
        LockOwnerInstId = instId;
    }

    public String getSerialNumber() {
        return LockSerial;
    }

    public void setSerialNumber(String serialNumber) {
        LockSerial = serialNumber;
    }

    public String getVirtualCard() {
        return VirtualCard;
    }

    public void setVirtualCard(String virtualCard) {
        VirtualCard = virtualCard;
    }
}
