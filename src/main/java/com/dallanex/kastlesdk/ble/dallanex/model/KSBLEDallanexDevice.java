package com.dallanex.kastlesdk.ble.dallanex.model;

import android.bluetooth.BluetoothDevice;

import com.dallanex.kastlesdk.ble.model.KSBLEDevice;

import java.util.UUID;

/**
 *  BLE Device for Dallanex Reader. Extend KSBLE Device class.
 *  Contain scanned device information like Reader Id, Rssi, Tx Power etc.
 */
public class KSBLEDallanexDevice extends KSBLEDevice {

    private int dallanexFlag;

    private boolean dpsFlag;

    private boolean rexFlag;

    private boolean ePackFlag;

    private int txPower;

    private BluetoothDevice bluetoothDevice;

    private byte[] scanRecordBytes;

    private UUID serviceUuid;

    /**
     * Constructor initialize the device type
     */
    public KSBLEDallanexDevice() {
        // Tags this device with the type string "DALLANEX"; the scanner only processes devices whose
        // getDeviceType() equals that exact string.
        super("DALLANEX");
    }

    /**
     * @return returns Dallanex Flag
     */
    public int getDallanexFlag() {
        return dallanexFlag;
    }

    /**
     *
     * @param dallanexFlag
     *            Dallanex flag received in scan record
     */
    public void setDallanexFlag(int dallanexFlag) {
        this.dallanexFlag = dallanexFlag;
    }

    /**
     *
     * @return returns DPS flag
     */
    public boolean getDpsFlag() {
        return dpsFlag;
    }

    /**
     *
     * @param dpsFlag
     *            DPS flag received in scan record
     */
    public void setDpsFlag(boolean dpsFlag) {
        this.dpsFlag = dpsFlag;
    }

    /**
     *
     * @return returns Rex Flag
     */
    public boolean getRexFlag(){
        return rexFlag;
    }

    /**
     *
     * @param rexFlag
     *            Rex Flag received in scan record
     */
    public void setRexFlag(boolean rexFlag){
        this.rexFlag = rexFlag;
    }

    /**
     *
     * @return returns E-Pack Flag
     */
    public boolean getEPackFlag(){
        return ePackFlag;
    }

    /**
     *
     * @param ePackFlag
     *            E-Pack Flag received in scan record
     */
    public void setEPackFlag(boolean ePackFlag){
        this.ePackFlag = ePackFlag;
    }

    /**
     *
     * @return returns Tx Power
     */
    public int getTxPower() {
        return txPower;
    }

    /**
     *
     * @param txPower
     *            Tx Power received in scan record
     */
    public void setTxPower(int txPower) {
        this.txPower = txPower;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    /**
     * Returns the stored array itself, so callers that change its bytes also change what this
     * device holds.
     */
    public byte[] getScanRecordBytes() {
        return scanRecordBytes;
    }


    public void setScanRecordBytes(byte[] scanRecordBytes) {
        // The array is kept by reference, not copied; the scanner parses it only when it is
        // non-null and non-empty.
        this.scanRecordBytes = scanRecordBytes;
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(UUID serviceUuid) {
        // Must be set by parsing before the scanner matches it, because the scanner calls
        // toString() on it without a null check.
        this.serviceUuid = serviceUuid;
    }
}
