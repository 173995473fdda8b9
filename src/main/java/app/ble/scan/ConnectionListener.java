package app.ble.scan;

public interface ConnectionListener {
    /**
     * Receives each ConfigSource message as it arrives.
     */
    void onMessage(ConfigSource message);
    void onCommand(ConfigSource.ResultStatus status);
    void onSessionEvent(String eventName);

    void onClosed();

    void onRequestFailed(String message, int statusCode) throws IllegalAccessException, NoSuchMethodException;
}
