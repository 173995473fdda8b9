/*
 * Reacts to the result of an asynchronous MQTT disconnect. Whether it succeeds or fails, the
 * manager's onDisconnected runs on its handler 200 ms later; that closes the client and, if a
 * reconnect is wanted, schedules one.
 */
package com.norvevik.mobileaccesscore;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * Listens for disconnection result from mqtt client.
 */
class DisconnectListener implements IMqttActionListener {
  final MqttManager manager;

  DisconnectListener(MqttManager manager) {
    this.manager = manager;
  }

  private void clearCredentials() {
    manager.onDisconnected();
  }

  @Override
  public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
    OpenpathLogging.v("mqtt disconnect failed");
    // A failed disconnect gets the same handling as a successful one.
    manager.handler.postDelayed(this::clearCredentials, 200);
  }

  private void stop() {
    manager.onDisconnected();
  }

  @Override
  public void onSuccess(IMqttToken asyncActionToken) {
    OpenpathLogging.v("mqtt disconnect successful");
    manager.handler.postDelayed(this::stop, 200);
  }
}
