/*
 * Checked exception that carries only a message, with no cause.
 */
package sdk.pendo.io.exceptions;

public class SdkException extends Exception {

    public SdkException(String message) {
        super(message);
    }
}
