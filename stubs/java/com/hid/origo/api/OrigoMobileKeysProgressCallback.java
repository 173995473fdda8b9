// Stand-in for the Origo mobile-keys SDK class of this name (com.hid.origo.api, not served by any registry).
package com.hid.origo.api;

/** A callback that is also told the transaction's progress. */
public interface OrigoMobileKeysProgressCallback extends OrigoMobileKeysCallback {

    void handleMobileKeysTransactionProgress(OrigoProgressEvent event);
}
