// Stand-in for the Origo mobile-keys SDK class of this name (com.hid.origo.api, not served by any registry).
package com.hid.origo.api;

/** Told when a mobile-keys transaction ends. */
public interface OrigoMobileKeysCallback {

    void handleMobileKeysTransactionCompleted();

    void handleMobileKeysTransactionFailed(OrigoMobileKeysException e);
}
