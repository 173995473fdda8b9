/*
 * A TrayPreferences store under the module name "user", together with the string keys the SDK uses
 * for logging, notification, signal, messaging token and account values. Setting subclasses take
 * such a store and one of these keys.
 */
package co.rallaro.sdk.settings;

import android.content.Context;

import net.grandcentrix.tray.TrayPreferences;

public class Settings extends TrayPreferences {

    /**
     * Passed to the TrayPreferences constructor as the store version. It is a mutable static, so
     * it must hold its final value before any Settings instance is created.
     */
    public static int VERSION = 1;

    public static final String KEY_LOGS_ENABLED = "logsEnabled";
    public static final String KEY_FILE_LOGGING_ENABLED = "fileLoggingEnabled";
    public static final String KEY_NOTIFICATIONS_ENABLED = "notificationsEnabled";
    public static final String KEY_DEBUG_NOTIFICATIONS_ENABLED = "debugNotificationsEnabled";
    public static final String KEY_SIGNAL_ENABLED = "signalEnabled";
    public static final String KEY_FCM_TOKEN = "fcmToken";
    public static final String KEY_NOTIFICATION_TEST = "notificationTest";
    public static final String KEY_ACCOUNT_SIGN_OUT = "accountSignOut";
    public static final String KEY_ACCOUNT_NAME = "accountName";
    public static final String KEY_ACCOUNT_EMAIL = "accountEmail";

	public Settings(Context context) {
		// Every instance with the same module name and version opens the same stored data, so
		// separate instances see each other's writes.
		super(context, "user", VERSION);
	}
}
