package app.ble.scan;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;

/**
 * EC private key holding the private value (d) in a buffer.
 */
public class EcPrivateKeyWrapper extends ECKeyBase implements KeyContainer {

    /** Buffer holding the private key value (d) */
    public SecretBuffer keyBuffer = new SecretBuffer();

    /**
     * Creates an empty key; keyBuffer stays uninitialized until updateBlock or setKeyParameters
     * fills it.
     */
    public EcPrivateKeyWrapper(byte alg, short size) {
        super(alg, size);
    }

    /**
     * Initializes the wrapper with an existing ECPrivateKeyParameters instance.
     *
     * @param params The existing EC private key parameters
     */
    public EcPrivateKeyWrapper(ECPrivateKeyParameters params) {
        // The base is built from params first, then d is copied into keyBuffer so isReady can
        // succeed at once.
        super(params);
        setKeyParameters(params);
    }

    /**
     * Returns the private key as CipherParameters.
     * Only valid when all components are set.
     *
     * @return ECPrivateKeyParameters
     */
    @Override
    public CipherParameters createKeyParameters() {
        if (!isReady()) {
            // Throws, so a key with no d or with incomplete domain parameters never reaches the
            // constructor below.
            ApduException.throwError((short) 2);
        }
        // A new parameters object is built on every call from the buffered d and the base domain
        // parameters.
        return new ECPrivateKeyParameters(
                keyBuffer.getValue(),
                getDomainParameters()
        );
    }

    /**
     * Checks if the private key buffer and the base key are initialized.
     *
     * @return true if initialized
     */
    @Override
    public boolean isReady() {
        // Both parts are needed: d alone is not usable without complete domain parameters.
        return isComplete() && keyBuffer.isInitialized();
    }

    /**
     * Copies the private key value to the provided output buffer.
     *
     * @param out Output byte array
     * @param offset Offset to start writing
     * @return value returned by the buffer copy
     */
    @Override
    public short doFinal(byte[] out, short offset) throws ApduException {
        // Writes only d, not the domain parameters; the return value is whatever copyTo reports.
        return keyBuffer.copyTo(out, offset);
    }

    /**
     * Resets both the base key state and private key buffer.
     */
    @Override
    public void reset() {
        // The base is reset first and then d is cleared, so isReady is false afterwards.
        super.reset();
        keyBuffer.clear();
    }

    /**
     * Loads the private key (d) into the buffer.
     *
     * @param buffer Data containing private key
     * @param offset Offset in buffer
     * @param length Data length
     */
    @Override
    public void updateBlock(byte[] buffer, short offset, short length) throws ApduException {
        keyBuffer.load(buffer, offset, length);
    }

    /**
     * Stores the private value of the given ECPrivateKeyParameters.
     *
     * @param keyParams Key parameters object (must be ECPrivateKeyParameters)
     */
    @Override
    public void setKeyParameters(CipherParameters keyParams) {
        // Any other CipherParameters type causes a ClassCastException here.
        ECPrivateKeyParameters ecParams = (ECPrivateKeyParameters) keyParams;
        keyBuffer.setValue(ecParams.getD());
    }
}
