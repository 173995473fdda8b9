/*
 * Computes a 16-bit CRC bit by bit, most significant bit first, with the running register held
 * big-endian in a two-byte array. processBlock feeds bytes in. transform feeds a last chunk,
 * writes the complemented register out and clears it. finish loads a caller's two-byte value into
 * the register.
 */
package app.ble.scan;

import codec.ByteUtils;
import codec.Coder;

/**
 * CRC-16 checksum using the polynomial 0x1021.
 */
public class Crc16Checksum extends Coder {
	private byte[] checksum = CryptoFacade.newByteArray(CRC_SIZE,
			(byte) 2);
	public static final byte CRC_SIZE = 2;

	public void updateCrc(byte[] buffer, short offset, short length) {
		// Loading the stored register lets successive calls continue one CRC across separate
		// chunks.
		short w = ByteUtils.readBigEndianShort(checksum, (short) 0);
		for (short i = offset; i < (short) (offset + length); i++) {
			// Each input byte goes into the high half. Each bit step tests the top bit of register
			// xor byte, shifts both, and applies the polynomial when that bit was 1.
			short b = (short) (buffer[i] << 8);
			for (int j = 0; j < 8; j++) {
				short tmp = (short) ((w ^ b) & 0x8000);
				w <<= 1;
				if (tmp != 0)
					w ^= 0x1021;
				b <<= 1;
			}
		}
		ByteUtils.writeBigEndianShort(checksum, (short) 0, w);
	}

	@Override
	public byte getModeId() {
		return 1;
	}

	@Override
	public void finish(byte[] buffer, short offset, short length)
			throws ApduException {
		// Only an exactly two-byte value is accepted; other lengths report error 1.
		if (length != CRC_SIZE)
			ApduException.throwError((short) 1);
		ByteUtils.shiftBytes(buffer, offset, this.checksum, (short) 0, length);

	}

	@Override
	public short transform(byte[] buffer, short iOffset, short iLength,
			byte[] outBuffer, short outOffset) {
		processBlock(buffer, iOffset, iLength);
		// The output is the ones' complement of the register; for example, a register of 0x1234 is
		// emitted as 0xED, 0xCB.
		short retVal = (short) ~ByteUtils.readBigEndianShort(checksum, (short) 0);
		ByteUtils.writeBigEndianShort(checksum, (short) 0, retVal);
		ByteUtils.copyBytes(checksum, (short) 0, outBuffer, outOffset, CRC_SIZE);
		// After zeroing, the next message starts from 0 rather than from the array's initial
		// content.
		ByteUtils.fillBytes(checksum, (short) 0, CRC_SIZE, (byte) 0);
		return CRC_SIZE;
	}

	@Override
	public void processBlock(byte[] buffer, short offset, short length) {
		updateCrc(buffer, offset, length);

	}

}
