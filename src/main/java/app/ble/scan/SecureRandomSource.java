/*
 * A RandomSource backed by java.security.SecureRandom that reads and writes the given slice of a
 * caller's array.
 */
package app.ble.scan;

public class SecureRandomSource extends RandomSource {



	private java.security.SecureRandom random;

	public SecureRandomSource() {
		random = new java.security.SecureRandom();
	}

	@Override
	public void addSeed(byte[] buf, short offset, short length) {
		// The seed slice is copied into its own array; SecureRandom.setSeed adds to the existing
		// seed rather than replacing it.
		byte[] dst = new byte[length];
		for (int i = offset, j = 0; i < offset + length; i++, j++) {
			dst[j] = buf[i];
		}
		random.setSeed(dst);
	}

	@Override
	public void fillRandom(byte[] dst, short offset, short length)
			throws ApduException {
		// Exactly length new bytes are generated, then copied into dst from offset onward.
		byte[] tmp = new byte[length];
		random.nextBytes(tmp);

		for (int i = offset, j = 0; i < offset + length; i++, j++) {
			dst[i] = tmp[j];

		}
	}

}
