package com.norvevik.mobileaccesscore;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;
import java.util.TreeMap;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenpathForegroundService extends Service {

  /**
   * This holds the status code and raw body of one HTTPS call.
   */
  private class ApiResponse {
    private int statusCode;
    private String body;

    ApiResponse(int statusCode, String body) {
      this.statusCode = statusCode;
      this.body = body;
    }

    /**
     * This throws JSONException when the body is not a JSON object.
     */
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
   * A batch groups every request sent under one requestId. It ends on the first success or
   * terminal error code, or once all members have answered.
   */
  private class RequestBatch {
    final Object lock = new Object();
    int id;
    String label;
    String source;
    int priority;
    ArrayList<ApiRequest> requests;

    RequestBatch(int id, String label, String source, int priority) {
      this.id = id;
      this.label = label;
      this.source = source;
      this.priority = priority;
      this.requests = new ArrayList<ApiRequest>();
    }
  }

  /**
   * The add methods pass their timeout argument into kind. An attempt of 0 marks a request still
   * awaiting a response.
   */
  class ApiRequest {
    int requestId;
    int kind;
    boolean active;
    int attempts;
    int attempt;
    double threshold;
    double elapsed;
    Runnable timeoutTask;

    ApiRequest(int requestId, int kind) {
      this.requestId = requestId;
      this.active = true;
      this.kind = kind;
      this.attempt = 0;
      this.attempts = 0;
      this.threshold = 0;
      this.elapsed = 0;
    }
  }

  class HttpRequest extends ApiRequest {
    String path;
    HashMap<String, String> headers;
    String body;

    HttpRequest(int requestId, int kind) {
      super(requestId, kind);
    }

    void setData(String path, HashMap<String, String> headers, String body) {
      this.path = path;
      this.headers = headers;
      this.body = body;
    }
  }

  class BleRequest extends HttpRequest {
    int readerId;

    BleRequest(int readerId, int requestId, int kind) {
      super(requestId, kind);
      this.readerId = readerId;
    }
  }

  private class WifiRequest extends HttpRequest {
    int readerId;

    WifiRequest(int readerId, int requestId, int kind) {
      super(requestId, kind);
      this.readerId = readerId;
    }
  }

  class CloudRequest extends ApiRequest {
    String path;
    String entryName;
    JSONObject payload;

    CloudRequest(int requestId, int kind) {
      super(requestId, kind);
    }

    void setData(String path, String entryName, JSONObject payload) {
      this.path = path;
      this.entryName = entryName;
      this.payload = payload;
    }
  }

  static String prefsName;
  private static String foregroundChannelId;
  private static String notificationChannelId;
  private static double backoffFactor;
  MovementDetector scanner;
  KpiTracker eventSender;

  String httpUserAgent;
  String heliumEnv;
  private HandlerThread workerThread;
  private HandlerThread callbackThread;
  private HandlerThread wifiThread;
  Handler handler;
  Vibrator vibrator;
  OpenpathMobileAccessCore.OpenpathEventHandler eventHandler;
  BleReaderManager readerManager;
  GeofenceManager acuController;

  private final String clientId;
  private boolean initialized;

  String userOpal;
  private SparseArray<String> readerNames;
  SparseIntArray groupByKey;
  private ArrayList<Integer> entryIds;
  private SparseArray<String> entryNames;
  private SparseIntArray acuOrgIds;
  private SparseArray<Runnable> pendingRunnables;
  private SparseArray<JSONObject> acuTokens;

  boolean foreground;

  HashMap<Integer, ApiRequest> bleRequests;
  private HashMap<Integer, ApiRequest> wifiRequests;
  HashMap<Integer, ApiRequest> cloudRequests;
  private HashMap<Integer, RequestBatch> batchRequests;

  void addBleRequest(
      String path,
      HashMap<String, String> header,
      String body,
      int readerId,
      int requestId,
      int timeout) {
    sendDebugEvent("ble api request " + path + " " + readerId + " " + requestId);

    try {
      // A proximity proof is added only for an in-range reader while in the foreground. Any
      // failure is logged, and the body is sent unchanged.
      if (readerManager.getReader(readerId).isInRange() && foreground) {
        body = addProximityProof(body);
      }
    } catch (Exception e) {
      OpenpathLogging.d("failed to add proximity data, [error] " + e);
    }

    BleRequest request = new BleRequest(readerId, requestId, timeout);
    // Only for serial "302" does the request carry the device location, formatted longitude first
    // and then latitude. A null header map is created so the header can be added.
    if (extractSerial(userOpal).equals("302")) {
      Location location = acuController.getLocation();
      if (location != null) {
        if (header == null) header = new HashMap<String, String>();
        header.put(
            "X-OP-UNLOCK-GEOHASH-RAW",
            location.getLongitude() + "," + location.getLatitude());
      }
    }

    request.setData(path, header, body);
    // A duplicate request is dropped without being added to its batch or sent.
    if (!hasPendingBleRequest(request)) {
      // A request joins a batch only when a batch was registered under the same requestId.
      if (batchRequests.containsKey(requestId)) {
        RequestBatch batch = batchRequests.get(requestId);
        synchronized (batch.lock) {
          batch.requests.add(request);
        }
      }

      handleBleApi(request);
    } else {
      OpenpathLogging.v("ignoring duplicate ble api request " + requestId);
    }
  }

  private JSONObject buildCloudPayload(int requestId, TreeMap<String, Object> payload)
      throws JSONException {
    // The mask sends requestId as an unsigned 32-bit value, so -1 becomes 4294967295.
    payload.put("requestId", requestId & 0xFFFFFFFFL);
    // The timestamp is in whole seconds.
    payload.put("timestamp", System.currentTimeMillis() / 1000);
    payload.put("userAgent", httpUserAgent);
    payload.put("userOpal", userOpal);

    JSONObject json = new JSONObject();
    // The TreeMap emits keys in sorted order. The puts above also add these fields to the caller's
    // args map.
    for (String key : payload.keySet()) {
      json.put(key, payload.get(key));
    }

    return json;
  }

  /**
   * Requests count as duplicates when they share both path and reader. The cast assumes
   * wifiRequests holds only WifiRequest values.
   */
  boolean hasDuplicateWifi(WifiRequest request) {
    boolean duplicate = false;
    for (ApiRequest value : wifiRequests.values()) {
      WifiRequest existing = (WifiRequest) value;
      if (existing.path.equals(request.path) && existing.readerId == request.readerId) {
        duplicate = true;
      }
    }

    return duplicate;
  }

  void addWifiRequest(
      String path,
      HashMap<String, String> header,
      String body,
      int readerId,
      int requestId,
      int timeout) {
    sendDebugEvent("wifi api request " + path + " " + readerId + " " + requestId);

    WifiRequest request = new WifiRequest(readerId, requestId, timeout);
    request.setData(path, header, body);
    if (!hasDuplicateWifi(request)) {
      if (batchRequests.containsKey(requestId)) {
        RequestBatch batch = batchRequests.get(requestId);
        synchronized (batch.lock) {
          batch.requests.add(request);
        }
      }

      handleWifiApi(request);
    } else {
      OpenpathLogging.v("ignoring duplicate wifi api request " + requestId);
    }
  }

  /**
   * Cloud requests are duplicates when they share an entry name and any one of readerId, entryId
   * or lockdownPlanId matches. A key is compared only when both payloads have it.
   */
  boolean hasDuplicateCloud(CloudRequest request) throws JSONException {
    boolean duplicate = false;
    for (ApiRequest value : cloudRequests.values()) {
      CloudRequest existing = (CloudRequest) value;
      if (existing.entryName.equals(request.entryName)) {
        if (existing.payload.has("readerId")
            && request.payload.has("readerId")
            && existing.payload.getInt("readerId") == request.payload.getInt("readerId")) {
          duplicate = true;
        }
        if (existing.payload.has("entryId")
            && request.payload.has("entryId")
            && existing.payload.getInt("entryId") == request.payload.getInt("entryId")) {
          duplicate = true;
        }
        if (existing.payload.has("lockdownPlanId")
            && request.payload.has("lockdownPlanId")
            && existing.payload.getInt("lockdownPlanId")
                == request.payload.getInt("lockdownPlanId")) {
          duplicate = true;
        }
      }
    }

    return duplicate;
  }

  void addCloudRequest(
      String method, TreeMap<String, Object> args, int acuId, int requestId, int timeout)
      throws JSONException {
    sendDebugEvent("cloud api request " + method + " " + acuId + " " + requestId);

    CloudRequest request = new CloudRequest(requestId, timeout);
    // SparseIntArray returns 0 for an ACU with no known org, so the path then contains org 0.
    int orgId = acuOrgIds.get(acuId);
    request.setData(
        "opal/" + heliumEnv + "/helium/alpha/" + orgId + "/acu/" + acuId + "/notify",
        method,
        buildCloudPayload(requestId, args));
    if (!hasDuplicateCloud(request)) {
      if (batchRequests.containsKey(requestId)) {
        RequestBatch batch = batchRequests.get(requestId);
        synchronized (batch.lock) {
          batch.requests.add(request);
        }
      }

      handleCloudApi(request);
    } else {
      OpenpathLogging.v("ignoring duplicate cloud api request " + requestId);
    }
  }

  private boolean isItemStored(RequestBatch batch) {
    // A priority of -1 or a null source means the batch has no stored item. Sources other than
    // "entry" and "reader" also yield false.
    if (batch.source != null && batch.priority != -1) {
      switch (batch.source) {
        case "entry":
          return ItemStore.hasEntry(
              getApplicationContext(), prefsName + "-" + userOpal, batch.priority);
        case "reader":
          return ItemStore.hasReader(
              getApplicationContext(), prefsName + "-" + userOpal, batch.priority);
      }
    }

    return false;
  }

  boolean isIgnoringBatteryOptimizations() {
    // Before API 23 there are no battery optimizations, so this reports true.
    if (Build.VERSION.SDK_INT >= 23) {
      String pkg = getPackageName();
      PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
      if (pm != null) {
        return pm.isIgnoringBatteryOptimizations(pkg);
      }
    }
    return true;
  }

  void sendDebugEvent(String message) {
    try {
      JSONObject json = new JSONObject();
      json.put("message", message);

      sendEvent("debug", json);
    } catch (JSONException e) {
      OpenpathLogging.e("json exception", e);
    }
  }

  /**
   * Removes the request from its transport's map and unschedules its timeout. Requests of any
   * other type are left alone.
   */
  private void cancelRequest(ApiRequest request) {
    if (request instanceof BleRequest) {
      OpenpathLogging.v(
          "canceling ble api " + ((BleRequest) request).path + " " + request.requestId);
      bleRequests.remove(request.requestId);
      if (request.timeoutTask != null) {
        handler.removeCallbacks(request.timeoutTask);
      }
    } else if (request instanceof WifiRequest) {
      OpenpathLogging.v(
          "canceling wifi api " + ((WifiRequest) request).path + " " + request.requestId);
      wifiRequests.remove(request.requestId);
      if (request.timeoutTask != null) {
        handler.removeCallbacks(request.timeoutTask);
      }
    } else if (request instanceof CloudRequest) {
      OpenpathLogging.v(
          "canceling cloud api " + ((CloudRequest) request).entryName + " " + request.requestId);
      cloudRequests.remove(request.requestId);
      if (request.timeoutTask != null) {
        handler.removeCallbacks(request.timeoutTask);
      }
    }
  }

  private static boolean isPatternLockEnabled(Context context) {
    ContentResolver resolver = context.getContentResolver();
    try {
      // A missing setting is treated as disabled.
      return Settings.Secure.getInt(resolver, "lock_pattern_autolock") == 1;
    } catch (Settings.SettingNotFoundException e) {
      OpenpathLogging.e("error checking pattern set", e);
      return false;
    }
  }

  /**
   * This is synchronized so that responses from BLE, Wi-Fi and cloud paths are processed one at a
   * time. The batch events go out only once, when the batch is first finished.
   */
  private synchronized void onApiResponse(
      ApiRequest request, String prefix, int statusCode, String responseBody) {
    String methodName;
    if (request instanceof HttpRequest) {
      methodName = ((HttpRequest) request).path;
    } else {
      methodName = ((CloudRequest) request).entryName;
    }

    // The value named attempts is the error code parsed from the response body, and it is used as
    // such throughout.
    int attempts = parseErrorCode(responseBody);
    sendDebugEvent(
        "**" + prefix + " api " + methodName + " finished with response " + statusCode + " " + attempts + " **");
    OpenpathLogging.v(
        prefix
            + " api for request "
            + request.requestId
            + " response finished with "
            + statusCode
            + " "
            + attempts);
    // The per-batch lock guards the request list, the attempt fields and the completion check, so
    // they are read and written together under one lock.
    RequestBatch batch = batchRequests.get(request.requestId);
    if (batch != null) {
      synchronized (batch.lock) {
        // These error codes end the batch at once, like a success does.
        boolean done = statusCode == 200
            || attempts == 476
            || attempts == 492
            || attempts == 474
            || attempts == 486
            || attempts == 487;
        // attempt holds the HTTP status of this request's response, and attempts holds the parsed
        // error code. An attempt of 0 means no response has arrived yet, and the completeness loop
        // below relies on that.
        request.attempt = statusCode;
        request.attempts = attempts;
        request.threshold = getElapsedTime();

        // The batch counts as complete only when every member has a nonzero attempt. An empty
        // request list counts as complete.
        boolean complete = true;
        for (ApiRequest i : batch.requests) {
          if (i.attempt == 0) {
            complete = false;
          }
        }

        if (done || complete) {
          OpenpathLogging.d(
              "batch api finished for request "
                  + request.requestId
                  + ", sending event to js");

          // Prefer a more specific error code from another request of the batch.
          if (attempts == -1 || attempts == 473) {
            for (ApiRequest i : batch.requests) {
              if (i.attempts != -1 && i.attempts != 473) {
                attempts = i.attempts;
                break;
              }
            }
          }

          // allFailure stays true only when every member's attempts is -1.
          boolean allFailure = true;
          for (ApiRequest i : batch.requests) {
            if (i.attempts != -1) {
              allFailure = false;
            }
          }

          // retrying is true only when some member has a code other than -1 and every code is -1
          // or 473. For example, codes {-1, 473} give retrying true, so the unlock is not
          // processed.
          boolean retrying = false;
          if (!allFailure) {
            retrying = true;
            for (ApiRequest i : batch.requests) {
              if (i.attempts != -1 && i.attempts != 473) {
                retrying = false;
              }
            }
          }

          // An unlock is recognised by either naming style, the HTTP path ending "/unlock" or the
          // cloud entry name "unlock".
          boolean unlocking =
              (methodName.endsWith("/unlock") || methodName.equals("unlock")) && !retrying;
          if (unlocking) {
            processBatch(batch);
          }

          // The batch is removed before its members are cancelled. Later responses from other
          // members then find no batch and are ignored, and cancelRequest also drops their pending
          // timeouts.
          batchRequests.remove(request.requestId);
          for (ApiRequest i : batch.requests) {
            cancelRequest(i);
          }

          if (eventHandler != null) {
            OpenpathLogging.v("sending response to js " + allFailure + " " + retrying);
            boolean sessionExpired = isSessionExpired();

            OpenpathRequestResponse response =
                new OpenpathRequestResponse(
                    request.requestId,
                    statusCode,
                    attempts,
                    batch.priority,
                    batch.source,
                    ErrorMessages.getErrorTitle(attempts, batch.label),
                    ErrorMessages.getErrorMessage(attempts, batch.label, sessionExpired),
                    ErrorMessages.getErrorAction(attempts, batch.label, sessionExpired),
                    ErrorMessages.getErrorUrl(attempts, null, sessionExpired));
            if (unlocking) {
              eventSender.recordJavascriptEvent();
              if (batch.label != null && batch.label.equals("override")) {
                eventHandler.onOverrideResponse(response);
              } else {
                eventHandler.onUnlockResponse(response);
              }
            } else if (methodName.equals("revert_state")
                || methodName.endsWith("/revertState")) {
              eventSender.recordJavascriptEvent();
              eventHandler.onRevertResponse(response);
            } else if (methodName.equals("triggerLockdownPlan")
                || methodName.startsWith("/lockdownPlans") && methodName.endsWith("trigger")) {
              eventSender.recordJavascriptEvent();
              eventHandler.onTriggerLockdownPlanResponse(response);
            } else if (methodName.equals("revertLockdownPlan")
                || methodName.startsWith("/lockdownPlans") && methodName.endsWith("revert")) {
              eventSender.recordJavascriptEvent();
              eventHandler.onRevertLockdownPlanResponse(response);
            }
          }

          // A failure notification is shown only for unlocks made while not in the foreground, and
          // only when the batch's item is still in the ItemStore.
          if (statusCode != 200 && batch.label != null && unlocking && !foreground) {
            if (isItemStored(batch)) {
              showUnlockFailureNotification(batch.label, statusCode, attempts);
            }
          }

          // A success notification is shown only for "touch" or "auto" labels, in the dev
          // environment or for serial "302".
          if (statusCode == 200
              && batch.label != null
              && (heliumEnv.equals("dev") || extractSerial(userOpal).equals("302"))
              && (batch.label.equals("touch") || batch.label.equals("auto"))) {
            showUnlockNotification(batch.label);
          }
        }
      }
    }
  }

  private void showUnlockFailureNotification(String label, int statusCode, int errorCode) {
    int notificationIcon =
        getResources().getIdentifier("ic_notification", "mipmap", getPackageName());

    Notification.Builder builder =
        new Notification.Builder(this)
            .setContentTitle(
                label.substring(0, 1).toUpperCase()
                    + label.substring(1)
                    + " unlock failed with error 3-"
                    + errorCode)
            .setContentText("Expand for details")
            .setSmallIcon(notificationIcon)
            .setStyle(
                new Notification.BigTextStyle()
                    .bigText(ErrorMessages.getErrorMessage(
                        errorCode, label, isSessionExpired())))
            .setAutoCancel(true)
            .setPriority(Notification.PRIORITY_DEFAULT);

    if (Build.VERSION.SDK_INT >= 26) {
      builder.setChannelId(notificationChannelId);
    }

    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    if (manager != null) {
      // Every failure notification uses id 0, so a new one replaces the previous one.
      manager.cancel(0);
      manager.notify(0, builder.build());
    }
  }

  private void showItemNotification(String itemType, int id) {
    Intent intent = new Intent();
    String packageName = getPackageName();

    PackageManager pm = getPackageManager();
    intent.setClassName(packageName, pm.getLaunchIntentForPackage(packageName).getComponent().getClassName());
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

    Bundle extras = new Bundle();
    extras.putString("notificationType", "item");
    extras.putString("itemType", itemType);
    extras.putInt("itemId", id);

    intent.putExtra("op-notification", extras);

    // Entries and readers share one id space, so readers use negative notification ids.
    int notificationId = itemType.equals("entry") ? id : -id;
    PendingIntent pendingIntent =
        PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    SparseArray<String> items = itemType.equals("entry") ? entryNames : readerNames;
    String title = items.get(id);

    int notificationIcon =
        getResources().getIdentifier("ic_notification", "mipmap", getPackageName());

    Notification.Builder builder =
        new Notification.Builder(this)
            .setContentTitle(title)
            .setContentText("Tap to unlock")
            .setSmallIcon(notificationIcon)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setPriority(Notification.PRIORITY_DEFAULT);

    if (Build.VERSION.SDK_INT >= 26) {
      builder.setChannelId(notificationChannelId);
    }

    NotificationManager notificationManager =
        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    if (notificationManager != null) {
      notificationManager.cancel(notificationId);
      notificationManager.notify(notificationId, builder.build());

      // An existing auto-cancel for this id is removed first, so the 60-second timer restarts from
      // this notification.
      if (pendingRunnables.get(notificationId) != null) {
        handler.removeCallbacks(pendingRunnables.get(notificationId));
        pendingRunnables.remove(notificationId);
      }

      NotificationCanceller runnable = new NotificationCanceller(notificationId);
      pendingRunnables.put(notificationId, runnable);
      // The item notification is withdrawn after 60000 ms, which is one minute.
      handler.postDelayed(runnable, 60000);
    }
  }

  /**
   * Cancels one notification by id when run from the handler.
   */
  private class NotificationCanceller implements Runnable {
    int notificationId;

    NotificationCanceller(int notificationId) {
      this.notificationId = notificationId;
    }

    @Override
    public void run() {
      NotificationManager notificationManager =
          (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      if (notificationManager != null) {
        notificationManager.cancel(notificationId);
      }
    }
  }

  private void requestLocationPermission(Activity activity) {
    if (Build.VERSION.SDK_INT >= 23) {
      OpenpathLogging.v("requesting location permission");
      activity.requestPermissions(
          new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 51363);
    }
  }

  private void saveTokenTime(ReaderConnection reader, String token) {
    try {
      // If the reader has no group, SparseIntArray yields ACU 0.
      int acuId = groupByKey.get(reader.getReaderId());

      float issueTime =
          (float)
              new JSONObject(token)
                  .getJSONObject("token")
                  .getJSONObject("time")
                  .getDouble("issue");

      eventSender.recordReadWriteUserData();
      // commit writes synchronously, so the sent time is stored before the log line.
      getSharedPreferences(prefsName + "-" + userOpal, Context.MODE_PRIVATE)
          .edit()
          .putFloat("token-sent-" + acuId, issueTime)
          .commit();

      OpenpathLogging.v("token updated for acu " + acuId);
    } catch (JSONException e) {
      OpenpathLogging.e("json error", e);
    }
  }

  private void sendTokenToReader(ReaderConnection reader) {
    if (reader != null) {
      // A pending BLE request for this reader is re-sent in place of the token, and nothing else
      // happens on this call.
      for (int requestId : bleRequests.keySet()) {
        BleRequest request = (BleRequest) bleRequests.get(requestId);
        if (request.readerId != -1 && request.readerId == reader.getReaderId()) {
          handleBleApi(request);
          return;
        }
      }

      int acuId = groupByKey.get(reader.getReaderId());
      boolean hasToken = acuTokens.indexOfKey(acuId) >= 0;
      boolean hasSent = isTokenSent(acuId);
      boolean isUnlocking = reader.isUnlockEnabled();
      boolean isAddOneRequested = reader.isAddOneRequest();

      // A token is sent only if one exists for the ACU, it has not been sent yet, and the reader
      // is neither unlocking nor already asked for addOne.
      boolean shouldSend = hasToken && !hasSent && !isUnlocking && !isAddOneRequested;
      if (shouldSend) {
        OpenpathLogging.v(
            "sending token for acu "
                + groupByKey.get(reader.getReaderId())
                + " to reader "
                + reader.getReaderId());
        addBleRequest(
            "/tokens/addOne",
            null,
            acuTokens.get(groupByKey.get(reader.getReaderId())).toString(),
            reader.getReaderId(),
            new Random().nextInt() & 0x7fffffff,
            8000);
      } else {
        OpenpathLogging.v(
            "skipping sending token for acu "
                + groupByKey.get(reader.getReaderId())
                + " to reader "
                + reader.getReaderId()
                + " "
                + hasToken
                + " "
                + hasSent
                + " "
                + isUnlocking
                + " "
                + isAddOneRequested);
      }
    }
  }

  class LocalBinder extends Binder {
    OpenpathForegroundService getService() {
      return OpenpathForegroundService.this;
    }
  }

  boolean hasCommandForEntry(int acuId, int entryId) {
    if (acuTokens.get(acuId) != null) {
      try {
        JSONArray args = acuTokens.get(acuId).getJSONObject("token").getJSONArray("command");
        // The ACU has a command for the entry when some command's entryOpal ends in a segment
        // equal to entryId.
        for (int i = 0; i < args.length(); i++) {
          if (args.getJSONObject(i).has("entryOpal")
              && entryId
                  == Integer.parseInt(
                      getLastSegment(args.getJSONObject(i).getString("entryOpal")))) {

            return true;
          }
        }
      } catch (JSONException e) {
        OpenpathLogging.e("json exception", e);
      }
    }

    return false;
  }

  private void sendEvent(String eventType, JSONObject object) {
    try {
      JSONObject data = new JSONObject();
      data.put("type", eventType);
      data.put("content", object);

      dispatchEvent(data);
    } catch (JSONException e) {
      OpenpathLogging.e("json exception", e);
    }
  }

  private void dispatchEvent(JSONObject event) {
    // Events are dropped when no handler is set, and they are counted only when delivered.
    if (eventHandler != null) {
      eventSender.recordJavascriptEvent();
      eventHandler.onEvent(event);
    }
  }

  void setEventHandler(OpenpathMobileAccessCore.OpenpathEventHandler handler) {
    OpenpathLogging.v("set event handler " + handler);
    eventHandler = handler;
  }

  private class ItemNameComparator implements Comparator<OpenpathItem> {
    @Override
    public int compare(OpenpathItem firstItem, OpenpathItem secondItem) {
      return firstItem.name.compareTo(secondItem.name);
    }
  }

  private ApiResponse executeHttpRequest(
      String baseUrl, String path, HashMap<String, String> options) throws IOException {
    String urlString = baseUrl + path;
    OpenpathLogging.v("calling helium api " + urlString);

    URL url = new URL(urlString);
    HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
    connection.setRequestMethod(options.get("method"));
    connection.setRequestProperty("Accept", "application/json");
    connection.setRequestProperty("Content-Type", "application/json");
    if (options.containsKey("apiToken")) {
      connection.setRequestProperty("Authorization", options.get("apiToken"));
    }

    // Connecting and reading each time out after 30 seconds.
    connection.setConnectTimeout(30000);
    connection.setReadTimeout(30000);
    // Writing the body opens the connection itself. Without a body, connect is called explicitly.
    if (options.containsKey("body")) {
      BufferedOutputStream output = new BufferedOutputStream(connection.getOutputStream());
      output.write(options.get("body").getBytes());
      output.flush();
      output.close();
    } else {
      connection.connect();
    }

    int statusCode = connection.getResponseCode();
    InputStream stream;

    // Status 400 and above is read from the error stream, so error bodies still reach the caller
    // for code parsing.
    if (statusCode < 400) {
      stream = connection.getInputStream();
    } else {
      stream = connection.getErrorStream();
    }

    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
    StringBuilder response = new StringBuilder();

    String line;
    // readLine strips line breaks, so a multi-line body is joined into a single line.
    while ((line = reader.readLine()) != null) {
      response.append(line);
    }

    reader.close();
    return new ApiResponse(statusCode, response.toString());
  }
}
