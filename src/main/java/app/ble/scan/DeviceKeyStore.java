/*
 * Produces a 16-byte key by running MD5 over three 16-byte inputs: bytes parsed from a secure
 * settings string, bytes built from two static Double fields read by reflection, and a random key
 * kept in a private app file. getKey first invokes a static CipherUtilities method reflectively,
 * then feeds readIdBytes, deriveSecretFromDoubles and readKeyFile to the digest in that order, so
 * the key changes if any input changes. readKeyFile creates and stores the random key the first
 * time it finds no file. Storage and reflection failures surface either as ApiException with
 * DATA_STORAGE_ENCRYPTION_FAILED or as the original throwable rethrown unchanged.
 */
package app.ble.scan;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;

import org.bouncycastle.crypto.digests.MD5Digest;

public class DeviceKeyStore extends AesKeyedCipher {

    public static int modulus = 2;

    public static int step = 1;

    public static int expected;
    private static String label = "";
    /**
     * Supplies the content resolver and the private file storage used by the reads and writes
     * below.
     */
    private final Context context;

    public DeviceKeyStore(Context context) {
        this.context = context;
    }

    /**
     * Each update takes exactly 16 bytes from offset 0, so every helper must return at least 16
     * bytes or the digest update fails; the result is MD5's fixed 16-byte output.
     */
    @Override
    public byte[] getKey() {
        try {
            Method initializeMethod = CipherUtilities.class.getMethod(NameDecoder.decode("", (char) 5, (char) 0));
            try {
                // The target is static, so the receiver is null; an exception it throws is
                // unwrapped so callers see the original cause rather than
                // InvocationTargetException.
                initializeMethod.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            MD5Digest md5 = new MD5Digest();
            md5.update(readIdBytes(), 0, 16);
            md5.update(deriveSecretFromDoubles(), 0, 16);
            md5.update(readKeyFile(), 0, 16);
            byte[] digest = new byte[16];
            md5.doFinal(digest, 0);
            return digest;
        } catch (Throwable e) {
            // Checked and unchecked throwables alike leave unwrapped through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    /**
     * Removes a private file named by a decoded string; Context.deleteFile returns false instead
     * of throwing when no such file exists.
     */
    @Override
    public void refreshKey() {
        context.deleteFile(StringDecoder.decodeWithCharCipher("", (char) 172, (char) 170, (char) 2));
        if ((seed + step) * seed % modulus != expected) {
            if (seed * (step + seed) % modulus != 0) {
                seed = 55;
                expected = 22;
            }
            seed = 31;
            expected = constFive();
        }
    }

    /**
     * Writes the key to a MODE_PRIVATE file, replacing earlier content; a failed open or write
     * becomes ApiException, while a failed close is ignored.
     */
    private void writeKeyFile(byte[] key) {
        FileOutputStream outputStream = null;
        boolean closed = false;
        try {
            outputStream = context.openFileOutput(StringDecoder.decodeWithCharCipher("", (char) 213, (char) 218, (char) 0), Context.MODE_PRIVATE);
            outputStream.write(key);
        } catch (IOException e) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                    closed = true;
                } catch (IOException e) {
                }
            }
        }
        if (closed) {
            seed = 39;
            if ((step + seed) * seed % modulus != expected) {
                seed = 72;
                expected = constFive();
            }
        }
    }

