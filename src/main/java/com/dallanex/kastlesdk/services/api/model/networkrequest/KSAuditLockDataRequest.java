/*
 * Gson request body carrying a lock serial, Major and Minor numbers, a building offset time and a
 * list of lock event records. Callers fill it through the setters, and Gson writes each field
 * under the key named in its @SerializedName annotation.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;
import com.dallanex.kastlesdk.services.api.model.request.KSLockEventData;

import java.util.List;

public class KSAuditLockDataRequest {

    @SerializedName("LockSerial")
    private String LockSerial;

    @SerializedName("Minor")
    private int Minor;

    @SerializedName("Major")
    private int Major;

    @SerializedName("BuildingOffsetTime")
    private int BuildingOffsetTime;

    /**
     * Starts as null, so Gson leaves the key out of the JSON until setLockEventDataList supplies a
     * list. An empty list is written as [].
     */
    @SerializedName("LockEventDataList")
    private List<KSLockEventData> LockEventDataList = null;

    public String getLockSerial() {
        return LockSerial;
    }

    public int getMinor() {
        return Minor;
    }

    public int getMajor() {
        return Major;
    }

    public int getBuildingOffsetTime() {
        return BuildingOffsetTime;
    }

    public List<KSLockEventData> getLockEventDataList() {
        return LockEventDataList;
    }

    public void setMinor(int minor) {
        Minor = minor;
    }

    public void setMajor(int major) {
        Major = major;
    }

    public void setLockSerial(String lockSerial) {
        LockSerial = lockSerial;
    }

    public void setBuildingOffsetTime(int buildingOffsetTime) {
        BuildingOffsetTime = buildingOffsetTime;
    }

    public void setLockEventDataList(List<KSLockEventData> lockEventDataList) {
        LockEventDataList = lockEventDataList;
    }
}
