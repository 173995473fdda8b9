/*
 * Keeps an AES key in an Android key store and uses it to encrypt and decrypt byte arrays,
 * returning each result as a string built by SecurityUtils.bytesToHexString. The provider name,
 * key alias and IV bytes are each assembled once, at class initialisation, by private helpers that
 * pick characters out of SecurityUtils.buildCharTable(). createKey must have run, in this or an
 * earlier session, before encrypt or decrypt can work, because both look the alias up first and
 * return null when it is absent. Every cipher call uses the same IV, and any caught failure comes
 * back as null.
 */
package com.evrivo.developmentkit;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypts and decrypts data with an AES key held in a key store.
 *
 */
final class KeystoreAesCipher {

    /**
     * These static initialisers run in textual order on first use of the class; none of the three
     * helpers reads these fields, so the order carries no dependency.
     */
    private static final String keyStoreProvider = providerName();
    private static final String keyAlias = aliasName();
    /**
     * hexToBytes turns the 32-character string from iv() into the IV bytes shared by encrypt and
     * decrypt. AES/CBC needs a 16-byte IV; if these bytes have another length, Cipher.init throws
     * InvalidAlgorithmParameterException, which both methods catch and turn into a null result.
     */
    private static byte[] ivBytes = SecurityUtils.hexToBytes(iv());

