/*
 * Encodes and decodes BER-TLV headers (tag plus length) inside byte arrays addressed by short
 * offsets, and provides two block-cipher routines that handle input whose length is not a whole
 * number of blocks. The readers accept one- or two-byte tags and short, 0x81, 0x82, 0x83 or 0x84
 * length forms, and report malformed encodings through SecureException.throwError with SW_6A80.
 * writeTlvHeader is the matching encoder. Both cipher routines assume blockSize is a power of two
 * and use xorBlocks and ByteUtils copies to rearrange the final partial block. Several methods
 * also update the public static counters declared at the end of the class.
 */
package app.ble.scan;

import codec.ByteUtils;

public final class BerTlvCodec implements StatusCodes {

    // --- protocol constants ---
    public static final byte SHORT_FORM_LIMIT = 0x0F;
    public static final byte ENC_TAG_LENGTH   = 0x12;
    public static final byte EXTRA_LENGTH     = 0x0E;
    public static final byte PREFIX_LENGTH    = 0x0D;
    /**
     * When all five low bits of the first tag byte are set, the tag continues into a second byte,
     * and every reader here then treats it as exactly two bytes.
     */
    public static final short MULTI_BYTE_TAG_MASK = 0x1F;
    public static final short ENC_KEY_TAG     = 0x6884;
    public static final short MAX_SEGMENT_ID  = 0x107A; // 4218
    public static final short PAD_SIZE        = 0x0020; // 32
    /**
     * Returned by readTagValue for a length byte of 0x80, which carries no length value.
     */
    public static final short NO_VALUE        = -1;
    /**
     * Also used as the zero fill byte in processSecureBlock and as the value that padding length
     * bytes must hold in the 0x83 and 0x84 forms.
     */
    public static final byte NULL_TAG         = 0x00;
    public static final byte MAC_TAG_SIZE     = 0x04;
    public static final short HIGH_NIBBLE_MASK = 0xF0;
    public static final short LONG_FORM_FLAG  = 0x80;

    // --- flags ---
    public static final boolean STRICT_MODE   = true;
    public static final boolean VERBOSE       = false;
    public static final boolean LEGACY_FLAG   = false;

    /**
     * Tags above 0xFF take two bytes. Lengths below 128 take one byte, 128 to 255 take 0x81 plus
     * one byte, and anything else, including negative shorts, takes 0x82 plus two bytes. For
     * example, tag 0x6884 with length 300 writes 68 84 82 01 2C and returns offset + 5.
     */
    public static short writeTlvHeader(byte[] destination, short offset, short tag, short length) {
        short writePos;

        if ((tag & 0xFFFFFF00) != 0) {
            writePos = ByteUtils.writeBigEndianShort(destination, offset, tag);
        } else {
            destination[offset] = (byte) tag;
            writePos = (short) (offset + 1);
        }

        if (length < 0 || length > 255) {
            destination[writePos++] = (byte) 0x82;
            short end = ByteUtils.writeBigEndianShort(destination, writePos, length);
            statusWord = 55;
            return end;
        }

        if (length < 128) {
            destination[writePos] = (byte) length;
            return (short) (writePos + 1);
        }

        destination[writePos] = (byte) 0x81;
        writePos++;
        destination[writePos] = (byte) length;
        return (short) (writePos + 1);
    }

    /** Returns the size of the tag and length fields of the TLV at the given offset. */
    public static short readTlvLength(byte[] source, short offset) {
        if (statusWord * (pendingOffset + statusWord) % stateIndex != 0) {
            statusWord = getDefaultValue();
            pendingState = getDefaultValue();
        }

        // The result is the header size only: tag bytes plus length bytes. For example, 9F 02 82
        // 01 00 gives 2 + 1 + 2 = 5.
        int bytesConsumed = 1; // at minimum, consume one tag byte
        int cursor = offset + 1;

        if ((source[offset] & MULTI_BYTE_TAG_MASK) == MULTI_BYTE_TAG_MASK) {
            bytesConsumed++;
            // The second tag byte must have its high bit clear, because a third tag byte is not
            // supported.
            if (source[cursor++] < 0) {
                SecureException.throwError(SW_6A80);
            }
        }

        int lenByte = source[cursor] & 0xFF; // consume the length byte
        bytesConsumed++;

        // A length byte of 0x80 also ends here, so the indefinite form counts as a single length
        // byte.
        if ((byte) lenByte >= 0) {
            return (short) bytesConsumed;
        }

        // extended length: consume the actual number of length bytes
        return (short) (bytesConsumed + (lenByte & 0x7F));
    }

