/*
 * Contract for the analytics sink behind AnalyticsUtil. It has typed events for BLE, geofence,
 * network, push and signal activity, plus a context setter and generic named-event logging.
 */
package co.rallaro.sdk.util;

import android.content.Context;
import android.os.Bundle;

public interface MarketAwareAnalyticsLogListener {

  void logGattError(String bleAddress, String errorStatus, String gattMessage);

  void logBleConnectedToIdle(long sessionDuration);

  void logBleConnectedToWrite(long connectionToWrite);

  void logUserUnlock(long userUnlockDuration);

  void logGeoFenceError(String messages);

  void logEnterGeoFence(double enrolledLatitude, double enrolledLongitude, String residentCompanyName);

  void logEnterGeoFenceWithoutBluetooth(double enrolledLatitude, double enrolledLongitude, String residentCompanyName);

  /**
   * Longitude comes before latitude here, the reverse of the enter-geofence methods.
   */
  void logAddGeoFence(String residentCompany, double enrolledLongitude, double enrolledLatitude);

  void logAddGeoFenceError(String geofenceError);

  void logRemoveGeoFences(String removedGeofences);

  void logRemoveGeoFencesError(String errorMessages);

  void logNetPresenceResolve(long netPresRespValue);

  void logNetworkError(String serverUrlPath, int httpStatusCode);

  void logPushNotificationReceived(String notifixDaemon);

  void logSignalEnabled(boolean isJobEnablingSignal);

  /**
   * AnalyticsUtil never calls this, so callers wiring the listener must supply the context
   * themselves.
   */
  void setContext(Context context);

  /**
   * Generic event with optional parameters. The one-argument overload logs the event name alone.
   */
  void logEvent(final String event, final Bundle logParams);

  void logEvent(final String event);
}
