// Stand-in for com.assaabloy.mobilekeys.api.DeviceEligibilityException (mobile-keys SDK, not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api;

public class DeviceEligibilityException extends Exception {

    public DeviceEligibilityException() {
        super();
    }

    public DeviceEligibilityException(String message) {
        super(message);
    }

    public DeviceEligibilityException(String message, Throwable cause) {
        super(message, cause);
    }

    public DeviceEligibilityException(Throwable cause) {
        super(cause);
    }
}
