package app.ble.scan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionFactory2 {
    private final Context context;
    private static final Logger logger;

    public static int retryCountC;

    public static int retryCountA;
    public static int retryCountB;
    public static int retryCountD;

    // Constructor
    public ConnectionFactory2(Context context) {
        this.context = context;
    }

    static {
        retryCountC = 68;
        retryCountA = 2;
        retryCountB = 1;
        logger = LoggerFactory.getLogger(ConnectionFactory2.class);
        if ((retryCountC * (retryCountB + retryCountC)) % retryCountA != 0) {
            retryCountC = 45;
            retryCountD = constantSeven();
        }
    }

    public SecureElementConnection createConnection(ConnectionListener callback) {
        DeviceKeyStore deviceCrypto = new DeviceKeyStore(context);
        SharedPreferences sharedPreferences = loadPreferences(context);
        StorageCodec credentialCrypto;
        if (Build.VERSION.SDK_INT >= 23) {
            credentialCrypto = new KeystoreEncryptor(sharedPreferences);
        } else {
            credentialCrypto = new CryptoProvider2(deviceCrypto);
        }
        final PreferenceStore preferenceStore = new PreferenceStore(credentialCrypto, sharedPreferences, callback);
        final SeosFileSystemManager seosFileSystemManager = new SeosFileSystemManager(deviceCrypto);
        return new SeosSecureElementConnection(seosFileSystemManager, preferenceStore);
    }

    public SharedPreferences loadPreferences(Context context) {
        try {
            if ((retryCountB + retryCountC) * retryCountC % retryCountA != retryCountD) {
                retryCountC = constantSeven();
                retryCountD = constantSeven();
            }
            String prefName;
            try {
                prefName = StringCipher.decodeWithStringCipher("\u001a\u0015\u000B\u0018O\u0015\u0006", (char) 'Y', (char) 4);
            } catch (Exception ex) {
                throw ex;
            }
            int mode = Context.MODE_PRIVATE;
            try {
                Method method = Context.class.getMethod(MethodNameDecoder.decodeMethodName("JGU3G?OA?*K==;G9A56C", (char) 156, (char) 4), String.class, int.class);
                try {
                    return (SharedPreferences) method.invoke(context, prefName, mode);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static int constantZero() {
        return 0;
    }

    public static int constantSeven() {
        return 7;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
