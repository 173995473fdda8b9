package app.ble.scan;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefsStateStore {
    private final SharedPreferences prefs;
    private final String keyPrefix;
    private static String storeName = "";
    static {
        storeName = StringCipher.decodeWithStringCipher(
                storeName,
                '[',
                '\u0002'
        );
    }
    private String keyFor(int id) { return keyPrefix + id; }

    public PrefsStateStore(String prefix, SharedPreferences preferences) {
        keyPrefix = prefix;
        prefs = preferences;
    }

    // Stores the key for the given state only when it differs from the stored one; returns whether it was written.
    public boolean saveIfChanged(int state) throws IllegalAccessException, NoSuchMethodException {
        String value = keyFor(state);
        Method m;
        try {
            String storedKey = StringCipher.decodeWithStringCipher("", '\u008c', '\0');
            m = SharedPreferences.class.getMethod(
                    MethodNameDecoder.decodeInterned(
                            "",
                            '"',
                            '\0'
                    ),
                    String.class, String.class
            );
            Object stored;
            try {
                stored = m.invoke(prefs, storedKey, "");
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (!((String) stored).equals(value)) {
                Method m2 = SharedPreferences.class.getMethod(
                        MethodNameDecoder.decodeInterned(
                                "",
                                '\u00d9',
                                '\u0002'
                        )
                );
                Object editor;
                try {
                    editor = m2.invoke(prefs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                ((SharedPreferences.Editor) editor).putString(
                        StringCipher.decodeWithStringCipher(
                                "",
                                'a',
                                '\u0002'
                        ),
                        value
                ).commit();
                return true;
            }
            return false;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
