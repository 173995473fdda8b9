package com.norvevik.mobileaccesscore;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenpathForegroundService extends Service {

  private static String notificationChannelId;
  private static String foregroundChannelId;
  private boolean initialized;

  /**
   * A group of API requests with its own lock, id, label, source and priority.
   */
  private class RequestBatch {
    final Object lock;
    int id;
    int priority;
    String label;
    String source;
    ArrayList<ApiRequest> requests;

    RequestBatch(int batchId, String batchLabel, String batchSource, int batchPriority) {
      lock = new Object();
      requests = new ArrayList<>();
      id = batchId;
      label = batchLabel;
      source = batchSource;
      priority = batchPriority;
    }
  }

  /**
   * An HTTP status code paired with the raw body; toJson throws if the body is not a JSON object.
   */
  private class ApiResponse {
    private String body;
    private int statusCode;

    ApiResponse(int httpStatusCode, String httpBody) {
      statusCode = httpStatusCode;
      body = httpBody;
    }

    JSONObject toJson() throws JSONException {
      return new JSONObject(body);
    }

    String getBody() {
      return body;
    }

    int getStatusCode() {
      return statusCode;
    }
  }

  /**
   * Removes one notification by id; does nothing if the notification service is unavailable.
   */
  private class NotificationCanceller implements Runnable {
    int notificationId;

    NotificationCanceller(int id) {
      notificationId = id;
    }

    @Override
    public void run() {
      NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      if (nm != null) {
        nm.cancel(notificationId);
      }
    }
  }

  /**
   * Common state for requests tracked in the request maps by id while awaiting a response or
   * timeout.
   */
  class ApiRequest {
    int requestId;
    int attempts;
    boolean active;
    int kind;
    int attempt;
    double threshold;
    Runnable timeoutTask;
    double elapsed;

    ApiRequest(int id, int apiType) {
      requestId = id;
      kind = apiType;
      active = true;
      attempts = 0;
      attempt = 0;
      threshold = 0.0;
      elapsed = 0.0;
    }
  }

  class HttpRequest extends ApiRequest {
    String path;
    String body;
    HashMap<String, String> headers;

    HttpRequest(int id, int apiType) {
      super(id, apiType);
    }

    void setData(String requestPath, HashMap<String, String> requestHeaders, String requestBody) {
      path = requestPath;
      headers = requestHeaders;
      body = requestBody;
    }
  }

  class CloudRequest extends ApiRequest {
    String path;
    String entryName;
    JSONObject payload;

    CloudRequest(int id, int apiType) {
      super(id, apiType);
    }

    void setData(String requestPath, String event, JSONObject data) {
      path = requestPath;
      entryName = event;
      payload = data;
    }
  }

  class BleRequest extends HttpRequest {
    int readerId;

    BleRequest(int rid, int id, int apiType) {
      super(id, apiType);
      readerId = rid;
    }
  }

  private class WifiRequest extends HttpRequest {
    int readerId;

    WifiRequest(int rid, int id, int apiType) {
      super(id, apiType);
      readerId = rid;
    }
  }

  private class BleTimeoutTask implements Runnable {
    int requestId;

    BleTimeoutTask(int id) {
      requestId = id;
    }

    @Override
    public void run() {
      // A missing entry means the request already finished or timed out, so the timeout does
      // nothing.
      BleRequest request = (BleRequest) bleRequests.get(requestId);
      if (request != null) {
        OpenpathLogging.v("ble api " + request.requestId + " " + request.path + " timed out");
        // The entry is removed before the reader is told to cancel and before the callback, so a
        // late reply for this id is not reported twice.
        bleRequests.remove(requestId);
        ReaderConnection reader = readerManager.getReader(request.readerId);
        if (reader != null) {
          reader.cancelApiRequest(requestId);
        }
        // Status -1 with a null body signals a timeout to the callback.
        callApiMethod(request, "ble", -1, null);
      }
    }
  }

  private class CloudTimeoutTask implements Runnable {
    int requestId;

    CloudTimeoutTask(int id) {
      requestId = id;
    }

    @Override
    public void run() {
      // Same pattern as the BLE timeout: nothing happens if the request was already completed and
      // removed.
      CloudRequest request = (CloudRequest) cloudRequests.get(requestId);
      if (request != null) {
        OpenpathLogging
            .v("cloud api " + request.requestId + " " + request.entryName + " timed out for entry");
        cloudRequests.remove(requestId);
        callApiMethod(request, "cloud", -1, null);
      }
    }
  }

  private class WifiTimeoutTask implements Runnable {
    private int requestId;

    WifiTimeoutTask(int id) {
      requestId = id;
    }

    @Override
    public void run() {
      // Same pattern as the other timeouts: a request that already completed has been removed and
      // is ignored here.
      WifiRequest request = (WifiRequest) wifiRequests.get(requestId);
      if (request != null) {
        OpenpathLogging.v("wifi api " + request.requestId + " " + request.path + " timed out");
        wifiRequests.remove(requestId);
        callApiMethod(request, "wifi", -1, null);
      }
    }
  }

  private class WifiRequestTask implements Runnable {
    WifiRequest request;

    WifiRequestTask(WifiRequest wifiRequest) {
      request = wifiRequest;
    }

    @Override
    public void run() {
      // Registration happens only on the first run for this request id; a re-run keeps the
      // original timeout and start time instead of stacking a second timeout.
      if (!wifiRequests.containsKey(request.requestId)) {
        request.timeoutTask = new WifiTimeoutTask(request.requestId);
        wifiRequests.put(request.requestId, request);
        // The request kind is used directly as the timeout in milliseconds, here and for the
        // connect and read timeouts below.
        handler.postDelayed(request.timeoutTask, request.kind);
        request.elapsed = getElapsedTime();
      }
      // The address lookup runs on every call, even a retry, so a newly learned address for the
      // reader is picked up without re-registering the request.
      String ip = null;
      if (deviceIps.containsKey(request.readerId)) {
        ip = deviceIps.get(request.readerId);
      }
      OpenpathLogging.v("wifi api with ip " + ip);
      // With no known address the request stays registered and its timeout still runs, so the
      // caller gets a -1 result through the timeout task rather than from here.
      if (ip == null) {
        return;
      }
      SSLContext context = deviceInfo.getSslContext();
      if (context == null) {
        OpenpathLogging.e("unable to create ssl context");
        callApiMethod(request, "wifi", -1, null);
        return;
      }
      try {
        // The request is marked inactive before any network work, so it reads as in flight even if
        // the call below throws.
        request.active = false;
        String url;
        // IPv6 addresses must be wrapped in brackets inside a URL
        if (ip.indexOf(':') >= 0) {
          url = "https://[" + ip + "]" + request.path;
        } else {
          url = "https://" + ip + request.path;
        }
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(request.kind);
        connection.setReadTimeout(request.kind);
        connection.setSSLSocketFactory(context.getSocketFactory());
        // The hostname check is tied to both the reader id and the exact address dialled, so a
        // certificate is accepted only for the reader this request targets.
        connection.setHostnameVerifier(new CertHostnameVerifier(request.readerId, ip));
        connection.setDoOutput(true);
        connection.setRequestProperty("User-Agent", httpUserAgent);
        connection.setRequestProperty("Accept", "*/*");
        connection.setRequestProperty("Content-Type", "application/json");
        if (request.headers != null) {
          for (String key : request.headers.keySet()) {
            connection.setRequestProperty(key, request.headers.get(key));
          }
        }
        OpenpathLogging.v("wifi api request " + request.requestId + ":");
        OpenpathLogging.v(url);
        for (String line : request.body.split("\n")) {
          OpenpathLogging.v(line);
        }
        BufferedOutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
        outputStream.write(request.body.getBytes());
        outputStream.flush();
        outputStream.close();
        InputStream inputStream;
        int code = connection.getResponseCode();
        // Status codes of 400 and above carry their body on the error stream; reading the normal
        // input stream for them would throw.
        if (code >= 400) {
          inputStream = connection.getErrorStream();
        } else {
          inputStream = connection.getInputStream();
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder output = new StringBuilder();
        String line;
        // Lines are joined with no separator, so the response body loses its line breaks and the
        // split below yields a single line.
        while ((line = reader.readLine()) != null) {
          output.append(line);
        }
        reader.close();
        OpenpathLogging.v("wifi api response:");
        for (String outLine : output.toString().split("\n")) {
          OpenpathLogging.v(outLine);
        }
        // The entry is removed before the callback so a timeout that fires later finds nothing and
        // does not report a second result.
        wifiRequests.remove(request.requestId);
        callApiMethod(request, "wifi", code, output.toString());
      } catch (IOException ex) {
        OpenpathLogging.e("wifi api failed", ex);
      }
    }
  }

  private class RefreshCredentialsTask implements Runnable {
    @Override
    public void run() {
      try {
        String userId = extractId(userOpal);
        String orgId = extractSerial(userOpal);
        String refreshPath = "/orgs/" + orgId + "/users/" + userId + "/credentials/" + credentialId +
            "/awsCredentials?options=withShadows,ignoreClientId,withAggregateTopics";
        HashMap<String, String> refreshHeaders = new HashMap<>();
        refreshHeaders.put("method", "GET");
        refreshHeaders.put("apiToken", credentialStore.getApiTokens().get(userOpal));
        ApiResponse response = executeHttpRequest(apiBaseUrl, refreshPath, refreshHeaders);
        int status = response.getStatusCode();
        String body = response.getBody();
        // The size is recorded before parsing, so a body that is not JSON is still counted.
        eventSender.recordRefreshCredentialsReceived(body.length());
        JSONObject result = new JSONObject(body);
        if (status < 400) {
          if (userOpal != null) {
            // A forced refresh keeps the saved credentials and only reloads topics and device
            // shadows.
            boolean awsRefresh = forceRefresh;
            if (!awsRefresh) {
              String expiry = result.getJSONObject("data").getString("expiration");
              Date expiration = parseTimestamp(expiry);
              // renew once three quarters of the credentials' lifetime has passed
              credentialTtl = (long) ((expiration.getTime() - new Date().getTime()) * 0.75);
              String atsEndpoint = result
                  .getJSONObject("data")
                  .getString("atsEndpoint");
              String accessKeyId = result.getJSONObject("data").getString("accessKeyId");
              String secretAccessKey = result
                  .getJSONObject("data")
                  .getString("secretAccessKey");
              String sessionToken = result.getJSONObject("data").getString("sessionToken");
              saveAwsCredentials(userOpal, accessKeyId, secretAccessKey, sessionToken);
              credentialRefreshTime = System.currentTimeMillis();
              eventSender.recordReadWriteUserData();
              // Preferences are kept per user by suffixing the user opal to the base name.
              SharedPreferences prefs = getSharedPreferences(prefsName + "-" + userOpal, 0);
              prefs.edit()
                  .putLong("userAwsCredentialsRefreshTime", credentialRefreshTime)
                  .putLong("userAwsCredentialsValidTime", credentialTtl)
                  .putString("awsAtsEndpoint", atsEndpoint)
                  .apply();
              OpenpathLogging.v("refreshed aws credentials " + credentialTtl);
              updateMqttCredentials(atsEndpoint);
              updateCloudwatchCredentials();
            }
            onMqttCredentialsRefreshed();
            // The topic list is replaced on each refresh, not merged, so topics dropped by the
            // server stop being listed.
            loadedUsers = new ArrayList<>();
            JSONArray topics = result.getJSONObject("data").getJSONArray("subscribeTopics");
            for (int i = 0; i < topics.length(); i++) {
              loadedUsers.add(topics.getString(i));
            }
            JSONArray devices = result.getJSONObject("data").getJSONArray("things");
            OpenpathLogging.v("updated shadow state: " + devices.toString());
            for (int i = 0; i < devices.length(); i++) {
              JSONObject device = devices.getJSONObject(i);
              String opal = device.getString("opal");
              // The device id is the numeric id part of the opal; a non-numeric id throws
              // NumberFormatException, which the catch below does not handle.
              int deviceId = Integer.parseInt(extractId(opal));
              JSONObject shadow = device.getJSONObject("shadow");
              updateBleIdentifier(deviceId, shadow);
              saveDeviceTypeMapping(shadow);
              deviceShadows.put(deviceId, shadow);
            }
            // New credentials need a fresh connection; a forced refresh only resubscribes, and
            // only if already connected.
            if (!awsRefresh) {
              cloudClient2.reconnect();
            } else {
              if (cloudClient2.isConnected()) {
                resubscribePendingTopics();
              }
            }
          }
        } else {
          OpenpathLogging.e(
              "refresh mqtt credentials helium error " + status + " " + result.toString());
          // Because && binds tighter than ||, the message check applies only to 400; any 401 or
          // 403 clears the credentials whatever the body says.
          if (status == 403 ||
              status == 401 ||
              status == 400 &&
                  result.getString("message").equals("Credential not found.")) {
            OpenpathLogging.v("clearing acu configs and tokens");
            // The scheduled clear is cancelled because the credentials are being cleared right
            // now.
            handler.removeCallbacks(clearCredentialsTask);
            cloudConnected = false;
            cloudClient2.stop();
            // A refresh time of -1 marks that no valid credentials are held.
            credentialRefreshTime = -1L;
            logger.clearCredentials();
            credentialStore.removeApiToken(userOpal);
            loadUserSavedData();
          }
          // Failed refreshes are counted both for error statuses and for exceptions.
          refreshAttempts++;
        }
      } catch (ParseException | InvalidKeyException | UnrecoverableKeyException | KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException | IOException | CertificateException | JSONException | IllegalBlockSizeException | NoSuchPaddingException | BadPaddingException ex) {
        refreshAttempts++;
        OpenpathLogging.e("error while refreshing aws credentials", ex);
      }
    }
  }

  private class CertHostnameVerifier implements HostnameVerifier {
    private int deviceId;
    private String expectedHost;

    CertHostnameVerifier(int id, String host) {
      deviceId = id;
      expectedHost = host;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
      // The address dialled must match exactly; a different host fails before the certificate is
      // inspected.
      if (!hostname.equals(expectedHost)) {
        OpenpathLogging.v("could not verify [hostname] = " + hostname);
        return false;
      }
      try {
        // If the subject has no CN attribute the name stays empty and will not match a stored host
        // name.
        String cn = "";
        for (String attribute : session.getPeerCertificateChain()[0].getSubjectDN().getName()
            .split(",")) {
          if (attribute.toLowerCase().startsWith("cn=")) {
            // Only the text after the first '=' is kept; a CN value that itself contains '=' is
            // cut short there.
            cn = attribute.split("=")[1];
            break;
          }
        }
        // The certificate CN must equal the host name stored for this device id; an unknown device
        // has no stored name and never matches.
        return cn.equals(acuHostNames.get(deviceId));
      } catch (SSLPeerUnverifiedException ex) {
        OpenpathLogging.e("error verifying host name ", ex);
        return false;
      }
    }
  }

  private class SendFeedbackTask implements Runnable {
    private String subject;
    private String message;

    SendFeedbackTask(String feedbackSubject, String feedbackMessage) {
      subject = feedbackSubject;
      message = feedbackMessage;
    }

    private void reportError(String type, String errType, Exception ex) {
      OpenpathLogging.v("error sending feedback", ex);
      OpenpathError error = new OpenpathError(type, errType, ex);
      OpenpathResponse response = new OpenpathResponse(error);
      // Errors are only logged when no event handler is set; the recorded event is skipped too.
      if (eventHandler != null) {
        eventSender.recordJavascriptEvent();
        eventHandler.onFeedbackResponse(response);
      }
    }

    @Override
    public void run() {
      OpenpathLogging.v("send feedback");
      try {
        HashMap<String, String> logs = logger.readZippedLogFiles();
        OpenpathResponse response;
        String orgId = extractSerial(userOpal);
        String userId = extractId(userOpal);
        String feedbackPath = "/orgs/" + orgId + "/users/" + userId + "/sendFeedback";
        JSONObject data = new JSONObject();
        data.put("subject", subject);
        data.put("message", message);
        data.put("userAgent", httpUserAgent);
        JSONArray attachments = new JSONArray();
        // Each log file becomes a base64 zip attachment named after its key.
        for (String name : logs.keySet()) {
          JSONObject attachment = new JSONObject();
          attachment.put("name", name + ".zip");
          attachment.put("contents", logs.get(name));
          attachment.put("contentEncoding", "base64");
          attachment.put("contentType", "application/zip");
          attachments.put(attachment);
        }
        data.put("attachments", attachments);
        HashMap<String, String> feedbackHeaders = new HashMap<>();
        feedbackHeaders.put("method", "POST");
        feedbackHeaders.put("apiToken", credentialStore.getApiTokens().get(userOpal));
        // The request body travels in the header map under the key "body", the same way as the
        // method and token.
        feedbackHeaders.put("body", data.toString());
        ApiResponse apiResponse = executeHttpRequest(apiBaseUrl, feedbackPath, feedbackHeaders);
        // Only status codes below 400 count as success; any other code reports a server error to
        // the handler.
        if (apiResponse.getStatusCode() < 400) {
          response = new OpenpathResponse();
        } else {
          OpenpathLogging.v("error sending feedback, helium response: " +
              apiResponse.getBody());
          response = new OpenpathResponse(new OpenpathError(
              ErrorCode.SEND_FEEDBACK_HELIUM_API_ERROR.getCode(),
              ErrorCode.SEND_FEEDBACK_HELIUM_API_ERROR.getMessage(),
              null));
        }
        if (eventHandler != null) {
          eventSender.recordJavascriptEvent();
          eventHandler.onFeedbackResponse(response);
        }
      } catch (InvalidKeyException | InvalidAlgorithmParameterException | KeyStoreException |
          NoSuchAlgorithmException | NoSuchProviderException | CertificateException |
          UnrecoverableKeyException | JSONException | IllegalBlockSizeException |
          BadPaddingException | NoSuchPaddingException ex) {
        reportError(ErrorCode.SEND_FEEDBACK_COMBINED_ERROR.getCode(),
            ErrorCode.SEND_FEEDBACK_COMBINED_ERROR.getMessage(), ex);
      } catch (IOException ex) {
        reportError(ErrorCode.SEND_FEEDBACK_NETWORK_CALL_ERROR.getCode(),
            ErrorCode.SEND_FEEDBACK_NETWORK_CALL_ERROR.getMessage(), ex);
      }
    }
  }

  static String prefsName;
  Handler handler;
  Handler cloudHandler;
  private HandlerThread workerThread;
  private HandlerThread callbackThread;
  private HandlerThread networkThread;
  Vibrator vibrator;
  OpenpathMobileAccessCore.OpenpathEventHandler eventHandler;

  class LocalBinder extends Binder {
    OpenpathForegroundService getService() {
      return OpenpathForegroundService.this;
    }
  }

  /**
   * Returns false when the keyguard service is unavailable, so a missing service counts as not
   * secure.
   */
  private static boolean isKeyguardSecure(Context context) {
    KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    return km != null && km.isKeyguardSecure();
  }

  /**
   * Orders items by name; a null name throws.
   */
  private class ItemNameComparator implements Comparator<OpenpathItem> {
    @Override
    public int compare(OpenpathItem a, OpenpathItem b) {
      return a.name.compareTo(b.name);
    }
  }

  private class LockdownPlanComparator implements Comparator<OpenpathLockdownPlan> {
    @Override
    public int compare(OpenpathLockdownPlan a, OpenpathLockdownPlan b) {
      return a.name.compareTo(b.name);
    }
  }

  private LocalBinder binder;
  CredentialLoader credentialStore;
  BleReaderManager readerManager;
  GeofenceManager acuController;
  MovementDetector scanner;
  MqttManager cloudClient2;
  String httpUserAgent;
  KpiTracker eventSender;
  private BleReaderManager.ReaderPolicy deviceInfo;
  private String heliumEndpoint;
  private String apiBaseUrl;
  private OpenpathLogging logger;
  private Runnable clearCredentialsTask;
  private Runnable pendingRunnable;
  private final String clientId;
  private final String clientSecret;
  private final String clientId2;
  private static double backoffFactor;
  private int credentialId;

  private SparseIntArray acuOrgIds;
  SparseArray<String> acuHostNames;
  private SparseArray<ArrayList<Integer>> deviceRequestIds;
  ArrayList<String> loadedUsers;
  SparseArray<JSONObject> deviceShadows;
  private int refreshAttempts;
  private long credentialTtl;
  private long credentialRefreshTime;
  private boolean cloudConnected;
  private boolean forceRefresh;
  int connectRssi;
  int bleRetries;
  String userOpal;

  private HashMap<Integer, String> deviceIps;
  HashMap<Integer, ApiRequest> bleRequests;
  private HashMap<Integer, ApiRequest> wifiRequests;
  HashMap<Integer, ApiRequest> cloudRequests;

  private void processBatch(RequestBatch batch) {

  }
}
