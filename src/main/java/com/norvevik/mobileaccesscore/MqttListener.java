/*
 * Handles MQTT connection changes and incoming messages for the foreground service. On connect, it
 * subscribes the service's topics, resends each still-active cloud request and refreshes remote
 * unlock; on connection loss, it only refreshes remote unlock. Messages are routed by topic:
 * reader shadow topics listed in loadedUsers update the cached shadow, the user's notify topic
 * completes a pending cloud request, and the command topics apply tokens or ACU config and then
 * schedule a reconnect.
 */
package com.norvevik.mobileaccesscore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implement the MQTT event listener interface we want to handle.
 */
class MqttListener extends MqttManager.MqttManagerListener {
  final OpenpathForegroundService service;

  MqttListener(OpenpathForegroundService service) {
    this.service = service;
  }

  @Override
  void onStateChanged(MqttManager.ConnectionState state) {
    if (state.equals(MqttManager.ConnectionState.Connected)) {
      OpenpathLogging.d("connected to mqtt");
      service.subscribeTopics();

      // Each entry is read as a CloudRequest so its active flag can be checked; only active
      // requests are resent after connecting.
      for (int requestId : service.cloudRequests.keySet()) {
        OpenpathForegroundService.CloudRequest cloudRequest = (OpenpathForegroundService.CloudRequest) service.cloudRequests.get(requestId);

        // Resend the active cloud requests.
        if (cloudRequest.active) {
          service.resendCloudRequest(cloudRequest);
        }
      }

      service.refreshRemoteUnlock();
    } else if (state.equals(MqttManager.ConnectionState.ConnectionLost)) {
      OpenpathLogging.d("disconnected from mqtt");
      service.refreshRemoteUnlock();
    }
  }

  @Override
  void onError(Throwable error) {
    // A throwable without a message is not matched here.
    if (error.getMessage() != null && error.getMessage().toLowerCase().contains("incorrect upgrade")) {
      // No recovery is attempted for this error.
    }
  }

  @Override
  void onMessage(String topic, String payload) {
    OpenpathLogging.v("mqtt received message on topic: " + topic);
    // Topics are built from userOpal by turning colons into slashes; for example, a:b:c gives
    // a/b/c/notify and a/b/c/command.
    final String notifyTopic = service.userOpal.replace(":", "/") + "/notify";
    final String commandTopic = service.userOpal.replace(':', '/') + "/command";
    // The alternate topic drops the last colon-separated segment and leaves an empty level; for
    // example, a:b:c gives a/b//command.
    final String altCommandTopic = service.userOpal.substring(
                                   0, service.userOpal.lastIndexOf(':'))
                                    .replace(':', '/') + "//command";

    try {
      boolean isShadow = false;
      for (String shadowTopic : service.loadedUsers) {
        if (shadowTopic.equals(topic)) {
          isShadow = true;
        }
      }
      // The payload is parsed before routing, so a non-JSON payload on any topic ends in the
      // JSONException handler.
      JSONObject mqttMessage = new JSONObject(payload);
      if (isShadow) {
        OpenpathLogging.v("mqtt received shadow state");
        service.eventSender.recordShadowStateReceived(payload.length());
        JSONObject state = new JSONObject(payload);

        service.dispatchEvent(state);

        String readerId = null;
        // The reader id is the third path segment with underscores turned back into colons; for
        // example, x/y/r_1 gives r:1. The service then resolves it to a numeric id.
        String[] topicComponents = topic.split("/");
        if (topicComponents.length >= 3) {
          readerId = topic.split("/")[2].replace("_", ":");
        }

        int intReaderId = Integer.parseInt(service.resolveReaderId(readerId));
        // The new state is merged with this reader's cached shadow before it is passed to
        // onAcuShadowState and stored back in the cache.
        state = JsonMerger.merge(state, service.deviceShadows.get(intReaderId));
        service.onAcuShadowState(intReaderId, state);
        service.deviceShadows.put(intReaderId, state);
      } else if (topic.equals(notifyTopic)) {
        if (mqttMessage.get("command").equals("notification") || mqttMessage.get("command").equals("unlock_notification")) {
          OpenpathLogging.v("mqtt received unlock notification " + mqttMessage.toString());
          service.eventSender.recordUnlockNotificationReceived(payload.length());
          // The request id arrives as a string; it is parsed as a long and then narrowed to int to
          // match the cloudRequests keys.
          int requestId = (int) Long.parseLong(mqttMessage.getJSONObject("data").getString("requestId"));
          int responseStatus = mqttMessage.getJSONObject("data").getInt("responseStatus");

          // If request has not already timed-out, perform its response actions.
          if (service.cloudRequests.containsKey(requestId)) {
            OpenpathForegroundService.ApiRequest request = service.cloudRequests.get(requestId);
            // Because the timeout is cancelled and the entry removed first, a later notification
            // with the same id fails containsKey and is ignored.
            service.handler.removeCallbacks(request.timeoutTask);
            service.cloudRequests.remove(requestId);
            service.onApiResponse(request, "cloud", responseStatus,
              mqttMessage.getJSONObject("data").getString("responseMessage"));
          }
        }
      } else if (topic.equals(commandTopic)) {
        OpenpathLogging.v("received command: " + mqttMessage.get("command"));
        if (mqttMessage.get("command").equals("add_token") || mqttMessage.get("command").equals("reset_token_batch")) {
          OpenpathLogging.v("mqtt received token");
          service.eventSender.recordTokenReceived(payload.length());
          if (service.updateTokens(payload)) {
            // Removing the task before reposting it means a burst of successful updates produces a
            // single reconnect, 500 ms after the last one.
            service.handler.removeCallbacks(service.reconnectTask);
            service.handler.postDelayed(service.reconnectTask, 500);
          }
        } else if (mqttMessage.get("command").equals("set_acu_config")) {
          OpenpathLogging.v("mqtt received acu config");
          service.eventSender.recordAcuConfigReceived(payload.length());
          if (service.updateAcuConfig(payload)) {
            service.handler.removeCallbacks(service.reconnectTask);
            service.handler.postDelayed(service.reconnectTask, 500);
          }
        }
      } else if (topic.equals(altCommandTopic)) {
        if (mqttMessage.get("command").equals("set_acu_config")) {
          OpenpathLogging.v("mqtt received acu config");
          service.eventSender.recordAcuConfigReceived(payload.length());
          if (service.updateAcuConfig(payload)) {
            service.handler.removeCallbacks(service.reconnectTask);
            service.handler.postDelayed(service.reconnectTask, 500);
          }
        }
      }
    } catch (JSONException e) {
      OpenpathLogging.e("json exception", e);
    }
  }
}
