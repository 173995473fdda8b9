package com.norvevik.mobileaccesscore;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.internal.StaticCredentialsProvider;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.spongycastle.jce.provider.BouncyCastleProvider;

public class OpenpathForegroundService extends Service {

  private class RequestBatch {
    /**
     * lock is a separate monitor used to guard this batch's requests list.
     */
    final Object lock = new Object();
    ArrayList<ApiRequest> requests = new ArrayList<>();
    int id;
    String label;
    String source;
    int priority;

    RequestBatch(int requestId, String label, String source, int priority) {
      this.id = requestId;
      this.label = label;
      this.source = source;
      this.priority = priority;
    }
  }

  class CloudRequest extends ApiRequest {
    String path;
    String entryName;
    JSONObject payload;

    CloudRequest(int id, int type) {
      super(id, type);
    }

    void setData(String path, String name, JSONObject payload) {
      this.path = path;
      this.entryName = name;
      this.payload = payload;
    }
  }

  private class WifiRequest extends HttpRequest {
    int readerId;

    WifiRequest(int readerId, int id, int type) {
      super(id, type);
      this.readerId = readerId;
    }
  }

  class BleRequest extends HttpRequest {
    int readerId;

    BleRequest(int readerId, int id, int type) {
      super(id, type);
      this.readerId = readerId;
    }
  }

  class HttpRequest extends ApiRequest {
    String path;
    HashMap<String, String> headers;
    String body;

    HttpRequest(int id, int type) {
      super(id, type);
    }

    void setData(String path, HashMap<String, String> headers, String body) {
      this.path = path;
      this.headers = headers;
      this.body = body;
    }
  }

  class ApiRequest {
    Runnable timeoutTask;
    int requestId;
    int kind;
    boolean active;
    int attempts;
    int attempt;
    /**
     * threshold and elapsed are doubles, while attempts and attempt count whole retries.
     */
    double threshold;
    double elapsed;

    ApiRequest(int id, int type) {
      this.requestId = id;
      this.kind = type;
      this.active = true;
      this.attempts = 0;
      this.attempt = 0;
      this.threshold = 0.0D;
      this.elapsed = 0.0D;
    }
  }

  private class NotificationCancelTask implements Runnable {
    int notificationId;

    NotificationCancelTask(int notificationId) {
      this.notificationId = notificationId;
    }

    @Override
    public void run() {
      NotificationManager systemService = (NotificationManager) OpenpathForegroundService.this.getSystemService("notification");
      if (systemService != null) {
        systemService.cancel(notificationId);
      }
    }
  }

  private class CloudTimeoutTask implements Runnable {
    int requestId;

    CloudTimeoutTask(int requestId) {
      this.requestId = requestId;
    }

    @Override
    public void run() {
      // A missing entry means a response already removed this request, so the timeout does
      // nothing. Otherwise the entry is removed before forwarding, so the request is reported only
      // once.
      CloudRequest request = (CloudRequest) OpenpathForegroundService.this.cloudRequests.get(requestId);
      if (request != null) {
        OpenpathLogging.v("cloud api " + request.requestId + " " + request.entryName + " timed out for entry");
        OpenpathForegroundService.this.cloudRequests.remove(Integer.valueOf(requestId));
        // A status of -1 with a null body signals a timeout to forwardApiResponse.
        OpenpathForegroundService.this.forwardApiResponse(request, "cloud", -1, null);
      }
    }
  }

  private class WifiTimeoutTask implements Runnable {
    private int requestId;

    WifiTimeoutTask(int requestId) {
      this.requestId = requestId;
    }

