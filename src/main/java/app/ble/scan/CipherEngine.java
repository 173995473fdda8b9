/*
 * Contract for a stateful engine. It covers key loading, block processing with a direction byte,
 * key-pair creation, mode selection and a finishing step. It also has starters for signing,
 * verification and encryption that return ByteConvertible objects. Several steps can throw
 * CodecException.
 */
package app.ble.scan;

/**
 * Interface for cryptographic engines.
 */
public interface CipherEngine {

    void resetEngine();

    FixedByteArray loadKey(FixedByteArray keyMaterial, CommandSender sourceAid) throws CodecException;

    FixedByteArray processBlock(byte[] mode, short offset, byte direction);

    KeyPairHandle createKeyPair(FixedByteArray accessPolicy);

    void setMode(byte mode);

    FixedByteArray finishOperation(FixedByteArray cipher, CommandSender key, byte[] encryptValue, short plainOffset, byte engine) throws CodecException;

    ByteConvertible beginSign(Aid macMode) throws CodecException;

    ByteConvertible beginVerify(FixedByteArray sendLength) throws CodecException;

    ByteConvertible beginEncrypt(Aid algorithm);

    void clearState();
}
