/*
 * Receives the result of each asynchronous MQTT subscribe made through the manager and only logs
 * it; a failure is not retried and does not change the connection state.
 */
package com.norvevik.mobileaccesscore;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * Listens for subscription result from mqtt client.
 */
class SubscribeListener implements IMqttActionListener {
  final MqttManager manager;

  SubscribeListener(MqttManager manager) {
    this.manager = manager;
  }

  @Override
  public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
    OpenpathLogging.v("mqtt subscribe failed", exception);
  }

  @Override
  public void onSuccess(IMqttToken asyncActionToken) {
    OpenpathLogging.v("mqtt subscribe successful");
  }
}
