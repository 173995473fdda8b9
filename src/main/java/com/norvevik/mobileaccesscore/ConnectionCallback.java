/*
 * Turns MQTT client events into calls on the owning MqttManager. A lost connection schedules the
 * manager's disconnect handling on its handler 200 ms later. Each arriving message is decoded as
 * UTF-8, counted in the manager's metrics and passed with its topic to the manager's listener.
 */
package com.norvevik.mobileaccesscore;

import java.io.UnsupportedEncodingException;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Listens for events from mqtt client.
 */
class ConnectionCallback implements MqttCallback {
  final MqttManager manager;

  ConnectionCallback(MqttManager manager) {
    this.manager = manager;
  }

  private void retryConnect() {
    manager.onDisconnected();
  }

  @Override
  public void connectionLost(Throwable cause) {
    OpenpathLogging.v("mqtt connection lost", cause);
    // Posting instead of calling onDisconnected directly moves the teardown from the client's
    // callback thread onto the manager's handler thread.
    manager.handler.postDelayed(this::retryConnect, 200);
  }

  @Override
  public void messageArrived(String topic, MqttMessage message) {
    try {
      byte[] decodedPayload = message.getPayload();
      String payload = new String(decodedPayload, "UTF-8");

      // Record KPI event for bytes received
      manager.metrics.recordBytesReceived(payload.length());

      manager.listener.onMessage(topic, payload);
    } catch (UnsupportedEncodingException e) {
      OpenpathLogging.e("encoding error in mqtt callback", e);
    } catch (Exception e) {
      // Any exception from the listener is logged and swallowed here, so it does not propagate
      // back into the client's callback.
      OpenpathLogging.e("error in mqtt callback", e);
    }
  }

  @Override
  public void deliveryComplete(IMqttDeliveryToken token) {
  }
}
