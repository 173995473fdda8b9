/*
 * Tray-backed preference store named "ProxySDKPreferences" at version 1, holding config and token
 * JSON under the two keys below. The upgrade and downgrade hooks are empty, so a version change
 * leaves stored data as it is.
 */
package co.rallaro.sdk.util;

import android.content.Context;

import net.grandcentrix.tray.TrayPreferences;

import timber.log.Timber;

/**
 * Config and token preferences
 */
public class ProxySDKPreferences extends TrayPreferences {

  public static final String TRAY_PREFERENCE_CONFIG_KEY = "co.rallaro.sdk.tray.PREFERENCE_CONFIG_KEY";
  public static final String TRAY_PREFERENCE_TOKEN_KEY = "co.rallaro.sdk.tray.PREFERENCE_TOKEN_KEY";

  public ProxySDKPreferences(Context context) {
    // Version 1 is the number the framework compares when deciding whether to call onUpgrade or
    // onDowngrade.
    super(context, "ProxySDKPreferences", 1);
  }

  @Override
  protected void onCreate(int initialVersion) {
    super.onCreate(initialVersion);

    Timber.d("ProxySDKPreferences onCreate");
  }

  @Override
  protected void onUpgrade(int oldVersion, int newVersion) {

  }

  @Override
  protected void onDowngrade(int oldVersion, int newVersion) {

  }
}
