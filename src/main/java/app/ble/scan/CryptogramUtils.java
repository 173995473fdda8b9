package app.ble.scan;

import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.InvalidCounterException;
import com.assaabloy.seos.access.util.SeosException;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Cryptogram helpers.
 */
public final class CryptogramUtils {

    public static final int CRYPTOGRAM_LENGTH = 16;
    public static final int MAC_LENGTH = 8;

    private static final byte[] DEFAULT_DATA_BLOCK =
            HexUtils.toBytes("81828384858687888990919293949596");
    private static final byte[] DEFAULT_CHALLENGE =
            HexUtils.toBytes("8181818181818181");

    private CryptogramUtils() {
    }

    /*
     * Generate nonce byte array.
     * @param isDevelopmentMode Flag to indicate whether to use the fixed default bytes.
     * @return the nonce byte array.
     */
    public static byte[] generateNonce(boolean isDevelopmentMode) {
        // In development mode every call returns the same fixed bytes. Only the non-development
        // path is random.
        return generateBytes(isDevelopmentMode, DEFAULT_DATA_BLOCK, CRYPTOGRAM_LENGTH);
    }

    /*
     * Generate challenge byte array.
     * @param isDevelopmentMode Flag to indicate whether to use the fixed default bytes.
     * @return the challenge byte array.
     */
    public static byte[] generateChallenge(boolean isDevelopmentMode) {
        return generateBytes(isDevelopmentMode, DEFAULT_CHALLENGE, MAC_LENGTH);
    }

    private static byte[] generateBytes(
            boolean isDevelopmentMode, byte[] defaultBytes, int length) {
        if (isDevelopmentMode) {
            return ArrayUtils.copy(defaultBytes);
        }

        byte[] buffer = new byte[length];
        // A new SecureRandom is created on each call. The length only applies to this random path.
        SecureRandom random = new SecureRandom();
        random.nextBytes(buffer);
        return buffer;
    }

    /*
     * Verifies the specified cryptogram pair.
     * @param encryptedAuthData Encrypted authentication data.
     * @param keyPair Key pair.
     * @param cryptogramCounter Cryptogram counter value.
     * @param challenge Challenge buffer.
     * @return the decrypted data as a byte array.
     */
    public static byte[] authenticateResponse(
            byte[] encryptedAuthData,
            SymmetricKeyPair keyPair,
            short cryptogramCounter,
            byte[] challenge) {

        // Arrays.copyOfRange zero-fills past the end, so decrypted data shorter than 16 bytes is
        // padded before comparing. The full decrypted array is returned, including any bytes after
        // 16.
        byte[] authDecrypted = decryptAuthResponse(encryptedAuthData, keyPair);

        // Validate ICC authentication cryptogram.
        verifyCryptogram(
                keyPair,
                Arrays.copyOfRange(authDecrypted, 0, MAC_LENGTH),
                cryptogramCounter,
                "R.ICC");

        // Validate IFD authentication cryptogram.
        checkCryptogram(
                Arrays.copyOfRange(authDecrypted, MAC_LENGTH, CRYPTOGRAM_LENGTH),
                challenge,
                "R.IFD");

        return authDecrypted;
    }

    /**
     * Verifies the cryptogram pair.
     */
    public static byte[] verifyCryptogramPair(byte[] encryptedAuthData, SymmetricKeyPair keyPair,
                                              byte[] nonce, byte[] challenge) {

        byte[] authDecrypted = decryptAuthResponse(encryptedAuthData, keyPair);

        // Validate ICC authentication cryptogram.
        checkCryptogram(
                Arrays.copyOfRange(authDecrypted, 0, MAC_LENGTH), nonce, "R.ICC");

        // Validate IFD authentication cryptogram.
        checkCryptogram(
                Arrays.copyOfRange(authDecrypted, MAC_LENGTH, CRYPTOGRAM_LENGTH),
                challenge, "R.IFD");

        return authDecrypted;
    }

