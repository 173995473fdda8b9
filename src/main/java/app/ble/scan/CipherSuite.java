/*
 * Abstract base for cipher and signature engines, with a static factory that maps a numeric suite
 * code to a concrete engine. The abstract methods cover setup against a ChannelState and a mode
 * byte, incremental update or processData, and a closing step that either writes output through
 * finish or checks a signature through verify.
 */
package app.ble.scan;

public abstract class CipherSuite {

	public abstract short getCiphertextLength() throws CryptoException;

	public abstract void processData(ChannelState chan_state, byte crypt_mode, byte[] in_buf, short in_offset, short in_len)
			throws CryptoException;

	public abstract short finish(byte[] in_buf, short in_offset, short in_len, byte[] out_buf, short out_offset) throws CryptoException;

	public abstract void init(ChannelState chan_state, byte crypt_mode) throws CryptoException;

	public abstract boolean verify(byte[] in_buf, short in_offset, short in_len, byte[] signature_buffer, short sigOffset, short sigLength)
			throws CryptoException;

	public abstract byte getBlockSize();

	public abstract void update(byte[] in_buf, short in_offset, short in_len) throws CryptoException;

	public final static byte CODE_1 = 1;
	/**
	 * Alias of CODE_1, so a switch cannot list both as separate cases without a duplicate-label
	 * compile error.
	 */
	public final static byte CODE_1A = CODE_1;

	public final static byte CODE_2 = 2;

	public final static byte CODE_3 = 3;

	public final static byte CODE_4 = 4;

	public final static byte CODE_5 = 5;

	public final static byte CODE_6 = 6;

	public final static byte CODE_7 = 7;

	public final static byte CODE_8 = 8;

	public final static byte CODE_9 = 9;

	public final static byte CODE_10 = 10;

	public final static byte CODE_11 = 11;

	public final static byte CODE_12 = 12;

	public final static byte CODE_13 = 13;

	public final static byte CODE_14 = 14;

	public final static byte CODE_15 = 15;

	public final static byte CODE_16 = 16;

	public final static byte CODE_17 = 17;

	public final static byte CODE_18 = 18;

	public final static byte CODE_19 = 19;

	public final static byte CODE_20 = 20;

	public final static byte CODE_21 = 21;

	public final static byte CODE_22 = 22;

	public final static byte CODE_23 = 23;

	public final static byte CODE_24 = 24;

	/**
	 * Same value as CODE_2; like CODE_1A it names an existing code rather than adding a new one.
	 */
	public final static byte CODE_2B = 2;

	public final static byte CODE_MINUS_47 = (byte) -47;

	/**
	 * Returns a SignerEngine for codes 9 to 13, 17 and 24, and a StreamSuite for 1 to 8 and 18;
	 * any other code, for example 14 or 19, throws ERROR_3.
	 */
	public static final CipherSuite create(byte cipher_suite, boolean mode) throws CryptoException {
		// A true mode is rejected with ERROR_3 before the suite code is looked at.
		if (mode == true) {
			CryptoException.throwError(CryptoException.ERROR_3);
		}
		switch (cipher_suite) {
		case CODE_9:
		case CODE_10:
		case CODE_11:
		case CODE_12:
		case CODE_13:
		case CODE_17:
		case CODE_24:
			return new SignerEngine(cipher_suite);
		case CODE_1:
		case CODE_2:
		case CODE_3:
		case CODE_4:
		case CODE_5:
		case CODE_6:
		case CODE_7:
		case CODE_8:
		case CODE_18:
			return new StreamSuite(cipher_suite);
		default:
			CryptoException.throwError(CryptoException.ERROR_3);
		}
		// Reached by no path, because throwError always throws; the return only satisfies the
		// compiler.
		return null;
	}
}
