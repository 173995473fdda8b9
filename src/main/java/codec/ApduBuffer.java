/*
 * Declares operations that read and write shorts, tags, lengths, offsets, raw byte ranges and
 * stride-indexed blocks against byte arrays passed in by the caller. Every method except
 * writeShort declares CodecException, so callers must handle or propagate it.
 */
package codec;

public interface ApduBuffer {
    void writeShort(short value);

    short readShort(byte[] source, short offset) throws CodecException;

    short peekShort(byte[] source, short offset) throws CodecException;

    short readTag(byte[] packet, short offset) throws CodecException;

    void writeRecord(short tag, short len, short stride) throws CodecException;

    void writeFrom(byte[] payload, short off, short len) throws CodecException;

    void writeBlock(byte[] source, short blockIndex, short stride) throws CodecException;

    short readOffset(byte[] record, short base) throws CodecException;

    void readBlock(byte[] destination, short blockIndex, short stride) throws CodecException;

    void readBytes(byte[] buffer, short offset, short length) throws CodecException;

    /**
     * It takes no array, so the length it returns comes from state held by the implementation.
     */
    short getLength2() throws CodecException;

    void setLength(short length) throws CodecException;

    void writeBytes(byte[] data, short offset, short length) throws CodecException;

    short readLength(byte[] response, short offset) throws CodecException;
}
