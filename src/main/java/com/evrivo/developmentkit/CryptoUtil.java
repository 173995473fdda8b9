package com.evrivo.developmentkit;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES, CMAC and digest helpers of the SDK, and the reader slot keys of the current BLE session.
 * Keys given as String are hex. Failures give null, as in the SDK's other crypto helpers.
 */
final class CryptoUtil {

    /** Key of a slot that holds no card key. */
    static final String defaultKey = "00000000000000000000000000000000";

    /** Alias under which the card store's derived key is made. */
    static final String keyAlias = "vcard-store";

    /** Slot value stored for cards whose type carries no slot keys. */
    static final String defaultSlotValue = defaultKey;

    /**
     * Two slots only. Index 0 backs getBaseKey and getSecret; index 1 is shared by
     * getManagementKey and getExportKey.
     */
    private static final String[] slotKeys = {defaultKey, defaultKey};

    /** Starts the key generation threads; each reports its code to the listener when done. */
    static void prepareTransport(GenThreadListener listener, Context context) {
        // The context and the static listener are set before start, so the new thread sees them. A
        // later call replaces the static listener for any generator still running.
        SecretGenerator generator = new SecretGenerator();
        generator.context = context;
        SecretGenerator.genListener = listener;
        generator.start();
        // These static fields are assigned before the thread starts, so the task reads this call's
        // context and listener.
        KeyRefreshTask.appContext = context;
        KeyRefreshTask.callback = listener;
        new Thread(new KeyRefreshTask()).start();
    }

    static synchronized void storeSlotKey(byte slot, String hexKey) {
        // Any nonzero slot, negative bytes included, writes index 1. Slots 1, 2 and -1 all
        // overwrite the same key.
        slotKeys[slot == 0 ? 0 : 1] = hexKey;
    }

    static synchronized String getBaseKey() {
        return slotKeys[0];
    }

    static synchronized String getManagementKey() {
        return slotKeys[1];
    }

    static synchronized String getExportKey() {
        return slotKeys[1];
    }

    /**
     * Same value as getBaseKey, read under the same class lock.
     */
    static String getSecret() {
        return getBaseKey();
    }

    /** Puts both slots back to the default key once a session ends. */
    static synchronized void clearCache() {
        slotKeys[0] = defaultKey;
        slotKeys[1] = defaultKey;
    }

    private static byte[] aes(int mode, String transformation, byte[] key, byte[] data, byte[] iv) {
        try {
            // Any failure returns null instead of throwing: an unknown transformation, a bad key
            // length, a null key, a wrong data length for NoPadding, or bad padding on decrypt.
            Cipher cipher = Cipher.getInstance(transformation);
            SecretKeySpec spec = new SecretKeySpec(key, "AES");
            if (iv == null) cipher.init(mode, spec);
            else cipher.init(mode, spec, new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    /** One AES block, ECB without padding. */
    static byte[] encryptBlock(byte[] key, byte[] block) {
        // No padding, so the data length must be a multiple of 16. A 15-byte block gives null.
        return aes(Cipher.ENCRYPT_MODE, "AES/ECB/NoPadding", key, block, null);
    }

    static byte[] decryptBlock(byte[] key, byte[] block) {
        return aes(Cipher.DECRYPT_MODE, "AES/ECB/NoPadding", key, block, null);
    }

    /** AES-CBC with the given padding suffix ("/ISO10126Padding", "/NoPadding"). */
    static byte[] encrypt(byte[] key, byte[] data, byte[] iv, String padding) {
        // The suffix is concatenated as given, so it must start with "/". CBC also needs a 16-byte
        // IV.
        return aes(Cipher.ENCRYPT_MODE, "AES/CBC" + padding, key, data, iv);
    }

    static byte[] decrypt(byte[] key, byte[] data, byte[] iv, String padding) {
        return aes(Cipher.DECRYPT_MODE, "AES/CBC" + padding, key, data, iv);
    }

    /** AES-ECB with PKCS5 padding. */
    static byte[] encrypt(byte[] key, byte[] data) {
        return aes(Cipher.ENCRYPT_MODE, "AES/ECB/PKCS5Padding", key, data, null);
    }

    static byte[] encrypt(String hexKey, byte[] data) {
        return encrypt(SecurityUtils.hexToBytes(hexKey), data);
    }

    /** Text encrypted under a hex key, as hex. */
    static String encrypt(String hexKey, String value) {
        // Null text gives null. Empty text still encrypts, to one padding block: 16 bytes, or 32
        // hex characters.
        if (value == null) return null;
        byte[] out = encrypt(hexKey, value.getBytes(StandardCharsets.UTF_8));
        return out == null ? null : SecurityUtils.bytesToHexString(out, false);
    }

    static String decrypt(String hexKey, String hexValue) {
        // Null or empty input is returned unchanged rather than decrypted.
        if (hexValue == null || hexValue.length() == 0) return hexValue;
        byte[] out = aes(Cipher.DECRYPT_MODE, "AES/ECB/PKCS5Padding", SecurityUtils.hexToBytes(hexKey), SecurityUtils.hexToBytes(hexValue), null);
        return out == null ? null : new String(out, StandardCharsets.UTF_8);
    }

    /** AES-CMAC under a hex key. */
    static byte[] computeMac(String hexKey, byte[] data) {
        return CmacAes.computeMac(SecurityUtils.hexToBytes(hexKey), data);
    }

    /** Session data derived from a hex key: the data encrypted as one block. */
    static byte[] derive(String hexKey, byte[] data) {
        // ECB with no padding, so the data must be whole 16-byte blocks; a 16-byte input gives 16
        // bytes.
        return encryptBlock(SecurityUtils.hexToBytes(hexKey), data);
    }

    /** 32 key bytes from a name and a text: HMAC-SHA256. */
    static byte[] deriveKey(String name, String text) {
        // name is the HMAC key and text the message. A null argument throws here, because getBytes
        // runs outside hmac's try.
        return hmac(name.getBytes(StandardCharsets.UTF_8), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Key bytes from public key material: its SHA-256. */
    static byte[] deriveKey(byte[] material) {
        return hash(material);
    }

    static byte[] computeKeyBytes(String hexData, String key) {
        // The parameter order is the reverse of deriveKey: here the HMAC key is the second
        // argument.
        return hmac(key.getBytes(StandardCharsets.UTF_8), SecurityUtils.hexToBytes(hexData));
    }

    private static byte[] hmac(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] md(String algorithm, byte[] data) {
        try {
            // Every Java platform must provide SHA-256 and MD5, so the null branch is not reached
            // for the two callers here.
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** SHA-256. */
    static byte[] hash(byte[] data) {
        return md("SHA-256", data);
    }

    /** MD5. */
    static byte[] digest(byte[] data) {
        return md("MD5", data);
    }

    /** MD5 of the text, as hex (a 16-byte key). */
    static String digest(String text) {
        // The output is always 32 hex characters, even for empty text. Null text throws.
        return SecurityUtils.bytesToHexString(digest(text.getBytes(StandardCharsets.UTF_8)), false);
    }
}
