// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.internal.util;

import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;

public class ApiException extends RuntimeException {

    private final InternalErrorCode errorCode;

    public ApiException(InternalErrorCode errorCode) {
        super(String.valueOf(errorCode));
        this.errorCode = errorCode;
    }

    public ApiException(InternalErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ApiException(InternalErrorCode errorCode, Throwable cause) {
        super(String.valueOf(errorCode), cause);
        this.errorCode = errorCode;
    }

    public ApiException(InternalErrorCode errorCode, Throwable cause, String message) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public InternalErrorCode getErrorCode() {
        return errorCode;
    }

    public MobileKeysApiErrorCode getErrorStatus() {
        return errorCode == null ? MobileKeysApiErrorCode.INTERNAL_ERROR : errorCode.apiErrorCode();
    }
}
