/*
 * Checks device location settings with the Google Play services SettingsClient in two ways. The
 * first overload checks a balanced-power request and, when the user can fix the settings, launches
 * the system resolution dialog. It reports plain success or an unchangeable state to its listener.
 * The second overload asks for BLE-capable location and reports only whether location is usable.
 * Results arrive asynchronously on Task callbacks.
 */
package co.rallaro.sdk.util;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

import timber.log.Timber;

public class LocationUtil implements MarketAwareLocationUtil {


  @Override
  public void checkLocationSettings(
      final Activity activity,
      final LocationSettingsResponseListener listener,
      final int resolutionCode) {

    // The request only describes the needs being checked: a 1-hour interval (3,600,000 ms) and a
    // 1-minute fastest interval (60,000 ms). No updates are requested.
    LocationRequest locationRequest = LocationRequest.create();
    locationRequest.setInterval(1000 * 60 * 60);
    locationRequest.setFastestInterval(1000 * 60);
    locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
    builder.addLocationRequest(locationRequest);

    SettingsClient client = LocationServices.getSettingsClient(activity);
    Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
    // Binding to the activity removes the listener when the activity stops, so a late result may
    // never reach the listener.
    task.addOnSuccessListener(
        activity,
        locationSettingsResponse -> listener.onSuccess());

    task.addOnFailureListener(activity, e -> {
      Timber.d("Location Services require user setting change");

      // The failure is assumed to be an ApiException. Status codes other than these two produce no
      // listener callback.
      switch (((ApiException) e).getStatusCode()) {
        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
          Timber.d("Prompting user for Location Services setting change");
          try {
            ResolvableApiException resolvable = (ResolvableApiException) e;
            // The dialog's outcome goes to the activity's onActivityResult with resolutionCode,
            // and the listener is not called on this path.
            resolvable.startResolutionForResult(activity, resolutionCode);
          } catch (IntentSender.SendIntentException exception) {
            Timber.e(new Exception(exception), "Could not start resolution dialog");
          }
          break;

        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
          listener.onFailureChangeUnavailable();
          break;
      }
    });
  }

  @Override
  public void checkLocationSettings(final Activity activity, final LocationSettingsRequestListener listener) {

    // setNeedBle requires BLE scanning to be allowed as part of usable location, and setAlwaysShow
    // marks the dialog as one without a "never" option.
    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
        .setNeedBle(true)
        .setAlwaysShow(true);


    SettingsClient client = LocationServices.getSettingsClient(activity);
    Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
    // Unlike the other overload, this one is not bound to an activity, so it fires even after the
    // activity has stopped.
    task.addOnCompleteListener(task1 -> {
      try {
        // getResult rethrows an ApiException, which the catch block reports as unusable.
        LocationSettingsResponse response = task1.getResult(ApiException.class);
        if(!response.getLocationSettingsStates().isLocationUsable()){
          listener.onLocationUnusable();
        }else{
          listener.onLocationUsable();
        }
      } catch (ApiException exception) {
        listener.onLocationUnusable();
      }

    });
  }

}
