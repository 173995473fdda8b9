package app.ble.scan;

/**
 * Client side of the communication channel, interested in changes of communication state and payload.
 */
public interface ConnectionCallback {

    void onStatus(int status);

    void onFragment(byte[] message);

    void onResponse(byte[] status);

    void onComplete();

    void onProgress(ReaderCommand command, long progress);

    void onRequest(byte[] message);
}
