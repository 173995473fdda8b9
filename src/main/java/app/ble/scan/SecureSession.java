package app.ble.scan;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.commands.KekProtected;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;

public interface SecureSession {

    /**
     * Encrypts the data
     *
     * @param data to encrypt
     * @return encrypted data
     */
    byte[] encrypt(final byte[] data);

    byte[] computeMac(final byte[] commandHeader, final byte[] cryptogram);

    void applyKekProtection(final KekProtected rh);

    /**
     * Unwraps KEK protected data
     *
     * @param rh Data to unwrap
     * @return unwrapped data
     */
    byte[] unwrap(final byte[] rh);

    TlvList buildCommandData(final ApduCommand command, final byte[] data, final Byte newCommandParameters);

    void setKeys(final SymmetricKeyPair symmetricKeyPair);

    void reset();

    void verifyResponse(final TlvList dataObjects, final StatusWord statusWord);

    SessionEstablishmentResult getEstablishmentResult();

    byte[] decrypt(byte[] data);

}
