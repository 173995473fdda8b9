package com.norvevik.mobileaccesscore;

import android.os.Handler;
import android.os.HandlerThread;

import com.amazonaws.internal.StaticCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.util.StringUtils;
import com.instacart.library.truetime.TrueTime;

import java.io.IOException;
import java.util.UUID;
import java.util.logging.Logger;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Manages the MQTT connection to the cloud.
 */
class MqttManager {
  /**
   * Only these two states reach the listener; onDisconnected always reports ConnectionLost.
   */
  enum ConnectionState {
    Connected,
    ConnectionLost
  }

  abstract static class MqttManagerListener {
    abstract void onStateChanged(ConnectionState state);
    abstract void onError(Throwable error);
    abstract void onMessage(String topic, String message);
  }

  // Callback to this when messages arrive and there are state changes.
  MqttManagerListener listener;

  // Interactions with the client should be done in a single threaded handler.
  Handler handler;
  private HandlerThread handlerThread;
  /**
   * Guards only start and stop; connect, disconnect and reconnect synchronize on the manager
   * itself.
   */
  private final Object lock = new Object();
  private boolean started = false;

  // Used for configuring the client.
  private StaticCredentialsProvider credentials;
  private String endpoint;
  private String iotPrefix;
  private Region region;
  private OpenpathForegroundService service;
  KpiTracker metrics;

  // Used for interacting with the client.
  MqttAsyncClient client;
  private IMqttActionListener connectListener;
  private IMqttActionListener disconnectListener;
  private IMqttActionListener subscribeListener;
  private MqttCallback callback;

  // Logger for Paho logs.
  private Logger logger;

  // Tracks state for reconnection policy.
  private boolean reconnectWanted;
  boolean connecting;
  /**
   * Backoff delay in ms; 0 means reconnect immediately, otherwise between 5 s and the 15 minute
   * cap.
   */
  private int reconnectDelay = 5000;
  boolean hasCredentials = false;

  MqttManager(OpenpathForegroundService service, MqttManagerListener listener) {
    logger = Logger.getLogger("OpenpathLogger");
    connectListener = new MqttConnectCallback(this);
    disconnectListener = new DisconnectListener(this);
    subscribeListener = new SubscribeListener(this);
    callback = new ConnectionCallback(this);
    this.service = service;
    this.listener = listener;
    this.metrics = KpiTracker.getInstance();

    logger.addHandler(new PahoLogHandler(this));
  }

  /**
   * reconnectIfNeeded reconnects using the client if needed,
   * doubling the delay before the next attempt.
   */
  private void reconnectIfNeeded() {
    OpenpathLogging.v("mqtt reconnect " + service.isWithinUnlockWindow() + " " + service.isReadyToReconnect());
    // Reconnects only inside the unlock window and when the service allows it; otherwise the
    // attempt is dropped and no retry is scheduled.
    if (service.isWithinUnlockWindow() && service.isReadyToReconnect()) {
      // Start the backoff over from 5 seconds after an immediate reconnect.
      if (reconnectDelay == 0) {
        reconnectDelay = 5 * 1000;
      }
      // Cap the delay at 15 minutes.
      if ((reconnectDelay *= 2) > 15 * 60 * 1000) {
        reconnectDelay = 15 * 60 * 1000;
      }

      connect();
    }
  }

  /**
   * clearCredentials clears access credentials.
   */
  void clearCredentials() {
    // After this, connect returns early until updateCredentials is called again.
    OpenpathLogging.v("clearCredentials");

    hasCredentials = false;
    credentials = null;
  }

  /**
   * splitParts splits an iot endpoint into parts.
   */
  private static String[] splitParts(String endpoint) {
    return endpoint.split("\\.");
  }

  /**
   * getEndpointPrefix gets the iot name prefix of an endpoint.
   */
  private static String getEndpointPrefix(String endpoint) {
    // A port is stripped first, so "abc.iot.us-east-1.amazonaws.com:443" yields the prefix "abc".
    String withoutPort = stripPort(endpoint);
    validateEndpoint(withoutPort);
    return splitParts(withoutPort)[0];
  }

  /**
   * getRegion gets the region of the iot endpoint.
   */
  static Region getRegion(String endpoint) {
    String withoutPort = stripPort(endpoint);
    validateEndpoint(withoutPort);
    // The third dot-separated part is the region name; an unknown name makes Regions.fromName
    // throw.
    return Region.getRegion(Regions.fromName(splitParts(withoutPort)[2]));
  }

  /**
   * Removes port from the endpoint, if present.
   */
  private static String stripPort(String endpoint) {
    // Splitting on ":" keeps only the text before the first colon.
    return endpoint.split(":")[0];
  }

