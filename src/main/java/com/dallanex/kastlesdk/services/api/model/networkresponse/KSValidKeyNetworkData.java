/*
 * Stores one valid key for a reader, parsed from the "BleKey" and "ValidDate" JSON keys and kept
 * by Room in its own table. readerId has no JSON key, so callers set it to tie the key to a
 * reader.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Entity
public class KSValidKeyNetworkData {

    /**
     * With autoGenerate, Room assigns a new id on insert when keyId is 0.
     */
    @PrimaryKey(autoGenerate = true)
    private int keyId;

    @Expose
    @SerializedName("BleKey")
    private String bleKey;

    @Expose
    @SerializedName("ValidDate")
    private String validDate;
    private Integer readerId;

    public String getBleKey() {
        return bleKey;
    }

    public void setBleKey(String bleKey) {
        this.bleKey = bleKey;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public Integer getReaderId() {
        return readerId;
    }

    public void setReaderId(Integer readerId) {
        this.readerId = readerId;
    }

    /**
     * Reads the same field as getKeyId and setKeyId below.
     */
    public int getId() {
        return keyId;
    }

    public void setId(int id) {
        this.keyId = id;
    }

    // Room reads and writes the keyId column through these.
    public int getKeyId() { return keyId; }
    public void setKeyId(int keyId) { this.keyId = keyId; }
}
