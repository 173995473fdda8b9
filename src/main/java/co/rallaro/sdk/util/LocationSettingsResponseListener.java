/*
 * Callback for the checkLocationSettings overload that takes a resolution code: either the
 * settings are satisfied, or they cannot be changed.
 */
package co.rallaro.sdk.util;

public interface LocationSettingsResponseListener {
  void onSuccess();

  void onFailureChangeUnavailable();
}
