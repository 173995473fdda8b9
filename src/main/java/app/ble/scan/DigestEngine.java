/*
 * Adapts Bouncy Castle digests to the DigestBase API, choosing SHA-1, MD5, RIPEMD-160 or SHA-256
 * from the code given at construction and keeping that code for getType.
 */
package app.ble.scan;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.RIPEMD160Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;

public class DigestEngine extends DigestBase {

	private Digest digest;
	private byte type;

	public DigestEngine(byte cipher_suite) {
		super();
		this.type = cipher_suite;

		switch (cipher_suite) {
		case DIGEST_1:
			digest = new SHA1Digest();
			break;
		case DIGEST_2:
			digest = new MD5Digest();
			break;
		case DIGEST_3:
			digest = new RIPEMD160Digest();
			break;
		case DIGEST_4:
			digest = new SHA256Digest();
			break;
		// Unknown codes throw ERROR_3, so no instance is returned with a null digest.
		default:
			CryptoException.throwError(CryptoException.ERROR_3);
		}
	}

	public void reset() {
		digest.reset();
	}

	public byte getType() {
		return type;
	}

	public byte getDigestSize() {
		// The byte cast keeps the exact size, since the largest of these, SHA-256, is 32 bytes.
		return (byte) digest.getDigestSize();
	}

	public void update(byte[] in_buf, short in_offset, short in_len) {
		digest.update(in_buf, in_offset, in_len);
	}

	/**
	 * Hashes the last chunk, then writes the digest at out_offset and returns its length, for
	 * example 20 for SHA-1; Bouncy Castle resets the digest after doFinal.
	 */
	public short doFinal(byte[] in_buf, short in_offset, short in_len, byte[] out_buf, short out_offset) {
		digest.update(in_buf, in_offset, in_len);
		return (short) digest.doFinal(out_buf, out_offset);
	}

}
