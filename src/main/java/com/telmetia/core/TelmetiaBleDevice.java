/*
 * Abstract Parcelable base for a BLE device record of name, uuid, serial bytes and device type.
 * The Parcel constructor reads the fields back in the order writeToParcel writes them.
 * getSerialNumber turns the raw serial into a 16-byte Base64 string, which isSerialNumber compares
 * against. equals and hashCode rest on the uuid alone.
 */
package com.telmetia.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.telmetia.core.enums.AlBLEDeviceType;

import java.util.Arrays;

public abstract class TelmetiaBleDevice implements Parcelable{


    protected byte[] serial;
    protected String name;
    protected String uuid;
    protected AlBLEDeviceType deviceType;

    public TelmetiaBleDevice(String name, String uuid, byte[] serial, AlBLEDeviceType deviceType) {
        this.name = name;
        this.uuid = uuid;
        this.deviceType = deviceType;
        this.serial = serial;
    }

    public TelmetiaBleDevice(String name, String uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    /**
     * Reads must stay in writeToParcel's order (name, uuid, type string, serial), or fields land
     * in the wrong members.
     */
    protected TelmetiaBleDevice(Parcel in) {
        name = in.readString();
        uuid = in.readString();
        deviceType = AlBLEDeviceType.fromString(in.readString());
        serial = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(uuid);
        dest.writeString(deviceType.toString());
        dest.writeByteArray(serial);
    }

    public String getName() {
        return name;
    }

    public void setName(String newName) {
        name = newName;
    }

    /**
     * Returns the uuid upper-cased, while equals compares the stored uuid as it is.
     */
    public String getUuid() {
        if (uuid != null) {
            return uuid.toUpperCase();
        } else {
            return null;
        }
    }

    /**
     * Get the serial number as a base-64 string
     *
     * @return Base-64 encoded serial number string
     */
    public String getSerialNumber() {
        if (serial == null) {
            return "";
        }

        // The first 8 serial bytes go into positions 8 to 15 of a zero-filled buffer. A 10-byte
        // serial drops its last two bytes, and a serial under 8 bytes copies nothing. NO_WRAP
        // keeps the 24 encoded characters on one line.
        byte[] aes_16 = new byte[16];
        Arrays.fill(aes_16, (byte) 0);
        if (serial.length >= 8) {
            for (int i = 8; i < 16; i++) {
                aes_16[i] = serial[i - 8];
            }
        }

        return Base64.encodeToString(aes_16, Base64.NO_WRAP);
    }

    public boolean isSerialNumber(String serial) {
        if (TextUtils.isEmpty(serial)) {
            return false;
        }

        String bSoknSerialNumber = getSerialNumber();
        if (TextUtils.isEmpty(bSoknSerialNumber)) {
            return false;
        }

        // Case-insensitive match. A null serial encodes to "" and so never matches.
        return bSoknSerialNumber.equalsIgnoreCase(serial);
    }

    public AlBLEDeviceType getDeviceType() {
        return deviceType;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof TelmetiaBleDevice)) return false;

        if (object == this) return true;

        return ((TelmetiaBleDevice) object).uuid.equals(this.uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }
}
