/*
 * Callback for the two-argument checkLocationSettings, which reports whether location is usable. A
 * failed check is reported as unusable.
 */
package co.rallaro.sdk.util;

public interface LocationSettingsRequestListener {
  void onLocationUsable();

  void onLocationUnusable();
}