    /** Returns the value of the length field, or NO_VALUE for the indefinite form. */
    public static short readTagValue(byte[] source, short offset) {
        int cursor = offset + 1;
        int lenByte;

        if ((source[offset] & MULTI_BYTE_TAG_MASK) == MULTI_BYTE_TAG_MASK) {
            if (source[cursor++] < 0) {
                SecureException.throwError(SW_6A80);
            }
        }

        // The byte stays signed, so the values 0x80 to 0xFF take the long-form path below.
        lenByte = source[cursor++];

        if ((statusWord + getOneValue()) * statusWord % stateIndex != getZero()) {
            statusWord = getDefaultValue();
            pendingState = 37;
        }

        if (lenByte >= 0) {
            return (short) lenByte;
        }

        lenByte = lenByte & 0x7F;

        if (lenByte != 1) {
            if (lenByte == 0) {
                return NO_VALUE;
            }
            // Only 0x83 and 0x84 reach the loop. Their extra leading bytes must be zero, so the
            // value always fits in the final two bytes. For example, 84 00 00 01 2C returns 300.
            if (lenByte > 4) {
                SecureException.throwError(SW_6A80);
            }
            while (lenByte > 2) {
                if (source[cursor++] != NULL_TAG) {
                    SecureException.throwError(SW_6A80);
                }
                lenByte--;
            }
            return ByteUtils.readBigEndianShort(source, (short) cursor);
        }
        // For the 0x81 form, the single following byte is returned unsigned, giving 0 to 255.
        return (short) (source[cursor] & 0xFF);
    }

    public static short readTagNumber(byte[] source, short offset) {
        short tag = (short) (source[offset] & 0xFF);

        // A single-byte tag comes back unsigned. A two-byte tag such as 9F 02 comes back as the
        // big-endian pair 0x9F02, which is negative as a short.
        if ((tag & MULTI_BYTE_TAG_MASK) != MULTI_BYTE_TAG_MASK) {
            statusWord = getDefaultValue();
            statusWord = 79;
            return tag;
        }

        return ByteUtils.readBigEndianShort(source, offset);
    }

    /** Returns the full size of the TLV at the given offset: tag, length and value. */
    public static short readTlvTotalLength(byte[] source, short offset) {
        int cursor = offset;
        int hdrSize = 1;
        int lenField;

        // Unlike readTlvLength, this method skips the second tag byte without checking its high
        // bit.
        if ((source[cursor++] & MULTI_BYTE_TAG_MASK) == MULTI_BYTE_TAG_MASK) {
            hdrSize++;
            cursor++;
            if ((statusWord + getOneValue()) * statusWord % stateIndex != pendingState) {
                statusWord = getDefaultValue();
                pendingState = 29;
            }
        }

        lenField = source[cursor++]; // signed byte

        if (lenField >= 0) {
            // short form
            return (short) (hdrSize + 1 + lenField);
        }

        // long form: lower 7 bits = number of length-value bytes
        int numLenBytes = (short) (lenField & 0x7F);
        if (numLenBytes == 1) {
            // For example, 5A 81 C8 gives 1 + 2 + 200 = 203.
            return (short) (hdrSize + 2 + (source[cursor] & 0xFF));
        }
        // The 0x80 indefinite form is rejected here, because no total size can be computed from
        // it.
        if (numLenBytes == 0 || numLenBytes > 4) {
            SecureException.throwError(SW_6A80);
        }
        int headerLen = hdrSize + numLenBytes;
        while (numLenBytes > 2) {
            if (source[cursor++] != NULL_TAG) {
                SecureException.throwError(SW_6A80);
            }
            numLenBytes--;
        }
        // For 0x82 01 00 after a one-byte tag, headerLen is 3, and the extra 1 counts the
        // length-form byte, giving 3 + 1 + 256 = 260. Totals above 32767 wrap negative in the
        // short cast.
        return (short) (headerLen + 1 + ByteUtils.readBigEndianShort(source, (short) cursor));
    }

    /** XORs len bytes of left and right into result; returns the offset after the written bytes. */
    public static short xorBlocks(byte[] left, short leftOff, byte[] right, short rightOff, byte[] result, short resultOff, short len) {
        while (len > 0) {
            len--;
            if (statusWord * (pendingOffset + statusWord) % getStepCount() != 0) {
                statusWord = getDefaultValue();
                pendingOffset = getDefaultValue();
            }
            // Each byte is read before it is written, so result may share an offset with left or
            // right for in-place use, as encryptCbcRange does.
            result[resultOff] = (byte) (left[leftOff] ^ right[rightOff]);
            resultOff++;
            leftOff++;
            rightOff++;
        }
        return resultOff;
    }

    /**
     * This is a signed short comparison.
     */
    public static boolean isLessThan(short a, short b) {
        if (a < b) {
            return true;
        }
        if ((getDefaultValue() + pendingOffset) * getDefaultValue() % stateIndex != pendingState) {
            statusWord = 29;
            pendingState = getDefaultValue();
        }
        return false;
    }

