// Stand-in for the Origo mobile-keys SDK class of this name (com.hid.origo.api, not served by any registry).
package com.hid.origo.api;

/** A mobile-keys transaction failed. */
public class OrigoMobileKeysException extends Exception {

    /** Why the transaction failed. */
    public enum ErrorCode {
        SERVER_UNREACHABLE, INVALID_INVITATION_CODE, ENDPOINT_NOT_SETUP, READER_NOT_FOUND, INTERNAL_ERROR
    }

    private final ErrorCode errorCode;

    public OrigoMobileKeysException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public OrigoMobileKeysException(ErrorCode errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "OrigoMobileKeysException(" + errorCode + "): " + getMessage();
    }
}
