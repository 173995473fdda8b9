package com.dallanex.kastlesdk.ble;

import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderModel;
import com.dallanex.kastlesdk.logging.KSLogger;

/**
 * Public callback interface for reporting progress and status of the reader to the implementing applications and enterprise.
 */
public interface KSBLECallback {

    /**
     * When Reader is unlocked, this method will get called.
     * Metadata information of the reader and RSSI value is provided.
     */
    default void onReaderUnlocked(KSBLEReaderModel readerModel){
        // Default so implementers may skip unlock events; it only logs.
        KSLogger.d(null, "KSBLECallback", "Subscriber does not provide behavior for this");
    }

    /**
     * This gets called on the process step in the Communication with the Reader
     */
    void onReaderProcessUpdate(KSBLEReaderModel readerModel);

    /**
     * Gets Called when Scanning and Communication session fails.
     * error model will have error code and error message.
     */
    void notifyState(KSBLEReaderErrorModel errorModel);
}
