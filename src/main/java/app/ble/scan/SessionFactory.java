package app.ble.scan;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;

public final class SessionFactory {

    private SessionFactory() {
    }

    public static SecureSession createSessionFromResult(SessionEstablishmentResult establishmentResult) { //NOPMD
        return new SecureChannel(establishmentResult.encryptionAlgorithm(), establishmentResult.derivationResult().encryptionKey(), establishmentResult.derivationResult().macKey(),
                establishmentResult.derivationResult().kekEncryptionKey(), establishmentResult.derivationResult().kekMacKey(), establishmentResult.sendSequenceCounter());
    }

    public static SecureSession createSession(EncryptionAlgorithm encryptionAlgorithm, HashAlgorithm hashAlgorithm, AuthNonces authNonces) {
        return SecureChannel.create(encryptionAlgorithm, hashAlgorithm, authNonces);

    }
}
