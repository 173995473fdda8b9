package com.dallanex.kastlesdk.telmetia;

import com.telmetia.accesssdk.models.AlRight;

/**
 * Result of fetching the user's offline-lock rights.
 */
public interface KSRightCallback {
    void onSuccess(AlRight[] rights);

    /**
     * KSOfflineLockPresenter only ever calls this one, never onSuccess.
     */
    void onError(Throwable error);
}
