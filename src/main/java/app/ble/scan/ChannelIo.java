/*
 * Extends ChannelBase with a one-byte read and a block write, each at a buffer offset; both can
 * throw ApduException.
 */
package app.ble.scan;

public interface ChannelIo extends ChannelBase {

    byte readByte(byte[] buffer, short offset) throws ApduException;

    void writeBlock(byte[] buffer, short offset) throws ApduException, NullPointerException, ArrayIndexOutOfBoundsException;
}
