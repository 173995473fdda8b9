package com.norvevik.mobileaccesscore;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenpathForegroundService extends Service {
  class ApiRequest {
    int requestId;
    int attempt, attempts, kind;
    boolean active;
    double threshold, elapsed;
    Runnable timeoutTask;

    ApiRequest(int requestId, int kind) {
      this.requestId = requestId;
      this.kind = kind;
      this.active = true;
      this.attempts = 0;
      this.attempt = 0;
      this.threshold = 0;
      this.elapsed = 0;
    }
  }

  class HttpRequest extends ApiRequest {
    String path;
    String body;
    HashMap<String, String> headers;

    HttpRequest(int requestId, int kind) {
      super(requestId, kind);
    }

    void setData(String path, HashMap<String, String> headers, String body) {
      this.path = path;
      this.headers = headers;
      this.body = body;
    }
  }

  class CloudRequest extends ApiRequest {
    String path;
    String entryName;
    JSONObject payload;

    CloudRequest(int requestId, int kind) {
      super(requestId,kind);
    }

    void setData(String path, String entryName, JSONObject payload) {
      this.path = path;
      this.entryName = entryName;
      this.payload = payload;
    }
  }

  class BleRequest extends HttpRequest {
    int readerId;
    BleRequest(int readerId, int requestId, int kind) {
      super(requestId,kind);
      this.readerId = readerId;
    }
  }

  private class WifiRequest extends HttpRequest {
    int readerId;
    WifiRequest(int readerId, int requestId, int kind) {
      super(requestId,kind);
      this.readerId = readerId;
    }
  }

  private HashMap<Integer, RequestBatch> batchRequests;

  private class RequestBatch {
    final Object lock = new Object();
    ArrayList<ApiRequest> requests;
    int id, priority;
    String label;
    String source;

    RequestBatch(int id, String label, String source, int priority) {
      this.requests = new ArrayList<>();
      this.id = id;
      this.label = label;
      this.source = source;
      this.priority = priority;
    }
  }

  MovementDetector scanner;
  KpiTracker eventSender;
  private Sampler cloudClient;
  private AccessActions appStateTracker;
  private NfcStatusProvider bleClient;
  Vibrator vibrator;
  OpenpathMobileAccessCore.OpenpathEventHandler eventHandler;

  BleReaderManager readerManager;
  Handler cloudHandler;

  GeofenceManager acuController;

  static String prefsName;

  private String apiBaseUrl;
  private static double backoffFactor;
  private static String notificationChannelId;
  private static String foregroundChannelId;

  private HandlerThread workerThread;
  private HandlerThread wifiThread;

  private ArrayList<OpenpathItem> items;
  private SparseArray<JSONObject> acuTokens;
  SparseArray<JSONObject> deviceShadows;

  private final String clientId;
  private final String clientSecret;
  private final String clientId2;

  private OpenpathUserSettings userSettings;

  String userOpal;

  private OpenpathLogging logger;
  CredentialLoader credentialStore;
  private long credentialRefreshTime;
  private boolean forceRefresh;

  SparseIntArray entryAcuIds;
  SparseIntArray groupByKey;
  SparseArray<ArrayList<Integer>> readerEntries;

  SparseIntArray entryCounts;
  SparseBooleanArray entryEnabled;
  SparseArray<Boolean> entryEnabled2;
  private boolean alwaysScan;

  boolean autoOrgSwitchEnabled;

  private class CloudTimeoutTask implements Runnable {
    int requestId;

    CloudTimeoutTask(int requestId) {
      this.requestId = requestId;
    }

    @Override
    public void run() {
      // A missing request means a response already arrived and removed it; removing before calling
      // onApiResponse stops a late response from being handled twice.
      CloudRequest request = (CloudRequest) cloudRequests.get(requestId);

      if(request != null) {
        OpenpathLogging.v("cloud api " + request.requestId + " " + request.entryName + " timed out for entry");
        cloudRequests.remove(requestId);
        // Status -1 with a null body signals a timeout to the shared response handler.
        onApiResponse(request, "cloud", -1,null);
      }
    }
  }

  private class BleTimeoutTask implements Runnable {
    int requestId;

    BleTimeoutTask(int requestId) {
      this.requestId = requestId;
    }

    @Override
    public void run() {
      BleRequest request = (BleRequest) bleRequests.get(requestId);

      if (request != null) {
        OpenpathLogging.v("ble api " + request.requestId + " " + request.path + " timed out");
        bleRequests.remove(requestId);
        // The reader is told to drop the request so a late BLE reply is not delivered after the
        // timeout result.
        ReaderConnection reader = readerManager.getReader(request.readerId);

        if (reader != null) {
          reader.cancelApiRequest(requestId);
        }

        onApiResponse(request, "ble", -1, null);
      }
    }
  }

  private class NotificationCanceller implements Runnable {

    int notificationId;

    NotificationCanceller(int notificationId) {
      this.notificationId = notificationId;
    }

    @Override
    public void run() {
      NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

      if (notificationManager != null) {
        notificationManager.cancel(notificationId);
      }
    }
  }

  private class LockdownPlanComparator implements Comparator<OpenpathLockdownPlan> {
    @Override
    public int compare(OpenpathLockdownPlan lp1, OpenpathLockdownPlan lp2) {
      // Sorts by name with String.compareTo, so ordering is case-sensitive and a null name throws.
      return lp1.name.compareTo(lp2.name);
    }
  }

  private class ItemNameComparator implements Comparator<OpenpathItem> {
    @Override
    public int compare(OpenpathItem item1, OpenpathItem item2) {
      return item1.name.compareTo(item2.name);
    }
  }

  OpenpathNfcStatus getNfcStatus() {
    if (bleClient != null) {
      return bleClient.getNfcStatus(getApplicationContext());
    }

    // Without an NFC client, an NFC hardware error status is returned instead of null.
    return new OpenpathNfcStatus(new OpenpathError(ErrorCode.HARDWARE_SERVICE_NFC_ERROR.getCode(), ErrorCode.HARDWARE_SERVICE_NFC_ERROR.getMessage(), null));
  }

  // Rewrites numbers in scientific notation (e.g. 1.23E2) into plain decimal form
  private String formatScientific(String scientific) {
    Pattern pattern = Pattern.compile("[0-9]+?\\.[0-9]+?E[0-9]+");
    Matcher matcher = pattern.matcher(scientific);

    while (matcher.find()) {
      String number = matcher.group();
      int ePos = number.indexOf('E');
      int power = Integer.parseInt(number.substring(ePos + 1));
      // Removes the exact exponent text rebuilt from the parsed int, so an exponent written with
      // leading zeros such as E02 is not stripped.
      String digits = number.replace("E" + power, "").replace(".", "");
      // The mantissa digits with the point removed are split after power+1 digits, so 1.23E2 gives
      // digits "123", power 2, result "123." plus an empty tail. A power at least as large as the
      // digit count throws StringIndexOutOfBoundsException, and only non-negative exponents after
      // a mandatory fraction match the pattern.
      String str = digits.substring(0, power + 1) + '.' + digits.substring(power + 1);
      scientific = scientific.replace(number, str);
    }

    return scientific;
  }

  void setLogLevel(String logLevel) {
    logger.setLogLevel(logLevel);
  }

  ArrayList<OpenpathAuthorizationStatus> getAuthorizationStatuses() {
    ArrayList<OpenpathAuthorizationStatus> statuses = new ArrayList<>();
    // Only location is reported: 1 when scanning is allowed, otherwise -1.
    OpenpathAuthorizationStatus status = new OpenpathAuthorizationStatus("location", readerManager.isScanningAllowed() ? 1 : -1);
    statuses.add(status);

    return statuses;
  }

  double nowSeconds() { return System.currentTimeMillis() / 1000d; }

  void disableReaderErrorNotifications(int readerId) {
    OpenpathLogging.v("disabling error notifications for reader " + readerId);
    eventSender.recordReadWriteUserData();
    // Settings are stored per user under the base preferences name joined to the user opal with a
    // dash.
    ErrorNotificationSettings.disableForReader(getApplicationContext(), prefsName + '-' + userOpal, readerId);
  }

  String getUserApiToken(String opal) throws IOException, CertificateException, NoSuchAlgorithmException, UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException, NoSuchPaddingException, NoSuchProviderException, BadPaddingException, KeyStoreException, IllegalBlockSizeException {
    OpenpathLogging.v("getUserApiToken");
    return credentialStore.getUserApiTokens().get(opal);
  }

  private void createNotificationChannel(String id, String name, String description, int importance, boolean showBadge) {
    NotificationChannel channel = new NotificationChannel(id, name, importance);
    channel.setDescription(description);
    channel.setShowBadge(showBadge);
    NotificationManager manager = getSystemService(NotificationManager.class);

    if(manager != null) {
      manager.createNotificationChannel(channel);
    }
  }


  void batchRevertReaderState(int readerId, int itemId, int priority) {
    OpenpathLogging.d("batchRevertStateReader " + readerId + " " + itemId);
    // The batch is keyed by item id, so a second batch for the same item replaces the first; for
    // reader batches the reader id takes the priority slot.
    RequestBatch batch = new RequestBatch(itemId, null, "reader", readerId);
    batchRequests.put(itemId, batch);

    try {
      String path = "/readers/" + readerId + "/revertState";
      TreeMap<String, Object> properties = new TreeMap<>();
      properties.put("requestType", getMfaMode(null));
      // Uses the reader's first entry for the proximity proof; a reader with no entries list
      // throws NullPointerException, and an empty list throws IndexOutOfBoundsException.
      properties.put("proximityProof", getScaledProximity(groupByKey.get(readerId), readerEntries.get(readerId).get(0)));
      HashMap<String, String> headers = new HashMap<>();
      headers.put("X-OP-UNLOCK-TIMESTAMP", "" + System.currentTimeMillis()/1000);
      String otp = getOtpCode(readerId);

      if (otp != null)
        properties.put("proximityOTP", otp);

      // The same request body is sent over BLE and Wi-Fi; the reader or entry id is added to the
      // properties only after both bodies are built, so only the cloud request carries it.
      addBleRequest(path, headers, buildRequestBody(itemId, properties), readerId, itemId, priority);
      // The Wi-Fi request is addressed to the reader's group key, which is also used as the cloud
      // ACU id.
      addWifiRequest(path, headers, buildRequestBody(itemId, properties), groupByKey.get(readerId), itemId, priority);
      properties.put("readerId", readerId);
      addCloudRequest("revert_state", properties, groupByKey.get(readerId), itemId, priority);
    } catch (JSONException e) {
      OpenpathLogging.e("json exception", e);
    }
  }

  int findReaderForEntry(int entryId) {
    for (int i=0; i<readerEntries.size(); i++) {
      int readerId = readerEntries.keyAt(i);
      ArrayList<Integer> entries = readerEntries.get(readerId);

      // Returns on the first reader listing the entry: if that reader has no command for it, -1 is
      // returned even when a later reader does.
      for (Integer entry : entries) {
        if (entry == entryId ) {
          if (hasCommandForEntry(groupByKey.get(readerId), entryId))
            return readerId;
          else
            return -1;
        }
      }
    }

    return -1;
  }

  void setAutoOrgSwitchEnabled(boolean enabled) {
    SharedPreferences sharedPref = getSharedPreferences(prefsName, MODE_PRIVATE);
    SharedPreferences.Editor e = sharedPref.edit();
    e.putBoolean("autoOrgSwitchEnabled", enabled).apply();
    autoOrgSwitchEnabled = enabled;
  }

  boolean isAutoOrgSwitchEnabled() {
    SharedPreferences sharedPref = getSharedPreferences(prefsName, MODE_PRIVATE);
    // Reads preferences rather than the cached field, defaulting to false when never set.
    return sharedPref.getBoolean("autoOrgSwitchEnabled", false);
  }

  synchronized void forceRefreshMqttCredentials() {
    OpenpathLogging.v("force refresh mqtt credentials");

    // When a refresh cannot run now, a pending time is reset to 0 so it becomes due at once, but
    // -1 is left alone as a disabled marker.
    if (canRefreshCredentials()) {
      forceRefresh = false;
      scheduleMqttRefresh();
    } else {
      if (credentialRefreshTime != -1)
        credentialRefreshTime = 0;
    }
  }

  private int parseIntCode(String message) {
    // Empty, null or malformed messages, and JSON without intCode, all yield -1.
    if (message != null && !message.equals("")) {
      try {
        JSONObject json = new JSONObject(message);

        return json.getInt("intCode");
      } catch (JSONException e) {
        OpenpathLogging.e("json exception", e);
      }
    }
    return -1;
  }

  ArrayList<Integer> findReadersForEntry(int entryId) {
    ArrayList<Integer> ret = new ArrayList<>();

    for (int i=0; i<readerEntries.size(); i++) {
      int readerId = readerEntries.keyAt(i);
      ArrayList<Integer> entries = readerEntries.get(readerId);

      for (Integer entry : entries) {
        if (entry == entryId) {
          if (hasCommandForEntry(groupByKey.get(readerId), entryId)) {
            if (!ret.contains(readerId))
              ret.add(readerId);
          }

          // Stops scanning this reader after the first match, so duplicate entry ids in one
          // reader's list are checked once.
          break;
        }
      }
    }

    return ret;
  }

  // Applies schedule state changes from a reported shadow state to the matching items
  private void handleScheduleUpdate(JSONObject data) {
    try {
      ArrayList<OpenpathItem> modifiedItems = new ArrayList<>();

      if (data.has("state") && data.getJSONObject("state").getJSONObject("reported").has("entries")) {
        JSONObject entryStates = buildEntryStatePermissions();
        JSONObject entries = data.getJSONObject("state").getJSONObject("reported").getJSONObject("entries");
        Iterator<String> it = entries.keys();

        while (it.hasNext()) {
          String key = it.next();
          int acuEntryId = Integer.parseInt(key);
          JSONObject entryData = entries.getJSONObject(key);

          if (entryData.has("schedule")) {
            // The old state comes from the cached shadow of the ACU that owns this entry; if no
            // shadow is cached, getEntryState returns an empty string, so any non-empty new state
            // counts as a change.
            String oldState = getEntryState(acuEntryId, deviceShadows.get(entryAcuIds.get(acuEntryId)));
            String newState = getEntryState(acuEntryId, data);

            // States with no permission entry are skipped, so the schedule flags stay as they were
            // rather than being reset to false.
            if (oldState.equals(newState) || !entryStates.has(newState))
              continue;

            JSONObject permissions = entryStates.getJSONObject(newState);
            boolean updated = false;
            // getBoolean throws JSONException when a flag is missing, which aborts the whole
            // update including entries already changed; items changed so far are not reported.
            boolean unlocked = permissions != null && permissions.getBoolean("isUnlocked");
            boolean noAccess = permissions != null && permissions.getBoolean("isNoAccess");
            boolean allowsRemoteUnlock = permissions != null && permissions.getBoolean("allowsRemoteUnlock");
            boolean allowsTouch = permissions != null && permissions.getBoolean("allowsTouch");
            boolean allowsOverride = permissions != null && permissions.getBoolean("allowsOverride");

            OpenpathItem item = findItem(acuEntryId, "entry");

            if (item != null && item.isScheduledUnlocked != unlocked) {
              item.isScheduledUnlocked = unlocked;
              updated = true;
            }

            if (item != null && item.isScheduledNoAccess != noAccess) {
              item.isScheduledNoAccess = noAccess;
              updated = true;
            }

            if (item != null && item.isScheduledRemoteUnlockAllowed != allowsRemoteUnlock) {
              item.isScheduledRemoteUnlockAllowed = allowsRemoteUnlock;
              updated = true;
            }

            if (item != null && item.isScheduledTouchAllowed != allowsTouch) {
              item.isScheduledTouchAllowed = allowsTouch;
              updated = true;
            }

            if (item != null && item.isScheduledOverrideAllowed != allowsOverride) {
              item.isScheduledOverrideAllowed = allowsOverride;
              updated = true;
            }

            if (updated)
              modifiedItems.add(item);

            // Only the first reader that shares this entry with other entries is visited; it
            // updates the same item found above, so it can add that item to the list twice.
            for (int i=0; i<readerEntries.size(); i++) {
              int readerId = readerEntries.keyAt(i);
              ArrayList<Integer> entryIds = readerEntries.get(readerId);

              if (entryIds.size() > 1 && entryIds.contains(acuEntryId)) {
                OpenpathItem entryItem = findItem(acuEntryId, "entry");
                updated = false;

                if (entryItem != null && entryItem.isScheduledUnlocked != unlocked) {
                  entryItem.isScheduledUnlocked = unlocked;
                  updated = true;
                }

                if (entryItem != null && entryItem.isScheduledNoAccess != noAccess) {
                  entryItem.isScheduledNoAccess = noAccess;
                  updated = true;
                }

                if (entryItem != null && entryItem.isScheduledRemoteUnlockAllowed != allowsRemoteUnlock) {
                  entryItem.isScheduledRemoteUnlockAllowed = allowsRemoteUnlock;
                  updated = true;
                }

                if (entryItem != null && entryItem.isScheduledTouchAllowed != allowsTouch) {
                  entryItem.isScheduledTouchAllowed = allowsTouch;
                  updated = true;
                }

                if (entryItem != null && entryItem.isScheduledOverrideAllowed != allowsOverride) {
                  entryItem.isScheduledOverrideAllowed = allowsOverride;
                  updated = true;
                }

                if (updated)
                  modifiedItems.add(entryItem);

                break;
              }
            }
          }
        }
      }

      if (modifiedItems.size() != 0 && eventHandler != null) {
        OpenpathLogging.v("update items schedule");
        eventSender.recordJavascriptEvent();
        eventHandler.onItemsUpdated(modifiedItems);
      }
    } catch(JSONException e) {
      OpenpathLogging.e("error updating schedule for items", e);
    }
  }

  void updateTrackers() {
    if (appStateTracker != null && cloudClient != null && acuController != null) {
      appStateTracker.sendCommand(cloudClient.getTag(), cloudClient.getState());
      appStateTracker.sendCommand(acuController.getTag(), acuController.getGeolocationListener());
    }
  }

  boolean isAlwaysScan() { return alwaysScan; }

  boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    // A null connectivity service counts as no network.
    NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
  }

  void requestPermission(Activity activity, String permissionName) {
    if (permissionName.equals("location")) {
      requestLocationPermission(activity);
    }
  }

  void setEntryNotifications(boolean enabled, int entryId) {
    OpenpathLogging.v((enabled ? "enabling" : "disabling") + " notifications for entry " + entryId);
    entryEnabled2.put(entryId, enabled);
    eventSender.recordReadWriteUserData();
    SharedPreferences sharedPref = getSharedPreferences(prefsName + '-' + userOpal, MODE_PRIVATE);
    SharedPreferences.Editor e = sharedPref.edit();
    // commit writes synchronously, unlike the apply used for the org-wide settings.
    e.putBoolean("entry-notification-" + entryId, enabled).commit();
  }

  void disableEntryErrorNotifications(int entryId) {
    OpenpathLogging.v("disabling error notifications for entry " + entryId);
    eventSender.recordReadWriteUserData();
    ErrorNotificationSettings.disableForEntry(getApplicationContext(), prefsName + '-' + userOpal, entryId);
  }

  HashMap<String, String> readLogs() throws IOException {
    return logger.readLogFiles();
  }

  private boolean isTokenSent(int entryId) {
    try {
      if (acuTokens.indexOfKey(entryId) >= 0) {
        eventSender.recordReadWriteUserData();
        SharedPreferences sharedPref = getSharedPreferences(prefsName + "-" + userOpal, MODE_PRIVATE);
        // A missing preference reads as 0, which counts as not sent unless the token's issue time
        // is also 0.
        double lastIssueTime = sharedPref.getFloat("token-sent-" + entryId, 0);
        double issueTime = acuTokens.get(entryId).getJSONObject("token").getJSONObject("time").getDouble("issue");

        // The stored value is a float, so the issue time is narrowed to float before comparing;
        // comparing the raw double would almost never match after a round trip through
        // preferences.
        return  lastIssueTime == (float)issueTime;
      }
    } catch (JSONException e) {
      OpenpathLogging.e("json error", e);
    }

    return false;
  }

  private String getEntryState(int acuEntryId, JSONObject shadow) {
    try {
      if (shadow == null || !shadow.has("state") || !shadow.getJSONObject("state").has("reported") || !shadow.getJSONObject("state").getJSONObject("reported").has("entries"))
        return "";

      // The entry key is the decimal id; an entry absent from the shadow throws JSONException,
      // which is logged and yields an empty state.
      JSONObject acuEntryData = shadow.getJSONObject("state").getJSONObject("reported").getJSONObject("entries").getJSONObject(acuEntryId+"");

      // currentEntryState takes precedence over the schedule's current_state when both are
      // present.
      if (acuEntryData.has("currentEntryState"))
        return acuEntryData.getString("currentEntryState");

      if (acuEntryData.has("schedule") && acuEntryData.getJSONObject("schedule").has("current_state")) {
        return acuEntryData.getJSONObject("schedule").getString("current_state");
      }
    } catch(JSONException e) {
      OpenpathLogging.e("json error", e);
    }

    return "";
  }

  boolean removeUser(String opal) {
    OpenpathLogging.v("clearUserData " + opal);

    // The token is removed first; if that throws, no other user data is cleared and false is
    // returned.
    try {
      credentialStore.removeUserApiToken(opal);
      acuController.clearGeofences(opal);
      eventSender.recordReadWriteUserData();
      getSharedPreferences(prefsName + "-" + opal, MODE_PRIVATE).edit().clear().apply();
      // remove the opal from the stored list of users
      SharedPreferences orgPrefs = getSharedPreferences(prefsName, MODE_PRIVATE);
      // Users are stored as a comma-separated list with a trailing comma; empty pieces are dropped
      // while rebuilding.
      String userOpalsStr = orgPrefs.getString("userOpals", "");
      String newUserOpalsStr = "";

      for (String prevOpal : userOpalsStr.split(",")) {
        if (prevOpal.isEmpty() || prevOpal.equals(opal))
          continue;
        newUserOpalsStr += prevOpal + ",";
      }

      orgPrefs.edit().putString("userOpals", newUserOpalsStr).apply();

      // In-memory state is cleared only when the removed user is the one loaded now.
      if (opal.equals(userOpal)) {
        clearUserData();
        userOpal = null;
      }

      if (opal.equals(orgPrefs.getString("activeUserOpal", ""))) {
        orgPrefs.edit().putString("activeUserOpal", "").apply();
      }

      return true;
    } catch (NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | UnrecoverableKeyException | BadPaddingException | NoSuchProviderException | IllegalBlockSizeException | CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException e) {
      OpenpathLogging.e("error removing user api token ", e);
      return false;
    }
  }

  private OpenpathItem findItem(int id, String type) {
    for (OpenpathItem item : items) {
      if (item.id == id && item.type.equals(type))
        return item;
    }

    return null;
  }

  String buildRequestBody(int requestId, TreeMap<String, Object> properties) throws JSONException {
    JSONObject json = new JSONObject();
    JSONObject data = new JSONObject();
    // Masking with 0xFFFFFFFFL sends the id as an unsigned 32-bit value, so -1 is sent as
    // 4294967295 rather than a negative number.
    data.put("requestId", requestId & 0xFFFFFFFFL);

    for (String key : properties.keySet())
      data.put(key, properties.get(key));

    json.put("data", data);
    return json.toString();
  }

  void batchUnlockEntry(int entryId, int itemId, String label, int priority) {
    OpenpathLogging.d("batchUnlockEntry " + entryId + " " + itemId);
    RequestBatch batch = new RequestBatch(itemId, label, "entry", entryId);
    batchRequests.put(itemId, batch);

    try {
      String path = "/entries/" + entryId + "/unlock";
      TreeMap<String, Object> properties = new TreeMap<>();
      properties.put("requestType", getMfaMode(label));
      HashMap<String, String> headers = new HashMap<>();
      headers.put("X-OP-UNLOCK-TIMESTAMP", "" + System.currentTimeMillis()/1000);
      // May be -1 when no reader carries a command for this entry; it is still passed to the BLE
      // request.
      int readerId = findReaderForEntry(entryId);
      // Missing entries map to 0 in SparseIntArray, so an unknown entry targets ACU id 0.
      int acuId = entryAcuIds.get(entryId);
      properties.put("proximityProof", getScaledProximity(acuId, entryId));
      String otp = getNearestOtp(entryId);

      if (otp != null)
        properties.put("proximityOTP", otp);

      addBleRequest(path, headers, buildRequestBody(itemId, properties), readerId, itemId, priority);
      addWifiRequest(path, headers, buildRequestBody(itemId, properties), acuId, itemId, priority);
      properties.put("entryId", entryId);
      addCloudRequest("unlock", properties, acuId, itemId, priority);
    } catch(JSONException e) {
      OpenpathLogging.e("json exception", e);
    }
  }
}