    @Override
    public void run() {
      WifiRequest request = (WifiRequest) OpenpathForegroundService.this.wifiRequests.get(requestId);
      if (request != null) {
        OpenpathLogging.v("wifi api " + request.requestId + " " + request.path + " timed out");
        OpenpathForegroundService.this.wifiRequests.remove(Integer.valueOf(requestId));
        OpenpathForegroundService.this.forwardApiResponse(request, "wifi", -1, null);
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
      BleRequest request = (BleRequest) OpenpathForegroundService.this.bleRequests.get(requestId);
      if (request != null) {
        OpenpathLogging.v("ble api " + request.requestId + " " + request.path + " timed out");
        OpenpathForegroundService.this.bleRequests.remove(Integer.valueOf(requestId));
        BleReader reader = OpenpathForegroundService.this.readerManager.getReader(request.readerId);
        if (reader != null) {
          // The reader is told to cancel as well, so a late BLE reply for this id is dropped; the
          // reader may be gone by now, hence the null check.
          reader.cancelRequest(requestId);
        }
        OpenpathForegroundService.this.forwardApiResponse(request, "ble", -1, null);
      }
    }
  }

  private class LockdownPlanComparator implements Comparator<OpenpathLockdownPlan> {
    @Override
    public int compare(OpenpathLockdownPlan plan1, OpenpathLockdownPlan plan2) {
      return plan1.name.compareTo(plan2.name);
    }
  }

  private class ItemNameComparator implements Comparator<OpenpathItem> {
    @Override
    public int compare(OpenpathItem item1, OpenpathItem item2) {
      return item1.name.compareTo(item2.name);
    }
  }

  class LocalBinder extends Binder {
    OpenpathForegroundService getService() {
      return OpenpathForegroundService.this;
    }
  }

  static {
    // The static block runs once per class load, so the provider is added before any instance can
    // use the javax.crypto or keystore calls that appear later in this class.
    Security.addProvider(new BouncyCastleProvider());
  }

  private static OpenpathForegroundService currentService = null;
  static String prefsName = "titanium-preferences";
  private static String foregroundChannelId = "openpath-foreground";
  private static String notificationChannelId = "openpath";
  private static double backoffFactor = 0.0D;

  WifiClient wifiClient;
  KpiTracker eventSender;
  private CommandEncoder commandEncoder;
  private ResponseDecoder responseDecoder;
  private PayloadSigner payloadSigner;
  String httpUserAgent;
  String heliumEnv;
  private int credentialId;
  int mobileId;
  byte[] sessionKey;
  private String apiBaseUrl;
  private HandlerThread workerThread;
  private HandlerThread callbackThread;
  private HandlerThread wifiThread;
  Handler handler;
  Handler cloudHandler;
  Handler wifiHandler;
  private Runnable pendingRunnable;
  Vibrator vibrator;
  private Intent pendingIntent;
  OpenpathMobileAccessCore.OpenpathEventHandler eventHandler;
  private OpenpathLogging logger;
  CredentialStore credentialStore;
  CloudClient cloudClient;
  BleReaderManager readerManager;
  AcuController acuController;

  private final String versionName = "0.2.0";
  private final String entryType = "entry";
  private final String readerType = "reader";

  private boolean initialized = false;
  private LocalBinder binder = new LocalBinder();
  int connectRssi = -80;
  int disconnectRssi = -95;

  String userOpal = null;
  boolean sessionActive = false;

  private SparseArray<String> readerNames = new SparseArray<>();
  private SparseArray<String> readerDescriptions = new SparseArray<>();
  SparseIntArray readerStates = new SparseIntArray();
  SparseArray<ArrayList<Integer>> readerEntries = new SparseArray<>();
  SparseBooleanArray readerAutoUnlock = new SparseBooleanArray();
  SparseIntArray entryCounts = new SparseIntArray();
  SparseBooleanArray entryEnabled = new SparseBooleanArray();
  SparseIntArray entryReaderIds = new SparseIntArray();
  SparseArray<Boolean> entryLocked = new SparseArray<>();

  private ArrayList<Integer> entryIds = new ArrayList<>();
  private SparseArray<String> entryNames = new SparseArray<>();
  private SparseArray<String> entryLabels = new SparseArray<>();
  SparseIntArray entryStates = new SparseIntArray();
  private SparseArray<String> entryDefaultStates = new SparseArray<>();
  private SparseArray<String> entryColors = new SparseArray<>();
  SparseArray<Boolean> entryActive = new SparseArray<>();