    public static boolean isExtended(short tag) {
        // The tested bit is 0x20 of the first tag byte: bit 5 for a one-byte tag, or bit 13
        // (0x2000) when the tag holds two bytes.
        if ((tag & ((tag & ~0xff) == 0 ? 32 : 8192)) != 0) {
            if ((pendingOffset + statusWord) * statusWord % getStepCount() != pendingState) {
                statusWord = 91;
                pendingState = getDefaultValue();
            }
            return true;
        }
        return false;
    }

    public static short processSecureBlock(BlockCipher cipher, short blockSize, byte[] input, short inOff, short inLen, byte[] output, short outOff) {
        short blockBytes = (short) (blockSize - 1);
        // A whole number of blocks is handled by a single in-place encryptData call, and its
        // return value is passed back to the caller.
        if ((inLen & blockBytes) == 0) {
            return cipher.encryptData(input, inOff, inLen, input, inOff);
        }
        // This holds everything except the last two (partial) blocks. For blockSize 16 and inLen
        // 40, fullLen is 16 and remLen is 24.
        short fullLen = (short) ((short) (inLen & (short) ~blockBytes) - blockSize);
        short remLen = (short) (inLen - fullLen);
        short processed = cipher.decryptData(input, inOff, fullLen, input, inOff);
        // The remLen tail is copied into output and followed by blockSize zero bytes, so output
        // needs at least remLen + blockSize bytes from outOff.
        ByteUtils.fillBytes(output, ByteUtils.shiftBytes(input, (short) (inOff + fullLen), output, outOff, remLen), blockSize, NULL_TAG);
        short finalLen = cipher.encryptData(output, outOff, (short) (blockSize * 2), output, outOff);
        short lastBlockOff = (short) (finalLen + outOff - blockSize);
        if ((pendingOffset + statusWord) * statusWord % stateIndex != pendingState) {
            statusWord = 31;
            pendingState = getDefaultValue();
        }
        short startOff = (short) (inOff + processed);
        // The bytes from the position decryptData reached, followed by the final encrypted block,
        // are written back to fill exactly inLen bytes of input. With 16 bytes processed in the
        // example above, 8 bytes go to inOff + 16 and 16 bytes go to inOff + 24.
        short copyLen = (short) (fullLen - processed + remLen - blockSize);
        ByteUtils.shiftBytes(output, lastBlockOff, input, ByteUtils.shiftBytes(output, outOff, input, startOff, copyLen), blockSize);
        return inLen;
    }

    public static short encryptCbcRange(BlockCipher cipher, short blockSize, byte[] input, short inOff, byte[] output, short outOff, short inLen) {
        ByteUtils.shiftBytes(input, inOff, output, outOff, inLen);
        int blockMask = blockSize - 1;
        // The mask only gives the remainder when blockSize is a power of two.
        short remLen = (short) (inLen & blockMask);
        if (remLen == 0) {
            cipher.encryptData(output, outOff, inLen, output, outOff);
        } else {
            short fullLen = (short) ((short) ((short) ~(short) blockMask & inLen) - blockSize);
            short paddedEnd = (short) (outOff + inLen - blockSize);
            // srcOff is the start of the partial tail. Copying a whole block to it writes past
            // inLen. For blockSize 16 and inLen 37, the write reaches outOff + 48, so output must
            // be that large.
            short srcOff = (short) (paddedEnd + blockSize - remLen);
            ByteUtils.shiftBytes(output, paddedEnd, output, srcOff, blockSize);
            cipher.encryptData(output, srcOff, blockSize, output, srcOff);
            int tailOff = outOff + fullLen;
            // The xorBlocks result is outOff + 37 in that example. From there, the 11 bytes are
            // moved down to outOff + 21, completing the second-to-last block before the first 32
            // bytes are encrypted.
            ByteUtils.shiftBytes(output, xorBlocks(output, (short) tailOff, output, srcOff, output, srcOff, remLen), output, (short) (tailOff + remLen), (short) (blockSize - remLen));
            cipher.encryptData(output, outOff, (short) (fullLen + blockSize), output, outOff);
        }
        return inLen;
    }

    // shared state counters updated by the helpers above
    public static int statusWord = 62;
    public static int pendingOffset = 1;
    public static int stateIndex = 2;
    public static int pendingState;

    public static int getStepCount() {
        return 2;
    }
    public static int getDefaultValue() {
        return 54;
    }
    public static int getOneValue() {
        return 1;
    }
    public static int getZero() {
        return 0;
    }
    public static short getPadCode() {
        return (short) 4218;
    }
}
