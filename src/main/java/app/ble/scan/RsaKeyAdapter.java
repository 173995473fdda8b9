package app.ble.scan;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;

/** Base of the RSA keys: the key type, whether it is private, and its length in bits. */
public abstract class RsaKeyAdapter {

	protected byte type;
	protected final boolean isPrivate;
	protected final short size;

	public RsaKeyAdapter(RSAKeyParameters params) {
		this.isPrivate = params.isPrivate();
		this.size = (short) params.getModulus().bitLength();
	}

	public RsaKeyAdapter(boolean isPrivate, short size) {
		this.isPrivate = isPrivate;
		this.size = size;
	}

	public abstract CipherParameters createKeyParameters();

	public abstract boolean isReady();

	public abstract void setKeyParameters(CipherParameters params);

	public void reset() {
	}
}