  private ArrayList<Integer> pendingReaderIds = new ArrayList<>();

  private SparseIntArray acuOrgIds = new SparseIntArray();
  SparseArray<String> acuHostNames = new SparseArray<>();

  private SparseArray<ArrayList<Integer>> deviceRequestIds = new SparseArray<>();
  private SparseArray<ArrayList<Integer>> groupMembers = new SparseArray<>();

  private JSONObject entryStatePermissions = null;
  private String cloudEndpoint = "";
  private String awsRegion = "";
  private String atsEndpoint = "";
  private String heliumEndpoint = "";
  private OpenpathUserSettings userSettings = null;
  private ArrayList<OpenpathItem> items = new ArrayList<>();
  private ArrayList<OpenpathOrderingItem> orderingItems = new ArrayList<>();
  private ArrayList<OpenpathLockdownPlan> lockdownPlans = new ArrayList<>();
  private SparseArray<Runnable> pendingRunnables = new SparseArray<>();
  private boolean configLoaded = false;
  private SparseArray<JSONObject> acuConfigs = new SparseArray<>();
  private SparseArray<JSONObject> acuTokens = new SparseArray<>();
  ArrayList<String> loadedUsers = new ArrayList<>();
  SparseArray<JSONObject> deviceShadows = new SparseArray<>();
  private int refreshAttempts = 0;
  private long credentialTtl = 0L;
  private long credentialRefreshTime = 0L;
  private boolean cloudConnected = false;
  private boolean forceRefresh = false;
  long lastSessionCheck = 0L;
  boolean foreground = false;
  boolean appVisible = true;
  private boolean bluetoothReceiverRegistered = false;
  private boolean locationReceiverRegistered = false;
  private boolean connectivityReceiverRegistered = false;
  private boolean bleActive = false;
  boolean bleEnabled = false;
  boolean wifiEnabled = false;
  int lastAuthState = -1;
  private boolean foregroundActive = false;
  BroadcastReceiver connectivityReceiver = null;
  private String pendingUserName = null;
  private boolean onWifi = false;
  private HashMap<Integer, String> deviceIps = new HashMap<>();
  HashMap<Integer, ApiRequest> bleRequests = new HashMap<>();
  private HashMap<Integer, ApiRequest> wifiRequests = new HashMap<>();
  HashMap<Integer, ApiRequest> cloudRequests = new HashMap<>();
  private HashMap<Integer, RequestBatch> batchRequests = new HashMap<>();

  HashMap<Integer, String> pendingStates = new HashMap<>();
  boolean autoOrgSwitchEnabled = false;

  long lastUpdateTime = 0L;
  private boolean alwaysScan = false;

  Runnable reconnectTask = () -> reloadConfigs();
  private Runnable refreshTask = () -> updateInternetState();

  private final BroadcastReceiver bluetoothStateReceiver = new BluetoothStateReceiver(this);
  private final BroadcastReceiver locationModeReceiver = new LocationModeReceiver(this);
  private AcuController.Listener acuListener = new ServiceAcuListener(this);
  private CloudClient.Listener cloudListener = new ServiceCloudListener(this);
  private BleScanCallback bleScanCallback = new ServiceBleScanCallback(this);
  private BleReaderManager.Listener readerListener = new ServiceReaderListener(this);
  private WifiClient.Listener wifiListener = new ServiceWifiListener(this);

  private Runnable mqttRefreshTimeoutTask = () -> onMqttRefreshTimeout();
  private Runnable clearShadowTask = () -> clearPendingShadow();

  private void scheduleRetry() {
    // Retries the mobile sync on the cloud handler after 500 ms.
    cloudHandler.postDelayed(new SyncMobileTask(), 500L);
  }