    /**
     * Generates a 128-bit AES key under keyAlias inside the provider, limited to CBC with PKCS7
     * padding, for both encryption and decryption. A missing algorithm or provider, or a rejected
     * spec, is only printed, so the caller gets no signal and later encrypt and decrypt calls
     * return null while no key exists under the alias.
     */
    static void createKey() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, keyStoreProvider);

            // The Android key store refuses a caller-supplied IV for encryption unless randomized
            // encryption is switched off; encrypt passes the fixed ivBytes, so
            // setRandomizedEncryptionRequired(false) is what lets its Cipher.init succeed.
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setKeySize(128)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setRandomizedEncryptionRequired(false);

            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException |
                NoSuchProviderException |
                InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the key store afresh on each call, fetches the key, encrypts the whole input in one
     * doFinal and converts the ciphertext with bytesToHexString. Returns null when the alias is
     * absent or any caught exception occurs. Being static synchronized, it never overlaps decrypt.
     * PKCS7 pads the input up to the next 16-byte block, so 20 input bytes give 32 ciphertext
     * bytes, and exactly 16 also give 32.
     */
    static synchronized String encrypt(byte[] plaintextBytes) throws IllegalStateException {
        String encryptedBase64Encoded = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(keyStoreProvider);
            // load(null) is required before any lookup; the Android key store takes no input
            // stream or password.
            keyStore.load(null);

            if (!keyStore.containsAlias(keyAlias))
                return null;

            // Key store entries here carry no password, hence null.
            SecretKey secretKey = (SecretKey) keyStore.getKey(keyAlias, null);
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);

            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec((ivBytes)));
            byte[] encryptedBytes = cipher.doFinal(plaintextBytes);


            encryptedBase64Encoded = SecurityUtils.bytesToHexString(encryptedBytes, false);
        } catch (InvalidAlgorithmParameterException
                | IOException
                | CertificateException
                | IllegalBlockSizeException
                | InvalidKeyException
                | NoSuchAlgorithmException
                | NoSuchPaddingException
                | UnrecoverableKeyException
                | KeyStoreException
                | BadPaddingException ignored) {
        }
        return encryptedBase64Encoded;
    }

    /**
     * Builds the IV string one character at a time: each of the first 32 slots of i holds an index
     * into table t, computed from mixValue, and the loop appends the characters at those indices.
     * Only those 32 of the 100 slots are filled and read; an index outside t would throw and make
     * class initialisation fail.
     */
    private static String iv() {
        char[] t = SecurityUtils.buildCharTable();

        int[] i = new int[100];

        i[0] = SecurityUtils.mixValue(35) * 14 + 3;
        i[1] = SecurityUtils.mixValue(52) + 1;
        i[2] = SecurityUtils.mixValue(115) * 16 + 1;
        i[3] = SecurityUtils.mixValue(135) * 15 + 1;
        i[4] = SecurityUtils.mixValue(117) * 1 - 4;
        i[5] = SecurityUtils.mixValue(30) * 1 - 1;
        i[6] = SecurityUtils.mixValue(35) * 14 + 3;
        i[7] = SecurityUtils.mixValue(35) * 14 + 3;
        i[8] = SecurityUtils.mixValue(70) * 15 + 0;
        i[9] = SecurityUtils.mixValue(72) * 16 + 2;
        i[10] = SecurityUtils.mixValue(36) * 1 - 2;
        i[11] = SecurityUtils.mixValue(36) * 1 - 2;
        i[12] = SecurityUtils.mixValue(72) * 16 + 2;
        i[13] = SecurityUtils.mixValue(55) * 16 + 0;
        i[14] = SecurityUtils.mixValue(15) * 14 + 2;
        i[15] = SecurityUtils.mixValue(135) * 15 + 1;
        i[16] = SecurityUtils.mixValue(52) + 1;
        i[17] = SecurityUtils.mixValue(33) * 1 - 3;
        i[18] = SecurityUtils.mixValue(115) * 16 + 1;
        i[19] = SecurityUtils.mixValue(115) * 16 + 1;
        i[20] = SecurityUtils.mixValue(17) * 15 + 2;
        i[21] = SecurityUtils.mixValue(72) * 16 + 3;
        i[22] = SecurityUtils.mixValue(113) * 1 - 0;
        i[23] = SecurityUtils.mixValue(117) * 1 - 4;
        i[24] = SecurityUtils.mixValue(135) * 15 + 1;
        i[25] = SecurityUtils.mixValue(17) * 15 + 2;
        i[26] = SecurityUtils.mixValue(30) * 1 - 1;
        i[27] = SecurityUtils.mixValue(30) * 1 - 1;
        i[28] = SecurityUtils.mixValue(55) * 16 + 0;
        i[29] = SecurityUtils.mixValue(72) * 16 + 3;
        i[30] = SecurityUtils.mixValue(115) * 16 + 1;
        i[31] = SecurityUtils.mixValue(115) * 16 + 1;

        StringBuilder sb = new StringBuilder(100);

        for (int x = 0; x < 32; x++) {
            sb.append(t[i[x]]);
        }

        return sb.toString();
    }

    /**
     * Same table-lookup scheme as iv(), giving the 13-character alias used for key generation and
     * lookup. Changing any entry changes the alias, so a key made under the old alias is no longer
     * found and encrypt and decrypt return null.
     */
    private static String aliasName() {

        char[] t = SecurityUtils.buildCharTable();
        int[] i = new int[100];

        i[0] = SecurityUtils.mixValue(15) * 3;
        i[1] = SecurityUtils.mixValue(48) * 12 + 2;
        i[2] = SecurityUtils.mixValue(117) * 1 - 4;
        i[3] = SecurityUtils.mixValue(140) * 7 + 2;
        i[4] = SecurityUtils.mixValue(102) * 11;
        i[5] = SecurityUtils.mixValue(60) * 2 + 2;
        i[6] = SecurityUtils.mixValue(140) * 7 + 2;
        i[7] = SecurityUtils.mixValue(48) * 12 + 2;
        i[8] = SecurityUtils.mixValue(117) * 1 - 4;
        i[9] = SecurityUtils.mixValue(94) * 9 + 1;
        i[10] = SecurityUtils.mixValue(94) * 8 + 2;
        i[11] = SecurityUtils.mixValue(99) * 6 + 2;
        i[12] = SecurityUtils.mixValue(102) * 11;

        StringBuilder alias = new StringBuilder(100);

        for (int x = 0; x < 13; x++) {
            alias.append(t[i[x]]);
        }

        return alias.toString();
    }

    /**
     * Same scheme, giving the 15-character name passed both to KeyGenerator.getInstance as a
     * provider and to KeyStore.getInstance as a key store type, so one string has to serve both
     * calls.
     */
    private static String providerName() {

        char[] t = SecurityUtils.buildCharTable();
        int[] i = new int[100];

        i[0] = SecurityUtils.mixValue(117) * 1 - 4;
        i[1] = SecurityUtils.mixValue(72) * 10 - 1;
        i[2] = SecurityUtils.mixValue(100) * 7 + 1;
        i[3] = SecurityUtils.mixValue(109) * 11 - 1;
        i[4] = SecurityUtils.mixValue(42) * 10;
        i[5] = SecurityUtils.mixValue(94) * 8 + 2;
        i[6] = SecurityUtils.mixValue(100) * 7 + 1;
        i[7] = SecurityUtils.mixValue(60) * 2 + 2;
        i[8] = SecurityUtils.mixValue(140) * 7 + 2;
        i[9] = SecurityUtils.mixValue(48) * 12 + 2;
        i[10] = SecurityUtils.mixValue(42) * 4 + 2;
        i[11] = SecurityUtils.mixValue(24) * 11 + 1;
        i[12] = SecurityUtils.mixValue(42) * 10;
        i[13] = SecurityUtils.mixValue(109) * 11 - 1;
        i[14] = SecurityUtils.mixValue(140) * 7 + 2;

        StringBuilder keyStoreProvider = new StringBuilder(100);

        for (int x = 0; x < 15; x++) {
            keyStoreProvider.append(t[i[x]]);
        }
        return keyStoreProvider.toString();
    }

    /**
     * Mirror of encrypt: same key, transformation and IV, but in DECRYPT_MODE, with the recovered
     * plaintext turned into a string by bytesToHexString. A wrong key, corrupted input or input
     * whose length is not a multiple of 16 ends in BadPaddingException or
     * IllegalBlockSizeException and so in null. Unlike encrypt, it also catches
     * IllegalArgumentException.
     */
    static synchronized String decrypt(byte[] encryptedBase64Encoded) {
        String decrypted = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(keyStoreProvider);
            keyStore.load(null);

            if (!keyStore.containsAlias(keyAlias))
                return null;

            SecretKey secretKey = (SecretKey) keyStore.getKey(keyAlias, null);
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec((ivBytes)));
            byte[] plainBytes = cipher.doFinal(encryptedBase64Encoded);

            decrypted = SecurityUtils.bytesToHexString(plainBytes, false);

        } catch (InvalidAlgorithmParameterException
                | KeyStoreException
                | UnrecoverableKeyException
                | NoSuchPaddingException
                | NoSuchAlgorithmException
                | InvalidKeyException
                | CertificateException
                | IOException
                | IllegalArgumentException
                | BadPaddingException
                | IllegalBlockSizeException ignored) {
        }

        return decrypted;
    }
}
