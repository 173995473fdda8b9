/*
 * Holds its own copy of 5 to 16 bytes and compares or copies it against caller buffers. Every
 * comparison goes through ByteUtils.compareBytes and treats a zero result as equal.
 */
package app.ble.scan;

import codec.ByteUtils;

public class FixedByteArray {

	public byte[] data;

	public FixedByteArray(byte[] buf, short offset, byte len) throws InvalidArgumentException, NullPointerException,
			ArrayIndexOutOfBoundsException, SecurityException {
		// A length of 4 or 17 is rejected, so every instance has at least the 5 bytes that
		// matchesHeader compares.
		if ((len < 5) || (len > 16)) {
			InvalidArgumentException.throwError((short) 1);
		}
		data = new byte[len];
		ByteUtils.copyBytes(buf, offset, data, (short) 0, (short) len);
	}

	public final boolean matchesPrefix(byte[] buf_in, short offset, byte data_len)
			throws ArrayIndexOutOfBoundsException, SecurityException {

		// Any data_len up to the stored length is accepted, so a 5-byte input can match the first
		// 5 bytes of a 16-byte value.
		if (data_len > data.length)
			return false;

		return ByteUtils.compareBytes(buf_in, offset, data, (short) 0, (short) data_len) == 0;
	}

	public final boolean matchesHeader(FixedByteArray aid) throws SecurityException {

		if (aid == null)
			return false;

		// Only the first 5 bytes are compared, so values of different lengths can still match.
		return ByteUtils.compareBytes(data, (short) 0, aid.data, (short) 0, (short) 5) == 0;

	}

	public final byte copyTo(byte[] buf_out, short offset) throws NullPointerException, ArrayIndexOutOfBoundsException, SecurityException {
		ByteUtils.copyBytes(data, (short) 0, buf_out, offset, (short) data.length);
		return (byte) data.length;
	}

	public final byte copyRangeTo(short data_offset, byte[] buf_out, short offset, byte bytes_to_copy)
			throws NullPointerException, ArrayIndexOutOfBoundsException, SecurityException {

		short length = 0;

		// Zero means copy the rest: with 12 stored bytes and data_offset 4, 8 bytes are copied and
		// 8 is returned.
		if (bytes_to_copy == 0) {
			length = (short) (data.length - data_offset);
		} else {
			length = (short) bytes_to_copy;
		}
		ByteUtils.copyBytes(data, data_offset, buf_out, offset, length);
		return (byte) length;
	}

	public final boolean matchesExactly(byte[] buf_in, short offset, byte data_len) throws ArrayIndexOutOfBoundsException, SecurityException {
		// Unlike matchesPrefix, the given length must equal the stored length.
		if (data_len != data.length)
			return false;

		return ByteUtils.compareBytes(buf_in, offset, data, (short) 0, (short) data_len) == 0;
	}

	public final boolean equals(Object obj) throws SecurityException {
		if (obj == null || !(obj instanceof FixedByteArray)) {
			return false;
		}

		byte[] bytes = ((FixedByteArray) obj).data;
		return bytes.length == data.length && (ByteUtils.compareBytes(bytes, (short) 0, data, (short) 0, (short) data.length) == 0);
	}

}