  private void updateCloudwatchCredentials() {
    OpenpathLogging.v("update cloudwatch credentials");
    try {
      // getCredentials can throw the keystore and cipher exceptions caught below, and a null
      // result for the active user is logged rather than thrown.
      ArrayList<String> list = (ArrayList) credentialStore.getCredentials().get(userOpal);
      if (list != null) {
        // The stored list is read by position as access key, secret key and session token; a list
        // shorter than three entries throws IndexOutOfBoundsException, which the catch below does
        // not handle.
        BasicSessionCredentials credentials = new BasicSessionCredentials(list.get(0), list.get(1), list.get(2));
        StaticCredentialsProvider logins = new StaticCredentialsProvider(credentials);
        logger.configure(userOpal, mobileId, logins);
      } else {
        OpenpathLogging.e("error updating cloudwatch credentials, user credentials are null");
      }
    } catch (InvalidKeyException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | KeyStoreException | NoSuchProviderException | UnrecoverableKeyException | CertificateException | BadPaddingException | IllegalBlockSizeException | NoSuchPaddingException | IOException e) {
      OpenpathLogging.e("error updating cloudwatch credentials", e);
    }
  }

  final void updateItemsRemoteUnlock() {
    ArrayList<OpenpathItem> list = new ArrayList<>();
    for (int i = 0; i < readerEntries.size(); i++) {
      int readerId = readerEntries.keyAt(i);
      // Only readers with more than one entry are treated as reader-level items here; single-entry
      // readers are covered by the entry loop below.
      if (readerEntries.get(readerId).size() > 1) {
        readerStates.get(readerId);
        boolean available = cloudClient.isRemoteUnlockAvailable();
        OpenpathItem item = getItem(readerId, "reader");
        // Only items whose flag actually changes are collected, so the handler hears about real
        // changes and a call with nothing to report is skipped.
        if (item != null && item.isRemoteUnlockAvailable != available) {
          item.isRemoteUnlockAvailable = available;
          list.add(item);
        }
      }
    }
    for (Integer entry : entryIds) {
      int entryId = entry;
      entryStates.get(entryId);
      boolean available = cloudClient.isRemoteUnlockAvailable();
      OpenpathItem item = getItem(entryId, "entry");
      if (item != null && item.isRemoteUnlockAvailable != available) {
        item.isRemoteUnlockAvailable = available;
        list.add(item);
      }
    }
    // Both the KPI event and the callback are skipped when nothing changed or no event handler is
    // set.
    if (list.size() > 0 && eventHandler != null) {
      OpenpathLogging.v("update items remote unlock");
      eventSender.recordJavascriptEvent();
      eventHandler.onItemsUpdated(list);
    }
  }

  /**
   * The preference key is spelled "mirgated"; it must stay exactly as written or stored flags will
   * not be found.
   */
  private boolean isUserStorageMigrated() {
    return getSharedPreferences(prefsName, 0).getBoolean("general-user-specific-storage-mirgated", false);
  }

  /**
   * Resets every per-user cache, map and pending request and leaves foreground mode, so the next
   * user loads from an empty state.
   */
  private void clearUserLoadedData() {
    OpenpathLogging.v("clearUserLoadedData");
    // Setting the refresh time back to zero means the next credential check treats the credentials
    // as never refreshed.
    credentialRefreshTime = 0L;
    loadedUsers.clear();
    deviceShadows.clear();
    cloudClient.clear();
    readerManager.clear();
    acuController.clear();
    wifiClient.clear();
    logger.reset();
    acuTokens.clear();
    acuConfigs.clear();
    readerNames.clear();
    readerDescriptions.clear();
    readerStates.clear();
    readerEntries.clear();
    readerAutoUnlock.clear();
    entryCounts.clear();
    entryEnabled.clear();
    entryReaderIds.clear();
    entryLocked.clear();
    entryIds.clear();
    entryNames.clear();
    entryLabels.clear();
    entryStates.clear();
    entryDefaultStates.clear();
    entryColors.clear();
    entryActive.clear();
    pendingReaderIds.clear();
    acuOrgIds.clear();
    acuHostNames.clear();
    deviceRequestIds.clear();
    groupMembers.clear();
    awsRegion = "";
    atsEndpoint = "";
    cloudEndpoint = "";
    heliumEndpoint = "";
    userSettings = null;
    items.clear();
    lockdownPlans.clear();
    bleRequests.clear();
    cloudRequests.clear();
    wifiRequests.clear();
    batchRequests.clear();
    acuConfigs.clear();
    acuTokens.clear();
    deviceIps.clear();
    foregroundActive = false;
    // Passing true to stopForeground also removes the ongoing notification.
    stopForeground(true);
    resetForegroundState();
  }

