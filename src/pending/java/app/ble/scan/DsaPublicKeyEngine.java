/*
 * Holds a DSA public value Y in a SecretBuffer next to the domain parameters kept by
 * DsaEngineBase. Y can be set from Bouncy Castle parameters or loaded through update, and
 * exportKey rebuilds DSAPublicKeyParameters once both parts are ready.
 */
package app.ble.scan;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.DSAKeyParameters;
import org.bouncycastle.crypto.params.DSAPublicKeyParameters;

public class DsaPublicKeyEngine extends DsaEngineBase implements StreamEngine {

	public SecretBuffer dsa = new SecretBuffer();

	public DsaPublicKeyEngine(DSAPublicKeyParameters keyParameters) {
		super(keyParameters);
		initPublicKey(keyParameters);
	}

	public DsaPublicKeyEngine(short key_size) {
		super(CipherSuite.CODE_7, key_size);
	}

	public CipherParameters exportKey() {
		// Export needs both the base state and a set Y; otherwise ERROR_2 is thrown.
		if (isReady() == false) {
			CryptoException.throwError(CryptoException.ERROR_2);
		}
		return new DSAPublicKeyParameters(dsa.getValue(), ((DSAKeyParameters) super.exportKey()).getParameters());
	}

	public boolean isReady() {
		return super.isReady() && dsa.isInitialized();
	}

	public void update(byte[] buf, short offset, short len) throws CryptoException {
		dsa.load(buf, offset, len);
	}

	public void reset() {
		super.reset();
		dsa.clear();
	}

	/**
	 * Writes Y into buf and returns the count given by SecretBuffer.copyTo.
	 */
	public short finish(byte[] buf, short offset) {
		return dsa.copyTo(buf, offset);
	}

	public void initPublicKey(CipherParameters keyParameters) {
		dsa.setValue(((DSAPublicKeyParameters) keyParameters).getY());
	}
}
