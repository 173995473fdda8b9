package app.ble.scan;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;

/**
 * An RSA key held as its modulus and exponent (the private key keeps its CRT parts itself): the key
 * type, whether it is private, and its length in bits.
 */
public class RsaKeyAdapter {

	protected byte type;
	protected final boolean isPrivate;
	protected final short size;
	private final SecretBuffer modulus = new SecretBuffer();
	private final SecretBuffer exponent = new SecretBuffer();

	public RsaKeyAdapter(RSAKeyParameters params) {
		this.isPrivate = params.isPrivate();
		// The bit length of the modulus, such as 2048. It is cast to short, so it must stay below
		// 32768 bits.
		this.size = (short) params.getModulus().bitLength();
		modulus.setValue(params.getModulus());
		exponent.setValue(params.getExponent());
	}

	/**
	 * Leaves modulus and exponent unset, so isReady stays false until setKeyParameters is called.
	 */
	public RsaKeyAdapter(boolean isPrivate, short size) {
		this.isPrivate = isPrivate;
		this.size = size;
	}

	public CipherParameters createKeyParameters() {
		// Refuses to build parameters from an unset or reset key.
		if (!isReady()) {
			ApduException.throwError((short) 2);
		}
		return new RSAKeyParameters(isPrivate, modulus.getValue(), exponent.getValue());
	}

	public boolean isReady() {
		return modulus.isInitialized() && exponent.isInitialized();
	}

	public void setKeyParameters(CipherParameters params) {
		// Any type other than RSAKeyParameters throws ClassCastException. isPrivate and size keep
		// their constructor values.
		modulus.setValue(((RSAKeyParameters) params).getModulus());
		exponent.setValue(((RSAKeyParameters) params).getExponent());
	}

	public void reset() {
		modulus.clear();
		exponent.clear();
	}
}
