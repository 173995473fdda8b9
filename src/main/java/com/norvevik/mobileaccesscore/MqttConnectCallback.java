package com.norvevik.mobileaccesscore;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * Listens for the connection result from the mqtt client. On success the backoff is reset after a
 * minute of staying connected and keep-alive pings start; a failure goes through the shared
 * disconnect path, which retries when a connection is still wanted.
 */
class MqttConnectCallback implements IMqttActionListener {
  final MqttManager manager;

  MqttConnectCallback(MqttManager manager) {
    this.manager = manager;
  }

  private void onConnected() {
    manager.connecting = false;
    // Backoff resets only after a minute connected; the first keep-alive runs after 20 minutes.
    manager.handler.postDelayed(manager.resetDelayTask, 60 * 1000);
    manager.handler.postDelayed(manager.keepAliveTask, 20 * 60 * 1000);
    manager.listener.onStateChanged(MqttManager.ConnectionState.Connected);
  }

  @Override
  public void onSuccess(IMqttToken asyncActionToken) {
    OpenpathLogging.v("mqtt connect successful");
    // Move to the manager's handler so connection state is changed there.
    manager.handler.post(this::onConnected);
  }

  @Override
  public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
    OpenpathLogging.v("mqtt connect failed", exception);
    // Only failures that carry a message reach the listener; every failure reaches onDisconnected
    // after 200 ms.
    if (exception != null && exception.getMessage() != null) {
      manager.listener.onError(exception);
    }
    manager.handler.postDelayed(manager::onDisconnected, 200);
  }
}