  /**
   * validateEndpoint throws an error for badly formatted iot endpoints.
   */
  private static void validateEndpoint(String endpoint) {
    String[] parts = splitParts(endpoint);

    // Accepts five parts, or six when the last one is "cn"; for example
    // abc.iot.us-east-1.amazonaws.com has five.
    if (parts.length != 5 && parts.length != 6) {
      throw new IllegalArgumentException(
          "Bad endpoint format.  Expected XXXXXX.iot.[region].amazonaws.com[.cn]");
    }

    if (parts.length == 6 && !"cn".equalsIgnoreCase(parts[5])) {
      throw new IllegalArgumentException(
          "Bad endpoint format.  Expected XXXXXX.iot.[region].amazonaws.com[.cn]");
    }

    if (!"iot".equalsIgnoreCase(parts[1])
        || !"amazonaws".equalsIgnoreCase(parts[3])
        || !"com".equalsIgnoreCase(parts[4])) {
      throw new IllegalArgumentException(
          "Bad endpoint format.  Expected XXXXXX.iot.[region].amazonaws.com[.cn]");
    }
  }

  /**
   * Shared teardown for every failure and disconnect path; it must run on the handler, which has
   * to exist, so start must have been called first.
   */
  final void onDisconnected() {
    OpenpathLogging.v("disconnected");

    metrics.postStopMqtt();
    connecting = false;

    // Clear runnables.
    handler.removeCallbacks(resetDelayTask);
    handler.removeCallbacks(keepAliveTask);
    handler.removeCallbacks(reconnectTask);

    // Close the client.
    if (client != null) {
      try {
        client.close();
        // If close throws, the field keeps the old client, so isConnected still reflects it.
        client = null;
      } catch (MqttException e) {
        OpenpathLogging.v("error closing client", e);
      }
    }

    listener.onStateChanged(ConnectionState.ConnectionLost);

    // Retry if necessary.
    if (reconnectWanted) {
      OpenpathLogging.v("reconnecting in " + reconnectDelay);
      // Zero is set by reconnect() and means run as soon as the handler is free.
      if (reconnectDelay == 0) {
        handler.post(reconnectTask);
      } else {
        handler.postDelayed(reconnectTask, reconnectDelay);
      }
    }
  }

  boolean publish(String topic, String customerAttributes) {
    OpenpathLogging.v("publish " + topic + " " + customerAttributes);
    if (isConnected()) {
      // Record KPI event for bytes sent
      metrics.recordBytesSent(customerAttributes.length());

      try {
        client.publish(topic, customerAttributes.getBytes(StringUtils.UTF8), 0, false);
      } catch (MqttException e) {
        OpenpathLogging.e("publish error", e);
      }
    }
    // Returns false even when the publish is sent, so callers cannot use the result to detect
    // success.
    return false;
  }

  Runnable resetDelayTask = this::resetBackoff;

  private void resetBackoff() {
    reconnectDelay = 5 * 1000;
  }


  /**
   * Declared after the constructor code but initialized before the constructor body, so it is
   * ready when first posted.
   */
  private Runnable reconnectTask = this::reconnectIfNeeded;

  Runnable keepAliveTask = new KeepAliveTask(this);

  /**
   * Sets up credentials for connecting to mqtt.
   */
  void updateCredentials(String endpoint, StaticCredentialsProvider credentialsProvider) {
    OpenpathLogging.v("updateCredentials");

    this.endpoint = endpoint;
    this.credentials = credentialsProvider;
    this.hasCredentials = true;
  }

