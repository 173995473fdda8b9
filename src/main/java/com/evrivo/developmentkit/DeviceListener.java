/*
 * Receives events about a BleTag: first found, found again, connected, disconnected or an opcode
 * read, plus plain status codes.
 */
package com.evrivo.developmentkit;

interface DeviceListener {
    void onNewDeviceFound(BleTag bleDevice);

    void onUpdateDeviceFound(BleTag bleDevice);

    void onDeviceDisconnect(BleTag bleDevice);

    void onDeviceConnect(BleTag bleDevice);

    void onStatusUpdate(int status);

    void onOPcodeRead(BleTag bleDevice, byte opcode);
}
