/*
 * Abstract key-agreement step driven by process(KeyBase) and transform, both of which may throw
 * ApduException; the mode constants run from 1 to 3.
 */
package app.ble.scan;

public abstract class KeyAgreement {
    public static final byte MODE_ONE = 1;
    public static final byte MODE_TWO = 2;
    public static final byte MODE_THREE = 3;

    public static final KeyAgreement create(byte agreementMode, boolean useNative) throws ApduException {
        // Always returns an EcdhKeyAgreement built with agreementMode.
        return new EcdhKeyAgreement(agreementMode);
    }

    public abstract void process(KeyBase params) throws ApduException;

    public abstract byte getStatusByte();

    public abstract short transform(byte[] src, short offset, short size, byte[] dest, short offset2) throws ApduException;
}
