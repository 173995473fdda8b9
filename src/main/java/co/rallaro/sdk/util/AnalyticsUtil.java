/*
 * Wraps an optional MarketAwareAnalyticsLogListener so SDK code can report BLE, geofence, network,
 * push and signal events without checking whether analytics has been wired up. The listener is
 * stored by the setter, and each log method reads that field at call time and passes its arguments
 * through unchanged. Until a listener is set, or after null is set, every call is dropped without
 * any log or error. Fifteen of the interface's methods have a wrapper; setContext and the two
 * logEvent overloads are not forwarded from here.
 */
package co.rallaro.sdk.util;

/**
 * Forwards analytics events to the configured {@link MarketAwareAnalyticsLogListener}, if any.
 */
public class AnalyticsUtil {
  /**
   * Null until setAnalyticsLogListener runs. Each wrapper re-reads it on every call, so replacing
   * the listener redirects later events straight away.
   */
  private MarketAwareAnalyticsLogListener listener;

  /**
   * Null is accepted and turns forwarding off again.
   */
  public void setAnalyticsLogListener(MarketAwareAnalyticsLogListener listener) {
    this.listener = listener;
  }

  public void logGattError(String bleAddress, String errorStatus, String gattMessage) {
    if (listener != null) {
      listener.logGattError(bleAddress, errorStatus, gattMessage);
    }
  }

  public void logBleConnectedToIdle(long sessionDuration) {
    if (listener != null) {
      listener.logBleConnectedToIdle(sessionDuration);
    }
  }

  public void logBleConnectedToWrite(long connectionToWrite) {
    if (listener != null) {
      listener.logBleConnectedToWrite(connectionToWrite);
    }
  }

  public void logUserUnlock(long userUnlockDuration) {
    if (listener != null) {
      listener.logUserUnlock(userUnlockDuration);
    }
  }

  public void logGeoFenceError(String messages) {
    if (listener != null) {
      listener.logGeoFenceError(messages);
    }
  }

  public void logEnterGeoFence(double enrolledLatitude, double enrolledLongitude, String residentCompanyName) {
    if (listener != null) {
      listener.logEnterGeoFence(enrolledLatitude, enrolledLongitude, residentCompanyName);
    }
  }

  public void logEnterGeoFenceWithoutBluetooth(double enrolledLatitude, double enrolledLongitude, String residentCompanyName) {
    if (listener != null) {
      listener.logEnterGeoFenceWithoutBluetooth(enrolledLatitude, enrolledLongitude, residentCompanyName);
    }
  }

  /**
   * Takes longitude before latitude, the reverse of the two enter methods, and forwards them in
   * that same order to match the interface.
   */
  public void logAddGeoFence(String residentCompany, double enrolledLongitude, double enrolledLatitude) {
    if (listener != null) {
      listener.logAddGeoFence(residentCompany, enrolledLongitude, enrolledLatitude);
    }
  }

  public void logAddGeoFenceError(String geofenceError) {
    if (listener != null) {
      listener.logAddGeoFenceError(geofenceError);
    }
  }

  public void logRemoveGeoFences(String removedGeofences) {
    if (listener != null) {
      listener.logRemoveGeoFences(removedGeofences);
    }
  }

  public void logRemoveGeoFencesError(String errorMessages) {
    if (listener != null) {
      listener.logRemoveGeoFencesError(errorMessages);
    }
  }

  public void logNetPresenceResolve(long netPresRespValue) {
    if (listener != null) {
      listener.logNetPresenceResolve(netPresRespValue);
    }
  }

  public void logNetworkError(String serverUrlPath, int httpStatusCode) {
    if (listener != null) {
      listener.logNetworkError(serverUrlPath, httpStatusCode);
    }
  }

  public void logPushNotificationReceived(String notifixDaemon) {
    if (listener != null) {
      listener.logPushNotificationReceived(notifixDaemon);
    }
  }

  public void logSignalEnabled(boolean isJobEnablingSignal) {
    if (listener != null) {
      listener.logSignalEnabled(isJobEnablingSignal);
    }
  }
}
