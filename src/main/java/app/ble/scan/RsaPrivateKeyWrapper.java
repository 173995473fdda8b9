package app.ble.scan;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;

/**
 * RSA private key implementation.
 * Stores CRT components (P, Q, dP, dQ, qInv) separately in buffers.
 * Reconstructs full CRT key parameters once all components are initialized.
 */
public class RsaPrivateKeyWrapper extends RsaKeyAdapter implements RsaKeyContainer {

    /** Secret components of the private key */
    public SecretBuffer keyP = new SecretBuffer();    // Prime factor p
    /**
     * Each component is loaded on its own; the key is not usable until all five are set, see
     * isReady.
     */
    public SecretBuffer keyQ = new SecretBuffer();    // Prime factor q
    public SecretBuffer keyDP = new SecretBuffer();   // d mod (p - 1)
    public SecretBuffer keyDQ = new SecretBuffer();   // d mod (q - 1)
    public SecretBuffer keyQInv = new SecretBuffer(); // q^(-1) mod p

    /**
     * Constructs a private key from a full CRT parameter set.
     *
     * @param key Full RSA private key parameters
     */
    public RsaPrivateKeyWrapper(RSAPrivateCrtKeyParameters key) {
        // The base holds the modulus with the private exponent; the CRT parts are stored
        // separately below.
        super(new RSAKeyParameters(true, key.getModulus(), key.getExponent()));
        // Type 0x06 is set in both constructors, so both kinds of instance report the same type.
        this.type = 0x06;
        setKeyParameters(key);
    }

    /**
     * Creates an empty private key container for incremental loading.
     *
     * @param length key length
     */
    public RsaPrivateKeyWrapper(short length) {
        // Empty container; load each CRT part through its own method before calling
        // createKeyParameters.
        super(true, length);
        this.type = 0x06;
    }

    /**
     * Loads the DP field into the buffer.
     */
    @Override
    public void writeBlock(byte[] buffer, short offset, short size) throws ApduException {
        // Method names do not show the component they touch: this one loads dP.
        keyDP.load(buffer, offset, size);
    }

    /**
     * Loads the Q field into the buffer.
     */
    @Override
    public void sendBlock(byte[] buffer, short offset, short size) throws ApduException {
        keyQ.load(buffer, offset, size);
    }

    /**
     * Builds RSA private CRT parameters if all fields have been initialized.
     *
     * @return cipher parameters representing the private key
     */
    @Override
    public CipherParameters createKeyParameters() {
        if (!isReady()) {
            // Throws, so null or missing components never reach the constructor below.
            ApduException.throwError((short) 2);
        }

        // The modulus is rebuilt as p * q, e.g. p 61 and q 53 give 3233; the public and private
        // exponents are passed as null, so only CRT operations can work.
        return new RSAPrivateCrtKeyParameters(
                keyP.getValue().multiply(keyQ.getValue()),
                null,
                null,
                keyP.getValue(),
                keyQ.getValue(),
                keyDP.getValue(),
                keyDQ.getValue(),
                keyQInv.getValue()
        );
    }

    /**
     * Copies the DQ component of the key.
     */
    @Override
    public short receiveLength(byte[] buffer, short offset) {
        return keyDQ.copyTo(buffer, offset);
    }

    /**
     * Checks if all CRT fields have been loaded.
     */
    @Override
    public boolean isReady() {
        // All five are required; any one missing leaves the key unusable.
        return keyP.isInitialized()
                && keyQ.isInitialized()
                && keyDP.isInitialized()
                && keyDQ.isInitialized()
                && keyQInv.isInitialized();
    }

    /**
     * Copies the q⁻¹ mod p component.
     */
    @Override
    public short receiveStatus(byte[] buffer, short offset) {
        return keyQInv.copyTo(buffer, offset);
    }

    /**
     * Loads the P field into the buffer.
     */
    @Override
    public void updateBuffer(byte[] buffer, short offset, short size) throws ApduException {
        keyP.load(buffer, offset, size);
    }

    /**
     * Copies the Q component of the key.
     */
    @Override
    public short computeChecksum(byte[] buffer, short offset) {
        return keyQ.copyTo(buffer, offset);
    }

    /**
     * Loads the qInv field into the buffer.
     */
    @Override
    public void encryptBlock(byte[] buffer, short offset, short size) throws ApduException {
        keyQInv.load(buffer, offset, size);
    }

    /**
     * Copies the DP component of the key.
     */
    @Override
    public short verifyChecksum(byte[] buffer, short offset) {
        return keyDP.copyTo(buffer, offset);
    }

    /**
     * Copies the P component of the key.
     */
    @Override
    public short getOffset(byte[] buffer, short offset) {
        return keyP.copyTo(buffer, offset);
    }

    /**
     * Loads the DQ field into the buffer.
     */
    @Override
    public void flushBuffer(byte[] buffer, short offset, short size) throws ApduException {
        keyDQ.load(buffer, offset, size);
    }

    /**
     * Clears all key components and parent key material.
     */
    @Override
    public void reset() {
        // The base is reset first, then every CRT buffer is cleared, so isReady becomes false.
        super.reset();
        keyP.clear();
        keyQ.clear();
        keyDP.clear();
        keyDQ.clear();
        keyQInv.clear();
    }

    /**
     * Extracts and stores all CRT components from the provided parameters.
     */
    @Override
    public void setKeyParameters(CipherParameters key) {
        // Throws ClassCastException unless key is RSAPrivateCrtKeyParameters; each call overwrites
        // all five parts.
        keyP.setValue(((RSAPrivateCrtKeyParameters) key).getP());
        keyQ.setValue(((RSAPrivateCrtKeyParameters) key).getQ());
        keyDP.setValue(((RSAPrivateCrtKeyParameters) key).getDP());
        keyDQ.setValue(((RSAPrivateCrtKeyParameters) key).getDQ());
        keyQInv.setValue(((RSAPrivateCrtKeyParameters) key).getQInv());
    }
}
