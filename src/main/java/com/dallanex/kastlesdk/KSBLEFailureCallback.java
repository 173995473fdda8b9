package com.dallanex.kastlesdk;

import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel;

/**
 * Told on the main thread when the BLE process fails and the app should restart it.
 */
public interface KSBLEFailureCallback {
    /**
     * Runs on the main thread, so keep work here short.
     */
    void onBLEProcessFailed(KSBLEReaderErrorModel readerErrorModel);
}
