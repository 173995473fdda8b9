// Stand-in for com.assaabloy.mobilekeys.api.secureelement.SecureElementException (mobile-keys SDK, not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.secureelement;

public class SecureElementException extends RuntimeException {

    private com.assaabloy.seos.access.apdu.StatusWord statusWord;

    public SecureElementException() {
        super();
    }

    public SecureElementException(String message) {
        super(message);
    }

    public SecureElementException(String message, Throwable cause) {
        super(message, cause);
    }

    public SecureElementException(String message, com.assaabloy.seos.access.apdu.StatusWord statusWord) {
        super(message);
        this.statusWord = statusWord;
    }

    public com.assaabloy.seos.access.apdu.StatusWord getStatusWord() {
        return statusWord;
    }

    public SecureElementException(Throwable cause) {
        super(cause);
    }
}
