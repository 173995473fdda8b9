package app.ble.scan;

/**
 * Offsets and lengths are shorts, so a buffer region past 32767 bytes cannot be addressed.
 */
public interface Finishable {

    /**
     * Encrypted, decrypted and MAC data each have a write and read pair. Reads fill buffer at
     * offset and return a short.
     */
    void writeEncrypted(byte[] buffer, short offset, short length) throws ApduException;

    short readDecrypted(byte[] buffer, short offset) throws ApduException;

    short readMac(byte[] buffer, short offset) throws ApduException;

    void writeDecrypted(byte[] buffer, short offset, short length) throws ApduException;

    short readEncrypted(byte[] buffer, short offset) throws ApduException;

    void writeMac(byte[] buffer, short offset, short length) throws ApduException;
}
