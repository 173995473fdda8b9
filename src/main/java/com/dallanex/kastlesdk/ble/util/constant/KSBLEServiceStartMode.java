package com.dallanex.kastlesdk.ble.util.constant;

public interface KSBLEServiceStartMode {

    //Service started on app launch
    int APP_LAUNCH_MODE = 1;

    //Service started from the BLE service check
    int BLE_SERVICE_CHECK_MODE = 2;

    //Default Mode
    int DEFAULT_MODE = 3;
}
