// Stand-in for com.assaabloy.mobilekeys.api.secureelement.SecureElementConnectionException (mobile-keys SDK, not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.secureelement;

public class SecureElementConnectionException extends RuntimeException {

    public SecureElementConnectionException() {
        super();
    }

    public SecureElementConnectionException(String message) {
        super(message);
    }

    public SecureElementConnectionException(String message, Throwable cause) {
        super(message, cause);
    }

    public SecureElementConnectionException(Throwable cause) {
        super(cause);
    }
}
