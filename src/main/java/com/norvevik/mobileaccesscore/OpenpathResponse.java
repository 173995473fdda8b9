/*
 * Base result type: a response counts as failed exactly when error is non-null, as hasError
 * reports.
 */
package com.norvevik.mobileaccesscore;

public class OpenpathResponse {
    public OpenpathError error;

    OpenpathResponse() {
    }

    OpenpathResponse(OpenpathError error) {
        this.error = error;
    }

    public boolean hasError() {
        return error != null;
    }
}
