/*
 * Checked exception that bundles an error source, info and context with the message and cause; all
 * of them are set once in the constructor and are only read afterward.
 */
package sdk.pendo.io.exceptions;

import sdk.pendo.io.model.ErrorContext;
import sdk.pendo.io.model.ErrorInfo;
import sdk.pendo.io.model.ErrorSource;

public class ErrorContextException extends Exception {

    private ErrorSource source;
    private ErrorInfo info;
    private ErrorContext context;

    public ErrorContextException(ErrorSource source, ErrorInfo info, Exception cause, String message, ErrorContext context) {
        super(message, cause);
        this.source = source;
        this.info = info;
        this.context = context;
    }

    // Unchecked cast to the caller's expected context subtype.
    public <C extends ErrorContext> C getContext() {
        // A mismatched type argument throws ClassCastException at the caller's assignment, not on
        // this line.
        return (C) context;
    }

    public ErrorInfo getInfo() {
        return info;
    }

    public ErrorSource getSource() {
        return source;
    }
}
