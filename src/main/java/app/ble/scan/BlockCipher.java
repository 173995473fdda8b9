package app.ble.scan;

/**
 * A block cipher over byte ranges: {@code decryptData} processes the whole blocks of a range and keeps
 * the cipher's state, {@code encryptData} processes a range to its end and resets it. Each returns the
 * number of bytes written to the output.
 */
public abstract class BlockCipher {

    /**
     * Offsets and lengths are shorts, so one range covers at most 32767 bytes.
     */
    public abstract short decryptData(byte[] input, short inOff, short inLen, byte[] output, short outOff);

    public abstract short encryptData(byte[] input, short inOff, short inLen, byte[] output, short outOff);
}
