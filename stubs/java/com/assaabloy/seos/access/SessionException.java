// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access;

public class SessionException extends Exception {

    public SessionException(String message) {
        super(message);
    }

    public SessionException(String message, Throwable cause) {
        super(message, cause);
    }
}
