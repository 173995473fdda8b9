/*
 * Location-settings contract implemented by LocationUtil. One overload can prompt the user to
 * change settings via a resolution code, and the other only reports whether location is usable.
 */
package co.rallaro.sdk.util;

import android.app.Activity;

public interface MarketAwareLocationUtil {

  void checkLocationSettings(Activity activity, LocationSettingsResponseListener listener, int resolutionCode);


  void checkLocationSettings(final Activity activity, final LocationSettingsRequestListener listener);

  }
