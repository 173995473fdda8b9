/*
 * Moves the stored config and token from SharedPreferences into a ProxySDKPreferences store and
 * logs both stores before and after. Each value is removed from SharedPreferences only after its
 * put succeeds, so a failed import leaves it there for the next run.
 */
package co.rallaro.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import timber.log.Timber;

public class MigrationUtil {

  public static void checkForPreferencesMigration(Context context) {
    Timber.d("Checking for preferences migration from SharedPreferences to Tray");

    // Nothing to migrate when no SharedPreferences instance is available.
    SharedPreferences sharedPreferences = SharedPreferencesUtil.getSharedPreferences(context);
    if (sharedPreferences == null) {
      return;
    }

    // Copied into a HashMap so that this "before" snapshot is not affected by the removals below.
    HashMap<String, ?> allItemsBefore = new HashMap<>(sharedPreferences.getAll());
    Timber.d(allItemsBefore.size() + " items in sharedPreferences: " + allItemsBefore.toString());


    ProxySDKPreferences preferences = new ProxySDKPreferences(context);

    // import config
    String config = SharedPreferencesUtil.getConfig(context);
    if (config != null) {
      Timber.d("config exists in SharedPreferences");
      boolean importConfigRes = preferences.put("co.rallaro.sdk.tray.PREFERENCE_CONFIG_KEY", config);
      Timber.d("config put res: %s", importConfigRes);

      // Removing only on success keeps the value in at least one store.
      if (importConfigRes) {
        SharedPreferencesUtil.removeConfig(context);
      }
    }


    // import token
    String token = SharedPreferencesUtil.getToken(context);
    if (token != null) {
      Timber.d("token exists in SharedPreferences");
      boolean importTokenRes = preferences.put("co.rallaro.sdk.tray.PREFERENCE_TOKEN_KEY", token);
      Timber.d("token put res: %s", importTokenRes);

      if (importTokenRes) {
        SharedPreferencesUtil.removeToken(context);
      }
    }

    // This lists every item in the new store, not only the ones imported on this run.
    ArrayList<?> allItemsInTray = new ArrayList<>(preferences.getAll());
    Timber.d("imported " + allItemsInTray.size() + " items: " + allItemsInTray.toString());


    // Whatever is left here is what failed to import, plus any other keys.
    HashMap<String, ?> allItemsAfter = new HashMap<>(sharedPreferences.getAll());
    Timber.d(allItemsAfter.size() + " items in sharedPreferences: " + allItemsAfter.toString());
  }
}
