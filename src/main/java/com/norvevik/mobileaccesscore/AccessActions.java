/*
 * Declares the operations an access backend offers: unlock and lock under a location mode, sending
 * a command, and closing.
 */
package com.norvevik.mobileaccesscore;

import android.content.Context;

interface AccessActions {
  void unlock(Context context, LocationService.LocationMode mode);
  void sendCommand(String command, LocationService.LocationObserver observer);
  void lock(Context context, LocationService.LocationMode mode);
  void close();
}
