package codec;

import java.util.zip.CRC32;

/**
 * CRC-32 checksum (ISO 3309), the buffered mode of {@link Coder}.
 */
public class BufferedCoder extends Coder {

    private static final short CRC_SIZE = 4;
    private final CRC32 crc = new CRC32();

    @Override
    public void processBlock(byte[] data, short offset, short length) {
        crc.update(data, offset, length);
    }

    @Override
    public byte getModeId() {
        return BUFFERED_MODE;
    }

    @Override
    public void finish(byte[] data, short offset, short length) throws CodecException {
        // Any length other than four fails with reason 1, and the checksum is then left as it was.
        if (length != CRC_SIZE) {
            CodecException.throwError((short) 1);
        }
        crc.reset();
    }

    @Override
    public short transform(byte[] input, short inputOffset, short inputLength,
                           byte[] output, short outputOffset) {
        processBlock(input, inputOffset, inputLength);
        long value = crc.getValue();
        // Cleared after reading, so the next transform starts a fresh checksum instead of
        // extending this one.
        crc.reset();
        for (int i = 0; i < CRC_SIZE; i++) {
            // Written big-endian: a value of 0xCBF43926 comes out as CB F4 39 26.
            output[outputOffset + i] = (byte) (value >>> (8 * (CRC_SIZE - 1 - i)));
        }
        return CRC_SIZE;
    }
}
