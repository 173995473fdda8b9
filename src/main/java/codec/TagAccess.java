/*
 * Extends ByteSource with reading one byte at an offset and writing a tag into a buffer.
 */
package codec;

public interface TagAccess extends ByteSource {
    byte readByte(byte[] source, short offset) throws CodecException;

    void writeTag(byte[] buffer, short offset)
            throws CodecException, NullPointerException, ArrayIndexOutOfBoundsException;
}
