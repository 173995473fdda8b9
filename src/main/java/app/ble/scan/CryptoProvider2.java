package app.ble.scan;

import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CryptoProvider2 extends StorageCodec implements KeyParams {
    private final AesKeyedCipher keyStore;
    private static final Logger logger4;

    public static int keySizeA = 2;
    public static int keySizeB = 1;
    public static int guardA;
    public static int guardB;

    public CryptoProvider2(AesKeyedCipher manager) {
        keyStore = manager;
    }

    @Override
    public KeyRecord encrypt(byte[] data, String context) throws ApiException {
        byte[] key;
        byte[] nonce;
        byte[] encrypted;

        try {
            key = keyStore.getKey();
            if (Arrays.equals(AesKeyedCipher.blockedKey, key)) {
                String blockedMsg = StringCipher.decodeWithStringCipher("\u000E%,W\u001A, [\",\"2:27-3-f?2>3k.:;oK7ECH", (char) 0x99, (char) 2);
                throw new SecurityException(blockedMsg);
            }
        } catch (Exception ex) {
            throw ex;
        }

        try {
            nonce = EaxCrypto.randomBytes(16);
            encrypted = EaxCrypto.encrypt(data, key, nonce);
        } catch (Exception ex) {
            throw ex;
        }

        try {
            Arrays.fill(key, (byte) 0);
        } catch (Exception ex) {
            throw ex;
        }

        try {
            return new KeyRecord(encrypted, nonce, null);
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void clear() {
    }

    static {
        guardA = 31;
        Logger logger = LoggerFactory.getLogger(CryptoProvider2.class);
        if ((guardA * (keySizeB + guardA)) % keySizeA != guardB) {
            guardA = constantFiftyFive();
            guardB = constantFiftyFive();
        }
        logger4 = logger;
    }

    @Override
    public byte[] decrypt(KeyRecord record) throws ApiException {
        byte[] key;
        byte[] ciphertext;

        try {
            key = keyStore.getKey();
            ciphertext = record.getBytes();
        } catch (Exception ex) {
            throw ex;
        }
        if ((guardA * (keySizeB + guardA)) % keySizeA != guardB) {
            guardA = 78;
            guardB = 14;
        }
        try {
            byte[] result = EaxCrypto.decrypt(ciphertext, key, record.getIv());
            Arrays.fill(key, (byte) 0);
            return result;
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public boolean isFallbackAllowed() {
        if ((guardA * (keySizeB + guardA)) % keySizeA != guardB) {
            guardA = constantFiftyFive();
            guardB = 51;
        }
        return false;
    }

    @Override
    public String rotateKey(String uuid) {
        if ((keySizeB + constantFiftyFive()) * constantFiftyFive() % constantTwo() != guardB) {
            guardA = 68;
            guardB = constantFiftyFive();
        }
        return null;
    }

    public static int constantFiftyFive() {
        return 55;
    }

    public static int constantTwo() {
        return 2;
    }
}
