/*
 * Contract for a connected channel that encrypts data and reads responses.
 */
package app.ble.scan;

public interface SecureChannel3 {
    boolean isConnected();

    byte[] readResponse();

    String getSessionId();

    byte[] encrypt(byte[] data);

    int getStatusCode();

    boolean isReady();

    void close();
}
