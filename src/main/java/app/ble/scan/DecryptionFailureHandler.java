/*
 * Handles stored data that could not be decrypted: execute deletes the stored vault through the
 * session factory, then returns a result that pairs the caller's callback with a
 * decryption-failure error.
 */
package app.ble.scan;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

public class DecryptionFailureHandler implements Migrator {
    private final MobileKeysCallback callback;
    private final SessionFactory dataStore;

    public DecryptionFailureHandler(final MobileKeysCallback callback,
                             final SessionFactory dataStore) {
        this.callback = callback;
        this.dataStore = dataStore;
    }

    @Override
    public FailureResult execute() {
        // Drop the stored data that could not be decrypted
        this.dataStore.removeVault();
        // The vault is already removed before this result is built, so the reported error refers
        // to data that is no longer stored.
        return new TransactionResult(this.callback,
                new ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED));
    }
}
