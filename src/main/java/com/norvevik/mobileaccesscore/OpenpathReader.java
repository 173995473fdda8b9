package com.norvevik.mobileaccesscore;

/**
 * A reader in BLE range and its signal strength.
 */
public class OpenpathReader {
    public int id;
    public int rssi;
    public String name;

    OpenpathReader(int id, int rssi) {
        this.id = id;
        this.rssi = rssi;
    }

    /**
     * The name is not set by the constructor and stays null until this is called.
     */
    void setName(String name) {
        this.name = name;
    }
}
