/*
 * Unchecked exception holding just a message, so throwing methods need no throws clause.
 */
package sdk.pendo.io.exceptions;

public class SdkRuntimeException extends RuntimeException {

    public SdkRuntimeException(String message) {
        super(message);
    }
}
