// Stand-in for com.assaabloy.mobilekeys.api.ble.ServiceNotInForegroundException (mobile-keys SDK, not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble;

public class ServiceNotInForegroundException extends RuntimeException {

    public ServiceNotInForegroundException() {
        super();
    }

    public ServiceNotInForegroundException(String message) {
        super(message);
    }

    public ServiceNotInForegroundException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServiceNotInForegroundException(Throwable cause) {
        super(cause);
    }
}
