package app.ble.scan;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyParameters;

/**
 * Base of the EC keys: the key type and length, and the curve's domain parameters that both the
 * public and the private key are built against. A key is complete once it has its domain parameters.
 */
public abstract class ECKeyBase {

	protected byte type;
	protected short size;
	private ECDomainParameters domainParameters;

	/**
	 * Leaves the domain parameters unset, so isComplete stays false; only the other constructor
	 * sets them.
	 */
	public ECKeyBase(byte type, short size) {
		this.type = type;
		this.size = size;
	}

	/**
	 * The type stays 0 here. The size is the curve's field size in bits, for example 256 for
	 * P-256.
	 */
	public ECKeyBase(ECKeyParameters params) {
		this.domainParameters = params.getParameters();
		this.size = (short) params.getParameters().getCurve().getFieldSize();
	}

	public abstract CipherParameters createKeyParameters();

	public abstract boolean isReady();

	public abstract void setKeyParameters(CipherParameters params);

	public ECDomainParameters getDomainParameters() {
		return domainParameters;
	}

	public boolean isComplete() {
		return domainParameters != null;
	}

	/**
	 * Clears only the domain parameters, so type and size remain while isComplete turns false.
	 */
	public void reset() {
		domainParameters = null;
	}
}
