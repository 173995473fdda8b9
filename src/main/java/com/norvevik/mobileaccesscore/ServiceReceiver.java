package com.norvevik.mobileaccesscore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives broadcasts and lets the service notify its location status.
 */
class ServiceReceiver extends BroadcastReceiver {
  final OpenpathForegroundService service;

  /**
   * Any broadcast this receiver is registered for triggers a location status refresh; the intent
   * contents are ignored.
   */
  ServiceReceiver(OpenpathForegroundService service) {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    service.notifyLocationStatus();
  }
}