  /**
   * Builds once, and then returns, the flags of every entry state code found in the
   * loaded configurations: unlocked, no access, remote unlock, touch and override.
   */
  private JSONObject getEntryStatePermissions() throws JSONException {
    // The map is built only on the first call and then cached; it reflects acuConfigs as they were
    // at that moment, so the field must be set back to null for later config changes to appear.
    if (entryStatePermissions == null) {
      OpenpathLogging.v("generating entry state permissions");
      entryStatePermissions = new JSONObject();
      for (int i = 0; i < this.acuConfigs.size(); i++) {
        SparseArray<JSONObject> acuConfigs = this.acuConfigs;
        // Every config must carry an "entryStates" array; getJSONArray throws JSONException
        // otherwise, and that exception leaves a partly filled, non-null cache behind.
        JSONArray entryStateArray = acuConfigs.get(acuConfigs.keyAt(i)).getJSONArray("entryStates");
        for (int j = 0; j < entryStateArray.length(); j++) {
          JSONObject entryState = entryStateArray.getJSONObject(j);
          // getJSONArray throws rather than returning null when the key is missing, so the null
          // checks on triggerCodes below never see a missing key, only a present value.
          JSONArray triggerCodes = entryState.getJSONArray("triggerMethodCodes");
          boolean isUnlocked = !entryState.getBoolean("isLocked");
          // No access means locked with an empty trigger list: for example isLocked true and
          // triggerMethodCodes [] gives isNoAccess true, while any single code makes it false.
          boolean isNoAccess = entryState.getBoolean("isLocked") && triggerCodes != null && triggerCodes.length() == 0;
          boolean allowsOverride;
          boolean allowsRemoteUnlock;
          boolean allowsTouch;
          if (triggerCodes != null) {
            allowsOverride = false;
            // An unlocked state starts with remote unlock and touch allowed; a locked one starts
            // with both denied, and the trigger codes below can only turn flags on, never off.
            allowsRemoteUnlock = isUnlocked;
            allowsTouch = allowsRemoteUnlock;
            for (int k = 0; k < triggerCodes.length(); k++) {
              // codes look like "<source>:<channel>:<method>"
              String[] parts = triggerCodes.getString(k).split(":");
              // Each code needs at least three colon-separated parts, or parts[1] or parts[2]
              // throws ArrayIndexOutOfBoundsException. For example "mobile:cloud:x" grants remote
              // unlock, and "a:b:touchX" grants touch.
              if (parts[0].equals("mobile") && (parts[1].equals("wifi") || parts[1].equals("cloud"))) {
                allowsRemoteUnlock = true;
              }
              if (parts[2].startsWith("touch")) {
                allowsTouch = true;
              }
              if (parts[2].equals("override")) {
                allowsOverride = true;
              }
            }
          } else {
            allowsRemoteUnlock = isUnlocked;
            allowsTouch = allowsRemoteUnlock;
            allowsOverride = false;
          }
          JSONObject object = new JSONObject();
          object.put("isUnlocked", isUnlocked);
          object.put("isNoAccess", isNoAccess);
          object.put("allowsRemoteUnlock", allowsRemoteUnlock);
          object.put("allowsTouch", allowsTouch);
          object.put("allowsOverride", allowsOverride);
          // Codes are keyed by their "code" string, so a code repeated in a later config or array
          // position overwrites the flags written earlier.
          entryStatePermissions.put(entryState.getString("code"), object);
        }
      }
    }
    return entryStatePermissions;
  }

