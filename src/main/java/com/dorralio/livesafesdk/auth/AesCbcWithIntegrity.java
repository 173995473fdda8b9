package com.dorralio.livesafesdk.auth;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 in CBC mode with PKCS5 padding, authenticated by an HMAC-SHA256 over IV and cipher text
 * (encrypt-then-MAC). Keys and cipher texts travel as Base64 strings joined by ':'.
 */
public final class AesCbcWithIntegrity {

    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String CIPHER = "AES";
    private static final String HMAC_ALGORITHM = "HmacSHA256";
    /**
     * A 16-byte key; keys() rejects any other decoded length.
     */
    private static final int AES_KEY_LENGTH_BITS = 128;
    private static final int IV_LENGTH_BYTES = 16;
    /**
     * A 32-byte HMAC key taken from SecureRandom, independent of the AES key.
     */
    private static final int HMAC_KEY_LENGTH_BITS = 256;
    /**
     * NO_WRAP keeps each Base64 part on one line, so no line break ends up inside the ':'-joined
     * strings.
     */
    private static final int BASE64_FLAGS = Base64.NO_WRAP;

    private AesCbcWithIntegrity() {
    }

    /**
     * Each call gives two fresh, unrelated keys. Data encrypted under earlier keys needs those
     * keys kept.
     */
    public static SecretKeys generateKey() throws GeneralSecurityException {
        KeyGenerator keyGen = KeyGenerator.getInstance(CIPHER);
        keyGen.init(AES_KEY_LENGTH_BITS);
        SecretKey confidentialityKey = keyGen.generateKey();
        byte[] integrityKeyBytes = new byte[HMAC_KEY_LENGTH_BITS / 8];
        new SecureRandom().nextBytes(integrityKeyBytes);
        return new SecretKeys(confidentialityKey, new SecretKeySpec(integrityKeyBytes, HMAC_ALGORITHM));
    }

    /** The keys as "confidentialityKey:integrityKey", both Base64. */
    public static String keyString(SecretKeys keys) {
        return keys.toString();
    }

    /** Parses a string written by {@link #keyString(SecretKeys)}. */
    public static SecretKeys keys(String keysStr) throws InvalidKeyException {
        // Needs exactly one ':'. String.split drops trailing empty parts, so "abc:" gives one part
        // and is rejected.
        String[] keysArr = keysStr.split(":");
        if (keysArr.length != 2) {
            throw new IllegalArgumentException("Cannot parse aesKey:hmacKey");
        }
        byte[] confidentialityKey = Base64.decode(keysArr[0], BASE64_FLAGS);
        // Checked after decoding, so a key of the wrong size fails here rather than later inside
        // the cipher.
        if (confidentialityKey.length != AES_KEY_LENGTH_BITS / 8) {
            throw new InvalidKeyException("Base64 decoded key is not " + AES_KEY_LENGTH_BITS + " bits");
        }
        byte[] integrityKey = Base64.decode(keysArr[1], BASE64_FLAGS);
        if (integrityKey.length != HMAC_KEY_LENGTH_BITS / 8) {
            throw new InvalidKeyException("Base64 decoded key is not " + HMAC_KEY_LENGTH_BITS + " bits");
        }
        return new SecretKeys(new SecretKeySpec(confidentialityKey, CIPHER),
                new SecretKeySpec(integrityKey, HMAC_ALGORITHM));
    }

    public static CipherTextIvMac encrypt(String plaintext, SecretKeys secretKeys)
            throws UnsupportedEncodingException, GeneralSecurityException {
        // A new random IV per message, so the same text encrypts differently each time.
        byte[] iv = new byte[IV_LENGTH_BYTES];
        new SecureRandom().nextBytes(iv);
        Cipher aesCipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        aesCipher.init(Cipher.ENCRYPT_MODE, secretKeys.confidentialityKey, new IvParameterSpec(iv));
        // PKCS5 pads up to the next 16-byte block. A 5-byte text gives 16 bytes of cipher text,
        // and a 16-byte text gives 32.
        byte[] cipherText = aesCipher.doFinal(plaintext.getBytes("UTF-8"));
        // The MAC covers IV followed by cipher text, so changing either one fails verification.
        byte[] mac = generateMac(CipherTextIvMac.ivCipherConcat(iv, cipherText), secretKeys.integrityKey);
        return new CipherTextIvMac(cipherText, iv, mac);
    }

