package com.evrivo.developmentkit;

interface DeviceListener {
    void onNewDeviceFound(BleDevice bleDevice);

    void onUpdateDeviceFound(BleDevice bleDevice);

    void onDeviceDisconnect(BleDevice bleDevice);

    void onDeviceConnect(BleDevice bleDevice);

    void onStatusUpdate(int status);

    void onOPcodeRead(BleDevice bleDevice, byte opcode);
}
