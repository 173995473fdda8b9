package app.ble.scan;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;
import com.assaabloy.mobilekeys.api.hce.HceService;
import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceInfoProvider implements DeviceInfo {
    public static String decodedString02;
    public static String decodedString03;
    public static String decodedString04;
    public static String decodedString11;
    public static String decodedString07;
    public static String decodedString10;
    public static String decodedString01;
    public static String decodedString09;
    public static String decodedString05;
    public static String decodedString08;
    public static String decodedString06;
    private static String decodedString12;

    @Override
    public long getDuration() {
        return SystemClock.elapsedRealtime() - creationTimeMillis;
    }

    static {
        decodedString11 = "";
        decodedString12 = "";
        decodedString09 = "";
        decodedString03 = "";
        decodedString08 = "";
        decodedString10 = "";
        decodedString04 = "";
        decodedString06 = "";
        decodedString01 = "";
        decodedString02 = "";
        decodedString05 = "";
        decodedString07 = "";
        decodedString02 = StringDecoder.decode(decodedString02, '\u00ff', '\u0002');
        decodedString03 = StringDecoder.decode(decodedString03, 'o', '\u0003');
        decodedString04 = StringDecoder.decodeExtended(decodedString04, 'J', 'I', '\0');
        decodedString11 = StringDecoder.decodeExtended(decodedString11, '\u00ad', '\u0004', '\0');
        decodedString07 = StringDecoder.decode(decodedString07, '\n', '\u0002');
        decodedString10 = StringDecoder.decodeExtended(decodedString10, '\u00ab', '\u0001', '\u0002');
        decodedString01 = StringDecoder.decode(decodedString01, '3', '\u0002');
        decodedString09 = StringDecoder.decodeExtended(decodedString09, '\u00f7', '\u00c3', '\u0001');
        decodedString05 = StringDecoder.decodeExtended(decodedString05, 'C', '\u009d', '\u0002');
        decodedString08 = StringDecoder.decode(decodedString08, '\u007f', '\u0003');
        decodedString06 = StringDecoder.decodeExtended(decodedString06, '\u0080', '\u00ca', '\u0003');
        decodedString12 = StringDecoder.decode(decodedString12, '.', '\u0003');
    }

    private static final Logger log = LoggerFactory.getLogger(DeviceInfoProvider.class);

    private static boolean initialized = false;
    private final Context context;

    private long creationTimeMillis = SystemClock.elapsedRealtime();

    public DeviceInfoProvider(Context context) {
        this.context = context;
        if (!initialized) {
            migrateLegacyPreferences();
        }
        clear2();
    }

    private void deletePreferenceFile(String prefName) {
        String dataDir = context.getFilesDir().getParent();
        String directoryPath = dataDir + File.separator + StringDecoder.decode("", '\u0088', '\0');
        File prefFile = new File(directoryPath, prefName + StringDecoder.decode("", '\u00c5', '\0'));
        if (prefFile.exists() && !prefFile.delete()) {
            prefFile.getAbsolutePath();
        }
    }

    private String buildPreferenceKey(String key) {
        return key + StringDecoder.decodeExtended("", '\u00c1', '\'', '\u0002');
    }

    public static SharedPreferences openPreferences(Context context) {
        try {
            String prefName = StringDecoder.decode("", '!', '\u0002');
            Method method =
                    Context.class.getMethod(NameDecoder.decodeName("", '.', '\u0001'), String.class, int.class);
            return (SharedPreferences) method.invoke(context, new Object[]{prefName, 0});
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw sneakyThrow(e);
        }
    }

    // Copies values out of older preference files into the current one, then clears and deletes those files.
    private void migrateLegacyPreferences() {
        try {
            String legacyName = StringDecoder.decode("", '\u00a4', '\u0004');
            Method method =
                    Context.class.getMethod(NameDecoder.decodeNameExtended("", '\b', '\u00af', '\0'), new Class<?>[]{String.class, int.class});
            SharedPreferences legacyPrefs = (SharedPreferences) method.invoke(context, new Object[]{legacyName, 0});

            if (legacyPrefs.contains(StringDecoder.decodeExtended("", '\u000e', 'X', '\0'))) {
                SharedPreferences preferences = getPreferences();
                Method edit1 =
                        SharedPreferences.class.getMethod(NameDecoder.decodeNameExtended("", '\u008e', '\u009f', '\u0003'));
                SharedPreferences.Editor editor1 = (SharedPreferences.Editor) edit1.invoke(preferences, new Object[0]);

                String flagKey = StringDecoder.decodeExtended("", '%', '\u0083', '\u0001');
                String sourceName = StringDecoder.decode("", 'i', '\u0002');
                Method getByName =
                        Context.class.getMethod(NameDecoder.decodeNameExtended("", '\u00ed', '\u0003', '\u0003'), new Class<?>[]{String.class, int.class});

                SharedPreferences sourcePrefs = (SharedPreferences) getByName.invoke(context, new Object[]{sourceName, 0});
                boolean originalValue = sourcePrefs.getBoolean(StringDecoder.decode("", 'n', '\0'), false);
                editor1.putBoolean(flagKey, originalValue).commit();

                String clearedName = StringDecoder.decodeExtended("", 'i', '\u00bb', '\u0001');
                Method getByName2 =
                        Context.class.getMethod(NameDecoder.decodeNameExtended("", '\u009c', '\\', '\u0003'), new Class<?>[]{String.class, int.class});
                SharedPreferences clearedPrefs = (SharedPreferences) getByName2.invoke(context, new Object[]{clearedName, 0});
                Method edit2 =
                        SharedPreferences.class.getMethod(NameDecoder.decodeName("", '\u0092', '\u0002'));
                SharedPreferences.Editor clearedEditor = (SharedPreferences.Editor) edit2.invoke(clearedPrefs, new Object[0]);
                clearedEditor.clear().commit();

                deletePreferenceFile(StringDecoder.decode("", '\u0007', '\u0001'));
            }
            String secondLegacyName = StringDecoder.decode("", '\u0097', '\u0002');
            Method method2 =
                    Context.class.getMethod(NameDecoder.decodeName("", '\u00ad', '\0'), new Class<?>[]{String.class, int.class});
            SharedPreferences secondLegacyPrefs = (SharedPreferences) method2.invoke(context, new Object[]{secondLegacyName, 0});

            if (secondLegacyPrefs.contains(StringDecoder.decodeExtended("", '\u00f6', '\u009c', '\u0002'))) {
                SharedPreferences preferences = getPreferences();
                Method edit1b =
                        SharedPreferences.class.getMethod(NameDecoder.decodeName("", '\u0089', '\u0001'));
                SharedPreferences.Editor editor1 = (SharedPreferences.Editor) edit1b.invoke(preferences, new Object[0]);

                String valueKey = StringDecoder.decodeExtended("", '\u00e8', 'a', '\u0002');
                String sourceName = StringDecoder.decodeExtended("", '\u00a8', '\u0080', '\u0003');
                Method getByName =
                        Context.class.getMethod(NameDecoder.decodeName("", '\b', '\u0002'), new Class<?>[]{String.class, int.class});
                SharedPreferences sourcePrefs = (SharedPreferences) getByName.invoke(context, new Object[]{sourceName, 0});
                long originalValue = sourcePrefs.getLong(StringDecoder.decodeExtended("", 'T', '\u00dd', '\u0001'), -1L);

                editor1.putLong(valueKey, originalValue).commit();

                String clearedName = StringDecoder.decodeExtended("", '\u00e5', '\u0005', '\0');
                Method getByName2 =
                        Context.class.getMethod(NameDecoder.decodeName("", '!', '\u0002'), new Class<?>[]{String.class, int.class});
                SharedPreferences clearedPrefs = (SharedPreferences) getByName2.invoke(context, new Object[]{clearedName, 0});
                Method edit2 =
                        SharedPreferences.class.getMethod(NameDecoder.decodeName("", 'j', '\0'));
                SharedPreferences.Editor clearedEditor = (SharedPreferences.Editor) edit2.invoke(clearedPrefs, new Object[0]);
                clearedEditor.clear().commit();

                deletePreferenceFile(StringDecoder.decodeExtended("", '"', '\u0002', '\u0001'));
            }
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw sneakyThrow(e);
        }

    }

    private SharedPreferences getPreferences() {
        try {
            Method method =
                    Context.class.getMethod(NameDecoder.decodeNameExtended("", '\u0095', 'F', '\u0003'), new Class<?>[]{String.class, int.class});
            return (SharedPreferences) method.invoke(context, new Object[]{StringDecoder.decode("", '\u00da', '\u0004'), 0});
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public String getName() {
        return Build.MODEL;
    }

    @Override
    public String getLabel() {
        return new StringBuilder(StringDecoder.decode("", 'y', '\u0002'))
                .append(Build.VERSION.RELEASE).toString();
    }

    @Override
    public boolean isEnabled() {
        return context.getPackageManager().hasSystemFeature(StringDecoder.decode("", '\u00e2', '\u0004'));
    }

    @Override
    public String resolveName() throws NoSuchMethodException, IllegalAccessException {
        try {
            Method method =
                    SharedPreferences.class.getMethod(NameDecoder.decodeName("", '\u0098', '\u0004'), new Class<?>[]{String.class, String.class});
            return (String) method.invoke(getPreferences(), new Object[]{StringDecoder.decode("", '\u00ed', '\u0005'), null});
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getCause());
        }
    }

    @Override
    public boolean isVisible() {
        NfcManager nfcManager = (NfcManager) context.getSystemService(StringDecoder.decode("", '\u0085', '\0'));
        if (nfcManager != null) {
            NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
            return nfcAdapter != null && nfcAdapter.isEnabled();
        }
        return false;
    }


    @Override
    public String getTitle() {
        try {
            Method method =
                    UUID.class.getMethod(NameDecoder.decodeNameExtended("", '[', '\u000e', '\u0001'));
            String uuidString = ((UUID) method.invoke(null, new Object[0])).toString();

            SharedPreferences prefs = getPreferences();
            Method method2 =
                    SharedPreferences.class.getMethod(NameDecoder.decodeName("", '\u00ab', '\u0002'));

            ((SharedPreferences.Editor) method2.invoke(prefs, new Object[0]))
                    .putString(StringDecoder.decodeExtended("", 'r', '\u000f', '\0'), uuidString).commit();
            return uuidString;

        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public long getTimestamp() {
        return getPreferences().getLong(StringDecoder.decode("", '\u00f4', '\u0002'), -1);
    }

    @Override
    public boolean isSynced() {
        return BleSupportHelper.supportsBle(context);
    }

    @Override
    public void storeTime(String key, long time) {
        try {
            Method method =
                    SharedPreferences.class.getMethod(NameDecoder.decodeNameExtended("", '\u00e4', '\u009e', '\u0003'));
            SharedPreferences prefs = getPreferences();
            ((SharedPreferences.Editor) method.invoke(prefs, new Object[0]))
                    .putLong(buildPreferenceKey(key), time).commit();
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean isClosed() {
        return AndroidComponentUtil.isComponentEnabled(context, HceService.class);
    }

    @Override
    public boolean isOpen() {
        return EnableState.enabled;
    }

    @Override
    public void remove(String key) {
        try {
            Method method =
                    SharedPreferences.class.getMethod(NameDecoder.decodeName("", '\u0007', '\u0002'));
            SharedPreferences prefs = getPreferences();
            ((SharedPreferences.Editor) method.invoke(prefs, new Object[0]))
                    .putString(StringDecoder.decode("", 'M', '\0'), key)
                    .commit();
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw sneakyThrow(e);
        }
    }


    public void unregisterPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPreferences preferences = getPreferences();
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public String getKey() {
        return StringDecoder.decodeExtended("", '\u001e', '\u00af', '\u0001');
    }

    @Override
    public String getHost() {
        try {
            String packageName = StringDecoder.decode("", '\u009f', '\0');
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            return StringDecoder.decode("", '"', '\u0005');
        }
    }


    @Override
    public String getPath() {
        return Build.MANUFACTURER;
    }

    @Override
    public long getTimeFor(String key) {
        SharedPreferences prefs = getPreferences();
        return prefs.getLong(buildPreferenceKey(key), -1);
    }

    @Override
    public String getSource() {
        TelephonyManager tm = (TelephonyManager)
                context.getSystemService(StringDecoder.decode("", 'E', '\u0003'));
        if (tm != null && !tm.getSimOperatorName().isEmpty()) {
            return tm.getSimOperatorName();
        }
        return StringDecoder.decode("", '\u0080', '\u0001');
    }


    @Override
    public String getDescription() {
        try {

            String descriptionKey = StringDecoder.decode("", '\u00b8', '\u0004');
            SharedPreferences preferences = getPreferences();
            Method method = SharedPreferences.class.getMethod(NameDecoder.decodeName("", '\u00d6', '\0'), new Class<?>[]{String.class, String.class});
            return (String) method.invoke(preferences, new Object[]{descriptionKey, null});
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean hasData() {
        return getPreferences().getBoolean(StringDecoder.decode("", '\u00c7', '\u0003'), false);
    }

    @Override
    public void clear2() {
        if (!EnableState.enabled && EnableCondition.isMet(context)) EnableState.enable();
    }

    @Override
    public String getLocale() throws NoSuchMethodException, IllegalAccessException {
        try {
            return (String) SharedPreferences.class
                    .getMethod(NameDecoder.decodeName("", 'W', '\u0001'), new Class<?>[]{String.class, String.class})
                    .invoke(getPreferences(), new Object[]{StringDecoder.decode("", '1', '\u0005'), null});
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getCause());
        }
    }

    @Override
    public String getUrl() {
        return StringDecoder.decode("", '%', '\u0004');
    }

    @Override
    public void setName(String name) throws NoSuchMethodException, IllegalAccessException {
        try {
            SharedPreferences.Editor editor = (SharedPreferences.Editor) SharedPreferences.class
                    .getMethod(NameDecoder.decodeName("", 'K', '\u0001'))
                    .invoke(getPreferences(), new Object[0]);
            editor.putString(StringDecoder.decode("", '\u0094', '\u0003'), name).commit();
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getCause());
        }
    }

    @Override
    public void setTimestamp(long timeMillis) {
        try {
            Method method = SharedPreferences.class.getMethod(NameDecoder.decodeName("", '\u00d1', '\u0005'));
            SharedPreferences prefs = getPreferences();
            ((SharedPreferences.Editor) method.invoke(prefs, new Object[0]))
                    .putLong(StringDecoder.decodeExtended("", 'D', 'M', '\u0003'), timeMillis).commit();
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw sneakyThrow(e);
        }
    }

    public void registerPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPreferences preferences = getPreferences();
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void setEnabled(boolean flag) throws NoSuchMethodException, IllegalAccessException {
        try {
            SharedPreferences.Editor editor = (SharedPreferences.Editor) SharedPreferences.class
                    .getMethod(NameDecoder.decodeName("", '\u00bd', '\u0003'))
                    .invoke(getPreferences(), new Object[0]);
            editor.putBoolean(StringDecoder.decodeExtended("", '\u00c4', '\u00b6', '\0'), flag).commit();
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getCause());
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
