// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.util;

public class SeosException extends RuntimeException {

    public SeosException(String message) {
        super(message);
    }

    public SeosException(String message, Throwable cause) {
        super(message, cause);
    }
}