    public static String decryptString(CipherTextIvMac civ, SecretKeys secretKeys)
            throws UnsupportedEncodingException, GeneralSecurityException {
        // The MAC is checked before any decryption, so altered input throws without reaching the
        // cipher.
        byte[] computedMac = generateMac(CipherTextIvMac.ivCipherConcat(civ.iv, civ.cipherText),
                secretKeys.integrityKey);
        if (!MessageDigest.isEqual(computedMac, civ.mac)) {
            throw new GeneralSecurityException("MAC stored in civ does not match computed MAC.");
        }
        Cipher aesCipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        aesCipher.init(Cipher.DECRYPT_MODE, secretKeys.confidentialityKey, new IvParameterSpec(civ.iv));
        return new String(aesCipher.doFinal(civ.cipherText), "UTF-8");
    }

    /**
     * Output is always 32 bytes, whatever the input length.
     */
    private static byte[] generateMac(byte[] byteCipherText, SecretKey integrityKey)
            throws GeneralSecurityException {
        Mac sha256Hmac = Mac.getInstance(HMAC_ALGORITHM);
        sha256Hmac.init(integrityKey);
        return sha256Hmac.doFinal(byteCipherText);
    }

    /** The AES key that hides the text and the HMAC key that guards it. */
    public static final class SecretKeys {
        private final SecretKey confidentialityKey;
        private final SecretKey integrityKey;

        SecretKeys(SecretKey confidentialityKey, SecretKey integrityKey) {
            this.confidentialityKey = confidentialityKey;
            this.integrityKey = integrityKey;
        }

        @Override
        public String toString() {
            // Holds the raw key material. A 16-byte key gives 24 Base64 characters and a 32-byte
            // key gives 44, so a key string is 69 characters.
            return Base64.encodeToString(confidentialityKey.getEncoded(), BASE64_FLAGS) + ":"
                    + Base64.encodeToString(integrityKey.getEncoded(), BASE64_FLAGS);
        }
    }

    /** Cipher text with its IV and MAC; as a string "iv:mac:cipherText", all Base64. */
    public static final class CipherTextIvMac {
        private final byte[] cipherText;
        private final byte[] iv;
        private final byte[] mac;

        CipherTextIvMac(byte[] cipherText, byte[] iv, byte[] mac) {
            this.cipherText = cipherText;
            this.iv = iv;
            this.mac = mac;
        }

        /**
         * Parts are in the order iv, mac, cipherText and must match toString. Lengths are not
         * checked here, so a damaged part shows up as a MAC mismatch in decryptString.
         */
        public CipherTextIvMac(String base64IvAndCiphertext) {
            String[] civArray = base64IvAndCiphertext.split(":");
            if (civArray.length != 3) {
                throw new IllegalArgumentException("Cannot parse iv:mac:ciphertext");
            }
            iv = Base64.decode(civArray[0], BASE64_FLAGS);
            mac = Base64.decode(civArray[1], BASE64_FLAGS);
            cipherText = Base64.decode(civArray[2], BASE64_FLAGS);
        }

        /**
         * A 16-byte IV and 32 bytes of cipher text give 48 bytes, IV first. The order must be the
         * same when encrypting and when verifying.
         */
        static byte[] ivCipherConcat(byte[] iv, byte[] cipherText) {
            byte[] combined = new byte[iv.length + cipherText.length];
            System.arraycopy(iv, 0, combined, 0, iv.length);
            System.arraycopy(cipherText, 0, combined, iv.length, cipherText.length);
            return combined;
        }

        @Override
        public String toString() {
            return Base64.encodeToString(iv, BASE64_FLAGS) + ":"
                    + Base64.encodeToString(mac, BASE64_FLAGS) + ":"
                    + Base64.encodeToString(cipherText, BASE64_FLAGS);
        }
    }
}
