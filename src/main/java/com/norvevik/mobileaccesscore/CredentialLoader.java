package com.norvevik.mobileaccesscore;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.norvevik.mobileaccesscore.helium.MobileNfcCredential;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps each user's secrets (API token, AWS session credentials, private key, certificates, NFC
 * credential, ACU configs and tokens) in a private preferences file, every value encrypted with
 * AES-GCM under one key held in a key store file of the app.
 */
class CredentialLoader {
    private static final String PREFS = "titanium-credentials";
    private static final String KEYSTORE_FILE = "titanium.keystore";
    private static final String KEY_ALIAS = "titanium-storage";

    private final Context context;
    private SecretKey key;

    CredentialLoader(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Loads the storage key once and caches it. It is synchronized so two threads cannot each
     * generate and store a different key.
     */
    private synchronized SecretKey getKey() throws KeyStoreException, CertificateException, NoSuchAlgorithmException,
            IOException, UnrecoverableKeyException {
        if (key != null) {
            return key;
        }
        File file = new File(context.getFilesDir(), KEYSTORE_FILE);
        KeyStore store = KeyStore.getInstance("PKCS12");
        // The same password protects both the file and the entry. If the package name differs from
        // the one that wrote the file, loading it throws.
        char[] password = context.getPackageName().toCharArray();
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                store.load(in, password);
            }
            key = (SecretKey) store.getKey(KEY_ALIAS, password);
        } else {
            // An empty store, which gets its entry below.
            store.load(null, password);
        }
        // Also reached when the file exists but has no entry under the alias. The new key replaces
        // the file, so values sealed under an earlier key no longer decrypt.
        if (key == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            key = generator.generateKey();
            store.setEntry(KEY_ALIAS, new KeyStore.SecretKeyEntry(key), new KeyStore.PasswordProtection(password));
            try (FileOutputStream out = new FileOutputStream(file)) {
                store.store(out, password);
            }
        }
        return key;
    }

    private void put(String name, String value) throws KeyStoreException, CertificateException, NoSuchAlgorithmException,
            IOException, UnrecoverableKeyException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        // GCM needs a fresh IV for every encryption under the same key, so each value gets 12
        // random bytes.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, getKey(), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        // Stored layout is the 12-byte IV, then the ciphertext with its 16-byte tag, all in Base64
        // without line breaks. A 5-byte value gives 12 + 5 + 16 = 33 bytes.
        byte[] stored = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, stored, 0, iv.length);
        System.arraycopy(sealed, 0, stored, iv.length, sealed.length);
        // commit() writes synchronously, so the value is on disk when put returns.
        prefs().edit().putString(name, Base64.encodeToString(stored, Base64.NO_WRAP)).commit();
    }

    private String get(String name) throws KeyStoreException, CertificateException, NoSuchAlgorithmException,
            IOException, UnrecoverableKeyException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        String stored = prefs().getString(name, null);
        if (stored == null) {
            return null;
        }
        byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The first 12 bytes are the IV and the rest is ciphertext plus tag. A changed value, or
        // one sealed under another key, fails the tag check with a BadPaddingException rather than
        // returning text.
        cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(128, bytes, 0, 12));
        return new String(cipher.doFinal(bytes, 12, bytes.length - 12), StandardCharsets.UTF_8);
    }

    /**
     * Decrypts every value whose name starts with prefix, keyed by the rest of the name. For
     * example, prefix "acu-token|u1|" and name "acu-token|u1|a7" give key "a7". One unreadable
     * value makes the whole call throw.
     */
    private HashMap<String, String> getAll(String prefix) throws KeyStoreException, CertificateException,
            NoSuchAlgorithmException, IOException, UnrecoverableKeyException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        HashMap<String, String> values = new HashMap<>();
        for (String name : prefs().getAll().keySet()) {
            if (name.startsWith(prefix)) {
                values.put(name.substring(prefix.length()), get(name));
            }
        }
        return values;
    }

    /** The user's API token, by user opal. */
    HashMap<String, String> getApiTokens() throws IOException, CertificateException, NoSuchAlgorithmException,
            UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException, NoSuchPaddingException,
            BadPaddingException, KeyStoreException, NoSuchProviderException, IllegalBlockSizeException {
        return getAll("api-token|");
    }

    void removeApiToken(String opal) {
        prefs().edit().remove("api-token|" + opal).commit();
    }

    /** Saves the API token and the certificate that provisioning returned. */
    void saveUserCredentials(String opal, String apiToken, String userCert) throws IOException, CertificateException,
            NoSuchAlgorithmException, UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException,
            NoSuchPaddingException, BadPaddingException, KeyStoreException, NoSuchProviderException, IllegalBlockSizeException {
        put("api-token|" + opal, apiToken);
        saveUserCert(opal, userCert);
    }

    /** AWS session credentials by user opal: access key id, secret key and session token. */
    HashMap<String, ArrayList<String>> getCredentials() throws IOException, CertificateException,
            NoSuchAlgorithmException, UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException,
            NoSuchPaddingException, BadPaddingException, KeyStoreException, NoSuchProviderException,
            IllegalBlockSizeException {
        HashMap<String, ArrayList<String>> credentials = new HashMap<>();
        // Each value is the JSON array [accessKeyId, secretAccessKey, sessionToken] written by
        // saveAwsCredentials. An entry that is not valid JSON is logged and left out instead of
        // failing the rest.
        for (java.util.Map.Entry<String, String> entry : getAll("aws|").entrySet()) {
            try {
                JSONArray array = new JSONArray(entry.getValue());
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
                credentials.put(entry.getKey(), list);
            } catch (JSONException e) {
                OpenpathLogging.e("bad stored aws credentials", e);
            }
        }
        return credentials;
    }

    void saveAwsCredentials(String opal, String accessKeyId, String secretAccessKey, String sessionToken)
            throws IOException, CertificateException, NoSuchAlgorithmException, UnrecoverableKeyException,
            InvalidKeyException, InvalidAlgorithmParameterException, NoSuchPaddingException, BadPaddingException,
            KeyStoreException, NoSuchProviderException, IllegalBlockSizeException {
        put("aws|" + opal, new JSONArray().put(accessKeyId).put(secretAccessKey).put(sessionToken).toString());
    }

    void savePrivateKey(String opal, PrivateKey privateKey) throws IOException, CertificateException,
            NoSuchAlgorithmException, UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException,
            NoSuchPaddingException, BadPaddingException, KeyStoreException, NoSuchProviderException,
            IllegalBlockSizeException {
        // Stored as "<algorithm>:<Base64 of the encoded key>", so getPrivateKey can choose the
        // KeyFactory. It reads the key back as PKCS#8.
        put("key|" + opal, privateKey.getAlgorithm() + ":" + Base64.encodeToString(privateKey.getEncoded(), Base64.NO_WRAP));
    }

    PrivateKey getPrivateKey(String opal) throws IOException, CertificateException, NoSuchAlgorithmException,
            UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException, NoSuchPaddingException,
            BadPaddingException, KeyStoreException, NoSuchProviderException, IllegalBlockSizeException {
        String stored = get("key|" + opal);
        if (stored == null) {
            return null;
        }
        // The limit of 2 splits at the first colon only: the algorithm name before it, the Base64
        // after it.
        String[] parts = stored.split(":", 2);
        try {
            return KeyFactory.getInstance(parts[0]).generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(parts[1], Base64.NO_WRAP)));
        } catch (InvalidKeySpecException e) {
            // Wrapped so callers only see the key exceptions this method already declares.
            throw new InvalidKeyException(e);
        }
    }

    /** Saves the user's certificate, or a PEM chain starting with it. */
    void saveUserCert(String opal, String userCert) throws IOException, CertificateException,
            NoSuchAlgorithmException, UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException,
            NoSuchPaddingException, BadPaddingException, KeyStoreException, NoSuchProviderException,
            IllegalBlockSizeException {
        put("cert|" + opal, userCert);
    }

    /** The stored certificate chain (user certificate first); empty when none is stored. */
    X509Certificate[] getCaChain(String opal) throws IOException, CertificateException, NoSuchAlgorithmException,
            UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException, NoSuchPaddingException,
            KeyStoreException, NoSuchProviderException {
        String pem;
        try {
            pem = get("cert|" + opal);
        } catch (BadPaddingException | IllegalBlockSizeException e) {
            throw new KeyStoreException("stored certificate cannot be read", e);
        }
        // Both a missing value and an empty one give an empty chain, never null.
        if (pem == null || pem.isEmpty()) {
            return new X509Certificate[0];
        }
        ArrayList<X509Certificate> chain = new ArrayList<>();
        // generateCertificates returns every certificate in the PEM text in order, so the user
        // certificate stays first.
        for (Certificate certificate : CertificateFactory.getInstance("X.509")
                .generateCertificates(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)))) {
            chain.add((X509Certificate) certificate);
        }
        return chain.toArray(new X509Certificate[0]);
    }

    void saveNfcCredential(String opal, MobileNfcCredential credential) throws IOException, CertificateException,
            NoSuchAlgorithmException, UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException,
            NoSuchPaddingException, BadPaddingException, KeyStoreException, NoSuchProviderException,
            IllegalBlockSizeException {
        try {
            // getNfcData reads this JSON back through MobileNfcCredential.fromJS.
            put("nfc|" + opal, new JSONObject()
                    .put("appId", credential.appId)
                    .put("appReadKeyNumber", credential.appReadKeyNumber)
                    .put("appReadKey", credential.appReadKey)
                    .put("fileNumber", credential.fileNumber)
                    .put("fileOffset", credential.fileOffset)
                    .put("fileData", credential.fileData).toString());
        } catch (JSONException e) {
            // JSON failures surface as IOException, as they do in getNfcData.
            throw new IOException(e);
        }
    }

    MobileNfcCredential getNfcData(String opal) throws IOException, CertificateException, NoSuchAlgorithmException,
            UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException, NoSuchPaddingException,
            BadPaddingException, KeyStoreException, NoSuchProviderException, IllegalBlockSizeException {
        String json = get("nfc|" + opal);
        try {
            // A user with no stored credential gets null.
            return json == null ? null : MobileNfcCredential.fromJS(json);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    void saveAcuConfig(String opal, String acuOpal, String json) throws IOException, CertificateException,
            NoSuchAlgorithmException, UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException,
            NoSuchPaddingException, BadPaddingException, KeyStoreException, NoSuchProviderException,
            IllegalBlockSizeException {
        // Names follow "acu-config|<opal>|<acuOpal>", so loadAcuConfigs returns the configs keyed
        // by acuOpal.
        put("acu-config|" + opal + "|" + acuOpal, json);
    }

    HashMap<String, String> loadAcuConfigs(String opal) throws IOException, CertificateException,
            NoSuchAlgorithmException, UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException,
            NoSuchPaddingException, BadPaddingException, KeyStoreException, NoSuchProviderException,
            IllegalBlockSizeException {
        return getAll("acu-config|" + opal + "|");
    }

    void saveToken(String opal, String acuOpal, String json) throws IOException, CertificateException,
            NoSuchAlgorithmException, UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException,
            NoSuchPaddingException, BadPaddingException, KeyStoreException, NoSuchProviderException,
            IllegalBlockSizeException {
        // Same layout as the ACU configs, under "acu-token|".
        put("acu-token|" + opal + "|" + acuOpal, json);
    }

    HashMap<String, String> loadAcuTokens(String opal) throws IOException, CertificateException,
            NoSuchAlgorithmException, UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException,
            NoSuchPaddingException, BadPaddingException, KeyStoreException, NoSuchProviderException,
            IllegalBlockSizeException {
        return getAll("acu-token|" + opal + "|");
    }

    /** Removes everything stored for one user. */
    void removeUser(String opal) throws IOException, CertificateException, NoSuchAlgorithmException,
            UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException, NoSuchPaddingException,
            BadPaddingException, KeyStoreException, NoSuchProviderException, IllegalBlockSizeException {
        SharedPreferences.Editor editor = prefs().edit();
        for (String name : prefs().getAll().keySet()) {
            // Matches names ending in "|opal" (api-token, aws, key, cert, nfc) and names with
            // "|opal|" in the middle (acu-config, acu-token). All removals go in one commit.
            if (name.endsWith("|" + opal) || name.contains("|" + opal + "|")) {
                editor.remove(name);
            }
        }
        editor.commit();
    }

    /** Removes every user's data and the storage key. */
    void clearCredentials() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        // The values are removed first, then the cached and stored key. A failed delete throws
        // after the values are already gone. Once the key file is gone, the next put generates a
        // new key.
        prefs().edit().clear().commit();
        key = null;
        File file = new File(context.getFilesDir(), KEYSTORE_FILE);
        if (file.exists() && !file.delete()) {
            throw new IOException("could not delete " + file);
        }
    }
}
