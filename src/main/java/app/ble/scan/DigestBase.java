/*
 * Abstract hash API whose factory rejects a true flag with ERROR_3 and otherwise delegates to
 * DigestEngine, which checks the digest code itself.
 */
package app.ble.scan;

public abstract class DigestBase {

	public abstract void reset();

	abstract public byte getType();

	abstract public byte getDigestSize();

	abstract public void update(byte[] in_buf, short in_offset, short in_len);

	abstract public short doFinal(byte[] in_buf, short in_offset, short in_len, byte[] out_buf, short out_offset);

	/**
	 * SHA-1 output size in bytes.
	 */
	public final static short SHA1_LENGTH = (short) 20;

	public final static byte DIGEST_1 = 1;

	public final static byte DIGEST_2 = 2;

	public final static byte DIGEST_3 = 3;

	public final static byte DIGEST_4 = 4;

	public static final DigestBase create(byte digest, boolean b) throws CryptoException {

		if (b == true) {
			CryptoException.throwError(CryptoException.ERROR_3);
		}

		return new DigestEngine(digest);
	}
}
