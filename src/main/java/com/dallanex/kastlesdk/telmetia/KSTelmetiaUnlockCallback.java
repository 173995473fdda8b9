package com.dallanex.kastlesdk.telmetia;

/**
 * unlock reader
 */
public interface KSTelmetiaUnlockCallback {
    /**
     * Called once the reader reports the lock opened.
     */
    void success();//on reader unlocked
    void failure(String errorMessage);//on failed to unlock
}
