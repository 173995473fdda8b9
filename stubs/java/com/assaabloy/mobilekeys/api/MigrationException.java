// Stand-in for com.assaabloy.mobilekeys.api.MigrationException (mobile-keys SDK, not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api;

public class MigrationException extends RuntimeException {

    public MigrationException() {
        super();
    }

    public MigrationException(String message) {
        super(message);
    }

    public MigrationException(String message, Throwable cause) {
        super(message, cause);
    }

    public MigrationException(Throwable cause) {
        super(cause);
    }
}