  /**
   * Returns the readers linked to more than one entry, in the key order of readerEntries.
   */
  private ArrayList<Integer> getMultiEntryReaderIds() {
    ArrayList<Integer> list = new ArrayList<>();
    for (int i = 0; i < readerEntries.size(); i++) {
      SparseArray<ArrayList<Integer>> array = readerEntries;
      if (array.get(array.keyAt(i)).size() > 1) {
        list.add(Integer.valueOf(readerEntries.keyAt(i)));
      }
    }
    return list;
  }

  // True once five minutes have passed since the stored timestamp of the active user.
  private boolean isUserDataStale() {
    // The timestamp is stored per user under the key prefsName + "-" + userOpal. The limit is
    // 300000 ms, which is five minutes.
    long lastUpdated = TimestampStore.forKey(getApplicationContext(), prefsName + "-" + userOpal).getTimestamp();
    return System.currentTimeMillis() > lastUpdated + 300000L;
  }

  /**
   * This method can be called more than once. It always records this instance as the current
   * service, but it builds clients and registers receivers only on the first call, before
   * initialized is set.
   */
  private void initialize() {
    OpenpathLogging.v("initialized " + initialized);
    currentService = this;
    if (initialized) {
      return;
    }
    if (logger == null) {
      logger = new OpenpathLogging(this);
    }
    OpenpathLogging.v("initializing foreground service");
    if (credentialStore == null) {
      credentialStore = new CredentialStore(this);
    }
    if (cloudClient == null) {
      cloudClient = new CloudClient(this, cloudListener);
    }
    if (readerManager == null) {
      readerManager = new BleReaderManager(this, bleScanCallback, readerListener);
    }
    if (wifiClient == null) {
      wifiClient = new WifiClient(this, wifiListener);
    }
    if (acuController == null) {
      // The AcuController is given the handler field as it is at this moment, so handler has to be
      // set up before this runs.
      acuController = new AcuController(this, handler, acuListener);
    }
    if (commandEncoder == null) {
      commandEncoder = new DefaultCommandEncoder();
    }
    if (responseDecoder == null) {
      responseDecoder = new DefaultResponseDecoder();
    }
    if (payloadSigner == null) {
      payloadSigner = new DefaultPayloadSigner();
    }
    // The earlier registration is removed first, so the receiver is never registered twice.
    if (bluetoothReceiverRegistered) {
      unregisterReceiver(bluetoothStateReceiver);
    }
    registerReceiver(bluetoothStateReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
    bluetoothReceiverRegistered = true;
    if (locationReceiverRegistered) {
      unregisterReceiver(locationModeReceiver);
    }
    registerReceiver(locationModeReceiver, new IntentFilter("android.location.MODE_CHANGED"));
    locationReceiverRegistered = true;
    if (connectivityReceiverRegistered) {
      unregisterReceiver(connectivityReceiver);
    }
    // Unlike the other two receivers, connectivityReceiverRegistered is never set to true here, so
    // a fresh receiver object is registered on each run that gets this far.
    registerReceiver(connectivityReceiver = new OpenpathBroadcastReceiver(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    // User preferences are migrated before the active user is read, so loadUser sees them in their
    // migrated layout.
    if (!isUserStorageMigrated()) {
      migrateUserPreferences();
    }
    SharedPreferences sharedPreferences = getSharedPreferences(prefsName, 0);
    autoOrgSwitchEnabled = sharedPreferences.getBoolean("autoOrgSwitchEnabled", false);
    String activeUser = sharedPreferences.getString("activeUserOpal", "");
    // An empty stored value means no active user, and in that case no user is loaded.
    if (!activeUser.equals("")) {
      loadUser(activeUser);
    }
    // eventSender is not created in this method, so it must already be set before initialize runs.
    eventSender.start();
    initialized = true;
  }

  private void refreshAll() {
    refresh(true, true);
  }
}
