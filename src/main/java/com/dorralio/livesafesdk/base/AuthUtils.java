/*
 * Stores a string in SharedPreferences encrypted under a freshly generated AES key, saving the key
 * string and the ciphertext under two separate preference names. Reads rebuild the keys from the
 * stored key string and decrypt the ciphertext with them. The default read and write variants both
 * use the file named "preferences". A read needs both entries to be non-empty, and any failure
 * yields null.
 */
package com.dorralio.livesafesdk.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorralio.livesafesdk.auth.AesCbcWithIntegrity;
import com.dorralio.livesafesdk.utils.Prefs;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

@SuppressWarnings("unused")
public final class AuthUtils {

    public static void writeEncryptedPref(Context context,
                                          String content,
                                          String keyPrefName,
                                          String valuePrefName) {
        writeEncryptedPrefToFile(context, "preferences", content, keyPrefName, valuePrefName);
    }


    public static void writeEncryptedPrefToFile(Context context,
                                                String prefFileName,
                                                String content,
                                                String keyPrefName,
                                                String valuePrefName) {
        // Both values stay null if key generation or encryption throws, because the exception is
        // only printed.
        String cipherText = null;
        String keyString = null;

        try {
            // A new key is generated on every write, so the stored key matches only the latest
            // ciphertext, and both entries must always be written together.
            final AesCbcWithIntegrity.SecretKeys keys = AesCbcWithIntegrity.generateKey();
            cipherText = AesCbcWithIntegrity.encrypt(content, keys).toString();
            keyString = AesCbcWithIntegrity.keyString(keys);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final SharedPreferences realPref =
                context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor realPrefEditor = realPref.edit();

        realPrefEditor.putString(keyPrefName, keyString).commit();
        realPrefEditor.putString(valuePrefName, cipherText).commit();
    }


    public static String readEncryptedPref(Context context, String keyPrefName, String valuePrefName) {
        return readEncryptedPrefFromFile(context, "preferences", keyPrefName, valuePrefName);
    }


    public static void clearEncryptedPref(Context context, String keyPrefName, String valuePrefName) {
        Prefs.with(context).remove(keyPrefName);
        Prefs.with(context).remove(valuePrefName);
    }


    public static String readEncryptedPrefFromFile(Context context, String prefFileName, String keyPrefName, String valuePrefName) {
        String cipherText = null;

        final SharedPreferences realPref =
                context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        // A missing entry defaults to the empty string, which the check below treats as absent.
        final String keyPref = realPref.getString(keyPrefName, "");
        final String valuePref = realPref.getString(valuePrefName, "");

        if (!TextUtils.isEmpty(keyPref) && !TextUtils.isEmpty(valuePref)) {
            try {
                // The stored key string is turned back into secret keys, and the stored ciphertext
                // is parsed from the string form produced by toString() at write time. Any parse
                // or decryption error, including IllegalArgumentException from a malformed string,
                // is printed and leaves the result null.
                final AesCbcWithIntegrity.SecretKeys keys = AesCbcWithIntegrity.keys(keyPref);
                cipherText = AesCbcWithIntegrity.decryptString(new AesCbcWithIntegrity.CipherTextIvMac(valuePref), keys);

            } catch (UnsupportedEncodingException | GeneralSecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Returns the decrypted plaintext, or null when either entry is missing or decryption
        // fails.
        return cipherText;
    }
}