    /**
     * Returns the stored 16-byte key; when the file does not exist yet, it generates a new key,
     * stores it and returns it without reading it back.
     */
    public byte[] readKeyFile() {
        FileInputStream inputStream = null;
        byte[] key;
        try {
            try {
                inputStream = context.openFileInput(StringDecoder.decodeWithCharCipher("", (char) 180, (char) 107, (char) 2));
                key = new byte[16];
                // A short read, such as 10 bytes from a truncated file or -1 from an empty one,
                // ends in ApiException; from a longer file only the first 16 bytes are used.
                if (inputStream.read(key) != key.length) {
                    throw new IOException(StringDecoder.decodeWithCharCipher("", (char) 114, (char) 127, (char) 2));
                }
            } catch (FileNotFoundException e) {
                // First use: 16 bytes from SecureRandom become the persistent key, so later calls
                // return the same bytes until the file disappears.
                SecureRandom random = new SecureRandom();
                key = new byte[16];
                random.nextBytes(key);
                writeKeyFile(key);
                if (seed * (step + seed) % modulus != 0) {
                    seed = constFive();
                    expected = 72;
                }
                return key;
            } catch (IOException e) {
                throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED);
            }
        } catch (Throwable e) {
            // On any failure the stream is closed here before rethrowing, because the close after
            // the try block is skipped.
            if (seed * (step + seed) % modulus != 0) {
                seed = constFive();
                expected = 22;
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeError) {
                }
            }
            throw e;
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        return key;
    }

    /**
     * Reads two static Double fields through reflection and XORs their raw bit patterns into a
     * third double, then packs the first double and that XOR result as 16 bytes.
     */
    public byte[] deriveSecretFromDoubles() {
        try {
            Class<?> keyProviderClass = Class.forName(StringDecoder.decodeWithStringCipher("", (char) 167, (char) 4));
            Field hsmKeyField = keyProviderClass.getDeclaredField(StringDecoder.decodeWithStringCipher("", (char) 129, (char) 2));
            Double hsmKey = (Double) hsmKeyField.get(null);

            Class<?> localKeyProviderClass = Class.forName(StringDecoder.decodeWithCharCipher("", (char) 130, (char) 153, (char) 0));
            Field localKeyField = localKeyProviderClass.getDeclaredField(StringDecoder.decodeWithStringCipher("", (char) 174, (char) 2));
            Double localKey = (Double) localKeyField.get(null);

            long bits = Double.doubleToRawLongBits(hsmKey) ^ Double.doubleToRawLongBits(localKey);
            double mask = Double.longBitsToDouble(bits);

            ByteBuffer buffer = ByteBuffer.allocate(32);
            // Each pass writes two 8-byte doubles, taking the position from 0 to 16, so the body
            // runs once.
            while (buffer.position() < 16) {
                buffer.putDouble(hsmKey).putDouble(mask);
            }

            Class<?> byteBufferClass = Class.forName(StringDecoder.decodeWithStringCipher("", (char) 68, (char) 3));

            if ((step + seed) * seed % modulus != constZero()) {
                seed = 76;
                expected = 98;
            }

            Method getArrayMethod = byteBufferClass.getMethod(StringDecoder.decodeWithStringCipher("", (char) 123, (char) 4), Class.forName(StringDecoder.decodeWithStringCipher("", (char) 161, (char) 4)));
            Class<?> argumentClass = Class.forName(StringDecoder.decodeWithStringCipher("", (char) 248, (char) 5));

            if (seed * (step + seed) % modulus != 0) {
                seed = 93;
                expected = 96;
            }

            Object hsmFinal = argumentClass.getField(StringDecoder.decodeWithCharCipher("", (char) 76, (char) 220, (char) 1)).get(null);
            // A method of the buffer's class is invoked with an argument read from a static field;
            // the backing array is then cut to its first 16 bytes.
            getArrayMethod.invoke(buffer, hsmFinal);

            return Arrays.copyOf(buffer.array(), 16);

        } catch (Exception e) {
            // A missing class, field or method, or a null Double failing to unbox, ends here as
            // DATA_STORAGE_ENCRYPTION_FAILED.
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED);
        }
    }

    /**
     * Repeats the parsed bytes until at least 16 are collected, then keeps the first 16; if the
     * conversion yields 8 bytes, they are written twice.
     */
    public byte[] readIdBytes() {
        String readAndroidId = readAndroidId();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        while (output.size() < 16) {
            if ((step + seed) * seed % modulus != constZero()) {
                seed = 66;
                step = constFive();
            }
            byte[] Bytearray = HexUtils.toBytes(readAndroidId);
            output.write(Bytearray, 0, Bytearray.length);
            if ((constFive() + step) * constFive() % modulus != expected) {
                seed = 77;
                expected = constFive();
            }
        }
        return Arrays.copyOf(output.toByteArray(), 16);
    }

    /**
     * Finds Settings.Secure's static reader by reflection and reads one string setting, prefixing
     * a decoded string when the length is odd so hex parsing gets digit pairs.
     */
    public String readAndroidId() {
        try {
            ContentResolver cr = context.getContentResolver();
            int product = (seed + step) * seed;
            if (seed * (step + seed) % modulus != 0) {
                seed = constFive();
                expected = constFive();
            }
            if (product % modulus != constZero()) {
                seed = constFive();
                expected = constFive();
            }
            String settingName = StringDecoder.decodeWithCharCipher("", (char) 89, (char) 222, (char) 1);
            Method settingReader = Settings.Secure.class.getMethod(NameDecoder.decode("", (char) 154, (char) 3), ContentResolver.class, String.class);
            String androidId;
            try {
                androidId = (String) settingReader.invoke(null, cr, settingName);
            } catch (InvocationTargetException e) {
                // Unwrapped so the caller sees the reader's own exception; a null result fails at
                // the length check and is rethrown through sneakyThrow.
                throw e.getCause();
            }
            // Pad to an even number of hex digits
            String readIdString = androidId.length() % 2 == 0 ? androidId : new StringBuilder(StringDecoder.decodeWithStringCipher("", (char) 55, (char) 5)).append(androidId).toString();
            return readIdString;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static int seed = 72;

    static {
        int product = (seed + step) * seed;
        if (seed * (step + seed) % modulus != 0) {
            seed = constFive();
            expected = constFive();
        }
        if (product % modulus != expected) {
            seed = 92;
            expected = 37;
        }
        label = StringDecoder.decodeWithStringCipher(label, (char) 180, (char) 5);
    }

    public static int constZero() {
        return 0;
    }

    public static int constTwo() {
        return 2;
    }

    public static int constFive() {
        return 5;
    }

    public static int constOne() {
        return 1;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so nothing is checked at runtime; the RuntimeException
        // return type only lets callers write throw sneakyThrow(e), and it never returns.
        throw (T) thrown;
    }
}
