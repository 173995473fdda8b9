/*
 * Keeps an idle MQTT connection alive: while connected, it asks the client to check a ping, then
 * reposts itself on the manager's handler 20 minutes later. Once the client is disconnected, the
 * chain stops.
 */
package com.norvevik.mobileaccesscore;

import org.eclipse.paho.client.mqttv3.MqttException;

class KeepAliveTask implements Runnable {
  final MqttManager manager;

  KeepAliveTask(MqttManager manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    OpenpathLogging.v("keep alive " + manager.isConnected());
    if (manager.isConnected()) {
      try {
        manager.client.checkPing(null, null);
      } catch (MqttException e) {
        OpenpathLogging.e("keep alive exception", e);
      }
      manager.handler.postDelayed(manager.keepAliveTask, 20 * 60 * 1000);
    }
  }
}
