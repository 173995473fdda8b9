package app.ble.scan;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractQueue;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Queue;

/**
 * SharedPreferences-backed queue holding at most one request.
 */
public class PreferenceQueue extends AbstractQueue<QueuedRequest> implements Queue<QueuedRequest> {
    public static String prefsFileName;
    public static String tokenKey;
    public static String dataKey;
    public static String sizeKey;
    private final Context context;

    static {
        sizeKey = "";
        tokenKey = "";
        dataKey = "";
        prefsFileName = "";
        prefsFileName = StringDecoder.decode(prefsFileName, '4', '\0');
        tokenKey = StringDecoder.decode(tokenKey, '\t', '\u0001');
        dataKey = StringDecoder.decode(dataKey, '\u00fa', '\0');
        sizeKey = StringDecoder.decode(sizeKey, 'c', '\u0003');
    }

    public PreferenceQueue(Context context) {
        this.context = context;
    }

    private SharedPreferences getPreferences() throws Throwable {
        Context context = this.context;
        String name = StringDecoder.decode("", '\t', '\0');
        Method method = Context.class
                .getMethod(NameDecoder.decode("", '\u00ed', '\0'), String.class, int.class);
        Object result;
        try {
            result = method.invoke(context, new Object[]{name, 0});
        } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getCause();
        }
        return (SharedPreferences) result;
    }

    // Queue methods
    @Override
    public QueuedRequest peek() {
        try {
            SharedPreferences preferences = getPreferences();
            String bodyKey = StringDecoder.decode("", '\u0090', '\u0001');
            Method readMethod = SharedPreferences.class
                    .getMethod(NameDecoder.decode("", '~', '\u0003'), String.class, String.class);
            Object bodyResult;
            try {
                bodyResult = readMethod.invoke(preferences, new Object[]{bodyKey, null});
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getCause();
            }
            String body = (String) bodyResult;

            SharedPreferences urlPreferences = getPreferences();
            String urlKey = StringDecoder.decodeKeyed("", 'e', '\u00ac', '\u0003');
            Method urlReadMethod = SharedPreferences.class
                    .getMethod(NameDecoder.decode("", 'X', '\u0002'), String.class, String.class);
            Object urlResult;
            try {
                urlResult = urlReadMethod.invoke(urlPreferences, new Object[]{urlKey, null});
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getCause();
            }
            String url = (String) urlResult;

            SharedPreferences methodPreferences = getPreferences();
            String methodKey = StringDecoder.decodeKeyed("", '=', '\u00a9', '\0');
            Method methodReadMethod = SharedPreferences.class
                    .getMethod(NameDecoder.decode("", '\u00d1', '\u0005'), String.class, String.class);
            Object methodResult;
            try {
                methodResult = methodReadMethod.invoke(methodPreferences, new Object[]{methodKey, null});
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getCause();
            }
            String methodName = (String) methodResult;

            return (body != null) ? new QueuedRequest(url, body, HttpClient.Method.fromName(methodName)) : null;
        } catch (Throwable tx) {
            throw rethrowUnchecked(tx);
        }
    }

    @Override
    public QueuedRequest poll() {
        try {
            QueuedRequest isRemoved = peek();
            if (isRemoved != null) {
                SharedPreferences preferences = getPreferences();
                Method editMethod = SharedPreferences.class
                        .getMethod(NameDecoder.decode("", '\n', '\u0005'));
                Object result;
                try {
                    result = editMethod.invoke(preferences, new Object[0]);
                } catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getCause();
                }
                ((SharedPreferences.Editor) result)
                        .remove(StringDecoder.decode("", '\u00c9', '\u0003'))
                        .remove(StringDecoder.decodeKeyed("", '\u00ef', '.', '\u0001')).commit();
            }
            return isRemoved;
        } catch (Throwable tx) {
            throw rethrowUnchecked(tx);
        }
    }

    @Override
    public boolean offer(QueuedRequest keyToken) {
        try {
            if (keyToken == null) {
                throw new IllegalArgumentException(
                        StringDecoder.decode("", 'i', '\u0003')
                );
            }
            if (!isEmpty()) {
                return false;
            }
            SharedPreferences preferences = getPreferences();
            Method editMethod = SharedPreferences.class
                    .getMethod(NameDecoder.decodeKeyed("", '\u009d', '\u00f8', '\u0002'));
            Object result;
            try {
                result = editMethod.invoke(preferences, new Object[0]);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getCause();
            }
            ((SharedPreferences.Editor) result)
                    .putString(StringDecoder.decode("", '#', '\u0004'), keyToken.getBody())
                    .putString(StringDecoder.decodeKeyed("", '\u00af', '3', '\u0001'), keyToken.getUrl())
                    .putString(StringDecoder.decodeKeyed("", '\u00b3', '\u00fe', '\u0003'),
                            keyToken.getMethod().toString()).commit();
            return true;
        } catch (Throwable tx) {
            throw rethrowUnchecked(tx);
        }
    }

    @Override
    public void clear() {
        try {
            SharedPreferences preferences = getPreferences();
            Method editMethod = SharedPreferences.class
                    .getMethod(NameDecoder.decodeKeyed("", '\u0017', '&', '\u0001'));
            Object result;
            try {
                result = editMethod.invoke(preferences, new Object[0]);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getCause();
            }
            ((SharedPreferences.Editor) result).clear().commit();
        } catch (Throwable tx) {
            throw rethrowUnchecked(tx);
        }
    }

    // AbstractQueue methods
    @Override
    public Iterator<QueuedRequest> iterator() {
        return (isEmpty() ? Collections.<QueuedRequest>emptyList() : Arrays.asList(peek())).iterator();
    }

    @Override
    public int size() {
        try {
            SharedPreferences preferences = getPreferences();
            String key = StringDecoder.decodeKeyed("", ' ', '\u0099', '\u0001');
            Method readMethod = SharedPreferences.class
                    .getMethod(NameDecoder.decode("", '\u00f6', '\0'), String.class, String.class);
            Object result;
            try {
                result = readMethod.invoke(preferences, new Object[]{key, null});
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getCause();
            }
            if (result == null) {
                return 0;
            }
            return 1;
        } catch (Throwable tx) {
            throw rethrowUnchecked(tx);
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
