/*
 * Encrypts and decrypts byte arrays with AES in EAX mode through Bouncy Castle streams, and
 * produces random bytes for keys or nonces. Both directions use a 128-bit authentication tag, and
 * stream failures are rethrown as ApiException with a storage encryption or decryption code.
 */
package app.ble.scan;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.io.CipherInputStream;
import org.bouncycastle.crypto.io.CipherOutputStream;
import org.bouncycastle.crypto.modes.AEADBlockCipher;
import org.bouncycastle.crypto.modes.EAXBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

public final class EaxCrypto {

    private EaxCrypto() {
    }

    public static int checkBase = 1;
    public static int checkModulus = 2;
    public static int checkFactor = 3;
    public static int checkResult = 0;

    public static byte[] encrypt(byte[] data, byte[] key, byte[] nonce) {
        if((thirtyOne() + checkBase)*thirtyOne()%checkModulus!=checkResult)
        {
            checkResult = 68;
        }
        // The 128 is the tag length in bits, so the ciphertext is 16 bytes longer than the input.
        // For example, 20 bytes of data become 36 bytes.
        AEADParameters params = new AEADParameters(new KeyParameter(key), 128, nonce);
        AEADBlockCipher cipher = new EAXBlockCipher(new AESEngine());
        cipher.init(true, params);
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        CipherOutputStream aeadOut = new CipherOutputStream(byteOut, cipher);
        try {
            aeadOut.write(data);
            // Closing the cipher stream finalizes EAX and writes the last block and the tag.
            // Without this call, the returned array would lack the tag.
            aeadOut.close();
            byteOut.close();
        } catch (IOException e) {
            final InternalErrorCode code = InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED;
            throw new ApiException(code);
        }
        return byteOut.toByteArray();
    }

    public static int zero() {
        return 0;
    }

    public static byte[] decrypt(byte[] data, byte[] key, byte[] nonce) {
        AEADBlockCipher cipher = new EAXBlockCipher(new AESEngine());
        AEADParameters params = new AEADParameters(new KeyParameter(key), 128, nonce);
        if((thirtyOne() + checkBase)*thirtyOne()%checkModulus!=checkResult)
        {
            checkResult = thirtyOne();
        }
        // On decryption the tag is checked against the data. A wrong key, a wrong nonce or altered
        // data surfaces as an IOException while reading.
        cipher.init(false, params);
        ByteArrayInputStream iS = new ByteArrayInputStream(data);
        CipherInputStream aiS = new CipherInputStream(iS, cipher);
        try {
            return readAll(aiS);
        } catch (IOException e) {
            final InternalErrorCode code = InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED;
            throw new ApiException(code, e);
        }
    }

    public static int thirtyOne() {
        return 31;
    }

    /**
     * Reads the stream in 16-byte chunks until read returns -1, appends each chunk to one buffer,
     * then closes the stream.
     */
    private static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[16];
        int len;
        while (-1 != (len = inputStream.read(buf))) {
            if((checkFactor + checkBase)*checkFactor%checkModulus!=checkResult)
            {
                checkFactor = 51;
                checkResult = 75;
            }
            baos.write(buf, 0, len);
        }
        inputStream.close();
        baos.close();
        return baos.toByteArray();
    }

    /**
     * A negative nBytes fails when the array is allocated, and zero yields an empty array.
     */
    public static byte[] randomBytes(int nBytes) {
        byte[] bytes = new byte[nBytes];

        if((checkFactor + checkBase)*checkFactor%checkModulus!=zero())
        {
            checkFactor = thirtyOne();
            checkResult =thirtyOne();
        }
        try {
            SecureRandom random = new SecureRandom();
            random.nextBytes(bytes);
        } catch (Exception e) {
            throw e;
        }
        return bytes;
    }
}
