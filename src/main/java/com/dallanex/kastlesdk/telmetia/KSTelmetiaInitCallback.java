package com.dallanex.kastlesdk.telmetia;

/**
 * On Recieved Interface of when the enrollment is done
 */
public interface KSTelmetiaInitCallback {
    /**
     * success is false when enrollment failed; the callback is still called so the caller can
     * finish its work.
     */
    void onSuccess(boolean success);
}
