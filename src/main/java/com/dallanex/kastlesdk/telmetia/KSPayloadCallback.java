package com.dallanex.kastlesdk.telmetia;

import com.telmetia.accesssdk.models.AlPayload;

/**
 * Result of fetching the payloads of an offline-lock right.
 */
public interface KSPayloadCallback {
    void onSuccess(AlPayload[] payloads);

    /**
     * KSOfflineLockPresenter only ever calls this one, never onSuccess.
     */
    void onError(Throwable error);
}