  /**
   * connect starts an async mqtt connection using the mqtt client.
   */
  synchronized void connect() {
    OpenpathLogging.v("connect");

    // Set before the early return, so a later disconnect still triggers a retry even when this
    // call did nothing.
    reconnectWanted = true;
    if (connecting || isConnected() || !hasCredentials) {
      return;
    }

    // Clean up old scheduled connects.
    handler.removeCallbacks(reconnectTask);

    // Prepare the client.
    String clientId = UUID.randomUUID().toString();
    OpenpathLogging.v("connecting with client id "  + clientId + " to " + endpoint);
    connecting = true;
    // A malformed endpoint or an unknown region throws IllegalArgumentException; that attempt ends
    // here, with connecting cleared so that a later connect can try again.
    try {
      iotPrefix = getEndpointPrefix(endpoint);
      region = getRegion(endpoint);
    } catch (IllegalArgumentException e) {
      OpenpathLogging.e("connect error", e);
      connecting = false;
      return;
    }

    // Use network time for signing when available.
    long utcMillis = System.currentTimeMillis();
    try {
      // Network time is used so request signing does not depend on a skewed device clock; it waits
      // at most 3 s for the server.
      TrueTime.build().withServerResponseDelayMax(3000).initialize();
      utcMillis = TrueTime.now().getTime();
    } catch (IOException e) {
      // Fall back to the device clock.
      OpenpathLogging.v("true time failed to init", e);
    }

    // Sign the endpoint URL to create the actual server URI.
    UrlSigner urlSigner = new UrlSigner("iotdata");
    String host = String.format("%s.iot.%s.%s", iotPrefix, region.getName(), region.getDomain());
    String resourcePath = "wss://" + host;
    final String signedUrl = urlSigner.signUrl(
        endpoint, credentials.getCredentials(), utcMillis);

    final MqttConnectOptions options = new MqttConnectOptions();
    // The system property "openpath.mqtt.broker" (for example tcp://127.0.0.1:1883) names a broker
    // to use instead of the signed cloud endpoint.
    String broker = System.getProperty("openpath.mqtt.broker");
    options.setServerURIs(new String[]{broker != null && !broker.isEmpty() ? broker : signedUrl});
    // Clean session with memory persistence: subscriptions are not kept, so topics are subscribed
    // again after each connect.
    options.setCleanSession(true);
    options.setKeepAliveInterval(20 * 60);
    // Reconnection is managed here with backoff instead of by the library.
    options.setAutomaticReconnect(false);

    // Try to connect.
    try {
      client = new MqttAsyncClient(resourcePath, clientId, new MemoryPersistence());
      client.setCallback(callback);
      client.connect(options, null, connectListener);
      metrics.postStartMqtt();
    } catch (MqttException | NullPointerException e) {
      OpenpathLogging.e("connect error", e);
      onDisconnected();
    }
  }

  /**
   * disconnect disconnects from mqtt without reconnecting.
   */
  synchronized void disconnect() {
    OpenpathLogging.v("disconnect");

    reconnectWanted = false;
    // A graceful disconnect has no listener here, so teardown waits for connectionLost or the
    // caller's own cleanup.
    if (client != null && isConnected()) {
      try {
        OpenpathLogging.v("disconnecting from mqtt");
        client.disconnect();
      } catch (MqttException e) {
        OpenpathLogging.e("disconnect error", e);
        onDisconnected();
      }
    } else {
      onDisconnected();
    }
  }

  /**
   * isConnected checks if the client is connected to mqtt.
   */
  boolean isConnected() {
    MqttAsyncClient client = this.client;
    return client != null && client.isConnected();
  }

  /**
   * reconnect immediately.
   */
  synchronized void reconnect() {
    OpenpathLogging.v("reconnect");

    // Reconnect immediately.
    reconnectDelay = 0;

    reconnectWanted = true;
    if (client != null && isConnected()) {
      try {
        OpenpathLogging.v("disconnecting from mqtt");
        client.disconnect(null, disconnectListener);
      } catch (MqttException e) {
        OpenpathLogging.e("disconnect error", e);
        onDisconnected();
      }
    } else {
      onDisconnected();
    }
  }

  /**
   * start initializes a new mqtt thread.
   */
  void start() {
    synchronized (lock) {
      if (!started) {
        OpenpathLogging.v("mqtt start");
        started = true;

        // All client tasks run on this handler's thread.
        handlerThread = new HandlerThread("mqtt", Thread.MAX_PRIORITY);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
      }
    }
  }

  /**
   * stop shuts down the mqtt thread.
   */
  void stop() {
    synchronized (lock) {
      if (started) {
        OpenpathLogging.v("mqtt stop");

        disconnect();
        // Teardown runs even if disconnect already started it, so the client is closed before the
        // thread quits.
        onDisconnected();
        clearCredentials();

        // Clears every pending task, including reconnects posted by the teardown above, before
        // quitting the looper.
        handler.removeCallbacksAndMessages(null);
        handlerThread.quit();
        started = false;
      }
    }
  }

  /**
   * subscribe sends an async mqtt subscribe request using the mqtt client.
   */
  void subscribe(String topic) {
    OpenpathLogging.v("subscribe " + topic);
    if (isConnected()) {
      try {
        // QoS 0 with an async result; it is silently skipped when not connected, and Connected
        // triggers subscribing again.
        client.subscribe(topic, 0, null, subscribeListener);
      } catch (MqttException e) {
        OpenpathLogging.e("subscribe error", e);
      }
    }
  }

  /**
   * unsubscribe sends an async mqtt unsubscribe request using the mqtt client.
   */
  void unsubscribe(String topic) {
    OpenpathLogging.v("unsubscribe " + topic);
    if (isConnected()) {
      try {
        client.unsubscribe(topic);
      } catch (MqttException e) {
        OpenpathLogging.e("unsubscribe error", e);
      }
    }
  }
}
