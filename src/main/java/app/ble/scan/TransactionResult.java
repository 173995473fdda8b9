package app.ble.scan;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

/** Reports a finished transaction to its callback: completed, or failed with the error. */
public class TransactionResult implements FailureResult {

    private final MobileKeysCallback callback;
    private final ApiException error;

    public TransactionResult(MobileKeysCallback callback) {
        this(callback, null);
    }

    public TransactionResult(MobileKeysCallback callback, ApiException error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public boolean isReady() {
        // Only a result with a callback is handed on for reporting; without one, execute does
        // nothing.
        return callback != null;
    }

    @Override
    public void execute() {
        if (callback == null) {
            return;
        }
        // A null error means success.
        if (error == null) {
            callback.handleMobileKeysTransactionCompleted();
        } else {
            // Rewraps the error with its code and status before handing it to the callback.
            callback.handleMobileKeysTransactionFailed(
                    new MobileKeysException(error.getErrorCode(), error, error.getErrorStatus()));
        }
    }
}
