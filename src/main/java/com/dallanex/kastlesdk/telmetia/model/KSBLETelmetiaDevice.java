package com.dallanex.kastlesdk.telmetia.model;

import com.telmetia.accesssdk.interfaces.IAlAccessDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;

/**
 * Wrapper class over Telmetia Access Device and BLE Telmetia Device
 */
public class KSBLETelmetiaDevice extends KSBLEDevice {

    /**
     * Set after construction; the class never reads this field itself, it only holds it for
     * callers.
     */
    private IAlAccessDevice accessDevice;
    private String serialNumber;
    private String deviceId;

    public KSBLETelmetiaDevice(){
        // Every instance reports the device type "TELMETIA", which KSBLEManager.notifyReaderUpdate
        // compares against to pick the fixed operation mode.
        super("TELMETIA");
    }

    public IAlAccessDevice getAccessDevice() {
        return accessDevice;
    }

    public void setAccessDevice(IAlAccessDevice accessDevice) {
        this.accessDevice = accessDevice;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Equality rests only on a non-blank deviceId, so two distinct instances with null or blank ids
     * are never equal, though an instance is equal to itself; hashCode is overridden to match.
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if(obj instanceof KSBLETelmetiaDevice){
            KSBLETelmetiaDevice telmetiaDevice = (KSBLETelmetiaDevice)obj;
            if(getDeviceId() != null && !getDeviceId().trim().isEmpty() &&
                    telmetiaDevice.getDeviceId() != null && !telmetiaDevice.getDeviceId().trim().isEmpty()){
                return telmetiaDevice.getDeviceId().equals(getDeviceId());
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        if(getDeviceId() != null && !getDeviceId().trim().isEmpty()){
            return getDeviceId().hashCode();
        }
        return System.identityHashCode(this);
    }
}
