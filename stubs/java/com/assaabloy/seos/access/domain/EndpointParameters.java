// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.domain;

import java.nio.ByteBuffer;

/**
 * The endpoint parameters object: encryption algorithm id, hash algorithm id, application
 * version (2 bytes), tools version (2 bytes), file system version (2 bytes), allocated file
 * system size (4 bytes).
 */
public class EndpointParameters extends SeosObject {

    public static final SeosTag TAG = new SeosTag(0xE5);

    public EndpointParameters(byte[] data) {
        super(TAG, data);
    }

    private ByteBuffer buffer() {
        byte[] d = seosData();
        return ByteBuffer.wrap(d.length >= 12 ? d : java.util.Arrays.copyOf(d, 12));
    }

    public int encryptionAlgorithmId() {
        return buffer().get(0) & 0xFF;
    }

    public int hashAlgorithmId() {
        return buffer().get(1) & 0xFF;
    }

    public int applicationVersion() {
        return buffer().getShort(2) & 0xFFFF;
    }

    public int toolsVersion() {
        return buffer().getShort(4) & 0xFFFF;
    }

    public int fileSystemVersion() {
        return buffer().getShort(6) & 0xFFFF;
    }

    public long allocatedFileSystemSize() {
        return buffer().getInt(8) & 0xFFFFFFFFL;
    }
}
