/*
 * Reads records from a byte array, each made of a length byte, a tag byte and a value, where the
 * length counts the tag plus the value.
 */
package app.ble.scan;

import java.io.ByteArrayInputStream;

public class  TlvInputStream extends ByteArrayInputStream {


    public TlvInputStream(byte[] tlvBytes) {
        super(tlvBytes);

    }
    public TlvElement readObject(){

        // The first byte holds the length of tag plus value
        int recordLength = read();
        // read() returns -1 at the end of the data, and a zero length also ends reading. In both
        // cases null is returned.
        if (recordLength <= 0) {
            return null;
        }
        int tag = read();
        byte[] value = new byte[recordLength-1];
        // Example: bytes 03 85 AA BB give length 3, tag 0x85 and the two-byte value AA BB. If
        // fewer bytes remain than the length needs, null is returned and the bytes already read
        // stay consumed.
        int length = read(value,0,recordLength-1);
        if(length<(recordLength-1)){
            return null;
        }
        return new TlvElement((byte) tag,value);
    }
}