    public static void verifyCryptogram(
            SymmetricKeyPair keyPair,
            byte[] rndICC,
            short cryptogramCounter,
            String info) {

        // The expected counter is checked first. The embedded counter is tried only after a
        // mismatch.
        byte[] cryptogram = SeosKeyDerivation.deriveKeys(keyPair, cryptogramCounter)
                .getCryptogram();

        if (!Arrays.equals(rndICC, cryptogram)) {
            // ByteBuffer reads big-endian, so the first two bytes are taken as the counter. Fewer
            // than two bytes throws BufferUnderflowException.
            short foundCounter = ByteBuffer.wrap(rndICC).getShort();
            byte[] foundCryptogram = SeosKeyDerivation.deriveKeys(keyPair, foundCounter)
                    .getCryptogram();

            if (Arrays.equals(rndICC, foundCryptogram)) {
                // Signals a valid cryptogram made with a different counter, carrying the counter
                // found, as distinct from plain corrupt data.
                throw new InvalidCounterException(foundCounter);
            }

            throw new SeosException("Cryptogram data validation failed: " + info);
        }
    }

    private static void checkCryptogram(byte[] actual, byte[] expected, String info) {
        if (!Arrays.equals(actual, expected)) {
            throw new SeosException("Cryptogram data validation failed: " + info);
        }
    }

    /*
     * Method to decrypt authentication response.
     * @param encryptedAuthData The encrypted authentication data.
     * @param keyPair Key pair.
     * @return the decrypted data as a byte array.
     */
    public static byte[] decryptAuthResponse(byte[] encryptedAuthData, SymmetricKeyPair keyPair) {
        AuthTemplate authTemplate = AuthTemplate.parse(encryptedAuthData);
        if (!authTemplate.containsTag(AuthTemplate.TAG_82)) {
            throw new SeosException("Invalid response, "
                    + "expected response tag in the authentication template");
        }

        byte[] value = authTemplate.getValue(AuthTemplate.TAG_82);
        // The value is ciphertext followed by an 8-byte MAC. A value shorter than 8 bytes makes
        // Arrays.copyOf throw NegativeArraySizeException.
        byte[] macTagData =
                MacUtils.truncateMac(keyPair.macKey()
                        .cmac(Arrays.copyOf(value, value.length - MAC_LENGTH)));

        // The MAC is computed over the ciphertext and checked before any decryption.
        MacUtils.verifyMac(macTagData, Arrays.copyOfRange(value,
                value.length - MAC_LENGTH, value.length));

        // Uses a zero IV of one block with no padding, which buildAuthTemplate also uses.
        return keyPair.encryptionKey()
                .decrypt(
                        Arrays.copyOf(value, value.length - MAC_LENGTH),
                        new byte[keyPair.encryptionAlgorithm().blockSize()],
                        false);
    }

    /*
     * Build authentication template.
     * @param keyPair Key pair.
     * @param rndICC ICC cryptogram.
     * @param rndIFD Random IFD.
     * @param bleNonce Nonce written after rndIFD.
     * @return the AuthTemplate.
     */
    public static AuthTemplate buildAuthTemplate(
            SymmetricKeyPair keyPair, byte[] rndICC, byte[] rndIFD, byte[] bleNonce) {
        // The layout must mirror decryptAuthResponse: rndICC, then rndIFD, then bleNonce,
        // encrypted and followed by the truncated MAC of the ciphertext.
        byte[] sigValue = new FluentOutputStream()
                .write(rndICC).write(rndIFD).write(bleNonce).toByteArray();
        byte[] encData = keyPair.encryptionKey()
                .encrypt(
                        sigValue,
                        new byte[keyPair.encryptionAlgorithm().blockSize()],
                        false);
        byte[] macTrunc = MacUtils.truncateMac(keyPair.macKey().cmac(encData));
        byte[] dataObjectValue = new FluentOutputStream()
                .write(encData).write(macTrunc).toByteArray();
        return new AuthTemplate(AuthTemplate.TAG_82, dataObjectValue);
    }
}
