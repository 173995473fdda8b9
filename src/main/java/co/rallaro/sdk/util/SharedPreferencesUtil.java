/*
 * Reads and removes cached config and token strings in a per-package preferences file, encrypted
 * where the platform allows. Every call reopens the preferences through getSharedPreferences, so
 * each operation repeats the encryption setup. This class has no setters.
 */
package co.rallaro.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import timber.log.Timber;

/**
 * SharedPreferences utilities.
 */
class SharedPreferencesUtil {

  /**
   * Appended to the package name, e.g. "com.example.app" becomes
   * "com.example.app.PREFERENCE_FILE_KEY". The encrypted and plain paths both use this same file
   * name.
   */
  private static final String PREFERENCE_FILE_KEY_SUFFIX = ".PREFERENCE_FILE_KEY";
  private static final String PREFERENCE_CONFIG_KEY = "co.rallaro.sdk.PREFERENCE_CONFIG_KEY";
  private static final String PREFERENCE_TOKEN_KEY = "co.rallaro.sdk.PREFERENCE_TOKEN_KEY";

  /**
   * Remove the cached config
   */
  static void removeConfig(Context context) {
    // apply() queues the write and returns before it reaches disk.
    SharedPreferences.Editor editor = getSharedPreferences(context).edit();
    editor.remove(PREFERENCE_CONFIG_KEY);
    editor.apply();
  }

  /**
   * Get the cached config JSON string, if any
   */
  static String getConfig(Context context) {
    return getSharedPreferences(context).getString(PREFERENCE_CONFIG_KEY, null);
  }

  /**
   * Remove the cached token
   */
  static void removeToken(Context context) {
    SharedPreferences.Editor editor = getSharedPreferences(context).edit();
    editor.remove(PREFERENCE_TOKEN_KEY);
    editor.apply();
  }

  /**
   * Get the cached token JSON string, if any
   */
  static String getToken(Context context) {
    return getSharedPreferences(context).getString(PREFERENCE_TOKEN_KEY, null);
  }

  /**
   * Get SharedPreferences either secure using EncryptedSharedPreferences
   * or the regular SharedPreferences if not possible
   */
  static SharedPreferences getSharedPreferences(Context context) {
    String preferencesFileName = context.getPackageName() + PREFERENCE_FILE_KEY_SUFFIX;
    // EncryptedSharedPreferences is tried only on API 23 and up; older devices always get the
    // plain file.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      try {
        // Creates the AES-256-GCM master key in the Android Keystore on first use, or reuses it
        // after that, and returns its alias.
        String mainKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
        return EncryptedSharedPreferences.create(
            preferencesFileName,
            mainKeyAlias,
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
      } catch (Exception e) {
        // Any failure is logged and falls through to plain private SharedPreferences, so callers
        // always get a usable instance.
        Timber.e(new Exception(e), "Can't create EncryptedSharedPreferences");
      }
    }
    return context.getSharedPreferences(preferencesFileName, Context.MODE_PRIVATE);
  }
}
