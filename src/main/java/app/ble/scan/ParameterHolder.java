/*
 * Holds a Bouncy Castle CipherParameters value through a getter and setter.
 */
package app.ble.scan;

import org.bouncycastle.crypto.CipherParameters;

public interface ParameterHolder {

	CipherParameters getParameters();

	void setParameters(CipherParameters params);
}
