package com.norvevik.mobileaccesscore;

/**
 * An SDK error: its "area-number" code, the message shown to the user and the exception behind it,
 * if any.
 */
public class OpenpathError {
    /**
     * Has the "area-number" form. exception stays null when nothing was thrown.
     */
    public String code;
    public String message;
    public Exception exception;

    OpenpathError(String code, String message, Exception exception) {
        this.code = code;
        this.message = message;
        this.exception = exception;
    }
}
