package com.norvevik.mobileaccesscore;

import android.content.Context;

/**
 * Door actions keyed by location mode, plus a teardown hook.
 */
interface AccessActions {
  void unlock(Context context, LocationTracker.LocationMode mode);
  void sendCommand(String command, LocationTracker.LocationObserver observer);
  void lock(Context context, LocationTracker.LocationMode mode);
  void close();
}
