/*
 * Joins BlockStream and Sink, and adds sending and receiving blocks at a buffer offset.
 */
package codec;

public interface BlockTransport extends BlockStream, Sink {

    void sendBlock(byte[] buffer, short bufferOffset, short availableBytes)
            throws CodecException;

    short receiveBlock(byte[] buffer, short bufferOffset)
            throws CodecException;
}
