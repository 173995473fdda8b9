/*
 * Extends Source with encrypting into and decrypting from buffers, and with wrapping command and
 * unwrapping response arrays, each of which may raise CodecException.
 */
package codec;

public interface CommandCrypto extends Source {
    short encryptInto(byte[] outBuffer, short writeOffset) throws CodecException;

    void decryptInto(byte[] cipherSlice, short sliceLen, short tag) throws CodecException;

    short wrapCommand(byte[] apdu, short minLen) throws CodecException;

    void unwrapResponse(byte[] payload, short payloadOff, short expectedTag) throws CodecException;
}
