// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;

public class MobileKeysException extends Exception {

    private final MobileKeysApiErrorCode errorCode;
    private final InternalErrorCode internalErrorCode;

    public MobileKeysException(MobileKeysApiErrorCode errorCode) {
        this(errorCode, null);
    }

    public MobileKeysException(MobileKeysApiErrorCode errorCode, Throwable cause) {
        super(String.valueOf(errorCode), cause);
        this.errorCode = errorCode;
        this.internalErrorCode = null;
    }

    public MobileKeysException(InternalErrorCode internalErrorCode, Throwable cause, MobileKeysApiErrorCode errorCode) {
        super(String.valueOf(internalErrorCode), cause);
        this.errorCode = errorCode;
        this.internalErrorCode = internalErrorCode;
    }

    public MobileKeysApiErrorCode getErrorCode() {
        return errorCode;
    }

    public InternalErrorCode getInternalErrorCode() {
        return internalErrorCode;
    }
}
