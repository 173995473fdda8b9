/*
 * Stores a byte sequence, or an unsigned big integer, as a byte array with an initialized flag.
 * load allocates storage on the first load or when the length changes, choosing the allocator by
 * the mode given at construction, and then copies the bytes in. getBytes, getValue and copyTo
 * raise error 2 until something has been loaded. clear zeroes the content and resets the flag.
 */
package app.ble.scan;

import codec.ByteUtils;
import java.math.BigInteger;

import org.bouncycastle.util.BigIntegers;

public final class SecretBuffer
{
	private byte[] data;
	private byte mode;
	private boolean initialized;

	public SecretBuffer(BigInteger value)
	{
		// toByteArray gives two's-complement bytes, so a positive value whose top bit is set gets
		// a leading zero byte; for example, 255 is stored as the two bytes 00 FF.
		this(value.toByteArray(), (short) 0, (short) value.toByteArray().length);
	}

	public SecretBuffer(byte buffer[], short offset, short length)
	{		
		this((byte) 0);
		load(buffer, offset, length);
	}

	public SecretBuffer()
	{
		this((byte) 0);
	}

	public SecretBuffer(byte type)
	{
		this.initialized = false;
		this.mode = type;
	}

	public final void clear()
	{
		// Zeroing keeps the allocated array, so a later load of the same length reuses it.
		if(data != null)
			ByteUtils.fillBytes(data, (short) 0, (short) data.length, (byte) 0);

		this.initialized = false;
	}

	public final boolean isInitialized()
	{
		return initialized;
	}

	public final void set(byte bytes[])
	{
		load(bytes, (short) 0, (short) bytes.length);
	}

	/**
	 * Values of up to 256 bits are written as exactly 32 unsigned big-endian bytes, so 1 becomes
	 * 31 zero bytes followed by 01; longer values use their minimal unsigned length.
	 */
	public final void setValue(BigInteger value)
	{
		set(value.bitLength() > 256 ? BigIntegers.asUnsignedByteArray(value) : BigIntegers.asUnsignedByteArray(32, value));
	}

	public final byte[] getBytes(byte type)
	{
		if (!initialized)
			ProtocolException.throwError((short) 2);

		// Returns a new array of the current length; the type argument is passed to
		// CryptoFacade.newByteArray.
		byte[] bytes = CryptoFacade.newByteArray((short) data.length, type);
		copyTo(bytes, (short) 0);

		return bytes;
	}

	public final BigInteger getValue()
	{
		if (!initialized)
			ProtocolException.throwError((short) 2);
		// Reads the bytes as an unsigned big-endian number, so a leading zero byte does not change
		// the value.
		return BigIntegers.fromUnsignedByteArray(data);
	}

	public final void load(byte[] bytes, short offset, short length)
	{
		// Storage is allocated on the first load, or when the length changes, according to the mode
		if(this.data == null || this.data.length != length)
		{
			switch(mode)
			{
				case 1		:
				// Modes 1 and 2 allocate through CryptoFacade with type 2, and any other mode uses
				// a plain Java array.
				case 2		: this.data = CryptoFacade.newByteArray(length, (byte) 2);
							  break;
				default		: this.data = new byte[length];
							  break;
			}
		}

		ByteUtils.copyBytes(bytes, offset, this.data, (short) 0, length);

		initialized = true;
	}

	public final short copyTo(byte[] destination, short offset)
	{
		if (!initialized)
			ProtocolException.throwError((short) 2);
		// Error 1 is raised when fewer than data.length bytes remain in destination after offset.
		if(destination.length - offset < data.length)
			ProtocolException.throwError((short) 1);

		short length = (short) data.length;
		ByteUtils.copyBytes(data, (short) 0, destination, offset, length);
		// Returns the number of bytes copied.
		return (short) data.length;
	}

}
