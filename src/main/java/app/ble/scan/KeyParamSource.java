/*
 * Converts key state to and from Bouncy Castle parameter objects, including key-generation
 * parameters built around a supplied SecureRandom.
 */
package app.ble.scan;

import java.security.SecureRandom;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.KeyGenerationParameters;

public interface KeyParamSource
{
    CipherParameters createKeyParameters();
    
    KeyGenerationParameters createKeyGenParameters(SecureRandom rand);
    
    void setKeyParameters(CipherParameters params);
}
