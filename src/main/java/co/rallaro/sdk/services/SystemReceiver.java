/*
 * Restarts the SDK's background work after boot, locked boot or package replacement. It runs the
 * preferences migration, initializes ProxySDK and stops if no component results. When a saved
 * OAuth token exists, it starts the geofence service, then the BLE advertiser and scanner if the
 * signal setting is on and the Bluetooth client is READY.
 */
package co.rallaro.sdk.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.util.MigrationUtil;

import com.polidea.rxandroidble2.RxBleClient;

import timber.log.Timber;

public class SystemReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Timber.i("Intent received");

    // Migration runs before ProxySDK.init and for every intent, even one with no action.
    MigrationUtil.checkForPreferencesMigration(context);

    ProxySDK.init(context);
    if (ProxySDK.getComponent() == null) {
      return;
    }

    if (intent == null || intent.getAction() == null) {
      return;
    }
    String action = intent.getAction();
    Timber.i("Action received: %s", action);

    // ACTION_LOCKED_BOOT_COMPLETED exists only from API 24, so the version check short-circuits
    // first on older devices.
    boolean isLockedBootCompleted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
        action.equals(Intent.ACTION_LOCKED_BOOT_COMPLETED);

    if (action.equals(Intent.ACTION_BOOT_COMPLETED) || isLockedBootCompleted ||
        action.equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
      Context applicationContext = context.getApplicationContext();
      Intent advertiserIntent = new Intent(applicationContext, BleAdvertiserService.class);
      Intent scannerIntent = new Intent(applicationContext, BleScannerService.class);

      if (ProxySDK.getComponent().oAuthResolver().loadToken() != null) {
        Timber.i("SystemReceiver already auth");
        ProxySDK.startGeoFencesService();
        if (ProxySDK.getComponent().signalEnabledSetting().get() &&
            ProxySDK.getComponent().rxBleClient().getState().equals(RxBleClient.State.READY)) {
          startServices(applicationContext, advertiserIntent, scannerIntent);
        }
      }
    }
  }

  private void startServices(Context context, Intent advertiserIntent, Intent scannerIntent) {
    // From API 26, background-started services need startForegroundService; both branches start
    // the advertiser before the scanner.
    if (Build.VERSION.SDK_INT >= 26) {
      context.startForegroundService(advertiserIntent);
      context.startForegroundService(scannerIntent);
    } else {
      context.startService(advertiserIntent);
      context.startService(scannerIntent);
    }
  }
}
