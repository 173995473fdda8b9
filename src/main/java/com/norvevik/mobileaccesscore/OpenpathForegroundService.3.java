package com.norvevik.mobileaccesscore;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import com.norvevik.mobileaccesscore.helium.CloudKey;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenpathForegroundService extends Service {
  static String prefsName;
  private static String foregroundChannelId;
  EventSender eventSender;
  int currentId;
  byte[] keyBytes;
  private String currentName;
  private HandlerThread workerThread;
  private HandlerThread cloudThread;
  Handler handler;
  Handler cloudHandler;
  Handler backgroundHandler;
  private Runnable scheduledTask;
  private Intent serviceIntent;
  OpenpathMobileAccessCore.OpenpathEventHandler eventHandler;
  private OpenpathLogging logging;
  CredentialStore credentialStore;
  CloudClient cloudClient2;
  BleReaderManager readerManager;
  ServiceController controller;
  private final String identifier;
  private final String displayName;
  int connectRssi;
  int bleRetries;
  String userOpal;
  boolean enabled;
  private SparseArray<String> readerNames;
  private SparseArray<String> descritionById;
  SparseIntArray groupByKey;
  SparseArray<ArrayList<Integer>> readerEntries;
  SparseBooleanArray entryEnabled;
  private ArrayList<Integer> entryIds;
  private SparseArray<String> entryNames;
  private SparseArray<String> entryLabels;
  SparseIntArray entryAcuIds;
  private SparseArray<String> entryDefaultStates;
  private SparseArray<String> entryColors;
  SparseArray<Boolean> entryFlags;
  private ArrayList<Integer> acuIds;
  private SparseIntArray idMap;
  private SparseArray<ArrayList<Integer>> groupedEntries;
  private SparseArray<ArrayList<Integer>> groupedReaders;
  private String primaryText;
  private String secondaryText;
  private String tertiaryText;
  private String extraText;
  private OpenpathUserSettings userSettings;
  private ArrayList<OpenpathItem> items;
  private ArrayList<OpenpathOrderingItem> orderingItems;
  private ArrayList<OpenpathLockdownPlan> lockdownPlans;
  private SparseArray<Runnable> pendingRunnables;
  private boolean initialized2;
  private SparseArray<JSONObject> acuConfigs;
  private SparseArray<JSONObject> acuTokens;
  ArrayList<String> loadedUsers;
  SparseArray<JSONObject> deviceShadows;
  private int refreshAttempts;
  private long credentialTtl;
  private long credentialRefreshTime;
  private boolean cloudConnected;
  private boolean forceRefresh;
  boolean foreground;
  private boolean bleActive;
  HashMap<Integer, String> pendingStates;
  Runnable reconnectTask;
  private BleReaderManager.DeviceInfo deviceInfo;
  private Runnable clearCredentialsTask;

  private class NotificationCanceller implements Runnable {
    int notificationId;

    NotificationCanceller(int notificationId) {
      this.notificationId = notificationId;
    }

    @Override
    public void run() {
      NotificationManager mNotificationManager =
          (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      // getSystemService can return null. In that case there is nothing to cancel.
      if (mNotificationManager == null) {
        return;
      }
      mNotificationManager.cancel(notificationId);
    }
  }

  private class ItemNameComparator implements Comparator<OpenpathItem> {
    @Override
    public int compare(OpenpathItem item1, OpenpathItem item2) {
      return item1.name.compareTo(item2.name);
    }
  }

  private class LockdownPlanComparator implements Comparator<OpenpathLockdownPlan> {
    @Override
    public int compare(OpenpathLockdownPlan p1, OpenpathLockdownPlan p2) {
      return p1.name.compareTo(p2.name);
    }
  }

  private class CloudTimeoutTask implements Runnable {
    int requestId;

    CloudTimeoutTask(int requestId) {
      this.requestId = requestId;
    }

    /**
     * The request is removed before the failure is reported. A late real response then finds no
     * entry, and completion happens only once. A status of -1 marks the timeout.
     */
    @Override
    public void run() {
      CloudRequest request = (CloudRequest) cloudRequests.get(requestId);
      if (request == null) {
        return;
      }
      OpenpathLogging.v("cloud api " + request.requestId + " " + request.entryName + " timed out " +
          "for entry");
      cloudRequests.remove(requestId);
      onApiResponse(request, "cloud", -1, null);
    }
  }

  private class WifiTimeoutTask implements Runnable {
    private int requestId;

    WifiTimeoutTask(int requestId) {
      this.requestId = requestId;
    }

    /**
     * Same once-only rule as the cloud timeout, with the request removed before reporting -1.
     */
    @Override
    public void run() {
      WifiRequest request = (WifiRequest) wifiRequests.get(requestId);
      if (request == null) {
        return;
      }
      OpenpathLogging.v("wifi api " + request.requestId + " " + request.apiName + " timed out");
      wifiRequests.remove(requestId);
      onApiResponse(request, "wifi", -1, null);
    }
  }

  private class RequestBatch {
    int id;
    String label;
    String source;
    int priority;
    ArrayList<ApiRequest> requests;
    final Object lock = new Object();

    RequestBatch(int id, String label, String source, int priority) {
      this.id = id;
      this.label = label;
      this.source = source;
      this.priority = priority;
      requests = new ArrayList<>();
    }
  }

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
      this.kind = kind;
      this.active = true;
      this.attempts = 0;
      this.attempt = 0;
      this.threshold = 0;
      this.elapsed = 0;
    }
  }

  class BleRequest extends HttpRequest {
    int readerId;

    BleRequest(int readerId, int id, int requestType) {
      super(id, requestType);
      this.readerId = readerId;
    }
  }

  class LocalBinder extends Binder {
    OpenpathForegroundService getService() {
      return OpenpathForegroundService.this;
    }
  }

  private void updateInternetState() {
    if (isInternetConnected()) {
      OpenpathLogging.v("internet connected");
      refreshMqttCredentials();
      refreshIfReady();
    } else {
      OpenpathLogging.v("internet disconnected");
    }
    notifyInternetStatus();
  }

  /**
   * On timeout, a normal refresh retries through refreshMqttCredentials. A forced one goes back
   * through refreshShadowState, which works out forceRefresh again.
   */
  private void onMqttRefreshTimeout() {
    OpenpathLogging.v("mqtt credentials refresh timed out, retrying");
    cloudConnected = false;
    if (!forceRefresh) {
      refreshMqttCredentials();
    } else {
      refreshShadowState();
    }
  }

  private void clearPendingShadow() {
    bleActive = false;
    checkScanning();
  }

  private void resumeForeground() {
    startForegroundIfNeeded();
    enterForeground();
  }

  /**
   * ACU configs are applied before tokens. The reconnect is debounced: a repeat call within 500 ms
   * replaces the pending one instead of queuing a second. A crypto or IO failure logs the error
   * and skips the reconnect, leaving the ACU maps empty.
   */
  private void loadUserSavedData() {
    OpenpathLogging.v("load user saved data");
    initialized2 = false;
    String userOpal = this.userOpal;
    try {
      acuTokens = new SparseArray<>();
      acuConfigs = new SparseArray<>();
      HashMap<String, String> configs = credentialStore.loadAcuConfigs(userOpal);
      HashMap<String, String> tokens = credentialStore.loadAcuTokens(userOpal);
      for (String config : configs.values()) {
        updateAcuConfig(config);
      }
      for (String token : tokens.values()) {
        updateTokens(token);
      }
      handler.removeCallbacks(reconnectTask);
      handler.postDelayed(reconnectTask, 500);
    } catch (IOException|CertificateException|UnrecoverableKeyException|NoSuchAlgorithmException|NoSuchPaddingException|InvalidAlgorithmParameterException|InvalidKeyException|NoSuchProviderException|BadPaddingException|IllegalBlockSizeException|KeyStoreException e) {
      OpenpathLogging.e("error setting acu config", e);
    }
  }

  /**
   * Moves the per-user keys from the shared file into a file named prefsName + "-" + userOpal. It
   * then clears the shared file, keeping only app-name and stop-with-task and recording the user
   * as active. The migrated flag is written on every path, including when no userOpal is stored,
   * so callers can skip this step afterwards.
   */
  private void migrateUserPreferences() {
    OpenpathLogging.d("migrating to user specific shared preferences");
    SharedPreferences sharedPreferences = getSharedPreferences(prefsName, MODE_PRIVATE);
    if (!sharedPreferences.contains("userOpal")) {
      sharedPreferences.edit().putBoolean("general-user-specific-storage-mirgated", true).apply();
      return;
    }
    String userOpal = sharedPreferences.getString("userOpal", "");
    if (!userOpal.isEmpty()) {
      // copy keys to user-specific store
      SharedPreferences preferences = getSharedPreferences(prefsName + "-" + userOpal, MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString("userOpal", userOpal);
      editor.putString("env", sharedPreferences.getString("env", ""));
      editor.putString("heliumEndpoint", sharedPreferences.getString("heliumEndpoint", ""));
      editor.putInt("credentialId", sharedPreferences.getInt("credentialId", 0));
      editor.putInt("mobileId", sharedPreferences.getInt("mobileId", 0));
      editor.putLong("userAwsCredentialsRefreshTime", sharedPreferences.getLong("userAwsCredentialsRefreshTime", 0));
      editor.putLong("userAwsCredentialsValidTime", sharedPreferences.getLong("userAwsCredentialsValidTime", 0));
      editor.putString("awsAtsEndpoint", sharedPreferences.getString("awsAtsEndpoint", ""));
      editor.putString("readerIds", sharedPreferences.getString("readerIds", ""));
      editor.putBoolean("alwaysScan", sharedPreferences.getBoolean("alwasScan", false));
      // When the old file has no value, the current in-memory fields are used as defaults.
      editor.putInt("connect-rssi", sharedPreferences.getInt("connect-rssi", connectRssi));
      editor.putInt("disconnect-rssi", sharedPreferences.getInt("disconnect-rssi", bleRetries));
      // Only entry/reader notification flags and token-sent values are carried over by prefix. Any
      // other dynamic keys are lost when the shared file is cleared below.
      Set<String> keys = sharedPreferences.getAll().keySet();
      for (String key : keys) {
        if (key.startsWith("entry-notification-") || key.startsWith("reader-notification-")) {
          editor.putBoolean(key, sharedPreferences.getBoolean(key, false));
        } else if (key.startsWith("token-sent-")) {
          editor.putFloat(key, sharedPreferences.getFloat(key, 0f));
        }
      }
      editor.apply();

      String appName = sharedPreferences.getString("app-name", "");
      boolean stopWithTask = sharedPreferences.getBoolean("stop-with-task", false);
      // This runs after the per-user editor has been applied, and it touches a different file. The
      // copied values therefore survive the clear.
      sharedPreferences.edit().clear()
          .putString("app-name", appName)
          .putBoolean("stop-with-task", stopWithTask)
          .putString("activeUserOpal", userOpal)
          .putString("userOpals", userOpal)
          .apply();
    }

    sharedPreferences.edit().putBoolean("general-user-specific-storage-mirgated", true).apply();
  }

  /**
   * Topics for other loaded users are subscribed only while in the foreground. enterBackground
   * unsubscribes them.
   */
  private void resubscribePendingTopics() {
    if (!foreground) return;

    for (String opal : loadedUsers) {
      cloudClient2.subscribe(opal);
    }
  }

  /**
   * userOpal must contain ':'. Otherwise lastIndexOf returns -1 and substring throws. For "a:b:c"
   * the topics are "a/b/c/notify", "a/b/c/command" and "a/b//command", where the last one is built
   * from the prefix "a:b".
   */
  final void subscribeTopics() {
    String adminSubscription2 = userOpal.replace(":","/") + "/notify";
    cloudClient2.subscribe(adminSubscription2);

    String adminSubscription3 = userOpal.replace(':', '/') + "/command";
    cloudClient2.subscribe(adminSubscription3);

    String lite = userOpal.substring(0, userOpal.lastIndexOf(':'));
    String adminSubscription4 = lite.replace(':', '/') + "//command";
    cloudClient2.subscribe(adminSubscription4);

    resubscribePendingTopics();
    // State is reloaded 100 ms later on the handler instead of inline after subscribing.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        reloadState();
      }
    }, 100);
  }

  private void unsubscribePendingTopics() {
    for (String opal : loadedUsers) {
      cloudClient2.unsubscribe(opal);
    }
  }

  /**
   * Returns true when no credentials are stored for userOpal. If loading them throws, the error is
   * only logged and the decision falls to the time check. A refresh time of 0 means no refresh has
   * been recorded yet, so that also counts as expired.
   */
  private boolean isCredentialsExpired() {
    try {
      if (credentialStore.loadUserCredentials().get(userOpal) == null) {
        return true;
      }
    } catch (InvalidKeyException
        | InvalidAlgorithmParameterException
        | KeyStoreException
        |   NoSuchAlgorithmException
        |   NoSuchProviderException
        |   CertificateException
        |   UnrecoverableKeyException
        |   IllegalBlockSizeException
        |   BadPaddingException
        |   NoSuchPaddingException
        |   IOException e) {
      OpenpathLogging.v("error getting user credentials");
    }
    return System.currentTimeMillis() - credentialRefreshTime >= credentialTtl
        || credentialRefreshTime == 0;
  }

  /**
   * Foreground is cleared before checkScanning and the location change, so both see background
   * state.
   */
  private void enterBackground() {
    OpenpathLogging.d("background");
    foreground = false;
    unsubscribePendingTopics();
    checkScanning();
    setLocationMode(LocationService.LocationMode.BACKGROUND);
    try {
      JSONObject json = new JSONObject();
      json.put("foreground",foreground);
      sendEvent("foregroundStatus", json);
    } catch (JSONException e) {
      OpenpathLogging.e("json error", e);
    }
  }

  /**
   * Foreground is set first so that the refresh and scanning checks run as foreground, which also
   * enables the other users' topic subscriptions.
   */
  private void enterForeground() {
    OpenpathLogging.d("foreground");
    foreground = true;
    refreshShadowState();
    refreshIfReady();
    checkScanning();
    setLocationMode(LocationService.LocationMode.FOREGROUND);
    try {
      JSONObject json = new JSONObject();
      json.put("foreground",foreground);
      sendEvent("foregroundStatus", json);
    } catch (JSONException e) {
      OpenpathLogging.e("json error", e);
    }
    notifyLocationStatus();
    notifyBatteryStatus();
  }

  /**
   * Cancels the pending timeout and resets the backoff. Without a forced refresh, the next refresh
   * is scheduled one credentialTtl later. With a forced refresh, it runs again at once.
   * forceRefresh is cleared only after that choice is made.
   */
  private void onMqttCredentialsRefreshed() {
    OpenpathLogging.v("refreshed mqtt credentials "+forceRefresh);
    handler.removeCallbacks(clearCredentialsTask);
    refreshAttempts = 0;
    cloudConnected = false;
    if (!forceRefresh) {
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          refreshMqttCredentials();
        }
      }, credentialTtl);
    } else {
      refreshMqttCredentials();
    }
    forceRefresh = false;
  }

  /**
   * Each attempt posts clearCredentialsTask as a timeout that doubles with refreshAttempts: 30000
   * ms at 0 attempts, 60000 at 1, 240000 at 3. Setting cloudConnected to true marks a refresh as
   * in flight until the refreshed or timeout path clears it. Nothing runs while the internet is
   * down.
   */
  private synchronized void scheduleMqttRefresh() {
    OpenpathLogging.v("refresh mqtt credentials "+ forceRefresh + " "+isInternetConnected());
    if (isInternetConnected()) {
      handler.removeCallbacks(clearCredentialsTask);
      cloudConnected = true;
      // The int product overflows once refreshAttempts gets large enough. At 17 attempts, 30000 *
      // 131072 is already past Integer.MAX_VALUE.
      int millis = 1000*30*((int) Math.pow(2,refreshAttempts));
      handler.postDelayed(clearCredentialsTask,millis);
      cloudHandler.post(new RefreshCredentialsTask());
    }
  }

  /**
   * forceRefresh is true when stored credentials still exist and are inside their TTL. The refresh
   * then counts as an explicit re-fetch rather than an expiry renewal.
   */
  private synchronized void refreshShadowState() {
    OpenpathLogging.v("refresh shadow state");
    if (canRefreshCredentials()) {
      forceRefresh = !isCredentialsExpired();
      scheduleMqttRefresh();
    }
  }

  /**
   * reloads acu info based on acu config settings
   */
  private void reloadItems() {
    try {
      items = new ArrayList<>();
      JSONObject stateInfo = buildEntryStatePermissions();
      for (int readerId : getReadersWithMultipleEntries()) {
        int acuId = groupByKey.get(readerId);
        String readerName = readerNames.get(readerId);
        String description = descritionById.get(readerId);
        boolean isReaderConnected = readerManager.getReader(readerId) != null && readerManager
            .getReader(readerId).isConnected();
        boolean isCloudConnected = cloudClient2.isConnected();

        // calculate reader state and permissions from entry states and permissions
        ArrayList<Integer> entries = readerEntries.get(readerId);
        // For a grouped reader, the state flags start true and are ANDed across its entries. The
        // permissions start false and are ORed. The reader is unlocked only if every entry is
        // unlocked, and allows remote unlock if any entry does.
        boolean isUnlocked = true;
        boolean isNoAccess = true;
        boolean allowRemoteUnlock = false;
        boolean allowTouchAccess = false;
        boolean allowOverride = false;
        for (int entryId : entries) {
          JSONObject shadow = deviceShadows.get(acuId);
          String shadowName = resolveAcuKey(entryId, shadow);
          // When the shadow yields no ACU key, the entry's default state name is used to look up
          // permissions.
          if (shadowName.equals("")) {
            shadowName = entryDefaultStates.get(entryId);
          }
          JSONObject acuInfo = stateInfo.getJSONObject(shadowName);
          if (acuInfo != null) {
            isUnlocked &= acuInfo.getBoolean("isUnlocked");
            isNoAccess &= acuInfo.getBoolean("isNoAccess");
            allowRemoteUnlock |= acuInfo.getBoolean("allowsRemoteUnlock");
            allowTouchAccess |= acuInfo.getBoolean("allowsTouch");
            allowOverride |= acuInfo.getBoolean("allowsOverride");
          }
        }
        // Touch is further gated by the enabled flag stored under the reader id.
        allowTouchAccess = allowTouchAccess & entryEnabled.get(readerId);

        // The reader takes the colour of its first entry, so entries must be non-empty here.
        String color = entryColors.get(entries.get(0));
        ArrayList<Integer> entryIds = new ArrayList<>(Collections.singletonList(readerId));
        OpenpathItem item = new OpenpathItem("reader", readerId, acuId, entryIds, readerName,
            description, isReaderConnected, isCloudConnected, isUnlocked, isNoAccess,
            allowRemoteUnlock, allowTouchAccess, allowOverride, color);
        items.add(item);
      }
      for (int entryId : entryIds) {
        int acuId = entryAcuIds.get(entryId);
        String entryName = entryNames.get(entryId);
        String description = entryLabels.get(entryId);
        ArrayList<Integer> readerIds = getReaderEntries(entryId);

        // mobile can touch if any of the readers are enabled
        boolean allowTouchAccess = false;
        boolean isReaderConnected = false;
        for (int readerId : readerIds) {
          if (readerManager.getReader(readerId) != null && readerManager.getReader(readerId)
              .isConnected()) {
            isReaderConnected = true;
          }
          if (entryEnabled.get(readerId)) {
            allowTouchAccess = true;
          }
        }
        boolean isCloudConnected = cloudClient2.isConnected();

        String shadowName = resolveAcuKey(entryId, deviceShadows.get(acuId));
        if (shadowName.equals("")) {
          shadowName = entryDefaultStates.get(entryId);
        }
        JSONObject acuInfo = stateInfo.getJSONObject(shadowName);

        // calculate entry state and permissions
        boolean isEntryUnlocked = (acuInfo != null && acuInfo.getBoolean("isUnlocked"));
        boolean isNoAccess = (acuInfo != null && acuInfo.getBoolean("isNoAccess"));
        boolean allowRemoteUnlock = (acuInfo != null && acuInfo.getBoolean("allowsRemoteUnlock"));
        // Touch for an entry needs both the state permission and at least one enabled reader.
        boolean allowTouchEntry = (acuInfo != null && acuInfo.getBoolean("allowsTouch") && allowTouchAccess);
        boolean allowOverrideEntry = (acuInfo != null && acuInfo.getBoolean("allowsOverride"));
        String color = entryColors.get(entryId);
        OpenpathItem item = new OpenpathItem("entry", entryId, acuId, readerIds, entryName,
            description, isReaderConnected, isCloudConnected, isEntryUnlocked, isNoAccess,
            allowRemoteUnlock, allowTouchEntry, allowOverrideEntry, color);
        items.add(item);
      }
      Collections.sort(items, new ItemNameComparator());
      OpenpathLogging.v("reload items");
      sendItems();
    } catch (JSONException e) {
      OpenpathLogging.e("error reloading items", e);
    }
  }

  /**
   * Builds a map from reader id to user opal using each user's comma-separated readerIds. Empty
   * segments, such as the trailing one written by saveReaderIds, are skipped. If two users list
   * the same reader, the later user in userOpals wins. A non-numeric id throws
   * NumberFormatException.
   */
  private void reloadReaderOpalMap() {
    SharedPreferences preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    String prefix = prefsName+"-";
    String userOpals = preferences.getString("userOpals", "");
    String[] userOpalList = userOpals.split(",");
    HashMap<Integer,String> state = new HashMap<>();
    for (String userOpal : userOpalList) {
      if (userOpal.isEmpty()) {
        continue;
      }
      SharedPreferences userOpalPrefs = getSharedPreferences(prefix+userOpal, Context.MODE_PRIVATE);
      String devicesConcatenated = userOpalPrefs.getString("readerIds", "");
      String[] deviceIds = devicesConcatenated.split(",");
      for (String deviceId : deviceIds) {
        if (deviceId.isEmpty()) {
          continue;
        }
        state.put(Integer.parseInt(deviceId), userOpal);
      }
    }
    pendingStates = state;
  }

  /**
   * Tokens with an empty command array add no permissions and no keys. Permissions are ORed across
   * all ACUs. Cloud keys are deduplicated by id, and the first occurrence is kept. A key that
   * fails to parse is skipped without aborting the reload. Settings are sent to the client only
   * when they differ from the previous value.
   */
  private void reloadUser() {
    try {
      ArrayList<CloudKey> entries = new ArrayList<>();
      boolean canGrantRemoteAccess = false;
      boolean canGrantOverride = false;
      for (int k=0; k<acuTokens.size(); k++) {
        int acuId = acuTokens.keyAt(k);
        JSONObject user = acuTokens.get(acuId).getJSONObject("token");
        JSONObject userInfo = user.getJSONObject("user");
        JSONArray commands = user.getJSONArray("command");
        if (commands.length() > 0) {
          canGrantRemoteAccess = canGrantRemoteAccess || userInfo.getBoolean("hasRemoteUnlock");
          canGrantOverride = canGrantOverride || (userInfo.has("isOverrideAllowed") && userInfo
              .getBoolean("isOverrideAllowed"));
          if (userInfo.getJSONObject("credentials").has("cloudKey")) {
            JSONArray rawKeys = userInfo.getJSONObject("credentials").getJSONArray("cloudKey");
            for (int j=0; j<rawKeys.length(); j++) {
              JSONObject rawKey = rawKeys.getJSONObject(j);
              boolean matched = false;
              for (CloudKey cloudKey : entries) {
                matched = matched || cloudKey.id == rawKey.getInt("id");
              }
              if (matched) {
                continue;
              }

              try {
                CloudKey key = CloudKey.fromJS(rawKey.toString());
                entries.add(key);
              } catch (JSONException e) {
                OpenpathLogging.v("failed to parse", e);
              }
            }
          }
        }
      }
      OpenpathUserSettings settings = new OpenpathUserSettings(canGrantRemoteAccess,
          canGrantOverride, entries);
      if (userSettings == null || !userSettings.equals(settings)) {
        OpenpathLogging.v("user settings have changed");
        userSettings = settings;
        sendUserSettings();
      }
    } catch (JSONException e) {
      OpenpathLogging.e("error reloading user", e);
    }
  }

  /**
   * Only bonded readers are stored, each followed by a comma, for example "12,34,". commit writes
   * synchronously, so the list is on disk before this method returns.
   */
  private void saveReaderIds() {
    String readerIds = "";
    for (int k=0; k<readerNames.size(); k++) {
      if (!deviceInfo.isReaderBonded(readerNames.keyAt(k))) {
        continue;
      }
      readerIds += readerNames.keyAt(k)+",";
    }
    getSharedPreferences(prefsName+"-"+userOpal, MODE_PRIVATE)
        .edit()
        .putString("readerIds", readerIds)
        .commit();
  }

  /**
   * Sends item details on entries and readers to client
   */
  private void sendItems() {
    ArrayList<Integer> groupReaderIds = getReadersWithMultipleEntries();
    ArrayList<OpenpathOrderingItem> sendOrdering = new ArrayList<>();
    for (OpenpathItem i : items) {
      int id = i.id;
      String type = i.type;
      OpenpathOrderingItem ptr = new OpenpathOrderingItem(id, type);
      if (type.equals("reader")) {
        if (groupReaderIds.contains(id)) {
          ArrayList<Integer> gids = readerEntries.get(id);
          for (OpenpathItem i2 : items) {
            if (!i2.type.equals("entry") || !gids.contains(i2.id)) {
              continue;
            }
            ptr.subItems.add(new OpenpathOrderingItem(i2.id, i2.type));
          }
          sendOrdering.add(ptr);
        }
      } else if (type.equals("entry")) {
        if (!groupReaderIds.contains(getEntryGroup(id))) {
          sendOrdering.add(ptr);
        }
      }
    }
    orderingItems = sendOrdering;
    if (eventHandler != null) {
      OpenpathLogging.v("send items");
      // The event is recorded only when a handler is present to receive the items. Otherwise the
      // ordering is still stored.
      eventSender.recordJavascriptEvent();
      eventHandler.onItemsSet(items, orderingItems);
    }
  }

  /**
   * Sends client lockdown plans ordered by name.
   */
  private void sendLockdownPlans() {
    // The list is sorted in place, so the stored plans stay sorted by name even when no handler is
    // attached.
    Collections.sort(lockdownPlans, new LockdownPlanComparator());
    if (eventHandler != null) {
      OpenpathLogging.v("send lockdown plans");
      eventSender.recordJavascriptEvent();
      eventHandler.onLockdownPlansSet(lockdownPlans);
    }
  }

  /**
   * Sends user settings
   */
  private void sendUserSettings() {
    if (eventHandler != null) {
      OpenpathLogging.v("send user");
      eventSender.recordJavascriptEvent();
      eventHandler.onUserSettingsSet(userSettings);
    }
  }
}
