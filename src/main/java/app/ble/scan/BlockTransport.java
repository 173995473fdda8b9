/*
 * Declares block-level operations on top of TransportChannel. Each one works on a caller-supplied
 * byte array addressed by short offsets or lengths, and each may fail with ChannelException.
 */
package app.ble.scan;

public interface BlockTransport extends TransportChannel {
    /**
     * Offsets and lengths are shorts, so buffer positions passed here cannot go beyond 32767.
     */
    void writeBlock(byte[] inputBuffer, short offset, short writeOnly) throws ChannelException;

    void sendBlock(byte[] data, short flag, short index) throws ChannelException;

    short receiveLength(byte[] responseBuffer, short responseOffset) throws ChannelException;

    short receiveStatus(byte[] outputBuffer, short outputOffset) throws ChannelException;

    void updateBuffer(byte[] buffer, short offset, short value) throws ChannelException;

    short computeChecksum(byte[] dataBuffer, short offset) throws ChannelException;

    void encryptBlock(byte[] dataBuffer, short offset, short length) throws ChannelException;

    short verifyChecksum(byte[] checksumBuffer, short length) throws ChannelException;

    short getOffset(byte[] data, short offset) throws ChannelException;

    void flushBuffer(byte[] data, short offset, short length) throws ChannelException;
}
