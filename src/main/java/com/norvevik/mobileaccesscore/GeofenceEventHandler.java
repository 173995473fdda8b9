/*
 * Connects geofence transitions to the foreground service. Entering marks the app visible, stops
 * the reader manager, rechecks scanning and refreshes MQTT credentials and other data. Exiting
 * disconnects all readers and MQTT. In both cases, a service that is not in the foreground
 * switches to the matching background location mode.
 */
package com.norvevik.mobileaccesscore;

/**
 * Implements callbacks for when entering and exiting geofences.
 */
class GeofenceEventHandler extends GeofenceManager.GeofenceCallback {
  final OpenpathForegroundService service;

  GeofenceEventHandler(OpenpathForegroundService service) {
    this.service = service;
  }

  @Override
  void onStartRequested() {
    OpenpathLogging.d("geofence enter");
    service.sendDebugEvent("entered geofence");
    service.appVisible = true;

    service.readerManager.stop();
    service.checkScanning();
    service.refreshMqttCredentials();
    service.refreshIfReady();

    if (!service.foreground) {
      service.setLocationMode(LocationService.LocationMode.BACKGROUND_IN_GEOFENCE);
    }
  }

  @Override
  void onStopRequested() {
    OpenpathLogging.d("geofence exit");
    service.sendDebugEvent("exited geofence");
    service.appVisible = false;
    service.readerManager.disconnectAll();
    service.mqttManager.disconnect();
    service.checkScanning();
    if (!service.foreground) {
      service.setLocationMode(LocationService.LocationMode.BACKGROUND);
    }
  }
}
