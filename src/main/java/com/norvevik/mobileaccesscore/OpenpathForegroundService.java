/*
 * Runs as an Android foreground service that holds one provisioned user's access data. Stored ACU
 * configs and tokens become entry and reader items and lockdown plans for the app's event handler.
 * Each unlock, revert or lockdown command goes out over up to three paths at once: a BLE reader,
 * HTTPS to the ACU on the local network, and MQTT. The answers collect in a batch keyed by request
 * id. Cloud credentials are refreshed over the HTTP API with backoff and kept in a per-user
 * preference file. A worker handler runs timers and state changes, a network handler runs blocking
 * API calls, and a Wi-Fi handler runs local requests.
 */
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
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import android.content.Context;
import com.norvevik.mobileaccesscore.helium.CloudKey;
import java.util.Collections;
import java.util.Set;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.location.LocationManager;
import android.text.format.Time;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.TimeZone;
import java.util.TreeMap;
import android.app.Activity;
import android.app.NotificationChannel;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.Manifest;
import android.content.ContentResolver;
import android.location.Location;
import android.os.PowerManager;
import android.provider.Settings;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import android.content.pm.PackageInfo;
import com.norvevik.mobileaccesscore.helium.CredentialAction;
import com.norvevik.mobileaccesscore.helium.MobileNfcCredential;
import com.auth0.android.jwt.DecodeException;
import com.auth0.android.jwt.JWT;
import org.spongycastle.operator.OperatorCreationException;

import java.io.StringWriter;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x500.X500NameBuilder;
import org.spongycastle.asn1.x500.style.BCStyle;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.spongycastle.util.io.pem.PemObject;
import org.spongycastle.util.io.pem.PemWriter;

/**
 * Lifecycle order: onCreate builds the handler threads and the KPI tracker, then onStartCommand
 * runs initialize. initialize creates the managers, registers the receivers and loads the active
 * user. loadUser reads the stored data and posts reloadConfigs, which rebuilds items and plans.
 * currentService points at the live instance for getInstance until releaseResources clears it.
 */
public class OpenpathForegroundService extends Service {


  /**
   * Groups the BLE, Wi-Fi and cloud requests sent for one command under the command's request id,
   * and onApiResponse settles it. label, when set, is the trigger name that onApiResponse compares
   * with "override", "touch" and "auto". source is "entry", "reader" or null. priority carries the
   * entry or reader id the command targets, or -1 for lockdown plans, and isItemStored reads it as
   * that id.
   */
  private class RequestBatch {
    /**
     * Guards requests, which the add*Request methods and onApiResponse reach from the caller's
     * thread and from the handler threads.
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

  /**
   * path is the MQTT topic the command is published to, entryName is the command name sent as
   * "command", and payload is the data object; hasDuplicateCloud and onApiResponse key on
   * entryName.
   */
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

  /**
   * readerId here is the ACU whose local address is looked up in deviceIps; every caller of
   * addWifiRequest passes an ACU id in this slot.
   */
  private class WifiRequest extends HttpRequest {
    int readerId;

    WifiRequest(int readerId, int id, int type) {
      super(id, type);
      this.readerId = readerId;
    }
  }

  /**
   * readerId is the reader the request is sent through; it is -1 when findReaderForEntry found no
   * usable reader, and then the request only waits for its timeout.
   */
  class BleRequest extends HttpRequest {
    int readerId;

    BleRequest(int readerId, int id, int type) {
      super(id, type);
      this.readerId = readerId;
    }
  }

  /**
   * path is the REST path sent to the reader or the ACU; onApiResponse also uses it as the method
   * name. headers may be null, as for token pushes.
   */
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

  /**
   * kind is the timeout in milliseconds: the value callers pass as timeout, or as priority, arms
   * the timeout task and, for Wi-Fi, the connect and read timeouts. attempt stores the HTTP status
   * and stays 0 until an answer or a timeout (-1) arrives, which is how onApiResponse tells
   * whether a batch is complete. attempts stores the body's intCode, and elapsed and threshold are
   * the send and answer times in seconds.
   */
  class ApiRequest {
    Runnable timeoutTask;
    int requestId;
    int kind;
    boolean active;
    int attempts;
    int attempt;
    double threshold;
    double elapsed;

    ApiRequest(int id, int type) {
      this.requestId = id;
      this.kind = type;
      // Starts true; it is cleared once the request is handed to a transport, and handleCloudApi
      // sets it again while MQTT is down.
      this.active = true;
      this.attempts = 0;
      this.attempt = 0;
      this.threshold = 0.0D;
      this.elapsed = 0.0D;
    }
  }

  /**
   * Cancels one notification by id when run.
   */
  private class NotificationCancelTask implements Runnable {
    int notificationId;

    NotificationCancelTask(int notificationId) {
      this.notificationId = notificationId;
    }

    @Override
    public void run() {
      NotificationManager notificationManager = (NotificationManager) OpenpathForegroundService.this.getSystemService(Context.NOTIFICATION_SERVICE);
      if (notificationManager != null) {
        notificationManager.cancel(notificationId);
      }
    }
  }

  /**
   * Posted with each cloud request's timeout. If the request is still waiting, it is removed from
   * cloudRequests and reported to onApiResponse with status -1 and no body, which counts in its
   * batch as a finished failure.
   */
  private class CloudTimeoutTask implements Runnable {
    int requestId;

    CloudTimeoutTask(int requestId) {
      this.requestId = requestId;
    }

    @Override
    public void run() {
      CloudRequest request = (CloudRequest) OpenpathForegroundService.this.cloudRequests.get(requestId);
      if (request != null) {
        OpenpathLogging.v("cloud api " + request.requestId + " " + request.entryName + " timed out for entry");
        OpenpathForegroundService.this.cloudRequests.remove(Integer.valueOf(requestId));
        OpenpathForegroundService.this.onApiResponse(request, "cloud", -1, null);
      }
    }
  }

  /**
   * Posted with each Wi-Fi request's timeout. WifiRequestTask only logs IOExceptions and returns
   * early when no address is known, so in those cases a failed Wi-Fi call reaches its batch
   * through this task, as status -1.
   */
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
        OpenpathForegroundService.this.onApiResponse(request, "wifi", -1, null);
      }
    }
  }

  /**
   * Besides reporting status -1, this task cancels the request on the reader connection. Because
   * the request is removed from bleRequests, onReaderApiResponse drops any answer that comes
   * afterwards.
   */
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
        ReaderConnection reader = readerManager.getReader(request.readerId);

        if (reader != null) {
          reader.cancelApiRequest(requestId);
        }

        onApiResponse(request, "ble", -1, null);
      }
    }
  }

  /**
   * Orders plans by name with String.compareTo, so the order is case-sensitive and uppercase sorts
   * before lowercase.
   */
  private class LockdownPlanComparator implements Comparator<OpenpathLockdownPlan> {
    @Override
    public int compare(OpenpathLockdownPlan plan1, OpenpathLockdownPlan plan2) {
      return plan1.name.compareTo(plan2.name);
    }
  }

  /**
   * Orders items by name with String.compareTo; reader and entry items are mixed in one order.
   */
  private class ItemNameComparator implements Comparator<OpenpathItem> {
    @Override
    public int compare(OpenpathItem item1, OpenpathItem item2) {
      return item1.name.compareTo(item2.name);
    }
  }

  /**
   * onBind hands this to bound clients, so they can reach the service object directly in the same
   * process.
   */
  class LocalBinder extends Binder {
    OpenpathForegroundService getService() {
      return OpenpathForegroundService.this;
    }
  }

  static {
    // Registers the SpongyCastle provider once per class load, so JCA lookups can also find its
    // algorithms.
    Security.addProvider(new BouncyCastleProvider());
  }

  /**
   * Set by onCreate and initialize and cleared by releaseResources; getInstance returns it.
   */
  private static OpenpathForegroundService currentService = null;
  /**
   * Base name of the shared preference file. Each user's data lives in a second file named
   * prefsName + "-" + user opal.
   */
  static String prefsName = "titanium-preferences";
  private static String foregroundChannelId = "openpath-foreground";
  private static String notificationChannelId = "openpath";
  private static double backoffFactor = 0.0D;

  WifiClient wifiClient;
  /**
   * Counts reads, writes, JS events, BLE requests and response sizes for KPI reporting; it is
   * created in onCreate before anything else uses it.
   */
  KpiTracker eventSender;

  /**
   * Sent as User-Agent on Wi-Fi calls and as userAgent in cloud payloads and sync bodies.
   */
  String httpUserAgent;
  String heliumEnv;
  private int credentialId;
  int mobileId;
  /**
   * Built by buildMobileIdBytes from mobileId whenever loadUserInfo runs.
   */
  byte[] sessionKey;
  /**
   * Base of every HTTP API call for the user. It comes from the per-user "heliumEndpoint" key, or
   * from updateHeliumEndpoint when that key is missing.
   */
  private String apiBaseUrl;
  private HandlerThread workerThread;
  private HandlerThread callbackThread;
  private HandlerThread wifiThread;
  /**
   * handler runs on workerThread (timers, timeouts, state), cloudHandler on callbackThread
   * (blocking API calls), and wifiHandler on wifiThread (local requests). All three are created in
   * onCreate and must exist before initialize, which hands them to the managers.
   */
  Handler handler;
  Handler cloudHandler;
  Handler wifiHandler;
  /**
   * The pending foreground or background switch; onActivityPaused and onActivityResumed replace it
   * to debounce quick changes.
   */
  private Runnable pendingRunnable;
  Vibrator vibrator;
  /**
   * A notification-tap intent kept by handleIntent until an event handler exists; flushPending
   * delivers it.
   */
  private Intent pendingIntent;
  OpenpathMobileAccessCore.OpenpathEventHandler eventHandler;
  private OpenpathLogging logger;
  CredentialLoader credentialStore;

  CloudClient cloudClient;

  BleReaderManager readerManager;

  GeofenceManager acuController;


  private final String versionName = "0.2.0";
  private final String entryType = "entry";
  private final String readerType = "reader";

  private boolean initialized = false;
  private LocalBinder binder = new LocalBinder();
  /**
   * Defaults for the reader connect threshold in dBm; loadUserInfo overwrites connectRssi from the
   * user's preferences.
   */
  int connectRssi = -80;
  int disconnectRssi = -95;

  /**
   * Active user's id with colon-separated segments; null or "" when no user is loaded, which
   * hasUserOpal checks.
   */
  String userOpal = null;
  boolean sessionActive = false;

  /**
   * Per-reader and per-entry tables keyed by id. reloadConfigs replaces them whole when the
   * configuration changes, and clearUserLoadedData empties them.
   */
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

  /**
   * Receives the ids of ACUs that have at least one entry with a token command, in first-seen
   * order.
   */
  private ArrayList<Integer> pendingReaderIds = new ArrayList<>();

  /**
   * ACU id to org id; it is used to build the MQTT topic in addCloudRequest, where an unknown ACU
   * yields 0.
   */
  private SparseIntArray acuOrgIds = new SparseIntArray();
  /**
   * ACU id to expected host name: WifiClient resolves these to addresses, and CertHostnameVerifier
   * requires the reader certificate's CN to match.
   */
  SparseArray<String> acuHostNames = new SparseArray<>();

  /**
   * Zone id to the ids of the ACUs serving that zone.
   */
  private SparseArray<ArrayList<Integer>> deviceRequestIds = new SparseArray<>();
  /**
   * Lockdown plan id to the zone ids it covers.
   */
  private SparseArray<ArrayList<Integer>> groupMembers = new SparseArray<>();

  /**
   * Lazy cache of entry state flags keyed by state code; setting it to null makes
   * getEntryStatePermissions rebuild it.
   */
  private JSONObject entryStatePermissions = null;
  private String cloudEndpoint = "";
  private String awsRegion = "";
  private String atsEndpoint = "";
  private String heliumEndpoint = "";
  private OpenpathUserSettings userSettings = null;
  private ArrayList<OpenpathItem> items = new ArrayList<>();
  private ArrayList<OpenpathOrderingItem> orderingItems = new ArrayList<>();
  private ArrayList<OpenpathLockdownPlan> lockdownPlans = new ArrayList<>();
  /**
   * Notification id to the canceller posted for it, so a newer notification can restart its timer.
   */
  private SparseArray<Runnable> pendingRunnables = new SparseArray<>();
  private boolean configLoaded = false;
  /**
   * ACU id to the acu_config object of its latest config response.
   */
  private SparseArray<JSONObject> acuConfigs = new SparseArray<>();
  /**
   * ACU id to the data section of its latest token response.
   */
  private SparseArray<JSONObject> acuTokens = new SparseArray<>();
  /**
   * MQTT topics from the last credential refresh; they are subscribed while in the foreground.
   */
  ArrayList<String> loadedUsers = new ArrayList<>();
  /**
   * ACU id to the shadow from the last credential refresh; it supplies the reported entry states.
   */
  SparseArray<JSONObject> deviceShadows = new SparseArray<>();
  /**
   * Failed refreshes since the last success; it is the exponent of the refresh timeout backoff.
   */
  private int refreshAttempts = 0;
  /**
   * Milliseconds after credentialRefreshTime at which the cloud credentials count as expired.
   */
  private long credentialTtl = 0L;
  /**
   * Wall time of the last successful refresh. 0 means never or forced, and -1 means the API
   * rejected the credential, which stops refreshes until retryCredentials resets it.
   */
  private long credentialRefreshTime = 0L;
  /**
   * Set by scheduleMqttRefresh while a refresh is in flight, which makes canRefreshCredentials
   * false. It is cleared on success or on the refresh timeout.
   */
  private boolean cloudConnected = false;
  /**
   * When true, a refresh keeps the current keys and only reloads topics and shadows.
   */
  private boolean forceRefresh = false;
  long lastSessionCheck = 0L;
  boolean foreground = false;
  boolean appVisible = true;
  private boolean bluetoothReceiverRegistered = false;
  private boolean locationReceiverRegistered = false;
  private boolean connectivityReceiverRegistered = false;
  /**
   * Keeps scanning wanted for two minutes after startDelayedRefresh; clearPendingShadow clears it.
   */
  private boolean bleActive = false;
  boolean bleEnabled = false;
  boolean wifiEnabled = false;
  int lastAuthState = -1;
  /**
   * True while the ongoing foreground notification is shown; startForegroundIfNeeded checks it so
   * it is not posted twice.
   */
  private boolean foregroundActive = false;
  BroadcastReceiver connectivityReceiver = null;
  /**
   * The current Wi-Fi SSID, or null when not on Wi-Fi, as found by checkWifi.
   */
  private String pendingUserName = null;
  private boolean onWifi = false;
  /**
   * ACU id to local address; the WifiClient listener fills it, and notifyAcuChanged clears it.
   */
  private HashMap<Integer, String> deviceIps = new HashMap<>();
  /**
   * Request id to waiting request, one map per transport. A request stays until it is answered,
   * times out or its batch cancels it; the duplicate checks scan these maps.
   */
  HashMap<Integer, ApiRequest> bleRequests = new HashMap<>();
  private HashMap<Integer, ApiRequest> wifiRequests = new HashMap<>();
  HashMap<Integer, ApiRequest> cloudRequests = new HashMap<>();
  /**
   * Request id to the batch gathering that command's answers.
   */
  private HashMap<Integer, RequestBatch> batchRequests = new HashMap<>();

  /**
   * Reader id to the user opal that stored it as bonded, across all known users; it is rebuilt by
   * reloadReaderOpalMap.
   */
  HashMap<Integer, String> pendingStates = new HashMap<>();
  boolean autoOrgSwitchEnabled = false;

  long lastUpdateTime = 0L;
  private boolean alwaysScan = false;

  /**
   * Runs reloadConfigs; loadUserSavedData posts it 500 ms after loading, removing the earlier post
   * first so a burst of loads runs it once.
   */
  Runnable reconnectTask = () -> reloadConfigs();
  /**
   * Runs updateInternetState; refreshWifiAndSchedule posts it 3 s after a network change, so
   * connectivity bursts collapse into one check.
   */
  private Runnable refreshTask = () -> updateInternetState();

  private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      notifyBluetoothStatus();
    }
  };
  private final BroadcastReceiver locationModeReceiver = new ServiceReceiver(this);
  private GeofenceManager.GeofenceCallback acuListener = new GeofenceEventHandler(this);
  private ReaderDispatcher readerListener = new ServiceReaderListener(this);
  /**
   * WifiClient reports each resolved ACU address here, and WifiRequestTask reads it.
   */
  private WifiClient.Listener wifiListener = (acuId, address) -> deviceIps.put(acuId, address);

  private Runnable mqttRefreshTimeoutTask = () -> onMqttRefreshTimeout();
  private Runnable clearShadowTask = () -> clearPendingShadow();

  /**
   * Runs a sync with the cloud half a second later on the network thread. loadUser uses it when no
   * CA chain is stored yet, and flushPending uses it after replaying state.
   */
  private void scheduleRetry() {
    cloudHandler.postDelayed(new SyncMobileTask(), 500L);
  }

  /**
   * The stored credential list is passed as access key, secret key and session token in that
   * order, as BasicSessionCredentials takes them, and the logger gets the provider for uploads.
   * Missing credentials or a store error are logged, and the logger keeps its previous setup.
   */
  private void updateCloudwatchCredentials() {
    OpenpathLogging.v("update cloudwatch credentials");
    try {
      ArrayList<String> list = credentialStore.getCredentials().get(userOpal);
      if (list != null) {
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

  /**
   * Every multi-entry reader item and every entry item gets the same availability from
   * cloudClient. Only the items whose flag actually changes are sent, so the app receives a
   * partial update, not the whole list.
   */
  final void updateItemsRemoteUnlock() {
    ArrayList<OpenpathItem> list = new ArrayList<>();
    for (int i = 0; i < readerEntries.size(); i++) {
      int readerId = readerEntries.keyAt(i);
      if (readerEntries.get(readerId).size() > 1) {
        readerStates.get(readerId);
        boolean available = cloudClient.isRemoteUnlockAvailable();
        OpenpathItem item = findItem(readerId, "reader");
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
      OpenpathItem item = findItem(entryId, "entry");
      if (item != null && item.isRemoteUnlockAvailable != available) {
        item.isRemoteUnlockAvailable = available;
        list.add(item);
      }
    }
    if (list.size() > 0 && eventHandler != null) {
      OpenpathLogging.v("update items remote unlock");
      eventSender.recordJavascriptEvent();
      eventHandler.onItemsUpdated(list);
    }
  }

  private boolean isUserStorageMigrated() {
    return getSharedPreferences(prefsName, MODE_PRIVATE).getBoolean("general-user-specific-storage-mirgated", false);
  }

  /**
   * Drops everything loaded for the current user so that switchUser or removeUser can go on from a
   * clean state. Managers are cleared, the id tables and endpoints are reset, and waiting requests
   * are forgotten without any answer. The foreground notification and the alarm are also removed.
   * A credentialRefreshTime of 0 makes the credentials count as expired until loadUser reads the
   * stored times.
   */
  private void clearUserLoadedData() {
    OpenpathLogging.v("clearUserLoadedData");
    credentialRefreshTime = 0L;
    loadedUsers.clear();
    deviceShadows.clear();
    cloudClient.clear();
    readerManager.clearReaders();
    acuController.clear();
    wifiClient.clear();
    logger.clearCredentials();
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
    // stopForeground(true) also removes the notification; foregroundActive is cleared first so
    // startForegroundIfNeeded can show it again later.
    stopForeground(true);
    cancelAlarm();
    resetForegroundState();
  }

  /**
   * Builds once, and then returns, the flags of every entry state code found in the
   * loaded configurations: unlocked, no access, remote unlock, touch and override.
   */
  private JSONObject getEntryStatePermissions() throws JSONException {
    // Built from every loaded config on first use. updateAcuConfig and loadUserSavedData set it
    // back to null when configs change.
    if (entryStatePermissions == null) {
      OpenpathLogging.v("generating entry state permissions");
      entryStatePermissions = new JSONObject();
      for (int i = 0; i < this.acuConfigs.size(); i++) {
        SparseArray<JSONObject> acuConfigs = this.acuConfigs;
        // Each config must have entryStates, and each state needs code, isLocked and
        // triggerMethodCodes, or the getters throw JSONException to the caller.
        JSONArray entryStateArray = acuConfigs.get(acuConfigs.keyAt(i)).getJSONArray("entryStates");
        for (int j = 0; j < entryStateArray.length(); j++) {
          JSONObject entryState = entryStateArray.getJSONObject(j);
          JSONArray triggerCodes = entryState.getJSONArray("triggerMethodCodes");
          // A locked state with an empty trigger list is no access: isLocked true and [] give
          // isUnlocked false, isNoAccess true and every allow flag false.
          boolean isUnlocked = !entryState.getBoolean("isLocked");
          boolean isNoAccess = entryState.getBoolean("isLocked") && triggerCodes != null && triggerCodes.length() == 0;
          boolean allowsOverride;
          boolean allowsRemoteUnlock;
          boolean allowsTouch;
          if (triggerCodes != null) {
            allowsOverride = false;
            // An unlocked state allows remote unlock and touch from the start, and the trigger
            // codes can only add permissions.
            allowsRemoteUnlock = isUnlocked;
            allowsTouch = allowsRemoteUnlock;
            for (int k = 0; k < triggerCodes.length(); k++) {
              // codes look like "<source>:<channel>:<method>"
              String[] parts = triggerCodes.getString(k).split(":");
              // Each code needs at least three parts. For example, "mobile:cloud:button" sets
              // allowsRemoteUnlock, a third part starting with "touch" sets allowsTouch, and a
              // third part equal to "override" sets allowsOverride.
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
          // Keyed by state code; when two ACU configs define the same code, the later config's
          // flags overwrite the earlier ones.
          entryStatePermissions.put(entryState.getString("code"), object);
        }
      }
    }
    return entryStatePermissions;
  }

  /**
   * Readers that control more than one entry; reloadItems and sendItems give each of them its own
   * grouped item.
   */
  private ArrayList<Integer> getMultiEntryReaderIds() {
    ArrayList<Integer> list = new ArrayList<>();
    for (int i = 0; i < readerEntries.size(); i++) {
      if (readerEntries.get(readerEntries.keyAt(i)).size() > 1) {
        list.add(Integer.valueOf(readerEntries.keyAt(i)));
      }
    }
    return list;
  }

  // True once five minutes have passed since the stored timestamp of the active user.
  private boolean isUserDataStale() {
    long lastUpdated = TimestampStore.forKey(getApplicationContext(), prefsName + "-" + userOpal).getTimestamp();
    return System.currentTimeMillis() > lastUpdated + 300000L;
  }

  /**
   * Safe to call on every onStartCommand: once initialized is set, it only resets currentService.
   * Components are created only while still null, and a receiver that is already registered is
   * unregistered before it is registered again, so none is held twice. Must run after onCreate,
   * because WifiClient and GeofenceManager take handlers that onCreate creates.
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
      credentialStore = new CredentialLoader(this);
    }
    if (cloudClient == null) {
      cloudClient = new CloudClient(this);
    }
    if (readerManager == null) {
      readerManager = new BleReaderManager(this, readerListener, deviceInfo);
    }
    if (wifiClient == null) {
      wifiClient = new WifiClient(wifiHandler, wifiListener);
    }
    if (acuController == null) {
      acuController = new GeofenceManager(this, handler, acuListener);
    }
    if (mqttManager == null) {
      mqttManager = new MqttManager(this, new MqttListener(this));
    }
    if (scanner == null) {
      scanner = new MovementDetector(this);
    }
    if (appStateTracker == null) {
      appStateTracker = new LocationService(this);
    }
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
    registerReceiver(connectivityReceiver = new OpenpathBroadcastReceiver(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    // Migration runs before activeUserOpal is read, because on older installs it is the migration
    // that writes that key.
    if (!isUserStorageMigrated()) {
      migrateUserPreferences();
    }
    SharedPreferences sharedPreferences = getSharedPreferences(prefsName, MODE_PRIVATE);
    autoOrgSwitchEnabled = sharedPreferences.getBoolean("autoOrgSwitchEnabled", false);
    // With no active user, nothing is loaded until provisioning or switchUser supplies one.
    String activeUser = sharedPreferences.getString("activeUserOpal", "");
    if (!activeUser.equals("")) {
      loadUser(activeUser);
    }
    eventSender.start();
    initialized = true;
  }

  private void refreshAll() {
    refresh(true, true);
  }

	// summaries of the last applied configuration, used to detect changes
	private String acuSummary = "";
	private String entrySummary = "";
	private String readerSummary = "";
	private String lockdownPlanSummary = "";
	  /**
	   * Reader id to its org name, used as the reader item's description.
	   */
	  private SparseArray<String> descriptionById;
	  /**
	   * Entry id to the ACU whose config listed it.
	   */
	  SparseIntArray entryAcuIds;
	  /**
	   * Reader id to the ACU that owns it; the unlock, revert and lockdown paths use it to pick
	   * the Wi-Fi and cloud target.
	   */
	  SparseIntArray groupByKey;

	/**
	 * Cleared when entries or readers change, so the JSON configuration is rebuilt on the next
	 * request.
	 */
	private JSONObject cachedJson;
	private Intent serviceIntent;


	/**
	 * Rebuilds every derived table from acuConfigs and acuTokens into fresh local maps. It then
	 * compares text summaries with the previous run and swaps in new maps only for the parts whose
	 * summary changed, so the app hears about items, ACUs or plans only on real changes. Reader
	 * unlock settings go to readerManager on every run, and reloadUser runs at the end either way.
	 */
	private void reloadConfigs() {

		OpenpathLogging.v("reload tokens and acu configs");
		eventSender.recordReloadTokensAndConfigs();

		// set up a set of changes to accumulate
	    SparseArray<String> newReaderNames = new SparseArray<String>();
	    SparseArray<String> newDescriptionById = new SparseArray<String>();
	    SparseBooleanArray newReaderAutoUnlock = new SparseBooleanArray();
	    SparseIntArray newReaderAutoUnlockRssi = new SparseIntArray();
	    SparseBooleanArray newReaderCapTouch = new SparseBooleanArray();
	    SparseIntArray newReaderCapTouchRssi = new SparseIntArray();
	    SparseIntArray newGroupByKey = new SparseIntArray();
	    SparseArray<ArrayList<Integer>> newReaderEntries = new SparseArray<ArrayList<Integer>>();
	    ArrayList<Integer> newEntryIds = new ArrayList<Integer>();
	    SparseArray<String> newEntryNames = new SparseArray<String>();
	    SparseArray<String> newEntryLabels = new SparseArray<String>();
	    SparseArray<String> newEntryDefaultStates = new SparseArray<String>();
	    SparseArray<String> newEntryColors = new SparseArray<String>();
	    SparseIntArray newEntryAcuIds = new SparseIntArray();
	    ArrayList<Integer> newPendingAcuIds = new ArrayList<Integer>();
	    SparseIntArray newAcuOrgIds = new SparseIntArray();
	    SparseArray<String> newAcuHostNames = new SparseArray<String>();
	    SparseArray<ArrayList<Integer>> newDeviceRequestIds = new SparseArray<ArrayList<Integer>>();
	    SparseArray<ArrayList<Integer>> newGroupMembers = new SparseArray<ArrayList<Integer>>();
	    ArrayList<OpenpathLockdownPlan> newLockdownPlans = new ArrayList<OpenpathLockdownPlan>();

		/**
		 * summarize the parsed configuration
		 */
	    String newAcuSummary = "";
	    String newEntrySummary = "";
	    String newReaderSummary = "";
	    String newLockdownPlanSummary = "";

		/**
		 * the overall algorithm
		 * 		look at each of the acus and record their reader ids, and the entries they have
		 * 		look at the tokens when determine which plans are allowed by which acus
		 * 		get the list of lockdown plans by looking across all the zones
		 */


		/**
		 *  process the acu configs
		 *  map the entry ids to a list of reader ids
		 */

		for (int i = 0; i < acuConfigs.size(); i++) {
			// Each ACU has its own try, so a malformed config stops only that ACU's pass; whatever
			// it had already added to the new maps stays.
			try {

				JSONObject acuConfigJson = acuConfigs.get(acuConfigs.keyAt(i));
				int acuId = acuConfigJson.getInt("acuId");
				int orgId = acuConfigJson.getJSONObject("org").getInt("id");
				String orgName = acuConfigJson.getJSONObject("org").getString("name");

				// only entries with a command are kept, together with their acu
				Iterator<String> entryKeys = acuConfigJson.getJSONObject("entryId").keys();
				while (entryKeys.hasNext()) {
					String entryKey = entryKeys.next();
					int entryId = Integer.parseInt(entryKey);
					if (hasCommandForEntry(acuId, entryId)) {
						if (!newPendingAcuIds.contains(acuId)) {
							newPendingAcuIds.add(acuId);
							newAcuOrgIds.put(acuId, orgId);
							// The host name is built from the ACU id, the org id and the
							// environment; it is later resolved on the local network and required
							// as the certificate CN.
							String hostName = "acu" + acuId + ".org" + orgId + "." + heliumEnv + ".acu-hub.example";
							newAcuHostNames.put(acuId, hostName);
							newAcuSummary += "acu mapping acuId " + acuId + " orgId " + orgId + " hostName " + hostName + "\n";
						}
						String entryName = acuConfigJson.getJSONObject("entryId").getJSONObject(entryKey).getString("name");
						String entryDefaultState = acuConfigJson.getJSONObject("entryId").getJSONObject(entryKey).getString("defaultEntryState");
						String entryColor = acuConfigJson.getJSONObject("entryId").getJSONObject(entryKey).getString("color");

						// build a list of the readers for this entry
						JSONArray entryReaderPortNumberJson = acuConfigJson.getJSONObject("entryId").getJSONObject(entryKey).getJSONArray("readerPortNumbers");
						ArrayList<Integer> entryReaderIds = new ArrayList<Integer>();
						for (int j=0; j<entryReaderPortNumberJson.length(); j++) {
							// Each port number of the entry is looked up under reader.portNumber
							// to get its reader id; a port missing there throws and ends this
							// ACU's pass.
							int id = acuConfigJson.getJSONObject("reader").getJSONObject("portNumber").getJSONObject("" + entryReaderPortNumberJson.getInt(j)).getInt("readerId");
							entryReaderIds.add(id);
						}

						// link the reader ids to entries
						if(!newEntryIds.contains(entryId)) {
							newEntryIds.add(entryId);
						}

						// link the entry information
						newEntryNames.put(entryId, entryName);
						newEntryLabels.put(entryId, orgName);
						newEntryDefaultStates.put(entryId, entryDefaultState);
						newEntryColors.put(entryId, entryColor);
						newEntryAcuIds.put(entryId, acuId);

						// map entries to their readers
						String entryReaderIdsSummary = "";
						for (int j=0; j<entryReaderIds.size(); j++) {
							int readerId = entryReaderIds.get(j);
							// Reader id -1 marks a port with no reader, so it links no entry.
							if (readerId == -1) {
								continue;
							}

							// create a list for this reader, if not exists
							if (newReaderEntries.indexOfKey(readerId) < 0) {
								newReaderEntries.put(readerId, new ArrayList<Integer>());
							}

							// put this entry on the list to be controlled by each reader of it
							ArrayList<Integer> readerEntryIds = newReaderEntries.get(readerId);
							if (!readerEntryIds.contains(entryId)) {
								readerEntryIds.add(entryId);
							}
							// Maps the reader to its ACU; if two configs list the same reader id,
							// the last one wins.
							newGroupByKey.put(readerId, acuId);
							newReaderEntries.put(readerId, readerEntryIds);
							if (!entryReaderIdsSummary.equals("")) {
								entryReaderIdsSummary += ",";
							}
							entryReaderIdsSummary += readerId;
						}
						// The summary line lists the entry's readers and ACU, so any remapping
						// shows up as a change in the comparison below.
						newEntrySummary += "entry mapping entryName " + entryName + " entryId " + entryKey + " readerIds " + entryReaderIdsSummary + " acuId " + acuId + " orgId " + orgId + "\n";
					}
				}

				Iterator<String> readerKeys = acuConfigJson.getJSONObject("reader").getJSONObject("portNumber").keys();
				while (readerKeys.hasNext()) {
					String readerKey = readerKeys.next();
					int readerId = acuConfigJson.getJSONObject("reader").getJSONObject("portNumber").getJSONObject(readerKey).getInt("readerId");
					String readerName = acuConfigJson.getJSONObject("reader").getJSONObject("portNumber").getJSONObject(readerKey).getString("name");

					// a missing flag means disabled, and then the rssi is -1
					boolean autoUnlockEnabled = acuConfigJson.getJSONObject("reader").getJSONObject("portNumber").getJSONObject(readerKey).has("autoUnlockEnabled") && acuConfigJson.getJSONObject("reader").getJSONObject("portNumber").getJSONObject(readerKey).getBoolean("autoUnlockEnabled");
					int autoUnlockRssi = acuConfigJson.getJSONObject("reader").getJSONObject("portNumber").getJSONObject(readerKey).has("autoUnlockEnabled") ? acuConfigJson.getJSONObject("reader").getJSONObject("portNumber").getJSONObject(readerKey).getInt("autoUnlockRssi") : -1;
					boolean readerCapTouchEnabled = acuConfigJson.getJSONObject("reader").getJSONObject("portNumber").getJSONObject(readerKey).has("capTouchEnabled") && acuConfigJson.getJSONObject("reader").getJSONObject("portNumber").getJSONObject(readerKey).getBoolean("capTouchEnabled");
					// The touch RSSI is -1 whenever touch is disabled.
					int capTouchRssi = readerCapTouchEnabled ? acuConfigJson.getJSONObject("reader").getJSONObject("portNumber").getJSONObject(readerKey).getInt("capTouchRssi") : -1;

					newReaderNames.put(readerId, readerName);
					newDescriptionById.put(readerId, orgName);
					newReaderAutoUnlock.put(readerId, autoUnlockEnabled);
					newReaderAutoUnlockRssi.put(readerId, autoUnlockRssi);
					newReaderCapTouch.put(readerId, readerCapTouchEnabled);
					newReaderCapTouchRssi.put(readerId, capTouchRssi);

					newReaderSummary += "readerName " + readerName + " readerId " + readerId + " autoUnlockEnabled " + autoUnlockEnabled + " autoUnlockRssi " + autoUnlockRssi + " touchUnlockEnabled " + readerCapTouchEnabled + " touchUnlockRssi " + capTouchRssi + "\n";
				}

			} catch (JSONException e) {
				OpenpathLogging.e("error reloading entries and readers", e);
			}
		}

		// pass the unlock settings of each reader to the reader manager
		for(int i=0; i<newReaderNames.size(); i++) {
			int readerId = newReaderNames.keyAt(i);
			// Both tables are filled together for every reader name, so these lookups do not fall
			// back to SparseIntArray's default of 0.
			readerManager.configureReader(readerId, newReaderAutoUnlock.get(readerId), newReaderAutoUnlockRssi.get(readerId));
			readerManager.setReaderRssi(readerId, newReaderCapTouchRssi.get(readerId));
		}


		/**
		 * process the tokens
		 * links ACUs with the plans they can use
		 */

		HashMap<String, HashMap<String, Boolean>> plans = new HashMap<>();
		// an error stops reading the remaining tokens
		try {
			// Collects per plan opal whether any token allows triggering or reverting; plans, not
			// ACUs, are the key, so permissions merge across tokens.
			for(int i=0; i<acuTokens.size(); i++) {
				JSONObject tokenJson = acuTokens.get(acuTokens.keyAt(i));
				JSONArray commands = tokenJson.getJSONObject("token").getJSONArray("command");
				for(int j=0; j<commands.length(); j++) {
					JSONObject command = commands.getJSONObject(j);
					if(command.has("lockdownPlanOpal")) {
						String planOpal = command.getString("lockdownPlanOpal");
						if (!plans.containsKey(planOpal)) {
							HashMap<String, Boolean> permissions = new HashMap<String, Boolean>();
							permissions.put("trigger", false);
							permissions.put("revert", false);
							plans.put(planOpal, permissions);
						}
						// Only commands whose access is "allow" grant anything: action "lockdown"
						// grants trigger and action "revertLockdown" grants revert.
						if (command.get("access").equals("allow")) {
							if (command.get("action").equals("lockdown")) {
								plans.get(planOpal).put("trigger", true);
							} else if (command.get("action").equals("revertLockdown")) {
								plans.get(planOpal).put("revert", true);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			OpenpathLogging.e("error reloading lockdown plan permissions", e);
		}


		/**
		 * process the acu configs
		 * to detect the plans
		 */

		for (int i = 0; i < acuConfigs.size(); i++) {
			try {
				JSONObject acuConfigJson = acuConfigs.get(acuConfigs.keyAt(i));
				int acuId = acuConfigJson.getInt("acuId");

				// Only configs that carry lockdownPlans contribute zones and plans.
				if (acuConfigJson.has("lockdownPlans")) {

					// link all of the zones to this acu
					JSONArray zoneJson = acuConfigJson.getJSONArray("zones");
					for (int j = 0; j < zoneJson.length(); j++) {
						// Links each zone to every ACU whose config lists it, with no duplicate
						// ACU per zone.
						if (newDeviceRequestIds.get(zoneJson.getJSONObject(j).getInt("id")) == null) {
							newDeviceRequestIds.put(zoneJson.getJSONObject(j).getInt("id"), new ArrayList<Integer>());
						}
						ArrayList<Integer> acuList = newDeviceRequestIds.get(zoneJson.getJSONObject(j).getInt("id"));
						if (!acuList.contains(acuId)) {
							acuList.add(acuId);
						}
					}

					// link all of the plans to their lockdowns
					// in doing this, allow that the plan might have been linked via another acu's zone
					JSONArray lockdownPlansJson = acuConfigJson.getJSONArray("lockdownPlans");
					for (int j = 0; j < lockdownPlansJson.length(); j++) {
						JSONObject lockdownPlanJson = lockdownPlansJson.getJSONObject(j);
						String opal = lockdownPlanJson.getString("opal");
						boolean alreadyInList = false;
						for (OpenpathLockdownPlan existingPlan : newLockdownPlans) {
							if (existingPlan.opal.equals(opal)) {
								alreadyInList = true;
							}
						}
						// Plans that no token lets the user trigger or revert are left out
						// entirely.
						if (plans.containsKey(opal)) {
							boolean canTrigger = plans.get(opal).get("trigger");
							boolean canRevert = plans.get(opal).get("revert");
							if (canTrigger || canRevert) {
								int planId = lockdownPlanJson.getInt("id");
								String planName = lockdownPlanJson.getString("name");
								int planOrder = lockdownPlanJson.getInt("ordinal");
								boolean planIsActive = lockdownPlanJson.getBoolean("isActive");
								String activeUntilTimestamp = lockdownPlanJson.has("activeUntil") ? lockdownPlanJson.getString("activeUntil") : null;
								// A timestamp not in parseTimestamp's format throws ParseException
								// and ends this ACU's plan pass.
								Date activeUntil = activeUntilTimestamp != null ? parseTimestamp(activeUntilTimestamp) : null;
								String stateChangedAtTimestamp = lockdownPlanJson.has("stateChangedAt") ? lockdownPlanJson.getString("stateChangedAt") : null;
								Date stateChangedAt = stateChangedAtTimestamp != null ? parseTimestamp(stateChangedAtTimestamp) : null;


								// attach this plan to a set of zones
								if (newGroupMembers.indexOfKey(planId) < 0) {
									newGroupMembers.put(planId, new ArrayList<Integer>());
								}
								JSONArray zoneStateJson = lockdownPlanJson.getJSONArray("zoneStates");
								for (int k = 0; k < zoneStateJson.length(); k++) {
									// Zone ids are appended once per config that lists the plan,
									// so a zone can repeat; collectGroupItems removes the
									// resulting duplicate ACUs.
									newGroupMembers.get(planId).add(zoneStateJson.getJSONObject(k).getInt("zoneId"));
								}

								// add this plan to our collection of plans, once
								if (!alreadyInList) {
									OpenpathLockdownPlan lockdownPlan = new OpenpathLockdownPlan(planId, planName, opal, planOrder, planIsActive, activeUntil, stateChangedAt, canTrigger, canRevert);
									newLockdownPlans.add(lockdownPlan);
									newLockdownPlanSummary += "lockdownPlanName " + planName + " lockdownPlanId " + planId + " lockdownPlanOpal " + opal + " ordinal " + planOrder + " isActive " + planIsActive + " canTrigger " + canTrigger + " canRevert " + canRevert + "\n";
								}
							}
						}
					}
				}
			} catch (JSONException | ParseException e) {
				OpenpathLogging.e("error reloading lockdown plans", e);
			}
		}


		/**
		 * apply the accumulated changes
		 */


		if (!acuSummary.equals(newAcuSummary)) {
			OpenpathLogging.v("acus have changed");
			OpenpathLogging.v(newAcuSummary);
			// The ACU tables are replaced together only when the ACU summary changed, so
			// pendingReaderIds, acuOrgIds and acuHostNames stay consistent with one another.
			pendingReaderIds = newPendingAcuIds;
			acuOrgIds = newAcuOrgIds;
			acuHostNames = newAcuHostNames;
			// don't notify on initialize
			if(initialized) {
				notifyAcuChanged();
			}
		}
		acuSummary = newAcuSummary;

		// Entry and reader tables are swapped in as a whole group when either summary changed, so
		// the item builders never see one old table beside a new one.
		if (!entrySummary.equals(newEntrySummary) || !readerSummary.equals(newReaderSummary)) {
			sendDebugEvent("updated items");

			OpenpathLogging.v("entries/readers have changed");
			OpenpathLogging.v(newEntrySummary);
			OpenpathLogging.v(newReaderSummary);
			readerNames = newReaderNames;
			descriptionById = newDescriptionById;
			readerAutoUnlock = newReaderAutoUnlock;
			// entryCounts now holds each reader's auto-unlock RSSI, entryEnabled each reader's
			// touch flag (reloadItems gates touch on it), and entryReaderIds each reader's touch
			// RSSI, all keyed by reader id.
			entryCounts = newReaderAutoUnlockRssi;
			entryEnabled = newReaderCapTouch;
			entryReaderIds = newReaderCapTouchRssi;
			groupByKey = newGroupByKey;
			readerEntries = newReaderEntries;
			entryIds = newEntryIds;
			entryNames = newEntryNames;
			entryLabels = newEntryLabels;
			entryDefaultStates = newEntryDefaultStates;
			entryColors = newEntryColors;
			entryAcuIds = newEntryAcuIds;

			// regenerate the json configuration on the next request
			cachedJson = null;

			// reloadItems needs the new tables first. saveReaderIds commits synchronously before
			// reloadReaderOpalMap reads the list back, so the rebuilt map includes the new
			// readers.
			reloadItems();
			saveReaderIds();
			reloadReaderOpalMap();
		}

		entrySummary = newEntrySummary;
		readerSummary = newReaderSummary;

		if (!lockdownPlanSummary.equals(newLockdownPlanSummary)) {
			OpenpathLogging.v("lockdown plans have changed");
			OpenpathLogging.v(newLockdownPlanSummary);
			// Plan tables are replaced only when the plan summary changed; sendLockdownPlans then
			// sorts and sends them.
			deviceRequestIds = newDeviceRequestIds;
			groupMembers = newGroupMembers;
			lockdownPlans = newLockdownPlans;
			sendLockdownPlans();
		}
		lockdownPlanSummary = newLockdownPlanSummary;

		// Runs on every reload, because token changes can alter user settings even when nothing
		// above changed.
		reloadUser();

		// flag that we have been initialized
		if(!initialized) {
			initialized = true;
		}

	}
  int currentId;
  byte[] keyBytes;
  private String currentName;
  private HandlerThread cloudThread;
  Handler backgroundHandler;
  private Runnable scheduledTask;
  private OpenpathLogging logging;
  MqttManager mqttManager;

  private String identifier;
  private String displayName;
  int bleRetries;
  boolean enabled;
  SparseArray<Boolean> entryFlags;
  private ArrayList<Integer> acuIds;
  private SparseIntArray idMap;
  private SparseArray<ArrayList<Integer>> groupedEntries;
  private SparseArray<ArrayList<Integer>> groupedReaders;
  private String primaryText;
  private String secondaryText;
  private String tertiaryText;
  private String extraText;
  private boolean userDataLoaded;
  /**
   * Reader policy given to the reader manager; the service also asks it for bonding, for
   * httpUserAgent and for the Wi-Fi SSL context.
   */
  private BleReaderManager.ReaderPolicy deviceInfo = new ServiceReaderPolicy(this);

  /**
   * The timeout scheduleMqttRefresh posts with the backoff delay; onMqttCredentialsRefreshed
   * removes it. If it fires, the refresh is treated as lost and retried.
   */
  private Runnable clearCredentialsTask = () -> onMqttRefreshTimeout();

  /**
   * Cancels one notification by id; showItemNotification posts it to clear item notifications
   * after a minute.
   */
  private class NotificationCanceller implements Runnable {
    int notificationId;

    NotificationCanceller(int notificationId) {
      this.notificationId = notificationId;
    }

    @Override
    public void run() {
      NotificationManager mNotificationManager =
          (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      if (mNotificationManager == null) {
        return;
      }
      mNotificationManager.cancel(notificationId);
    }
  }

  /**
   * Once online, it refreshes credentials if they are due and connects MQTT if possible. It tells
   * the app the internet state in both cases.
   */
  private void updateInternetState() {
    if (isNetworkAvailable()) {
      OpenpathLogging.v("internet connected");
      refreshMqttCredentials();
      refreshIfReady();
    } else {
      OpenpathLogging.v("internet disconnected");
    }
    notifyInternetStatus();
  }

  /**
   * Clears cloudConnected so that canRefreshCredentials passes again. A forced refresh retries
   * through refreshShadowState, which works out again whether the keys are still valid.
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

  /**
   * Ends the two-minute window opened by startDelayedRefresh and lets checkScanning stop scanning
   * if nothing else wants it.
   */
  private void clearPendingShadow() {
    bleActive = false;
    checkScanning();
  }

  /**
   * The notification comes first, so the service is a foreground service before foreground work
   * starts.
   */
  private void resumeForeground() {
    startForegroundIfNeeded();
    enterForeground();
  }

  /**
   * Reloads the current user's configs and tokens from the credential store into fresh maps.
   * userDataLoaded and keystoreInitialized stay false while the stored copies pass through
   * updateAcuConfig and updateTokens, so those methods do not write the same data back. Only after
   * a full load is reloadConfigs posted, 500 ms later, replacing any earlier post. On a store
   * error both flags stay false and nothing is posted.
   */
  private void loadUserSavedData() {
    OpenpathLogging.v("load user saved data");
    userDataLoaded = false;
    keystoreInitialized = false;
    String userOpal = this.userOpal;
    try {
      acuTokens = new SparseArray<>();
      acuConfigs = new SparseArray<>();
      // The permission cache is dropped because every config is about to be replaced.
      entryStatePermissions = null;
      HashMap<String, String> configs = credentialStore.loadAcuConfigs(userOpal);
      HashMap<String, String> tokens = credentialStore.loadAcuTokens(userOpal);
      for (String config : configs.values()) {
        updateAcuConfig(config);
      }
      for (String token : tokens.values()) {
        updateTokens(token);
      }
      userDataLoaded = true;
      keystoreInitialized = true;
      handler.removeCallbacks(reconnectTask);
      handler.postDelayed(reconnectTask, 500);
    } catch (IOException|CertificateException|UnrecoverableKeyException|NoSuchAlgorithmException|NoSuchPaddingException|InvalidAlgorithmParameterException|InvalidKeyException|NoSuchProviderException|BadPaddingException|IllegalBlockSizeException|KeyStoreException e) {
      OpenpathLogging.e("error setting acu config", e);
    }
  }

  /**
   * Moves per-user keys from the shared preference file of older installs into the user's own
   * file. It then clears the shared file, keeping app-name and stop-with-task, and records that
   * user as both active and the only known user. The migrated flag is set in every case, so the
   * method does its work once. With no userOpal key, or an empty one, nothing is copied.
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
      editor.putInt("connect-rssi", sharedPreferences.getInt("connect-rssi", connectRssi));
      editor.putInt("disconnect-rssi", sharedPreferences.getInt("disconnect-rssi", bleRetries));
      Set<String> keys = sharedPreferences.getAll().keySet();
      for (String key : keys) {
        if (key.startsWith("entry-notification-") || key.startsWith("reader-notification-")) {
          // Notification flags are copied as booleans and token-sent times as floats, the types
          // loadUserInfo and isTokenSent read them with.
          editor.putBoolean(key, sharedPreferences.getBoolean(key, false));
        } else if (key.startsWith("token-sent-")) {
          editor.putFloat(key, sharedPreferences.getFloat(key, 0f));
        }
      }
      editor.apply();

      String appName = sharedPreferences.getString("app-name", "");
      boolean stopWithTask = sharedPreferences.getBoolean("stop-with-task", false);
      // clear and the puts are applied as one edit, so the shared file ends up holding only these
      // keys.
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
   * Subscriptions are made only in the foreground; enterBackground drops them again.
   */
  private void resubscribePendingTopics() {
    if (!foreground) return;

    for (String opal : loadedUsers) {
      mqttManager.subscribe(opal);
    }
  }

  /**
   * Topics are the user opal with ':' replaced by '/'. For example, opal "a:b:c" gives
   * "a/b/c/notify" and "a/b/c/command". userOpal must be non-null and contain a ':', or
   * lastIndexOf yields -1 and substring throws. reloadState runs 100 ms later on the worker
   * handler.
   */
  final void subscribeTopics() {
    String notifyTopic = userOpal.replace(":","/") + "/notify";
    mqttManager.subscribe(notifyTopic);

    String commandTopic = userOpal.replace(':', '/') + "/command";
    mqttManager.subscribe(commandTopic);

    String parentOpal = userOpal.substring(0, userOpal.lastIndexOf(':'));
    String parentCommandTopic = parentOpal.replace(':', '/') + "//command";
    mqttManager.subscribe(parentCommandTopic);

    resubscribePendingTopics();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        reloadState();
      }
    }, 100);
  }

  private void unsubscribePendingTopics() {
    for (String opal : loadedUsers) {
      mqttManager.unsubscribe(opal);
    }
  }

  /**
   * The credentials count as expired when the store has none for the user, when no refresh has
   * been recorded (time 0), or when credentialTtl ms have passed since the last refresh. For
   * example, a refresh at t with a TTL of 2,700,000 ms expires at t + 45 minutes. A refresh time
   * of -1 also counts as expired, and a store error is logged and leaves the time rule to decide.
   */
  private boolean isCredentialsExpired() {
    try {
      if (credentialStore.getCredentials().get(userOpal) == null) {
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
   * Reached 250 ms after onActivityPaused. It drops the topic subscriptions, rechecks scanning now
   * that foreground is false, switches location to background mode and tells the app.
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
   * Shadows are refreshed and MQTT is reconnected before scanning is rechecked. The app then gets
   * the foreground flag followed by the location and battery states.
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
   * Ends a refresh cycle: it cancels the timeout, resets the backoff and clears the in-flight
   * flag. After a full refresh, the next one is posted credentialTtl ms later. After a forced one,
   * it checks at once whether the keys themselves are due, and only then is forceRefresh cleared.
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
   * Starts one refresh on the network thread when online and sets cloudConnected, so no second
   * refresh starts. It also arms a timeout of 30 s times 2 to the power of the failed attempts:
   * 30, 60, 120 and then 240 s after 0 to 3 failures. Offline it does nothing, and
   * updateInternetState tries again when the network returns.
   */
  private synchronized void scheduleMqttRefresh() {
    OpenpathLogging.v("refresh mqtt credentials "+ forceRefresh + " "+isNetworkAvailable());
    if (isNetworkAvailable()) {
      handler.removeCallbacks(clearCredentialsTask);
      cloudConnected = true;
      int millis = 1000*30*((int) Math.pow(2,refreshAttempts));
      handler.postDelayed(clearCredentialsTask,millis);
      cloudHandler.post(new RefreshCredentialsTask());
    }
  }

  /**
   * forceRefresh is set when the keys are still valid, so RefreshCredentialsTask then only reloads
   * topics and shadows; expired keys get a full refresh.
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
      // The items list is rebuilt from scratch, so any in-range or schedule flags set on earlier
      // items are replaced by the values computed here.
      items = new ArrayList<>();
      JSONObject stateInfo = getEntryStatePermissions();
      // Only readers that control several entries get a reader item; single-entry readers are
      // represented by their entry.
      for (int readerId : getMultiEntryReaderIds()) {
        int acuId = groupByKey.get(readerId);
        String readerName = readerNames.get(readerId);
        String description = descriptionById.get(readerId);
        boolean isReaderConnected = readerManager.getReader(readerId) != null && readerManager
            .getReader(readerId).isConnected();
        boolean isCloudConnected = mqttManager.isConnected();

        // calculate reader state and permissions from entry states and permissions
        ArrayList<Integer> entries = readerEntries.get(readerId);
        // A multi-entry reader's state combines its entries: unlocked and no access only if every
        // entry is, while each allow flag holds if any entry grants it. Example: one entry in an
        // unlocked state and one in a locked state with no trigger codes give isUnlocked false,
        // isNoAccess false and allowRemoteUnlock true.
        boolean isUnlocked = true;
        boolean isNoAccess = true;
        boolean allowRemoteUnlock = false;
        boolean allowTouchAccess = false;
        boolean allowOverride = false;
        for (int entryId : entries) {
          JSONObject shadow = deviceShadows.get(acuId);
          String shadowName = getEntryState(entryId, shadow);
          // With no reported state in the ACU's shadow, the entry's default state from the config
          // is used.
          if (shadowName.equals("")) {
            shadowName = entryDefaultStates.get(entryId);
          }
          JSONObject acuInfo = stateInfo.optJSONObject(shadowName);
          // States missing from the permission table leave the starting values untouched, so a
          // reader whose entries all have unknown states shows both unlocked and no access as
          // true.
          if (acuInfo != null) {
            isUnlocked &= acuInfo.getBoolean("isUnlocked");
            isNoAccess &= acuInfo.getBoolean("isNoAccess");
            allowRemoteUnlock |= acuInfo.getBoolean("allowsRemoteUnlock");
            allowTouchAccess |= acuInfo.getBoolean("allowsTouch");
            allowOverride |= acuInfo.getBoolean("allowsOverride");
          }
        }
        // Touch is allowed only when the reader itself has touch enabled in its config.
        allowTouchAccess = allowTouchAccess & entryEnabled.get(readerId);

        // The reader item takes the colour of its first entry.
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
        ArrayList<Integer> readerIds = findReadersForEntry(entryId);

        // mobile can touch if any of the readers are enabled
        boolean allowTouchAccess = false;
        boolean isReaderConnected = false;
        // An entry counts as connected if any of its readers is connected, and as touch-capable if
        // any of them has touch enabled.
        for (int readerId : readerIds) {
          if (readerManager.getReader(readerId) != null && readerManager.getReader(readerId)
              .isConnected()) {
            isReaderConnected = true;
          }
          if (entryEnabled.get(readerId)) {
            allowTouchAccess = true;
          }
        }
        boolean isCloudConnected = mqttManager.isConnected();

        String shadowName = getEntryState(entryId, deviceShadows.get(acuId));
        if (shadowName.equals("")) {
          shadowName = entryDefaultStates.get(entryId);
        }
        JSONObject acuInfo = stateInfo.optJSONObject(shadowName);

        // calculate entry state and permissions
        boolean isEntryUnlocked = (acuInfo != null && acuInfo.getBoolean("isUnlocked"));
        boolean isNoAccess = (acuInfo != null && acuInfo.getBoolean("isNoAccess"));
        boolean allowRemoteUnlock = (acuInfo != null && acuInfo.getBoolean("allowsRemoteUnlock"));
        boolean allowTouchEntry = (acuInfo != null && acuInfo.getBoolean("allowsTouch") && allowTouchAccess);
        boolean allowOverrideEntry = (acuInfo != null && acuInfo.getBoolean("allowsOverride"));
        String color = entryColors.get(entryId);
        OpenpathItem item = new OpenpathItem("entry", entryId, acuId, readerIds, entryName,
            description, isReaderConnected, isCloudConnected, isEntryUnlocked, isNoAccess,
            allowRemoteUnlock, allowTouchEntry, allowOverrideEntry, color);
        items.add(item);
      }
      // Items are sorted by name before sending, and sendItems builds the ordering from this
      // sorted list.
      Collections.sort(items, new ItemNameComparator());
      OpenpathLogging.v("reload items");
      sendItems();
    } catch (JSONException e) {
      OpenpathLogging.e("error reloading items", e);
    }
  }

  /**
   * Builds pendingStates, a map from reader id to the user opal that stored it as bonded, from
   * every known user's readerIds list. If two users list the same reader, the user later in
   * userOpals wins. Empty pieces from leading or trailing commas are skipped.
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
   * Merges user permissions over every ACU token that has at least one command. Remote access or
   * override is granted if any such token allows it, and cloud keys are collected once per id, the
   * first token's copy winning. A key that fails to parse is skipped, and settings are sent only
   * when they differ from the previous ones by equals.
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
   * Stores only the readers that the policy reports as bonded, as "12,34," with a trailing comma.
   * commit writes synchronously, so reloadReaderOpalMap, which runs right after, reads the new
   * list.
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
    ArrayList<Integer> groupReaderIds = getMultiEntryReaderIds();
    // The ordering lists the top-level rows in sorted item order: each multi-entry reader with its
    // entries nested under it, plus the entries for which findReaderForEntry does not name a
    // multi-entry reader.
    ArrayList<OpenpathOrderingItem> sendOrdering = new ArrayList<>();
    for (OpenpathItem item : items) {
      int id = item.id;
      String type = item.type;
      OpenpathOrderingItem ptr = new OpenpathOrderingItem(id, type);
      if (type.equals("reader")) {
        if (groupReaderIds.contains(id)) {
          ArrayList<Integer> gids = readerEntries.get(id);
          for (OpenpathItem entryItem : items) {
            if (!entryItem.type.equals("entry") || !gids.contains(entryItem.id)) {
              continue;
            }
            ptr.subItems.add(new OpenpathOrderingItem(entryItem.id, entryItem.type));
          }
          sendOrdering.add(ptr);
        }
      } else if (type.equals("entry")) {
        if (!groupReaderIds.contains(findReaderForEntry(id))) {
          sendOrdering.add(ptr);
        }
      }
    }
    orderingItems = sendOrdering;
    if (eventHandler != null) {
      OpenpathLogging.v("send items");
      eventSender.recordJavascriptEvent();
      eventHandler.onItemsSet(items, orderingItems);
    }
  }

  /**
   * Sends client lockdown plans ordered by name.
   */
  private void sendLockdownPlans() {
    // Sorting in place keeps lockdownPlans itself ordered, so flushPending and the feedback report
    // see the same order.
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

    MovementDetector scanner;
    private AccessActions appStateTracker;
    private NfcStatusProvider bleClient;

  /**
   * True while provisioning runs; checkScanning and canRefreshCredentials both hold off while it
   * is set.
   */
  boolean paused = false;
    /**
     * Gates updateAcuConfig's writes to the store; it is false while loadUserSavedData replays
     * stored configs.
     */
    private boolean keystoreInitialized;
    private boolean batteryReceiverRegistered;
    private BroadcastReceiver batteryReceiver;
    private Runnable delayedRefreshTask = () -> clearPendingShadow();

    /**
     * A status and raw body from executeHttpRequest; toJson throws JSONException for bodies that
     * are not JSON.
     */
    private class ApiResponse {
        private String body;
        private int statusCode;

        ApiResponse(int statusCode, String body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject(this.body);
        }

        String getBody() {
            return this.body;
        }

        int getStatusCode() {
            return this.statusCode;
        }
    }

    private class NotificationCanceler implements Runnable {
        int notificationId;

        NotificationCanceler(int notificationId) {
            this.notificationId = notificationId;
        }

        @Override
        public void run() {
            NotificationManager notificationManager = (NotificationManager) OpenpathForegroundService.this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(notificationId);
            }
        }
    }

    // Offers to restart Bluetooth after an Android Bluetooth error was detected.
    final void showBluetoothErrorNotification() {
        Intent launchIntent = new Intent();
        String packageName = getPackageName();
        launchIntent.setClassName(packageName,
                getPackageManager().getLaunchIntentForPackage(packageName).getComponent().getClassName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle extras = new Bundle();
        extras.putString("notificationType", "fixBle");
        launchIntent.putExtra("op-notification", extras);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int identifier = getResources().getIdentifier("ic_notification", "mipmap", getPackageName());
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle("Doorway detected an Android Bluetooth error")
                .setContentText("Tap to restart Bluetooth")
                .setSmallIcon(identifier)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(notificationChannelId);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Notification id 1 is shared with restartBluetooth, which cancels it; the tap reopens the
        // launcher activity carrying the "fixBle" marker in the op-notification bundle.
        if (notificationManager != null) {
            notificationManager.cancel(1);
            notificationManager.notify(1, builder.build());
        }
    }

    /**
     * Shows the ongoing notification (id 101) at minimum priority, makes the service a foreground
     * service and arms the repeating alarm. foregroundActive is set first so
     * startForegroundIfNeeded does not post it twice.
     */
    private void startForegroundNotification() {
        foregroundActive = true;
        eventSender.recordReadWriteUserData();
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        String appName = prefs.getString("app-name", "Doorway");

        Intent launchIntent = new Intent();
        String packageName = getPackageName();
        PackageManager packageManager = getPackageManager();
        Intent componentIntent = packageManager.getLaunchIntentForPackage(packageName);
        launchIntent.setClassName(packageName, componentIntent.getComponent().getClassName());
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder = new Notification.Builder(getApplicationContext())
                .setContentTitle(appName + " Service is running")
                .setContentText("Tap to open")
                .setSmallIcon(R.drawable.ic_notification_icon_trans)
                .setContentIntent(pendingIntent)
                .setPriority(-2)
                .setOngoing(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(foregroundChannelId);
        }

        Notification notification = builder.build();

        startForeground(101, notification);
        scheduleAlarm();
        OpenpathLogging.v("start foreground");
    }

    /**
     * The PendingIntent must match scheduleAlarm's (request code 1, the same receiver intent and
     * flags), or cancel finds no alarm to remove.
     */
    private void cancelAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            int requestCode = 1;
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode,
                    new Intent(this, OpenpathAlarmReceiver.class), flags);
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Type 0 is RTC_WAKEUP. The alarm repeats inexactly every 900,000 ms (15 minutes) with the
     * first one 15 minutes from now, and cancelling first leaves only one alarm set.
     */
    private void scheduleAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            int requestCode = 1;
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode,
                    new Intent(this, OpenpathAlarmReceiver.class), flags);
            long startMillis = System.currentTimeMillis();
            long intervalMillis = 900000;
            alarmManager.cancel(pendingIntent);
            alarmManager.setInexactRepeating(0, startMillis + intervalMillis, intervalMillis, pendingIntent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        OpenpathLogging.v("service bound");
        return binder;
    }

    /**
     * The three handler threads run at priority 10, THREAD_PRIORITY_BACKGROUND. Notification
     * channels are created only on API 26 and up, the foreground one at importance 1
     * (IMPORTANCE_MIN) without a badge and the app one at 3 (IMPORTANCE_DEFAULT).
     */
    @Override
    public void onCreate() {
        super.onCreate();
        currentService = this;
        backoffFactor = System.currentTimeMillis() / 1000.0;
        eventSender = new KpiTracker(this);
        eventSender.start();
        eventSender.recordReadWriteUserData();
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        String appName = prefs.getString("app-name", "Doorway");
        workerThread = new HandlerThread("service", 10);
        workerThread.start();
        callbackThread = new HandlerThread("network", 10);
        callbackThread.start();
        wifiThread = new HandlerThread("wifi", 10);
        wifiThread.start();
        handler = new Handler(workerThread.getLooper());
        cloudHandler = new Handler(callbackThread.getLooper());
        wifiHandler = new Handler(wifiThread.getLooper());
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        httpUserAgent = deviceInfo.getServerUrl();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(foregroundChannelId, "Foreground Service Notification",
                    "Foreground Service Notification", 1, false);
            createNotificationChannel(notificationChannelId, appName + " Notifications",
                    appName + " Notifications", 3, true);
        }
    }

    @Override
    public void onDestroy() {
        OpenpathLogging.v("service destroy");
        releaseResources();
    }

    /**
     * 3 is START_REDELIVER_INTENT, so the system restarts the service and redelivers the intent
     * after a kill; 2 is START_NOT_STICKY. initialize runs on each start and is idempotent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OpenpathLogging.v("service on start");
        eventSender.recordAlarmEvent();
        initialize();
        if (!isStopWithTask()) {
            OpenpathLogging.v("service starting sticky");
            return 3;
        } else {
            OpenpathLogging.v("service starting not sticky");
            return 2;
        }
    }

    /**
     * The service keeps running after the task is swiped away only when a user is loaded and
     * stop-with-task is off.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        OpenpathLogging.v("service task removed " + hasUserOpal() + " " + isStopWithTask());
        onActivityPaused();
        if (!hasUserOpal() || isStopWithTask()) {
            OpenpathLogging.v("stopping service");
            foregroundActive = false;
            stopForeground(true);
            cancelAlarm();
            stopSelf();
        }
    }

    /**
     * Unbinding is treated like the app pausing, which schedules the switch to background.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        OpenpathLogging.v("service unbound");
        onActivityPaused();
        return super.onUnbind(intent);
    }

    private void notifyBatteryStatus() {
        boolean disabled = isIgnoringBatteryOptimizations();
        OpenpathLogging.v("isBatteryOptimizationDisabled " + disabled);
        if (eventHandler != null) {
            eventSender.recordJavascriptEvent();
            eventHandler.onBatteryOptimizationStatusChanged(disabled);
        }
    }

    /**
     * The second flag is true when the manager is scanning while the adapter is off.
     */
    final void notifyBluetoothStatus() {
        boolean enabled = readerManager.isBluetoothEnabled();
        boolean adapterChild = readerManager.isScanning() && !enabled;
        OpenpathLogging.v("isBluetoothOn: " + enabled);
        if (eventHandler != null) {
            eventSender.recordJavascriptEvent();
            eventHandler.onBluetoothStatusChanged(enabled, adapterChild);
        }
    }

    private void notifyInternetStatus() {
        boolean connected = false;
        ConnectivityManager manager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager != null ? manager.getActiveNetworkInfo() : null;
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            connected = true;
        }
        OpenpathLogging.v("isInternetConnected " + connected);
        if (eventHandler != null) {
            eventSender.recordJavascriptEvent();
            eventHandler.onInternetStatusChanged(connected);
        }
    }

    final void notifyLocationStatus() {
        boolean locationOn = isGpsEnabled();
        boolean hasLocationPermission = readerManager.isScanningAllowed();
        boolean hasBackgroundLocationPermission = hasBackgroundLocation();
        OpenpathLogging.v("isLocationOn " + locationOn + " hasLocationPermission " + hasLocationPermission
                + " hasBackgroundLocationPermission " + hasBackgroundLocationPermission);
        if (eventHandler != null) {
            OpenpathLocationStatus status = new OpenpathLocationStatus(
                    locationOn, hasLocationPermission, hasBackgroundLocationPermission);
            eventSender.recordJavascriptEvent();
            eventHandler.onLocationStatusChanged(status);
        }
    }

    /**
     * A refresh may start only after initialize, with a user loaded, outside provisioning, with
     * none in flight, while the app is in the foreground or visible, and while the credential has
     * not been rejected (-1).
     */
    private boolean canRefreshCredentials() {
        return this.initialized && this.userOpal != null && !this.paused && !this.cloudConnected && (this.foreground
                || this.appVisible) && this.credentialRefreshTime != -1;
    }

    /**
     * Connects MQTT when no refresh is in flight, or when a forced one is pending, and only if the
     * client is neither connected nor connecting and already has credentials.
     */
    final void refreshIfReady() {
        if (userOpal == null) {
            return;
        }
        if (!cloudConnected || forceRefresh) {
            if (!mqttManager.isConnected() && !mqttManager.connecting && mqttManager.hasCredentials) {
                mqttManager.connect();
            }
        }
    }

    // True when the device has no secure lock screen and the keyguard is not showing.
    private boolean isDeviceLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        boolean locked = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            locked = keyguardManager == null || !keyguardManager.isDeviceSecure();
        } else if (!this.isPatternLockEnabled(this) && !this.isKeyguardSecure(this)) {
            locked = true;
        }
        return locked
                && (keyguardManager == null || !keyguardManager.inKeyguardRestrictedInputMode());
    }

    /**
     * Starts a full refresh only when one may run now and the credentials have expired; otherwise
     * it returns without change.
     */
    final synchronized void refreshMqttCredentials() {
        OpenpathLogging.v("check refresh mqtt credentials " + userOpal + " " + cloudConnected + " " + credentialRefreshTime);
        if (!canRefreshCredentials()) {
            return;
        }
        if (isCredentialsExpired()) {
            forceRefresh = false;
            scheduleMqttRefresh();
        }
    }

    /**
     * The notification is shown only with a user loaded, stop-with-task off and no notification
     * already showing.
     */
    private void startForegroundIfNeeded() {
        if (hasUserOpal() && !isStopWithTask() && !foregroundActive) {
            startForegroundNotification();
        }
    }

    /**
     * Network type 1 is ConnectivityManager.TYPE_WIFI. On Wi-Fi the SSID, when non-empty, is kept
     * in pendingUserName; otherwise both fields are cleared.
     */
    private void checkWifi() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(
                WIFI_SERVICE);
        String networkName = null;
        if (connectivityManager != null && wifiManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == 1) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null && !wifiInfo.getSSID().equals("")) {
                    networkName = wifiInfo.getSSID();
                }
                onWifi = true;
                pendingUserName = networkName;
            } else {
                onWifi = false;
                pendingUserName = null;
            }
        }
        OpenpathLogging.v("check wifi " + onWifi + " " + pendingUserName);
    }

    /**
     * Stops the components before their threads: each handler's queued messages are removed before
     * its thread quits, so queued work is dropped rather than run. userOpal is cleared first, so
     * checks guarded by hasUserOpal stop.
     */
    private void releaseResources() {
        this.userOpal = null;
        if (this.readerManager != null) {
            this.readerManager.stop();
        }
        if (this.batteryReceiverRegistered) {
            this.unregisterReceiver(this.batteryReceiver);
        }
        if (this.connectivityReceiverRegistered) {
            this.unregisterReceiver(this.connectivityReceiver);
        }
        if (this.bluetoothReceiverRegistered) {
            this.unregisterReceiver(this.bluetoothStateReceiver);
        }
        if (this.scanner != null) {
            this.scanner.shutdown();
        }
        if (this.acuController != null) {
            this.acuController.stop();
        }
        if (this.mqttManager != null) {
            this.mqttManager.stop();
        }
        if (this.eventSender != null) {
            this.eventSender.stop();
        }
        if (this.logger != null) {
            this.logger.stop();
        }
        if (this.cloudClient != null) {
            this.cloudClient.close();
        }
        if (this.appStateTracker != null) {
            this.appStateTracker.close();
        }
        if (this.bleClient != null) {
            this.bleClient = null;
        }
        if (this.cloudHandler != null) {
            this.cloudHandler.removeCallbacksAndMessages(null);
        }
        if (this.callbackThread != null) {
            this.callbackThread.quit();
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.workerThread != null) {
            this.workerThread.quit();
        }
        if (this.wifiHandler != null) {
            this.wifiHandler.removeCallbacksAndMessages(null);
        }
        if (this.wifiThread != null) {
            this.wifiThread.quit();
        }
        currentService = null;
    }

    /**
     * null before the first onCreate or initialize and after releaseResources.
     */
    static OpenpathForegroundService getInstance() {
        return currentService;
    }

    /**
     * Makes opal the active user and starts everything for it. It records opal as activeUserOpal,
     * reads the per-user info and stops if no opal is stored there. Otherwise it reloads stored
     * configs and tokens, starts the managers, refreshes and syncs, and reuses stored cloud
     * credentials when they are unexpired and an ATS endpoint is stored. When they are not, it
     * starts a refresh instead.
     */
    private void loadUser(String userOpal) {
        this.lastUpdateTime = System.currentTimeMillis();
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        prefs.edit().putString("activeUserOpal", userOpal).apply();
        OpenpathLogging.v("loading user " + userOpal);
        this.loadUserInfo();
        if (this.hasUserOpal()) {
            this.loadUserSavedData();
        } else {
            return;
        }

        this.readerManager.start(this.heliumEnv);
        this.mqttManager.start();
        this.scanner.start();
        this.acuController.start(this.userOpal);
        this.cloudClient.start();
        LocationService.LocationMode locationMode = foreground
                ? LocationService.LocationMode.FOREGROUND
                : LocationService.LocationMode.BACKGROUND;
        this.appStateTracker.lock(this, locationMode);
        this.refreshAll();
        this.startForegroundIfNeeded();
        this.refreshWifiAndSchedule();
        if (!this.hasCaChain()) {
            this.scheduleRetry();
        }
        this.eventSender.recordReadWriteUserData();
        prefs = getSharedPreferences(prefsName + "-" + this.userOpal, MODE_PRIVATE);
        this.credentialRefreshTime = prefs.getLong("userAwsCredentialsRefreshTime", 0);
        this.credentialTtl = prefs.getLong("userAwsCredentialsValidTime", 0);
        OpenpathLogging.v("loaded mqtt times " + this.credentialRefreshTime + " " + this.credentialTtl);
        String fetchedAtsEndpoint = prefs.getString("awsAtsEndpoint", "");
        if (this.isCredentialsExpired() || fetchedAtsEndpoint.equals("")) {
            this.refreshMqttCredentials();
            return;
        }
        // This path reuses the stored keys: MQTT and log uploads get them, the next refresh is
        // posted credentialTtl ms from now, and MQTT reconnects.
        this.updateMqttCredentials(fetchedAtsEndpoint);
        this.updateCloudwatchCredentials();
        this.onMqttCredentialsRefreshed();
        this.mqttManager.reconnect();
    }

    /**
     * Plan id to the ACU ids of its zones, without duplicates and in first-seen order. Example:
     * plan zones [3, 4] with zone 3 to [12] and zone 4 to [12, 15] give [12, 15]. The plan must be
     * in groupMembers and each of its zones in deviceRequestIds, or iterating a null list throws
     * NullPointerException.
     */
    private ArrayList<Integer> collectGroupItems(int keyGroupId) {
        ArrayList<Integer> groupIds = this.groupMembers.get(keyGroupId);
        ArrayList<Integer> requestIds = new ArrayList<>();
        Iterator<Integer> groupIterator = groupIds.iterator();

        while (groupIterator.hasNext()) {
            int groupId = groupIterator.next();
            ArrayList<Integer> deviceIds = this.deviceRequestIds.get(groupId);
            Iterator<Integer> deviceIterator = deviceIds.iterator();

            while (deviceIterator.hasNext()) {
                int deviceId = deviceIterator.next();
                if (!requestIds.contains(deviceId)) {
                    requestIds.add(deviceId);
                }
            }
        }

        return requestIds;
    }

    /**
     * The readers whose ACU (groupByKey) is one of the plan's ACUs, grouped per ACU in
     * collectGroupItems' order. Example: readers 101 to 12, 102 to 15 and 103 to 20 with ACUs [12,
     * 15] give [101, 102].
     */
    private ArrayList<Integer> collectKeysForGroup(int groupId) {
        ArrayList<Integer> requestIds = collectGroupItems(groupId);
        ArrayList<Integer> keyIds = new ArrayList<>();

        for (int requestId : requestIds) {
            int index = 0;

            for (int size = this.groupByKey.size(); index < size; ++index) {
                int keyId = this.groupByKey.keyAt(index);
                if (this.groupByKey.get(keyId) == requestId && !keyIds.contains(keyId)) {
                    keyIds.add(keyId);
                }
            }
        }

        return keyIds;
    }

    /**
     * Parses one config response and keeps its data.acu_config under its acuId. A config with the
     * same created_ts as the kept one is unchanged and returns false. A new one is written back to
     * the store only when keystoreInitialized is set, meaning not while loadUserSavedData replays
     * stored copies, and it drops the entry state cache. Any parse or store error also returns
     * false.
     */
    final boolean updateAcuConfig(String rawResponse) {
        JSONObject response;
        try {
            response = new JSONObject(rawResponse);
            JSONObject data = response.getJSONObject("data");
            JSONObject acuConfig2 = data.getJSONObject("acu_config");
            int acuId = acuConfig2.getInt("acuId");
            boolean changed = true;
            if (this.acuConfigs.indexOfKey(acuId) >= 0 && this.acuConfigs.get(
                    acuId).getDouble("created_ts") == acuConfig2.getDouble("created_ts")) {
                changed = false;
            }
            if (changed) {
                if (this.keystoreInitialized) {
                    this.credentialStore.saveAcuConfig(this.userOpal, acuConfig2.getString("acuOpal"),
                            rawResponse);
                }
                this.acuConfigs.put(acuId, acuConfig2);
                this.entryStatePermissions = null;
            }
            return changed;
        } catch (JSONException | NoSuchProviderException | KeyStoreException
                | InvalidAlgorithmParameterException | InvalidKeyException
                | UnrecoverableKeyException | CertificateException | NoSuchAlgorithmException
                | IOException | NoSuchPaddingException | BadPaddingException
                | IllegalBlockSizeException error) {
            OpenpathLogging.e("error updating acu config", error);
            return false;
        }
    }

    /**
     * Uses notification id 0, the same id as the unlock failure notification, so each cancels and
     * replaces the other.
     */
    private void showUnlockNotification(String description) {
        int identifier = getResources()
                .getIdentifier("ic_notification", "mipmap", getPackageName());
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle("Touch (Doorway-Only Notification)")
                .setContentText("Your phone was used to unlock via " + description)
                .setSmallIcon(identifier)
                .setAutoCancel(true)
                .setPriority(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(notificationChannelId);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(0);
            notificationManager.notify(0, builder.build());
        }
    }

    void refreshWifiAndSchedule() {
        checkWifi();
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 3000L);
    }

    /**
     * A 250 ms delay debounces the switch: a resume within that time removes the pending runnable,
     * so foreground never flips.
     */
    void onActivityPaused() {
        OpenpathLogging.v("activity paused " + foreground);
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }

        if (foreground) {
            pendingRunnable = () -> enterBackground();
            handler.postDelayed(pendingRunnable, 250L);
        }
    }

    /**
     * Mirrors onActivityPaused: a pending switch to background is cancelled, and the switch to
     * foreground is delayed 250 ms.
     */
    void onActivityResumed() {
        OpenpathLogging.v("activity resume " + foreground);
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }

        if (!foreground) {
            pendingRunnable = () -> resumeForeground();
            handler.postDelayed(pendingRunnable, 250L);
        }
    }

    /**
     * Keeps scanning wanted for 120,000 ms (two minutes); each call restarts that window.
     */
    void startDelayedRefresh() {
        bleActive = true;
        handler.removeCallbacks(delayedRefreshTask);
        handler.postDelayed(delayedRefreshTask, 120000L);
    }

    /**
     * Dismisses the Bluetooth error notification (id 1) and restarts the scanner; any failure is
     * logged and swallowed.
     */
    void restartBluetooth() {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(1);
            }

            readerManager.refreshScanner();
        } catch (Exception error) {
            OpenpathLogging.e("error while restarting bluetooth");
        }
    }

    /**
     * A rejected credential (-1) is reset to 0 and refreshed again; otherwise the current state is
     * replayed to the app.
     */
    void retryCredentials() {
        if (credentialRefreshTime == -1) {
            credentialRefreshTime = 0L;
            refreshMqttCredentials();
        } else {
            reportRestarted(false, false);
        }
    }

    /**
     * Replays the current state to a newly attached handler: settings, items and plans if any
     * exist, then statuses, then a stored notification tap, and finally a sync.
     */
    void flushPending() {
        if (userSettings != null) {
            sendUserSettings();
        }

        if (items.size() > 0) {
            sendItems();
        }

        if (lockdownPlans.size() > 0) {
            sendLockdownPlans();
        }

        notifyBluetoothStatus();
        notifyInternetStatus();
        notifyLocationStatus();
        notifyBatteryStatus();
        if (pendingIntent != null) {
            handleNotificationClick(pendingIntent);
            pendingIntent = null;
        }

        scheduleRetry();
    }

  private String clientId;
  private String clientSecret;
  private String clientId2;

  // a JSON message kept as its source text together with an id
  private class JsonMessage {
    private int id;
    private String json;

    JsonMessage(int id, String json) {
      this.id = id;
      this.json = json;
    }

    JSONObject toJson() throws JSONException {
      return new JSONObject(json);
    }

    String getJson() {
      return json;
    }

    int getId() {
      return id;
    }
  }

  private class CancelNotificationTask implements Runnable {
    int notificationId;

    CancelNotificationTask(int notificationId) {
      this.notificationId = notificationId;
    }

    @Override
    public void run() {
      NotificationManager notificationManager =
        (NotificationManager) OpenpathForegroundService.this.getSystemService(Context.NOTIFICATION_SERVICE);
      if (notificationManager != null) {
        notificationManager.cancel(notificationId);
      }
    }
  }
  /**
   * Entry id to whether that entry's notifications are on; loadUserInfo fills it from the per-user
   * "entry-notification-" keys.
   */
  SparseArray<Boolean> entryNotificationsEnabled = new SparseArray<>();

  /**
   * With null, every known user is removed and reported, the user lists are emptied and the
   * credential store is cleared; otherwise only the named user is removed and reported.
   */
  void unprovision(String userOpal) {
    if (userOpal == null) {
      SharedPreferences sharedPreferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      String[] userOpals = sharedPreferences.getString("userOpals", "").split(",");
      for (String userOpal2 : userOpals) {
        if (!userOpal2.isEmpty()) {
          removeUser(userOpal2);
          eventSender.recordJavascriptEvent();
          eventHandler.onUnprovisionResponse(userOpal2);
        }
      }
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putString("userOpals", "");
      editor.putString("activeUserOpal", "");
      editor.apply();
      try {
        credentialStore.clearCredentials();
      } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
        OpenpathLogging.e("failed to clear app data", e);
      }
    } else {
      removeUser(userOpal);
      eventSender.recordJavascriptEvent();
      eventHandler.onUnprovisionResponse(userOpal);
    }
  }

  /**
   * The reader's multi-entry item and each of its entry items take the reader's in-range flag, and
   * only the items that changed are sent. The reader must exist in readerManager whenever it has
   * entries.
   */
  void updateItemsInRange(int readerId) {
    ReaderConnection reader = readerManager.getReader(readerId);
    ArrayList<OpenpathItem> updatedItems = new ArrayList<>();
    if (readerEntries.indexOfKey(readerId) >= 0) {
      if (readerEntries.get(readerId).size() > 1) {
        OpenpathItem item = findItem(readerId, "reader");
        if (item != null && (item.isInRange != reader.isInRange())) {
          item.isInRange = reader.isInRange();
          updatedItems.add(item);
        }
      }
      for (int entryId : readerEntries.get(readerId)) {
        OpenpathItem item = findItem(entryId, "entry");
        if (item != null && (item.isInRange != reader.isInRange())) {
          item.isInRange = reader.isInRange();
          updatedItems.add(item);
        }
      }
    }
    if (updatedItems.size() > 0 && eventHandler != null) {
      OpenpathLogging.v("update items in range");
      eventSender.recordJavascriptEvent();
      eventHandler.onItemsUpdated(updatedItems);
    }
  }

  boolean isLocationOn() {
    boolean locationOn = isGpsEnabled();
    OpenpathLogging.v("isLocationOn " + locationOn);
    return locationOn;
  }

  /**
   * Read from the shared preference file on each call, so setStopWithTask takes effect at once.
   */
  boolean isStopWithTask() {
    eventSender.recordReadWriteUserData();
    return getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean("stop-with-task", false);
  }

  /**
   * Uses ZoneId on API 26 and up and the older Time API below it; any failure yields the text
   * "unknown timezone".
   */
  String getTimezone() {
    String timezone;
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        timezone = ZoneId.systemDefault().toString();
      } else {
        timezone = Time.getCurrentTimezone();
      }
    } catch (Exception e) {
      OpenpathLogging.e("got error getting timezone " + e.getMessage());
      timezone = "unknown timezone";
    }
    return timezone;
  }

  /**
   * Only dismissible codes are listed, and an error while listing them leaves the list as built so
   * far.
   */
  ArrayList<OpenpathError> getTitaniumErrors() {
    ArrayList<OpenpathError> errors = new ArrayList<>();
    try {
      for (ErrorCode errorCode : ErrorCode.values()) {
        if (errorCode.isDismissible()) {
          errors.add(new OpenpathError(errorCode.getCode(), errorCode.getMessage(), null));
        }
      }
    } catch (Exception e) {
      OpenpathLogging.e("got error getting Titanium errors " + e.getMessage());
    }
    return errors;
  }

  HashMap<String, String> getUserApiTokens()
    throws InvalidKeyException, KeyStoreException, CertificateException, NoSuchAlgorithmException,
    NoSuchProviderException, BadPaddingException, NoSuchPaddingException,
    InvalidAlgorithmParameterException, UnrecoverableKeyException, IOException, IllegalBlockSizeException {
    OpenpathLogging.v("getUserApiTokens");
    return credentialStore.getApiTokens();
  }

  /**
   * Below API 29 there is no separate background permission, so the foreground location permission
   * decides.
   */
  boolean hasBackgroundLocation() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      return checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") ==
        PackageManager.PERMISSION_GRANTED;
    }
    return readerManager.isScanningAllowed();
  }

  /**
   * false when the store has no chain for the user or when reading it fails.
   */
  boolean hasCaChain() {
    boolean hasCaChain = false;
    try {
      hasCaChain = credentialStore.getCaChain(userOpal).length > 0;
    } catch (KeyStoreException |
      IOException |
      CertificateException |
      UnrecoverableKeyException |
      NoSuchAlgorithmException |
      NoSuchProviderException |
      NoSuchPaddingException |
      InvalidAlgorithmParameterException |
      InvalidKeyException e) {
      OpenpathLogging.e("error checking ca chain present", e);
    }
    return hasCaChain;
  }

  boolean isGpsEnabled() {
    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    if (locationManager != null) {
      return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    return false;
  }

  boolean hasNfcData() {
    boolean hasNfcData = false;
    try {
      hasNfcData = credentialStore.getNfcData(userOpal) != null;
    } catch (KeyStoreException |
      IOException |
      CertificateException |
      UnrecoverableKeyException |
      NoSuchAlgorithmException |
      NoSuchProviderException |
      NoSuchPaddingException |
      InvalidAlgorithmParameterException |
      InvalidKeyException |
      BadPaddingException |
      IllegalBlockSizeException e) {
      OpenpathLogging.e("error nfc data present", e);
    }
    return hasNfcData;
  }

  boolean hasUserOpal() {
    return userOpal != null && !userOpal.equals("");
  }

  /**
   * Reads the active user's file. heliumEndpoint falls back to updateHeliumEndpoint, and the ids
   * default to -1. Notification flags come from key suffixes: "entry-notification-12" sets
   * entryNotificationsEnabled for 12, and "reader-notification-5" sets entryLocked for 5. A suffix
   * that is not an integer throws NumberFormatException.
   */
  void loadUserInfo() {
    eventSender.recordReadWriteUserData();
    SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    if (prefs.contains("activeUserOpal")) {
      String activeUserOpal = prefs.getString("activeUserOpal", "");
      SharedPreferences userPrefs = getSharedPreferences(prefsName + "-" + activeUserOpal, Context.MODE_PRIVATE);
      heliumEnv = userPrefs.getString("env", null);
      userOpal = userPrefs.getString("userOpal", null);
      apiBaseUrl = userPrefs.getString("heliumEndpoint", null);
      if (apiBaseUrl == null) {
        updateHeliumEndpoint();
      }
      credentialId = userPrefs.getInt("credentialId", -1);
      mobileId = userPrefs.getInt("mobileId", -1);
      // Built after mobileId is read, since the bytes embed it.
      sessionKey = buildMobileIdBytes();

      OpenpathLogging.v(
        "loaded user info " + heliumEnv + " " + userOpal + " " + credentialId + " " + mobileId);
      for (String key : userPrefs.getAll().keySet()) {
        Integer entryId;
        if (key.startsWith("entry-notification-")) {
          entryId = Integer.parseInt(key.replace("entry-notification-", ""));
          entryNotificationsEnabled.put(entryId, userPrefs.getBoolean(key, false));
        } else if (key.startsWith("reader-notification-")) {
          entryId = Integer.parseInt(key.replace("reader-notification-", ""));
          entryLocked.put(entryId, userPrefs.getBoolean(key, false));
        }
      }
      connectRssi = userPrefs.getInt("connect-rssi", connectRssi);
      bleRetries = userPrefs.getInt("connect-rssi", bleRetries);
      alwaysScan = userPrefs.getBoolean("alwaysScan", false);
    }
  }

  void setReaderErrorNotifications(int readerId) {
    OpenpathLogging.v("enabling error notifications for reader " + readerId);
    eventSender.recordReadWriteUserData();
    NotificationSettings.setReaderErrors(getApplicationContext(), prefsName + "-" + userOpal, readerId);
  }

  /**
   * Collects the readers (keys of readerEntries) whose entry list contains the given id, then
   * picks the one whose code is freshest, meaning the smallest getTimeSinceMtu. Readers that are
   * missing or report -1 are skipped. Example: ages of 400 and 1500 ms pick the first. With none
   * found, latestId stays -1 and is passed to getOtpCode.
   */
  String getNearestOtp(int readerId) {
    ArrayList<Integer> entryIds = new ArrayList<>();
    for (int i = 0; i < readerEntries.size(); ++i) {
      int entryId = readerEntries.keyAt(i);
      for (int innerId : readerEntries.get(entryId)) {
        if (innerId == readerId) {
          if (!entryIds.contains(entryId)) {
            entryIds.add(entryId);
          }
          break;
        }
      }
    }
    long latest = -1;
    int latestId = -1;
    for (int entryId : entryIds) {
      ReaderConnection readerConnection = readerManager.getReader(entryId);
      if (readerConnection != null && readerConnection.getTimeSinceMtu() != -1L) {
        if (latest == -1L || readerConnection.getTimeSinceMtu() < latest) {
          latest = readerConnection.getTimeSinceMtu();
          latestId = entryId;
        }
      }
    }
    return getOtpCode(latestId);
  }

  /**
   * The endpoint is built from the environment name and committed synchronously to the user's
   * file.
   */
  void updateHeliumEndpoint() {
    eventSender.recordReadWriteUserData();
    apiBaseUrl = "https://helium." + heliumEnv + ".accessvendor.example";
    SharedPreferences.Editor prefsEditor =
      getSharedPreferences(prefsName + "-" + userOpal, Context.MODE_PRIVATE).edit();
    prefsEditor.putString("heliumEndpoint", apiBaseUrl).commit();
  }

  /**
   * Switching to the user who is already active reloads nothing and answers with
   * USER_SWITCH_ERROR.
   */
  void switchUser(String newUserOpal) {
    OpenpathLogging.v("switch user to " + newUserOpal);
    String oldUserOpal = getSharedPreferences(prefsName, Context.MODE_PRIVATE)
      .getString("activeUserOpal", "");
    boolean success = false;
    if (!oldUserOpal.equals(newUserOpal)) {
      clearUserLoadedData();
      loadUser(newUserOpal);
      success = true;
    }
    if (eventHandler != null) {
      eventSender.recordJavascriptEvent();
      OpenpathSwitchUserResponse response;
      if (!success) {
        response = new OpenpathSwitchUserResponse(
          new OpenpathError(ErrorCode.USER_SWITCH_ERROR.getCode(), ErrorCode.USER_SWITCH_ERROR.getMessage(), null));
        response.setUserOpal(newUserOpal);
      } else {
        response = new OpenpathSwitchUserResponse(newUserOpal);
      }
      eventHandler.onSwitchUserResponse(response);
    }
  }

  /**
   * Fills in each reader's configured name; any error yields an empty list.
   */
  ArrayList<OpenpathReader> getReadersInRange(final int RSSI_LEVEL) {
    try {
      ArrayList<OpenpathReader> openpathReaders = readerManager.getInRangeReaders(RSSI_LEVEL);
      for (OpenpathReader openpathReader : openpathReaders) {
        openpathReader.setName(readerNames.get(openpathReader.id));
      }
      OpenpathLogging.d("got readers in range [size] = " + openpathReaders.size());
      return openpathReaders;
    } catch (Exception e) {
      OpenpathLogging.e("got error getting ble readers " + e.getMessage());
    }
    return new ArrayList<>();
  }

  // 0x01, 'p', then the mobile id as 4 big-endian bytes
  private byte[] buildMobileIdBytes() {
    // Example: mobileId 258 gives bytes 01 70 00 00 01 02.
    byte[] bytes = new byte[6];
    bytes[0] = 0x1;
    bytes[1] = (byte) 'p';
    byte[] idBytes = ByteBuffer.allocate(4).putInt(mobileId).array();
    System.arraycopy(idBytes, 0, bytes, 2, idBytes.length);
    return bytes;
  }

  /**
   * True when the reader's ACU token has a command for any entry that the reader controls.
   */
  private boolean hasEntryInRange(int readerId) {
    int group = groupByKey.get(readerId);
    if (readerEntries.indexOfKey(readerId) >= 0) {
      for (int entryId : readerEntries.get(readerId)) {
        if (hasCommandForEntry(group, entryId)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Runs SendFeedbackTask on the worker thread, with token as the subject and description as the
   * message.
   */
  void postQueuedTask(String token, String description) {
    handler.post(new SendFeedbackTask(token, description));
  }

  // stores the ACU token from the response;
  // returns false when a token with the same issue time is already stored
  final boolean updateTokens(String tokensJson) {
    try {
      JSONObject tokenSection = new JSONObject(tokensJson).getJSONObject("data");
      String acuOpal = tokenSection.getString("acuOpal");
      // The ACU id is the last segment of acuOpal, so an opal ending in ":12" files the token
      // under 12; a segment that is not a number throws NumberFormatException.
      int acuId = Integer.parseInt(getLastSegment(acuOpal));
      if (acuTokens.indexOfKey(acuId) >= 0) {
        JSONObject existingToken = acuTokens.get(acuId);
        double storedIssueTime = existingToken.getJSONObject("token").getJSONObject("time").getDouble("issue");
        double newIssueTime = tokenSection.getJSONObject("token").getJSONObject("time").getDouble("issue");
        if (storedIssueTime == newIssueTime) {
          return false;
        }
      }
      // The token is persisted only after userDataLoaded is set. The in-memory map below is updated
      // either way.
      if (userDataLoaded) {
        credentialStore.saveToken(userOpal, acuOpal, tokensJson);
      }
      acuTokens.put(acuId, tokenSection);
      return true;
    } catch (NoSuchProviderException |
      InvalidAlgorithmParameterException |
      NoSuchAlgorithmException |
      KeyStoreException |
      UnrecoverableKeyException |
      CertificateException |
      NoSuchPaddingException |
      IllegalBlockSizeException |
      InvalidKeyException |
      BadPaddingException |
      IOException |
      JSONException e) {
      OpenpathLogging.e("error updating tokens", e);
    }
    return false;
  }

  void setEntryErrorNotifications(int entryId) {
    OpenpathLogging.v("enabling error notifications for entry " + entryId);
    eventSender.recordReadWriteUserData();
    NotificationSettings.setEntryErrors(getApplicationContext(), prefsName + "-" + userOpal, entryId);
  }

  /**
   * Callers pass the ATS endpoint in acuSerial. Missing credentials or a store error are logged,
   * and MQTT keeps its current credentials.
   */
  private void updateMqttCredentials(String acuSerial) {
    OpenpathLogging.v("update mqtt credentials");
    try {
      ArrayList<String> userCredential = credentialStore.getCredentials().get(userOpal);
      if (userCredential != null) {
        BasicSessionCredentials creds =
          new BasicSessionCredentials(userCredential.get(0), userCredential.get(1),
            userCredential.get(2));
        StaticCredentialsProvider credentialsProvider = new StaticCredentialsProvider(creds);
        mqttManager.updateCredentials(acuSerial, credentialsProvider);
      } else {
        OpenpathLogging.e("error updating mqtt credentials, user credentials are null");
      }
    } catch (InvalidKeyException |
      InvalidAlgorithmParameterException |
      NoSuchAlgorithmException |
      KeyStoreException |
      IllegalBlockSizeException |
      UnrecoverableKeyException |
      CertificateException |
      NoSuchProviderException |
      NoSuchPaddingException |
      BadPaddingException |
      IOException e) {
      OpenpathLogging.e("error connecting to mqtt", e);
    }
  }

  /**
   * The app name is committed first, then provisioning runs on the worker thread with signingKey
   * as the setup token.
   */
  void setAppName(String appName, String signingKey) {
    eventSender.recordReadWriteUserData();
    SharedPreferences.Editor editor = getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
    editor.putString("app-name", appName).commit();
    handler.post(new ProvisionTask(signingKey));
  }

  /**
   * "override" passes through unchanged. Otherwise the result is the label and a hyphen if given,
   * then "two" when isDeviceLocked is true or "one" otherwise, then "-factor". Examples: "touch"
   * with true gives "touch-two-factor", and null with false gives "one-factor".
   */
  String getMfaMode(String requestedMfaMode) {
    if (requestedMfaMode != null && requestedMfaMode.equals("override")) {
      return requestedMfaMode;
    }
    return String.format("%s%s-factor", requestedMfaMode != null ? requestedMfaMode + "-" : "",
      isDeviceLocked() ? "two" : "one");
  }

  /**
   * Left-pads the reader's value to seven digits, so 4321 gives "0004321". Returns null when the
   * reader is unknown or the value is 0 or less.
   */
  String getOtpCode(int entryId) {
    ReaderConnection readerConnection = readerManager.getReader(entryId);
    if (readerConnection != null && readerConnection.getMtu() > 0) {
      OpenpathLogging.v(
        "reader " + entryId + " otp code is " + readerConnection.getTimeSinceMtu() + "ms old");
      String mtuBits = "" + readerConnection.getMtu();
      while (mtuBits.length() < 7) {
        mtuBits = "0" + mtuBits;
      }
      return mtuBits;
    }
    return null;
  }

  /**
   * Takes the fifth part of a seven-part, colon-separated name, so "a:b:c:d:e:f:g" gives "e"; any
   * other shape gives "". Callers use it as the org id of the user opal.
   */
  private String extractSerial(final String broadcastName) {
    String serial = "";
    if (broadcastName != null) {
      String[] bits = broadcastName.split(":");
      if (bits.length == 7) {
        serial = bits[4];
      }
    }
    return serial;
  }

  /**
   * Turning the mode on drops the foreground notification and alarm at once; turning it off shows
   * them again if a user is loaded.
   */
  void setStopWithTask(boolean mode) {
    OpenpathLogging.v("stop with task set " + mode);
    eventSender.recordReadWriteUserData();
    SharedPreferences.Editor editor = getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
    editor.putBoolean("stop-with-task", mode).commit();

    if (mode) {
      foregroundActive = false;
      stopForeground(true);
      cancelAlarm();
    } else {
      startForegroundIfNeeded();
    }
  }

  /**
   * Triggers a lockdown plan. The BLE leg needs a connected, free reader of one of the plan's ACUs
   * and is skipped otherwise. The Wi-Fi and cloud legs target that reader's ACU, or else the
   * plan's first ACU, which is -1 when the plan has none. The batch has no label or source and
   * priority -1, so isItemStored is false for it.
   */
  void triggerLockdownPlanBatch(int lockdownPlanId, int requestId, int priority) {
    ArrayList<Integer> keys = collectKeysForGroup(lockdownPlanId);
    ArrayList<Integer> readerIds = collectGroupItems(lockdownPlanId);
    int localReaderId = findReadyReader(keys);
    int bleReaderId = resolveReader(readerIds, localReaderId);
    OpenpathLogging.d("batchTriggerLockdownPlan " + lockdownPlanId + " " + requestId + " " + localReaderId + " " + bleReaderId);
    RequestBatch batch = new RequestBatch(requestId, null, null, -1);
    batchRequests.put(requestId, batch);

    try {
      String path = "/lockdownPlans/" + lockdownPlanId + "/trigger";

      TreeMap<String, Object> extras = new TreeMap<>();
      HashMap<String, String> headers = new HashMap<>();
      String timestamp = "" + (System.currentTimeMillis() / 1000L);
      headers.put("X-OP-UNLOCK-TIMESTAMP", timestamp);
      // send ble request
      if (localReaderId != -1) {
        // buildCloudPayload writes requestId, timestamp, userAgent and userOpal into extras
        // itself, so the BLE and Wi-Fi bodies carry those fields, and the cloud payload gets them
        // plus lockdownPlanId.
        addBleRequest(path, headers, buildCloudPayload(requestId, extras).toString(), localReaderId, requestId, priority);
      }
      // send wifi request
      addWifiRequest(path, headers, buildCloudPayload(requestId, extras).toString(), bleReaderId, requestId, priority);

      // send cloud request
      extras.put("lockdownPlanId", lockdownPlanId);
      addCloudRequest("triggerLockdownPlan", extras, bleReaderId, requestId, priority);
    } catch (JSONException e) {
      OpenpathLogging.e("json exception", e);
    }
  }

  /**
   * True while less than credentialTtl ms have passed since the last refresh.
   */
  boolean isWithinUnlockWindow() {
    return (System.currentTimeMillis() - credentialRefreshTime) < credentialTtl;
  }

  /**
   * "a:b:c" gives "c", a string without ':' is returned whole, and null gives "".
   */
  private String getLastSegment(String input) {
    if (input == null) {
      return "";
    }
    String[] bits = input.split(":");
    return bits[bits.length - 1];
  }

  /**
   * Parses UTC text with exactly three fraction digits and a literal Z; other shapes throw
   * ParseException. A new SimpleDateFormat per call avoids sharing that non-thread-safe class.
   */
  private Date parseTimestamp(String input) throws ParseException {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    return sdf.parse(input);
  }

  OpenpathSdkVersion getSdkVersion() {
    return new OpenpathSdkVersion("0.2.0");
  }

  /**
   * Memory and the user file are updated together, under the same "reader-notification-" key that
   * loadUserInfo reads back.
   */
  void setReaderNotifications(boolean mode, int readerId) {
    OpenpathLogging.v((mode ? "enabling" : "disabling") + " notifications for reader " + readerId);
    entryLocked.put(readerId, mode);
    eventSender.recordReadWriteUserData();
    getSharedPreferences(prefsName + "-" + userOpal, Context.MODE_PRIVATE).edit()
      .putBoolean("reader-notification-" + readerId, mode).commit();
  }

  /**
   * Without an NFC status provider, the answer is a HARDWARE_SERVICE_NFC_ERROR status.
   */
  OpenpathNfcStatus getNfcStatus() {
    if (bleClient != null) {
      return bleClient.getNfcStatus(getApplicationContext());
    }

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
      String digits = number.replace("E" + power, "").replace(".", "");
      // Example: "1.2345E2" gives digits "12345" and power 2, so the result is "123.45". The
      // number needs at least power + 1 digits, or substring throws.
      String str = digits.substring(0, power + 1) + '.' + digits.substring(power + 1);
      scientific = scientific.replace(number, str);
    }

    return scientific;
  }

  void setLogLevel(String logLevel) {
    logger.setLogLevel(logLevel);
  }

  /**
   * Reports location as 1 when scanning is allowed and -1 when not.
   */
  ArrayList<OpenpathAuthorizationStatus> getAuthorizationStatuses() {
    ArrayList<OpenpathAuthorizationStatus> statuses = new ArrayList<>();
    OpenpathAuthorizationStatus status = new OpenpathAuthorizationStatus("location", readerManager.isScanningAllowed() ? 1 : -1);
    statuses.add(status);

    return statuses;
  }

  /**
   * Current time in seconds with millisecond fraction; request timestamps use it.
   */
  double nowSeconds() { return System.currentTimeMillis() / 1000d; }

  void disableReaderErrorNotifications(int readerId) {
    OpenpathLogging.v("disabling error notifications for reader " + readerId);
    eventSender.recordReadWriteUserData();
    NotificationSettings.disableForReader(getApplicationContext(), prefsName + '-' + userOpal, readerId);
  }

  String getUserApiToken(String opal) throws IOException, CertificateException, NoSuchAlgorithmException, UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException, NoSuchPaddingException, NoSuchProviderException, BadPaddingException, KeyStoreException, IllegalBlockSizeException {
    OpenpathLogging.v("getUserApiToken");
    return credentialStore.getApiTokens().get(opal);
  }

  /**
   * NotificationChannel exists only from API 26, so callers check the version first.
   */
  private void createNotificationChannel(String id, String name, String description, int importance, boolean showBadge) {
    NotificationChannel channel = new NotificationChannel(id, name, importance);
    channel.setDescription(description);
    channel.setShowBadge(showBadge);
    NotificationManager manager = getSystemService(NotificationManager.class);

    if(manager != null) {
      manager.createNotificationChannel(channel);
    }
  }


  /**
   * Reverts a reader's entry state over three paths. The batch carries source "reader" and the
   * reader id. proximityProof and the Wi-Fi and cloud targets come from the reader's ACU and its
   * first entry, so the reader must have entries in readerEntries. readerId is added only after
   * the BLE and Wi-Fi bodies are built, so only the cloud payload carries it.
   */
  void batchRevertReaderState(int readerId, int itemId, int priority) {
    OpenpathLogging.d("batchRevertStateReader " + readerId + " " + itemId);
    RequestBatch batch = new RequestBatch(itemId, null, "reader", readerId);
    batchRequests.put(itemId, batch);

    try {
      String path = "/readers/" + readerId + "/revertState";
      TreeMap<String, Object> properties = new TreeMap<>();
      properties.put("requestType", getMfaMode(null));
      properties.put("proximityProof", getScaledProximity(groupByKey.get(readerId), readerEntries.get(readerId).get(0)));
      HashMap<String, String> headers = new HashMap<>();
      headers.put("X-OP-UNLOCK-TIMESTAMP", "" + System.currentTimeMillis()/1000);
      String otp = getOtpCode(readerId);

      if (otp != null)
        properties.put("proximityOTP", otp);

      addBleRequest(path, headers, buildRequestBody(itemId, properties), readerId, itemId, priority);
      addWifiRequest(path, headers, buildRequestBody(itemId, properties), groupByKey.get(readerId), itemId, priority);
      properties.put("readerId", readerId);
      addCloudRequest("revert_state", properties, groupByKey.get(readerId), itemId, priority);
    } catch (JSONException e) {
      OpenpathLogging.e("json exception", e);
    }
  }

  /**
   * Finds the first reader, in key order, that lists the entry; if that reader's ACU token has no
   * command for the entry, it returns -1 without looking at later readers.
   */
  int findReaderForEntry(int entryId) {
    for (int i=0; i<readerEntries.size(); i++) {
      int readerId = readerEntries.keyAt(i);
      ArrayList<Integer> entries = readerEntries.get(readerId);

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
    return sharedPref.getBoolean("autoOrgSwitchEnabled", false);
  }

  /**
   * When a refresh may run now, a full one starts. Otherwise the refresh time is set to 0, so the
   * next allowed check finds the credentials expired; a rejected credential keeps its -1.
   */
  synchronized void forceRefreshMqttCredentials() {
    OpenpathLogging.v("force refresh mqtt credentials");

    if (canRefreshCredentials()) {
      forceRefresh = false;
      scheduleMqttRefresh();
    } else {
      if (credentialRefreshTime != -1)
        credentialRefreshTime = 0;
    }
  }

  /**
   * Reads "intCode" from a JSON body, so {"intCode":473} gives 473. A null, empty or non-JSON
   * body, or one without the field, gives -1.
   */
  private int parseIntCode(String message) {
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

  /**
   * All readers, without duplicates, that list the entry and whose ACU token has a command for it.
   */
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
        JSONObject entryStates = getEntryStatePermissions();
        JSONObject entries = data.getJSONObject("state").getJSONObject("reported").getJSONObject("entries");
        Iterator<String> it = entries.keys();

        while (it.hasNext()) {
          String key = it.next();
          int acuEntryId = Integer.parseInt(key);
          JSONObject entryData = entries.getJSONObject(key);

          // Only entries with a schedule are handled. The new state is compared with the entry's
          // state in the last stored shadow of its ACU, and unchanged states or states missing
          // from the permission table are skipped.
          if (entryData.has("schedule")) {
            String oldState = getEntryState(acuEntryId, deviceShadows.get(entryAcuIds.get(acuEntryId)));
            String newState = getEntryState(acuEntryId, data);

            if (oldState.equals(newState) || !entryStates.has(newState))
              continue;

            JSONObject permissions = entryStates.getJSONObject(newState);
            boolean updated = false;
            boolean unlocked = permissions != null && permissions.getBoolean("isUnlocked");
            boolean noAccess = permissions != null && permissions.getBoolean("isNoAccess");
            boolean allowsRemoteUnlock = permissions != null && permissions.getBoolean("allowsRemoteUnlock");
            boolean allowsTouch = permissions != null && permissions.getBoolean("allowsTouch");
            boolean allowsOverride = permissions != null && permissions.getBoolean("allowsOverride");

            OpenpathItem item = findItem(acuEntryId, "entry");

            // Each flag is compared separately, and the item is queued once if any of them
            // changed.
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

  /**
   * Needs all three components; before initialize creates them, it does nothing.
   */
  void updateTrackers() {
    if (appStateTracker != null && cloudClient != null && acuController != null) {
      appStateTracker.sendCommand(cloudClient.getTag(), cloudClient.getState());
      appStateTracker.sendCommand(acuController.getTag(), acuController.getGeolocationListener());
    }
  }

  boolean isAlwaysScan() { return alwaysScan; }

  boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
  }

  /**
   * Only "location" is handled; other names are ignored.
   */
  void requestPermission(Activity activity, String permissionName) {
    if (permissionName.equals("location")) {
      requestLocationPermission(activity);
    }
  }

  /**
   * Memory and the user file are kept in step; loadUserInfo restores the flag from the same key.
   */
  void setEntryNotifications(boolean enabled, int entryId) {
    OpenpathLogging.v((enabled ? "enabling" : "disabling") + " notifications for entry " + entryId);
    entryNotificationsEnabled.put(entryId, enabled);
    eventSender.recordReadWriteUserData();
    SharedPreferences sharedPref = getSharedPreferences(prefsName + '-' + userOpal, MODE_PRIVATE);
    SharedPreferences.Editor e = sharedPref.edit();
    e.putBoolean("entry-notification-" + entryId, enabled).commit();
  }

  void disableEntryErrorNotifications(int entryId) {
    OpenpathLogging.v("disabling error notifications for entry " + entryId);
    eventSender.recordReadWriteUserData();
    NotificationSettings.disableForEntry(getApplicationContext(), prefsName + '-' + userOpal, entryId);
  }

  HashMap<String, String> readLogs() throws IOException {
    return logger.readLogFiles();
  }

  /**
   * The argument is an ACU id, as saveTokenTime uses. Both sides are compared as float, because
   * SharedPreferences stores the issue time as a float; the same token rounds to the same float
   * and matches. No token or bad JSON gives false.
   */
  private boolean isTokenSent(int entryId) {
    try {
      if (acuTokens.indexOfKey(entryId) >= 0) {
        eventSender.recordReadWriteUserData();
        SharedPreferences sharedPref = getSharedPreferences(prefsName + "-" + userOpal, MODE_PRIVATE);
        double lastIssueTime = sharedPref.getFloat("token-sent-" + entryId, 0);
        double issueTime = acuTokens.get(entryId).getJSONObject("token").getJSONObject("time").getDouble("issue");

        return  lastIssueTime == (float)issueTime;
      }
    } catch (JSONException e) {
      OpenpathLogging.e("json error", e);
    }

    return false;
  }

  /**
   * Returns currentEntryState when reported, else schedule.current_state, else "". An entry
   * missing under entries throws JSONException, which is logged and gives "".
   */
  private String getEntryState(int acuEntryId, JSONObject shadow) {
    try {
      if (shadow == null || !shadow.has("state") || !shadow.getJSONObject("state").has("reported") || !shadow.getJSONObject("state").getJSONObject("reported").has("entries"))
        return "";

      JSONObject acuEntryData = shadow.getJSONObject("state").getJSONObject("reported").getJSONObject("entries").getJSONObject(acuEntryId+"");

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

  /**
   * Deletes one user's stored keys, geofences and preference file, and removes the opal from
   * userOpals, which is rewritten as "a,b," with a trailing comma. For the loaded user the data is
   * cleared and userOpal set to null, and for the active one activeUserOpal is emptied. Returns
   * false when the credential store fails, which happens before any preference changes.
   */
  boolean removeUser(String opal) {
    OpenpathLogging.v("clearUserData " + opal);

    try {
      credentialStore.removeUser(opal);
      acuController.clearGeofences(opal);
      eventSender.recordReadWriteUserData();
      getSharedPreferences(prefsName + "-" + opal, MODE_PRIVATE).edit().clear().apply();
      // remove the opal from the stored list of users
      SharedPreferences orgPrefs = getSharedPreferences(prefsName, MODE_PRIVATE);
      String userOpalsStr = orgPrefs.getString("userOpals", "");
      String newUserOpalsStr = "";

      for (String prevOpal : userOpalsStr.split(",")) {
        if (prevOpal.isEmpty() || prevOpal.equals(opal))
          continue;
        newUserOpalsStr += prevOpal + ",";
      }

      orgPrefs.edit().putString("userOpals", newUserOpalsStr).apply();

      if (opal.equals(userOpal)) {
        clearUserLoadedData();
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

  /**
   * Linear search by id and type; it returns null before reloadItems has built the item.
   */
  private OpenpathItem findItem(int id, String type) {
    for (OpenpathItem item : items) {
      if (item.id == id && item.type.equals(type))
        return item;
    }

    return null;
  }

  /**
   * The request id is masked into an unsigned long, so -5 becomes 4294967291. Properties are added
   * in the TreeMap's sorted key order.
   */
  String buildRequestBody(int requestId, TreeMap<String, Object> properties) throws JSONException {
    JSONObject json = new JSONObject();
    JSONObject data = new JSONObject();
    data.put("requestId", requestId & 0xFFFFFFFFL);

    for (String key : properties.keySet())
      data.put(key, properties.get(key));

    json.put("data", data);
    return json.toString();
  }

  /**
   * Unlocks an entry over three paths. The BLE leg targets findReaderForEntry's reader, which is
   * -1 when there is none, and the Wi-Fi and cloud legs target the entry's ACU. entryId is added
   * only after the BLE and Wi-Fi bodies are built, so only the cloud payload carries it. label
   * becomes the request type through getMfaMode and is kept on the batch for the response.
   */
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
      int readerId = findReaderForEntry(entryId);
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

  /**
   * A request with the same path and reader as a waiting BLE request is dropped. Otherwise it
   * joins its request id's batch, if one exists, and handleBleApi sends or queues it. timeout
   * becomes the request's kind, its timeout in milliseconds.
   */
  void addBleRequest(
      String path,
      HashMap<String, String> header,
      String body,
      int readerId,
      int requestId,
      int timeout) {
    sendDebugEvent("ble api request " + path + " " + readerId + " " + requestId);

    try {
      // The proximity proof is added only when the reader is in range and the app is in the
      // foreground. A missing reader throws here, which is logged and leaves the body unchanged.
      if (readerManager.getReader(readerId).isInRange() && foreground) {
        body = addProximityProof(body);
      }
    } catch (Exception e) {
      OpenpathLogging.d("failed to add proximity data, [error] " + e);
    }

    BleRequest request = new BleRequest(readerId, requestId, timeout);
    // When extractSerial gives "302" for the user and a location fix exists, a raw
    // longitude,latitude header is added. It goes into the caller's map, which the callers then
    // also pass to addWifiRequest, so the Wi-Fi request carries it too.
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
    if (!hasPendingBleRequest(request)) {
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

  /**
   * Writes the standard fields into the caller's map before copying it, so a map reused by the
   * caller keeps them. The timestamp is in seconds.
   */
  private JSONObject buildCloudPayload(int requestId, TreeMap<String, Object> payload)
      throws JSONException {
    payload.put("requestId", requestId & 0xFFFFFFFFL);
    payload.put("timestamp", System.currentTimeMillis() / 1000);
    payload.put("userAgent", httpUserAgent);
    payload.put("userOpal", userOpal);

    JSONObject json = new JSONObject();
    for (String key : payload.keySet()) {
      json.put(key, payload.get(key));
    }

    return json;
  }

  /**
   * A duplicate has the same path and the same ACU id as a waiting Wi-Fi request.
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
   * A duplicate has the same command name and the same readerId, entryId or lockdownPlanId as a
   * waiting cloud request. Example: two "unlock" requests with entryId 9 are duplicates even with
   * different request ids, while "unlock" and "revert_state" for entry 9 are not.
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

  /**
   * The topic is built from the environment, the ACU's org id and the ACU id; an ACU missing from
   * acuOrgIds gets org 0.
   */
  void addCloudRequest(
      String method, TreeMap<String, Object> args, int acuId, int requestId, int timeout)
      throws JSONException {
    sendDebugEvent("cloud api request " + method + " " + acuId + " " + requestId);

    CloudRequest request = new CloudRequest(requestId, timeout);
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

  /**
   * Checks whether notifications are stored for the batch's entry or reader; batches without a
   * source or with priority -1 give false.
   */
  private boolean isItemStored(RequestBatch batch) {
    if (batch.source != null && batch.priority != -1) {
      switch (batch.source) {
        case "entry":
          return NotificationSettings.hasEntry(
              getApplicationContext(), prefsName + "-" + userOpal, batch.priority);
        case "reader":
          return NotificationSettings.hasReader(
              getApplicationContext(), prefsName + "-" + userOpal, batch.priority);
      }
    }

    return false;
  }

  /**
   * Before API 23 there are no battery optimizations to ignore, so the answer is true.
   */
  boolean isIgnoringBatteryOptimizations() {
    if (Build.VERSION.SDK_INT >= 23) {
      String pkg = getPackageName();
      PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
      if (pm != null) {
        return pm.isIgnoringBatteryOptimizations(pkg);
      }
    }
    return true;
  }

  /**
   * Wraps the message as a "debug" event for the app; JSON errors are logged only.
   */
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
   * Removes a waiting request from its map and cancels its timeout without reporting any response.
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

  /**
   * Reads the secure setting "lock_pattern_autolock" and treats 1 as enabled; a missing setting
   * counts as disabled.
   */
  private static boolean isPatternLockEnabled(Context context) {
    ContentResolver resolver = context.getContentResolver();
    try {
      return Settings.Secure.getInt(resolver, "lock_pattern_autolock") == 1;
    } catch (Settings.SettingNotFoundException e) {
      OpenpathLogging.e("error checking pattern set", e);
      return false;
    }
  }

  /**
   * Called once per answer or timeout from several threads, hence synchronized. It records the
   * status and the body's intCode on the request, then settles the batch on status 200, on one of
   * the final codes below, or once every request of the batch has answered. Settling picks the
   * error code, removes the batch, cancels its other requests, sends the matching response and may
   * show a notification. Answers with no batch, such as token pushes, are only logged.
   */
  synchronized void onApiResponse(
      ApiRequest request, String prefix, int statusCode, String responseBody) {
    String methodName;
    // BLE and Wi-Fi requests give their REST path and cloud requests their command name, so the
    // method checks below accept both forms.
    if (request instanceof HttpRequest) {
      methodName = ((HttpRequest) request).path;
    } else {
      methodName = ((CloudRequest) request).entryName;
    }

    // The body's intCode, or -1 when the body has none.
    int attempts = parseIntCode(responseBody);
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
        // Recording the status marks this request answered for the completeness check below.
        request.attempt = statusCode;
        request.attempts = attempts;
        request.threshold = nowSeconds();

        // Example: with BLE answered 500, Wi-Fi timed out (-1) and cloud still waiting (0), the
        // batch is not complete; it completes when the cloud request answers or times out.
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
            // Example: the settling request timed out (-1), BLE had intCode 473 and Wi-Fi 486, so
            // the reported code becomes 486, the first other code in the batch's add order.
            for (ApiRequest i : batch.requests) {
              if (i.attempts != -1 && i.attempts != 473) {
                attempts = i.attempts;
                break;
              }
            }
          }

          // allFailure means no request of the batch returned any intCode.
          boolean allFailure = true;
          for (ApiRequest i : batch.requests) {
            if (i.attempts != -1) {
              allFailure = false;
            }
          }

          // retrying holds when some intCode exists and every one is -1 or 473. In that case
          // unlocking is false, and an unlock batch matches none of the response branches below,
          // so the app gets no response for it.
          boolean retrying = false;
          if (!allFailure) {
            retrying = true;
            for (ApiRequest i : batch.requests) {
              if (i.attempts != -1 && i.attempts != 473) {
                retrying = false;
              }
            }
          }

          boolean unlocking =
              (methodName.endsWith("/unlock") || methodName.equals("unlock")) && !retrying;
          if (unlocking) {
            processBatch(batch);
          }

          // The batch is removed first, so that cancelled requests' timeouts and late answers find
          // no batch to settle again.
          batchRequests.remove(request.requestId);
          for (ApiRequest i : batch.requests) {
            cancelRequest(i);
          }

          if (eventHandler != null) {
            OpenpathLogging.v("sending response to js " + allFailure + " " + retrying);
            // Session expiry changes the error message, action and URL chosen for the app.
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
              // The "override" label routes the unlock response to the override callback.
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
              // Lockdown trigger responses match either the cloud command or a /lockdownPlans path
              // ending in "trigger".
              eventSender.recordJavascriptEvent();
              eventHandler.onTriggerLockdownPlanResponse(response);
            } else if (methodName.equals("revertLockdownPlan")
                || methodName.startsWith("/lockdownPlans") && methodName.endsWith("revert")) {
              eventSender.recordJavascriptEvent();
              eventHandler.onRevertLockdownPlanResponse(response);
            }
          }

          // A failure notification appears only for unlocks made while in the background, and only
          // for items with notifications stored.
          if (statusCode != 200 && batch.label != null && unlocking && !foreground) {
            if (isItemStored(batch)) {
              showUnlockFailureNotification(batch.label, statusCode, attempts);
            }
          }

          // A success notification appears for touch and auto unlocks, in the dev environment or
          // for users whose extractSerial value is "302".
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

  /**
   * The title capitalises the label and appends the code, so "touch" with 486 gives "Touch unlock
   * failed with error 3-486". The label must not be empty.
   */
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
      manager.cancel(0);
      manager.notify(0, builder.build());
    }
  }

  /**
   * A tap reopens the app with the item's type and id, which handleNotificationClick passes to the
   * app. The notification is cancelled after 60 s, and a newer one for the same item restarts that
   * timer.
   */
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
        PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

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

      if (pendingRunnables.get(notificationId) != null) {
        handler.removeCallbacks(pendingRunnables.get(notificationId));
        pendingRunnables.remove(notificationId);
      }

      NotificationCanceller runnable = new NotificationCanceller(notificationId);
      pendingRunnables.put(notificationId, runnable);
      handler.postDelayed(runnable, 60000);
    }
  }

  /**
   * Runtime permissions exist from API 23; below it nothing is requested.
   */
  private void requestLocationPermission(Activity activity) {
    if (Build.VERSION.SDK_INT >= 23) {
      OpenpathLogging.v("requesting location permission");
      activity.requestPermissions(
          new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 51363);
    }
  }

  /**
   * Stores the token's issue time as a float under the reader's ACU, the value isTokenSent
   * compares with.
   */
  private void saveTokenTime(ReaderConnection reader, String token) {
    try {
      int acuId = groupByKey.get(reader.getReaderId());

      float issueTime =
          (float)
              new JSONObject(token)
                  .getJSONObject("token")
                  .getJSONObject("time")
                  .getDouble("issue");

      eventSender.recordReadWriteUserData();
      getSharedPreferences(prefsName + "-" + userOpal, Context.MODE_PRIVATE)
          .edit()
          .putFloat("token-sent-" + acuId, issueTime)
          .commit();

      OpenpathLogging.v("token updated for acu " + acuId);
    } catch (JSONException e) {
      OpenpathLogging.e("json error", e);
    }
  }

  /**
   * Runs when a reader becomes ready. A waiting BLE request for the reader is resent first, and
   * that ends the call. Otherwise the ACU's token is pushed when one is held, not yet sent, and
   * the reader is neither unlocking nor already asked to add one.
   */
  private void sendTokenToReader(ReaderConnection reader) {
    if (reader != null) {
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

  /**
   * An ACU token command matches when its entryOpal ends in the entry id, so ":9" matches 9. With
   * no token it returns false, and bad JSON is logged and also gives false.
   */
  boolean hasCommandForEntry(int acuId, int entryId) {
    if (acuTokens.get(acuId) != null) {
      try {
        JSONArray args = acuTokens.get(acuId).getJSONObject("token").getJSONArray("command");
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

  /**
   * Events reach the app as {"type": eventType, "content": object}.
   */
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

  void dispatchEvent(JSONObject event) {
    if (eventHandler != null) {
      eventSender.recordJavascriptEvent();
      eventHandler.onEvent(event);
    }
  }

  void setEventHandler(OpenpathMobileAccessCore.OpenpathEventHandler handler) {
    OpenpathLogging.v("set event handler " + handler);
    eventHandler = handler;
  }

  /**
   * options is not a header map: "method" sets the HTTP method, "apiToken" becomes Authorization,
   * and "body", when present, is written as the request body. The whole response is read into one
   * string with line breaks removed, taken from the error stream for status 400 and up. Each call
   * can block up to 30 s connecting and 30 s per read, so callers run it on background handlers.
   */
  private ApiResponse executeHttpRequest(
      String baseUrl, String path, HashMap<String, String> options) throws IOException {
    String urlString = baseUrl + path;
    OpenpathLogging.v("calling helium api " + urlString);

    URL url = new URL(urlString);
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    connection.setRequestMethod(options.get("method"));
    connection.setRequestProperty("Accept", "application/json");
    connection.setRequestProperty("Content-Type", "application/json");
    if (options.containsKey("apiToken")) {
      connection.setRequestProperty("Authorization", options.get("apiToken"));
    }

    connection.setConnectTimeout(30000);
    connection.setReadTimeout(30000);
    if (options.containsKey("body")) {
      connection.setDoOutput(true);
      BufferedOutputStream output = new BufferedOutputStream(connection.getOutputStream());
      output.write(options.get("body").getBytes());
      output.flush();
      output.close();
    } else {
      connection.connect();
    }

    int statusCode = connection.getResponseCode();
    InputStream stream;

    if (statusCode < 400) {
      stream = connection.getInputStream();
    } else {
      stream = connection.getErrorStream();
    }

    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
    StringBuilder response = new StringBuilder();

    String line;
    while ((line = reader.readLine()) != null) {
      response.append(line);
    }

    reader.close();
    return new ApiResponse(statusCode, response.toString());
  }

  /**
   * Runs on wifiHandler, so the blocking HTTPS call does not hold up the worker thread.
   */
  private class WifiRequestTask implements Runnable {
    WifiRequest request;

    WifiRequestTask(WifiRequest wifiRequest) {
      request = wifiRequest;
    }

    @Override
    public void run() {
      // The timeout is armed only on the first run, so a resend keeps the original deadline.
      if (!wifiRequests.containsKey(request.requestId)) {
        request.timeoutTask = new WifiTimeoutTask(request.requestId);
        wifiRequests.put(request.requestId, request);
        handler.postDelayed(request.timeoutTask, request.kind);
        request.elapsed = nowSeconds();
      }
      String ip = null;
      if (deviceIps.containsKey(request.readerId)) {
        ip = deviceIps.get(request.readerId);
      }
      OpenpathLogging.v("wifi api with ip " + ip);
      // Without a known address the request just waits, and its timeout reports it as failed.
      if (ip == null) {
        return;
      }
      SSLContext context = deviceInfo.getSslContext();
      // Without an SSL context, the request fails at once with status -1.
      if (context == null) {
        OpenpathLogging.e("unable to create ssl context");
        onApiResponse(request, "wifi", -1, null);
        return;
      }
      try {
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
        // The verifier accepts only the dialled address as host and the ACU's expected name as
        // certificate CN.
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
        if (code >= 400) {
          inputStream = connection.getErrorStream();
        } else {
          inputStream = connection.getInputStream();
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder output = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
          output.append(line);
        }
        reader.close();
        OpenpathLogging.v("wifi api response:");
        for (String outLine : output.toString().split("\n")) {
          OpenpathLogging.v(outLine);
        }
        // The request is removed before answering, so its still-posted timeout later finds
        // nothing.
        wifiRequests.remove(request.requestId);
        onApiResponse(request, "wifi", code, output.toString());
      } catch (IOException ex) {
        OpenpathLogging.e("wifi api failed", ex);
      }
    }
  }

  /**
   * Runs on cloudHandler and fetches AWS credentials, subscribe topics and ACU shadows. A full
   * refresh stores new keys and their lifetime and reconnects MQTT; a forced one keeps the keys,
   * reloads topics and shadows and resubscribes if connected. An auth rejection drops the
   * credential (refresh time -1) and reloads stored data, and any error raises refreshAttempts,
   * lengthening the next timeout.
   */
  private class RefreshCredentialsTask implements Runnable {
    @Override
    public void run() {
      try {
        // The path uses the user opal's last segment as user id and extractSerial's value as org
        // id.
        String userId = getLastSegment(userOpal);
        String orgId = extractSerial(userOpal);
        String refreshPath = "/orgs/" + orgId + "/users/" + userId + "/credentials/" + credentialId +
            "/awsCredentials?options=withShadows,ignoreClientId,withAggregateTopics";
        HashMap<String, String> refreshHeaders = new HashMap<>();
        refreshHeaders.put("method", "GET");
        refreshHeaders.put("apiToken", credentialStore.getApiTokens().get(userOpal));
        ApiResponse response = executeHttpRequest(apiBaseUrl, refreshPath, refreshHeaders);
        int status = response.getStatusCode();
        String body = response.getBody();
        eventSender.recordRefreshCredentialsReceived(body.length());
        JSONObject result = new JSONObject(body);
        if (status < 400) {
          if (userOpal != null) {
            // forceRefresh is read once, so a change made during the call cannot mix the two
            // paths.
            boolean awsRefresh = forceRefresh;
            if (!awsRefresh) {
              String expiry = result.getJSONObject("data").getString("expiration");
              Date expiration = parseTimestamp(expiry);
              // renew once three quarters of the credentials' lifetime has passed
              credentialTtl = (long) ((expiration.getTime() - new Date().getTime()) * 0.75);
              // Example: an expiry 60 minutes ahead gives credentialTtl 2,700,000 ms, 45 minutes.
              String atsEndpoint = result
                  .getJSONObject("data")
                  .getString("atsEndpoint");
              String accessKeyId = result.getJSONObject("data").getString("accessKeyId");
              String secretAccessKey = result
                  .getJSONObject("data")
                  .getString("secretAccessKey");
              String sessionToken = result.getJSONObject("data").getString("sessionToken");
              // The keys are saved before the refresh time is recorded, so the stored time never
              // describes keys that failed to save.
              saveAwsCredentials(userOpal, accessKeyId, secretAccessKey, sessionToken);
              credentialRefreshTime = System.currentTimeMillis();
              eventSender.recordReadWriteUserData();
              SharedPreferences prefs = getSharedPreferences(prefsName + "-" + userOpal, MODE_PRIVATE);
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
              // Each thing's ACU id is its opal's last segment; its shadow also updates the stored
              // BLE identifier and device types.
              int deviceId = Integer.parseInt(getLastSegment(opal));
              JSONObject shadow = device.getJSONObject("shadow");
              updateBleIdentifier(deviceId, shadow);
              saveDeviceTypeMapping(shadow);
              deviceShadows.put(deviceId, shadow);
            }
            if (!awsRefresh) {
              mqttManager.reconnect();
            } else {
              if (mqttManager.isConnected()) {
                resubscribePendingTopics();
              }
            }
          }
        } else {
          OpenpathLogging.e(
              "refresh mqtt credentials helium error " + status + " " + result.toString());
          // && binds tighter than ||, so 403 and 401 always match, while 400 matches only with the
          // message "Credential not found.".
          if (status == 403 ||
              status == 401 ||
              status == 400 &&
                  result.getString("message").equals("Credential not found.")) {
            OpenpathLogging.v("clearing acu configs and tokens");
            handler.removeCallbacks(clearCredentialsTask);
            cloudConnected = false;
            mqttManager.stop();
            // -1 blocks canRefreshCredentials until retryCredentials resets it.
            credentialRefreshTime = -1L;
            logger.clearCredentials();
            credentialStore.removeApiToken(userOpal);
            loadUserSavedData();
          }
          // Every refresh that ends in an error status raises the backoff exponent, including the
          // rejections handled above.
          refreshAttempts++;
        }
      } catch (ParseException | InvalidKeyException | UnrecoverableKeyException | KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException | IOException | CertificateException | JSONException | IllegalBlockSizeException | NoSuchPaddingException | BadPaddingException ex) {
        refreshAttempts++;
        OpenpathLogging.e("error while refreshing aws credentials", ex);
      }
    }
  }

  /**
   * Accepts a TLS session only when the host equals the dialled address and the first peer
   * certificate's CN equals the ACU's expected host name. The CN is the value of the first "cn="
   * attribute after splitting the subject DN on commas. With no CN, or no expected name for the
   * ACU, the match fails.
   */
  private class CertHostnameVerifier implements HostnameVerifier {
    private int deviceId;
    private String expectedHost;

    CertHostnameVerifier(int id, String host) {
      deviceId = id;
      expectedHost = host;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
      if (!hostname.equals(expectedHost)) {
        OpenpathLogging.v("could not verify [hostname] = " + hostname);
        return false;
      }
      try {
        String cn = "";
        for (String attribute : session.getPeerCertificateChain()[0].getSubjectDN().getName()
            .split(",")) {
          if (attribute.toLowerCase().startsWith("cn=")) {
            cn = attribute.split("=")[1];
            break;
          }
        }
        return cn.equals(acuHostNames.get(deviceId));
      } catch (SSLPeerUnverifiedException ex) {
        OpenpathLogging.e("error verifying host name ", ex);
        return false;
      }
    }
  }

  /**
   * Runs on the worker thread and sends the subject, message and zipped log files, base64 encoded,
   * to the user's feedback endpoint. Outcomes and errors reach the app as feedback responses.
   */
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
        String userId = getLastSegment(userOpal);
        String feedbackPath = "/orgs/" + orgId + "/users/" + userId + "/sendFeedback";
        JSONObject data = new JSONObject();
        data.put("subject", subject);
        data.put("message", message);
        data.put("userAgent", httpUserAgent);
        JSONArray attachments = new JSONArray();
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
        feedbackHeaders.put("body", data.toString());
        ApiResponse apiResponse = executeHttpRequest(apiBaseUrl, feedbackPath, feedbackHeaders);
        // Any status below 400 counts as sent.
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
  private HandlerThread networkThread;

  private static boolean isKeyguardSecure(Context context) {
    KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    return km != null && km.isKeyguardSecure();
  }

  private void processBatch(RequestBatch batch) {

  }

  /**
   * Reports the app version and mobile id to the credential's syncMobile endpoint on the network
   * thread, asking for the CA chain and NFC data only when they are not stored yet. A returned
   * user cert is saved and scanning rechecked, NFC data is saved, the log level applied, and
   * credential actions of type 1 become an automated feedback report. Errors reach the app as sync
   * responses with matching codes.
   */
  private class SyncMobileTask implements Runnable {
    private void reportError(String code, String message, Exception e) {
      OpenpathError error = new OpenpathError(code, message, e);
      OpenpathSyncUserResponse response = new OpenpathSyncUserResponse(error);
      if (eventHandler != null) {
        eventSender.recordJavascriptEvent();
        eventHandler.onSyncUserResponse(response);
      }
    }

    public void run() {
      OpenpathLogging.v("sync mobile");
      eventSender.recordReadWriteUserData();
      SharedPreferences storage = getSharedPreferences(OpenpathForegroundService.prefsName, Context.MODE_PRIVATE);
      String appName = storage.getString("app-name", "AccessApp");
      try {
        PackageInfo pInfo;
        try {
          pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
          String serial = extractSerial(userOpal);
          String userId = getLastSegment(userOpal);
          boolean hadCa = hasCaChain();
          boolean hadNfcData = hasNfcData();
          String urlPath = "/orgs/" + serial + "/users/" + userId + "/credentials/" + credentialId + "/syncMobile";

          // Both missing give "?options=withFullCaChain,withNfcData", one missing gives just that
          // option, and both present add no query.
          if (!hadCa) {
            urlPath += "?options=withFullCaChain";
            if (!hadNfcData) {
              urlPath += ",withNfcData";
            }
          } else if (!hadNfcData) {
            urlPath += "?options=withNfcData";
          }
          OpenpathLogging.v("debug - syncMobile url: " + urlPath);

          JSONObject body = new JSONObject();
          body.put("httpUserAgent", httpUserAgent);
          body.put("version", pInfo.versionName);
          body.put("build", pInfo.versionCode);
          body.put("os", "Android");
          body.put("mobileId", mobileId);

          HashMap<String, String> options = new HashMap<>();
          options.put("method", "POST");
          options.put("apiToken", credentialStore.getApiTokens().get(userOpal));
          options.put("body", body.toString());

          ApiResponse res = executeHttpRequest(apiBaseUrl, urlPath, options);
          eventSender.recordSyncMobileReceived(res.getBody().length());

          JSONObject data = res.toJson();
          // An error body reports the server's message and stops the sync.
          if (!data.has("error")) {
            if (!hadCa && data.getJSONObject("data").has("userCert")) {
              String userCert = data.getJSONObject("data").getString("userCert");
              credentialStore.saveUserCert(userOpal, userCert);
              checkScanning();
            }
          } else {
            OpenpathLogging.e("sync mobile failed " + data.toString());
            String message = data.getString("message");
            reportError(ErrorCode.SYNC_MOBILE_HELIUM_API_ERROR.getCode(), message, null);
            return;
          }

          OpenpathLogging.v("debug - syncMobile response: " + data.toString());

          if (!hadNfcData && data.getJSONObject("data").has("credential")) {
              MobileNfcCredential nfc = MobileNfcCredential.fromJS(data.getJSONObject("data").getJSONObject("credential").getJSONObject("mobile").toString());
              credentialStore.saveNfcCredential(userOpal, nfc);
          }

          OpenpathSyncUserResponse syncUserResponse = OpenpathSyncUserResponse.fromJson(data.getJSONObject("data").toString());
          if (syncUserResponse.credentialConfig != null) {
            logger.setLogLevel(syncUserResponse.credentialConfig.logLevel);
          }

          if (syncUserResponse.credentialActions != null) {
            for (CredentialAction credentialAction : syncUserResponse.credentialActions) {
              if (credentialAction.credentialActionType.id == 1) {
                // action type 1: the server requests an automated feedback report
                String osVersion = pInfo.versionName + "." + pInfo.versionCode;
                String title = "Android(" + osVersion + "): AUTOMATED: " + (credentialAction.reason != null && credentialAction.reason.length() > 0 ? credentialAction.reason : "[no reason]");
                String message = title + "\nAutomated feedback requested by " + credentialAction.requestedByIdentity.email + " (identityId " + credentialAction.requestedByIdentity.id + ")";
                // Reads the app's persisted state and strips escaping and serializer markers so
                // that it parses as JSON; its app.data section goes into the report.
                String jsCache = getSharedPreferences("redux-persist-storage", Context.MODE_PRIVATE).getString("reduxPersist", "");
                jsCache = jsCache.replace("\\\\\\", "").replace("\"\\\"", "").replace("\\\"\"", "").replace("\\/", "/");
                jsCache = jsCache.replace(",\"__serializedType__\":\"ImmutableList\"", "");
                jsCache = jsCache.replace(",\"__serializedType__\":\"ImmutableMap\"", "");
                OpenpathLogging.v(jsCache);
                jsCache = new JSONObject(jsCache).getJSONObject("app").getJSONObject("data").toString(2).replace("\\", "");
                message += "<br/><br/><b>Persistent State</b>:<br/><pre>" + jsCache + "</pre>";
                JSONArray itemArray = new JSONArray();
                for (OpenpathItem item : items) {
                  itemArray.put(item.type + "-" + item.id);
                }
                message += "<br/><br/><b>Transient State</b>:<br/>items (all items, including nested items): <br/><pre>" + itemArray.toString() + "</pre>";
                itemArray = new JSONArray();
                for (OpenpathOrderingItem item : orderingItems) {
                  itemArray.put(item.type + "-" + item.id);
                }
                message += "itemOrdering (all visible items, not including nested items): <br/><pre>" + itemArray.toString() + "</pre>";
                itemArray = new JSONArray();
                for (OpenpathLockdownPlan plan : lockdownPlans) {
                  itemArray.put(plan.toJSON());
                }
                message += "lockdownPlans: <br/><pre>" + itemArray.toString() + "</pre>";
                String locationPermissionSetting;
                if (readerManager.isScanningAllowed()) {
                  if (hasBackgroundLocation()) {
                    locationPermissionSetting = "android_location_on";
                  } else {
                    locationPermissionSetting = "android_location_onWhenInUse";
                  }
                } else {
                  locationPermissionSetting = "android_location_off";
                }
                message += "<b>locationPermissionSetting: </b>" + locationPermissionSetting + "<br/><br/>";
                message += "<b>Timezone: </b>" + TimeZone.getDefault().getDisplayName() + "<br/><br/>";
                message += "<b>DeviceBrand: </b>" + Build.BRAND + "<br/><br/>";

                message += "<b>DeviceId: </b>" + Build.BOARD + "<br/><br/>";
                message += "<b>DeviceModel: </b>" + Build.MODEL + "<br/><br/>";
                message += "<b>DeviceOS: </b>Android " + Build.VERSION.RELEASE + "<br/>";
                // The report goes out on the worker thread as a separate feedback request.
                postQueuedTask(title, message);
              }
            }
          }
          if (eventHandler != null) {
            eventSender.recordJavascriptEvent();
            eventHandler.onSyncUserResponse(syncUserResponse);
          }
        } catch (IOException e) {
          OpenpathLogging.e("error calling helium api", e);
          reportError(ErrorCode.SYNC_MOBILE_NETWORK_CALL_ERROR.getCode(), String.format(ErrorCode.SYNC_MOBILE_NETWORK_CALL_ERROR.getMessage(), appName), e);
        } catch (JSONException e) {
          OpenpathLogging.e("json error", e);
          reportError(ErrorCode.SYNC_MOBILE_JSON_EXCEPTION_ERROR.getCode(), String.format(ErrorCode.SYNC_MOBILE_JSON_EXCEPTION_ERROR.getMessage(), appName), e);
        }
      } catch (NoSuchPaddingException | BadPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | KeyStoreException | IllegalBlockSizeException | UnrecoverableKeyException | CertificateException | NoSuchProviderException e) {
        OpenpathLogging.e("error getting api token", e);
        reportError(ErrorCode.SYNC_MOBILE_COMBINED_ERROR.getCode(), String.format(ErrorCode.SYNC_MOBILE_COMBINED_ERROR.getMessage(), appName), e);
      } catch (PackageManager.NameNotFoundException e) {
        OpenpathLogging.e("error getting version info", e);
        reportError(ErrorCode.SYNC_MOBILE_PACKAGE_NAME_NOT_FOUND_ERROR.getCode(), String.format(ErrorCode.SYNC_MOBILE_PACKAGE_NAME_NOT_FOUND_ERROR.getMessage(), appName), e);
      }
    }
  }

  /**
   * Provisions a user from a setup token on the worker thread. It reads claims from the JWT,
   * validates the token with the endpoint, creates a key pair and CSR, redeems the token with the
   * CSR, and stores the returned info, access token, certificate and NFC credential. paused stays
   * true meanwhile, holding off scanning and credential refreshes. Each failure reports its own
   * code; a failure while saving also unprovisions the user.
   */
  private class ProvisionTask implements Runnable {
    private final String token;

    ProvisionTask(String token) {
      this.token = token;
    }

    /**
     * Clearing paused and rechecking scanning and shadows resumes what provisioning held off.
     */
    void reportFailure(String code, String message, Exception e) {
      OpenpathError error = new OpenpathError(code, message, e);
      OpenpathProvisionResponse response = new OpenpathProvisionResponse(error);
      if (eventHandler != null) {
        eventSender.recordJavascriptEvent();
        eventHandler.onProvisionResponse(response);
      }
      paused = false;
      checkScanning();
      refreshShadowState();
    }

    @Override
    public void run() {
      OpenpathLogging.v("provisioning");

      paused = true;
      String userOpal, email, endpoint;
      JSONObject json;
      try {
        // The JWT is only decoded here, to read the userOpal, email and heliumEndpoint claims.
        JWT token = new JWT(this.token);
        userOpal = token.getClaim("userOpal").asString();
        email = token.getClaim("email").asString();
        endpoint = token.getClaim("heliumEndpoint").asString();
      } catch (DecodeException e) {
        OpenpathLogging.e("error parsing jwt token", e);
        reportFailure(
            ErrorCode.TOKEN_PARSING_ERROR.getCode(),
            ErrorCode.TOKEN_PARSING_ERROR.getMessage(),
            e
        );
        return;
      }

      try {
        String path = "/tokens/setupMobileTokens/" + this.token + "/validate";
        HashMap<String, String> options = new HashMap<String, String>();
        options.put("method", "POST");
        ApiResponse response = executeHttpRequest(endpoint, path, options);
        json = response.toJson();
        if (json.has("error")) {
          OpenpathLogging.e("setup mobile failed. validate token API call failed.");
          OpenpathLogging.e(response.getBody());
          reportFailure(
              ErrorCode.TOKEN_VALIDATION_HELIUM_API_ERROR.getCode(),
              ErrorCode.TOKEN_VALIDATION_HELIUM_API_ERROR.getMessage(),
              null
          );
          return;
        }
      } catch (IOException e) {
        OpenpathLogging.e("helium api error", e);
        reportFailure(
            ErrorCode.TOKEN_VALIDATION_NETWORK_CALL_ERROR.getCode(),
            ErrorCode.TOKEN_VALIDATION_NETWORK_CALL_ERROR.getMessage(),
            e
        );
        return;
      } catch (JSONException e) {
        OpenpathLogging.e("json error", e);
        reportFailure(
            ErrorCode.TOKEN_VALIDATION_JSON_EXCEPTION_ERROR.getCode(),
            ErrorCode.TOKEN_VALIDATION_JSON_EXCEPTION_ERROR.getMessage(),
            e
        );
        return;
      }

      Boolean isValid;
      try {
        JSONObject data = json.getJSONObject("data");
        isValid = data.getBoolean("isValid");
        if (!isValid) {
          OpenpathLogging.e("setup mobile failed. token is invalid.");
          reportFailure(
            ErrorCode.TOKEN_VALIDATION_TOKEN_INVALID_ERROR.getCode(),
            ErrorCode.TOKEN_VALIDATION_TOKEN_INVALID_ERROR.getMessage(),
            null
          );
          return;
        }
      } catch (JSONException e) {
        OpenpathLogging.e("json error", e);
        reportFailure(
            ErrorCode.TOKEN_VALIDATION_TOKEN_INVALID_JSON_EXCEPTION_ERROR.getCode(),
            ErrorCode.TOKEN_VALIDATION_TOKEN_INVALID_JSON_EXCEPTION_ERROR.getMessage(),
            e
        );
        return;
      }

      String csr;
      try {
        // The key pair is made only after the token is valid, so a rejected token leaves no new
        // key.
        csr = generateCsr(userOpal, email);
      } catch (IOException |
          InvalidKeyException |
          InvalidAlgorithmParameterException |
          KeyStoreException |
          NoSuchProviderException |
          NoSuchAlgorithmException |
          NoSuchPaddingException |
          UnrecoverableKeyException |
          CertificateException |
          OperatorCreationException e) {
          OpenpathLogging.e("setup mobile failed during generate csr.", e);
          reportFailure(
            ErrorCode.GENERATE_CERTIFICATE_ERROR.getCode(),
            ErrorCode.GENERATE_CERTIFICATE_ERROR.getMessage(),
            e
          );
          return;
      }

      JSONObject response;
      try {
        String path =
          "/tokens/setupMobileTokens/"
          + this.token
          + "/use?options=withFullCaChain,withNfcData";
        JSONObject payload = new JSONObject();
        payload.put("csr", csr);
        HashMap<String, String> options = new HashMap<String, String>();
        options.put("method", "POST");
        options.put("body", payload.toString());
        ApiResponse httpResponse = executeHttpRequest(endpoint, path, options);
        response = httpResponse.toJson();
        if (response.has("error")) {
          OpenpathLogging.e("setup mobile failed. use token API call failed.");
          reportFailure(
            ErrorCode.SETUP_MOBILE_TOKENS_HELIUM_API_ERROR.getCode(),
            ErrorCode.SETUP_MOBILE_TOKENS_HELIUM_API_ERROR.getMessage(),
            null
          );
          return;
        }
      } catch (JSONException e) {
        OpenpathLogging.e("json error", e);
        reportFailure(
            ErrorCode.SETUP_MOBILE_TOKENS_HELIUM_API_JSON_EXCEPTION_ERROR.getCode(),
            ErrorCode.SETUP_MOBILE_TOKENS_HELIUM_API_JSON_EXCEPTION_ERROR.getMessage(),
            e
        );
        return;
      } catch (IOException e) {
        OpenpathLogging.e("helium api error", e);
        reportFailure(
            ErrorCode.SETUP_MOBILE_TOKENS_NETWORK_CALL_ERROR.getCode(),
            ErrorCode.SETUP_MOBILE_TOKENS_NETWORK_CALL_ERROR.getMessage(),
            e
        );
        return;
      }

      SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
      try {
        // Check to see if the user is already set up, and if so then delete their
        // provisions first.
        String[] savedUserOpals = prefs.getString("userOpals", "").split(",");
        for (String savedUserOpal : savedUserOpals) {
          if (savedUserOpal.isEmpty() == false && savedUserOpal.equals(userOpal)) {
            if (!removeUser(userOpal)) {
              OpenpathLogging.e("setup mobile failed at logout.");
              reportFailure(
                ErrorCode.CLEAR_USER_DATA_ERROR.getCode(),
                ErrorCode.CLEAR_USER_DATA_ERROR.getMessage(),
                null
              );
              return;
            }

            eventSender.recordJavascriptEvent();
            eventHandler.onUnprovisionResponse(userOpal);
          }
        }

        // SAVING userOpals
        SharedPreferences.Editor prefsEditor = prefs.edit();
        String userOpals = prefs.getString("userOpals", "");
        // The opal is appended with a leading comma, so "" becomes ",a"; readers of the list skip
        // the empty pieces.
        userOpals += "," + userOpal;
        prefsEditor.putString("userOpals", userOpals).apply();

        JSONObject data = response.getJSONObject("data");

        JSONObject environment = data.getJSONObject("environment");
        JSONObject credential = data.getJSONObject("credential");
        String opalEnv = environment.getString("opalEnv");
        int credentialId = credential.getInt("id");
        int credentialMobileId = credential.getJSONObject("mobile").getInt("id");
        Date provisionTime = TitaniumUtil.parseDate(credential.getJSONObject("mobile").getString("provisionedAt"));
        // -1 when provisionedAt is missing or cannot be parsed.
        long provisionTimestamp = (provisionTime != null) ? provisionTime.getTime() : -1;
        saveUserInfo(
            opalEnv,
            userOpal,
            credentialId,
            credentialMobileId,
            endpoint,
            provisionTimestamp);

        // SAVING ACCESS TOKEN AND CERT
        String accessToken = data.getJSONObject("accessToken").getString("token");
        String cert = data.getString("userCert");
        saveUserCredentials(userOpal, accessToken, cert);

        // Save the NFC information
        MobileNfcCredential credentialStruct =
          MobileNfcCredential.fromJS(credential.getJSONObject("mobile").toString());
        credentialStore.saveNfcCredential(userOpal, credentialStruct);

        OpenpathProvisionResponse provisionResponse =
          OpenpathProvisionResponse.fromJson(data.toString());

        eventSender.recordJavascriptEvent();
        eventHandler.onProvisionResponse(provisionResponse);
      } catch (JSONException | IOException | NoSuchPaddingException | BadPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | KeyStoreException | IllegalBlockSizeException | UnrecoverableKeyException | CertificateException | NoSuchProviderException e) {
        if (e instanceof JSONException) {
          OpenpathLogging.e("error parsing json", e);
          reportFailure(
            ErrorCode.SAVING_USER_DATA_JSON_EXCEPTION_ERROR.getCode(),
            ErrorCode.SAVING_USER_DATA_JSON_EXCEPTION_ERROR.getMessage(),
            e
          );
        } else {
          OpenpathLogging.e("error saving data", e);
          reportFailure(
            ErrorCode.SAVING_USER_DATA_COMBINED_ERROR.getCode(),
            ErrorCode.SAVING_USER_DATA_COMBINED_ERROR.getMessage(),
            e
          );
        }
        // Removes whatever part of the user was saved before the error.
        unprovision(userOpal);
      }

      // Reached only on success; every failure path resets paused in reportFailure instead.
      paused = false;
    }
  }

  /**
   * Re-checks connectivity whenever the network changes.
   */
  private class OpenpathBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      refreshWifiAndSchedule();
    }
  }

  /**
   * Unlocks a reader over three paths. The proximity proof uses the reader's first entry and is
   * omitted when it has none. Wi-Fi and cloud target the reader's ACU, and readerId is added only
   * after the BLE and Wi-Fi bodies are built, so only the cloud payload carries it.
   */
  void unlockReader(int readerId, int itemId, String label, int priority) {
    OpenpathLogging.d("unlockReader " + readerId + " " + itemId);
    RequestBatch batch = new RequestBatch(itemId, label, "reader", readerId);
    batchRequests.put(itemId, batch);

    try {
      String path = "/readers/" + readerId + "/unlock";
      TreeMap<String, Object> properties = new TreeMap<>();
      properties.put("requestType", getMfaMode(label));
      HashMap<String, String> headers = new HashMap<>();
      headers.put("X-OP-UNLOCK-TIMESTAMP", "" + System.currentTimeMillis() / 1000);
      int acuId = groupByKey.get(readerId);
      ArrayList<Integer> entries = readerEntries.get(readerId);
      if (entries != null && entries.size() > 0) {
        properties.put("proximityProof", getScaledProximity(acuId, entries.get(0)));
      }
      String otp = getOtpCode(readerId);
      if (otp != null)
        properties.put("proximityOTP", otp);

      addBleRequest(path, headers, buildRequestBody(itemId, properties), readerId, itemId, priority);
      addWifiRequest(path, headers, buildRequestBody(itemId, properties), acuId, itemId, priority);
      properties.put("readerId", readerId);
      addCloudRequest("unlock", properties, acuId, itemId, priority);
    } catch (JSONException e) {
      OpenpathLogging.e("json exception", e);
    }
  }

  /**
   * Like batchUnlockEntry, but with request type from getMfaMode(null) and no label, so the
   * response goes to onRevertResponse.
   */
  void revertEntryState(int entryId, int itemId, int priority) {
    OpenpathLogging.d("revertEntryState " + entryId + " " + itemId);
    RequestBatch batch = new RequestBatch(itemId, null, "entry", entryId);
    batchRequests.put(itemId, batch);

    try {
      String path = "/entries/" + entryId + "/revertState";
      TreeMap<String, Object> properties = new TreeMap<>();
      properties.put("requestType", getMfaMode(null));
      int acuId = entryAcuIds.get(entryId);
      properties.put("proximityProof", getScaledProximity(acuId, entryId));
      HashMap<String, String> headers = new HashMap<>();
      headers.put("X-OP-UNLOCK-TIMESTAMP", "" + System.currentTimeMillis() / 1000);
      String otp = getNearestOtp(entryId);
      if (otp != null)
        properties.put("proximityOTP", otp);

      addBleRequest(path, headers, buildRequestBody(itemId, properties), findReaderForEntry(entryId), itemId, priority);
      addWifiRequest(path, headers, buildRequestBody(itemId, properties), acuId, itemId, priority);
      properties.put("entryId", entryId);
      addCloudRequest("revert_state", properties, acuId, itemId, priority);
    } catch (JSONException e) {
      OpenpathLogging.e("json exception", e);
    }
  }

  /**
   * Reverts a lockdown plan, choosing its paths as triggerLockdownPlanBatch does; the answer goes
   * to onRevertLockdownPlanResponse.
   */
  void revertLockdownPlan(int lockdownPlanId, int requestId, int priority) {
    ArrayList<Integer> keys = collectKeysForGroup(lockdownPlanId);
    ArrayList<Integer> acuIds = collectGroupItems(lockdownPlanId);
    int localReaderId = findReadyReader(keys);
    int acuId = resolveReader(acuIds, localReaderId);
    OpenpathLogging.d("revertLockdownPlan " + lockdownPlanId + " " + requestId + " " + localReaderId + " " + acuId);
    RequestBatch batch = new RequestBatch(requestId, null, null, -1);
    batchRequests.put(requestId, batch);

    try {
      String path = "/lockdownPlans/" + lockdownPlanId + "/revert";
      TreeMap<String, Object> extras = new TreeMap<>();
      HashMap<String, String> headers = new HashMap<>();
      headers.put("X-OP-UNLOCK-TIMESTAMP", "" + (System.currentTimeMillis() / 1000L));
      if (localReaderId != -1) {
        addBleRequest(path, headers, buildCloudPayload(requestId, extras).toString(), localReaderId, requestId, priority);
      }
      addWifiRequest(path, headers, buildCloudPayload(requestId, extras).toString(), acuId, requestId, priority);
      extras.put("lockdownPlanId", lockdownPlanId);
      addCloudRequest("revertLockdownPlan", extras, acuId, requestId, priority);
    } catch (JSONException e) {
      OpenpathLogging.e("json exception", e);
    }
  }

  /**
   * The first of the readers that is connected and free for a request, or -1.
   */
  private int findReadyReader(ArrayList<Integer> readerIds) {
    for (int readerId : readerIds) {
      ReaderConnection reader = readerManager.getReader(readerId);
      if (reader != null && reader.isAvailable()) {
        return readerId;
      }
    }
    return -1;
  }

  /**
   * The ACU behind the ready reader, or else the first ACU of the plan, or -1.
   */
  private int resolveReader(ArrayList<Integer> acuIds, int readerId) {
    if (readerId != -1) {
      // A reader missing from groupByKey gives 0, SparseIntArray's default.
      return groupByKey.get(readerId);
    }
    return acuIds.isEmpty() ? -1 : acuIds.get(0);
  }

  /**
   * Saved to the user file and applied at once through checkScanning.
   */
  void setAlwaysScan(boolean alwaysScan) {
    this.alwaysScan = alwaysScan;
    eventSender.recordReadWriteUserData();
    getSharedPreferences(prefsName + "-" + userOpal, MODE_PRIVATE).edit().putBoolean("alwaysScan", alwaysScan).apply();
    checkScanning();
  }

  /**
   * How close the phone is to the entry's nearest reader, as the strongest smoothed RSSI among the
   * entry's readers mapped onto 0 (out of range, -100 dBm or weaker) to 100 (-30 dBm or stronger).
   * Readers of other ACUs do not count.
   */
  int getScaledProximity(int acuId, int entryId) {
    double best = -100;
    for (int readerId : findReadersForEntry(entryId)) {
      ReaderConnection reader = readerManager.getReader(readerId);
      if (reader != null && reader.isInRange() && groupByKey.get(readerId) == acuId) {
        best = Math.max(best, reader.getSmoothedRssi());
      }
    }
    // Example: -65 dBm gives 35 × 100 / 70 = 50; -30 or stronger gives 100; with no reader in
    // range, best stays -100 and gives 0.
    return (int) Math.round(Math.max(0, Math.min(100, (best + 100) * 100 / 70)));
  }

  /**
   * An app intent may carry a notification tap ("op-notification"); it is handed to the app once
   * an event handler is set, until then it is kept.
   */
  void handleIntent(Intent intent) {
    if (intent == null || intent.getBundleExtra("op-notification") == null) {
      return;
    }
    if (eventHandler != null) {
      handleNotificationClick(intent);
    } else {
      pendingIntent = intent;
    }
  }

  private void handleNotificationClick(Intent intent) {
    Bundle extras = intent.getBundleExtra("op-notification");
    if (extras != null && "item".equals(extras.getString("notificationType")) && eventHandler != null) {
      eventSender.recordJavascriptEvent();
      eventHandler.onNotificationClicked(extras.getString("itemType"), extras.getInt("itemId"));
      // The extra is consumed so the same tap is not delivered twice.
      intent.removeExtra("op-notification");
    }
  }

  /**
   * The result arrays are not read; the current permission state is read again instead.
   */
  void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    OpenpathLogging.v("permissions result " + requestCode);
    notifyLocationStatus();
    checkScanning();
  }

  /**
   * Refreshes the cloud credentials and, when asked, syncs the user with the cloud.
   */
  private void refresh(boolean credentials, boolean sync) {
    if (credentials) {
      refreshMqttCredentials();
      refreshIfReady();
    }
    if (sync && hasUserOpal()) {
      cloudHandler.post(new SyncMobileTask());
    }
  }

  /**
   * Starts BLE scanning while a user is loaded and either the app is in use, a reader was recently
   * used, or always-scan is on; pauses it otherwise.
   */
  void checkScanning() {
    if (readerManager == null) {
      return;
    }
    boolean wanted = hasUserOpal() && !paused && readerManager.isBluetoothEnabled()
        && readerManager.isScanningAllowed() && (foreground || appVisible || bleActive || alwaysScan);
    OpenpathLogging.v("check scanning " + wanted);
    if (wanted) {
      // The manager is started on first use and resumed after that; pauseScanning below keeps it
      // started.
      if (!readerManager.isStarted()) {
        readerManager.start(heliumEnv);
      }
      readerManager.resumeScanning();
    } else if (readerManager.isStarted()) {
      readerManager.pauseScanning();
    }
    notifyBluetoothStatus();
  }

  /**
   * Before initialize creates the tracker, the mode is not applied.
   */
  void setLocationMode(LocationService.LocationMode mode) {
    if (appStateTracker != null) {
      appStateTracker.lock(this, mode);
    }
  }

  /**
   * Sends a request to its reader over BLE once the reader is connected and free. Until then it
   * waits; sendTokenToReader resends it when the reader becomes ready, and its timeout still runs.
   */
  private void handleBleApi(BleRequest request) {
    // Only the first call registers the request and arms its timeout; a resend from
    // sendTokenToReader reuses both.
    if (!bleRequests.containsKey(request.requestId)) {
      request.timeoutTask = new BleTimeoutTask(request.requestId);
      bleRequests.put(request.requestId, request);
      handler.postDelayed(request.timeoutTask, request.kind);
      request.elapsed = nowSeconds();
      eventSender.recordBleRequest();
    }
    ReaderConnection reader = readerManager.getReader(request.readerId);
    if (reader != null && reader.isAvailable()) {
      request.active = false;
      reader.sendApiRequest(request.path, request.headers, request.body, request.requestId, request.kind);
    } else {
      OpenpathLogging.v("ble api " + request.requestId + " waiting for reader " + request.readerId);
    }
  }

  /**
   * A response from a reader: the HTTP status line and body that the reader sent back over TLS. A
   * null response is a timeout.
   */
  void onReaderApiResponse(ReaderConnection reader, int requestId, String response) {
    ApiRequest request = bleRequests.get(requestId);
    if (request == null) {
      return;
    }
    bleRequests.remove(requestId);
    handler.removeCallbacks(request.timeoutTask);
    int status = -1;
    String body = null;
    if (response != null) {
      // Example: "HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n\r\n{}" gives status 200
      // and body "{}". Without a blank line, the whole text is treated as the header and the body
      // is "".
      int split = response.indexOf("\r\n\r\n");
      String head = split >= 0 ? response.substring(0, split) : response;
      body = split >= 0 ? response.substring(split + 4) : "";
      String[] statusLine = head.split("\r\n")[0].split(" ");
      try {
        status = statusLine.length > 1 ? Integer.parseInt(statusLine[1]) : -1;
      } catch (NumberFormatException e) {
        OpenpathLogging.e("bad reader response " + head);
      }
    }
    // A successful token push records the token's issue time, so isTokenSent stops a second push.
    if (request instanceof BleRequest && ((BleRequest) request).path.equals("/tokens/addOne") && status == 200) {
      saveTokenTime(reader, ((BleRequest) request).body);
    }
    onApiResponse(request, "ble", status, body);
  }

  /**
   * The token push or resend goes first, then the in-range flags of the reader's items are
   * updated.
   */
  void onReaderReady(ReaderConnection reader) {
    sendTokenToReader(reader);
    updateItemsInRange(reader.getReaderId());
  }

  /**
   * A pending request matches on the same path and reader, whatever its request id.
   */
  private boolean hasPendingBleRequest(BleRequest request) {
    for (ApiRequest value : bleRequests.values()) {
      BleRequest existing = (BleRequest) value;
      if (existing.path.equals(request.path) && existing.readerId == request.readerId) {
        return true;
      }
    }
    return false;
  }

  /**
   * Sends a request straight to the ACU over the local network when its address is known; off
   * Wi-Fi no address is known, and the request fails by its timeout.
   */
  private void handleWifiApi(WifiRequest request) {
    wifiHandler.post(new WifiRequestTask(request));
  }

  /**
   * Publishes a request to the ACU's cloud topic; the answer comes back on the user's notify topic.
   */
  private void handleCloudApi(CloudRequest request) {
    // The timeout is armed only the first time, so a resend after reconnecting keeps the original
    // deadline.
    if (!cloudRequests.containsKey(request.requestId)) {
      request.timeoutTask = new CloudTimeoutTask(request.requestId);
      cloudRequests.put(request.requestId, request);
      handler.postDelayed(request.timeoutTask, request.kind);
      request.elapsed = nowSeconds();
    }
    try {
      JSONObject message = new JSONObject();
      message.put("command", request.entryName);
      message.put("data", request.payload);
      if (mqttManager.isConnected()) {
        request.active = false;
        mqttManager.publish(request.path, message.toString());
      } else {
        // It is sent again by the MQTT listener once the connection is up.
        request.active = true;
        refreshIfReady();
      }
    } catch (JSONException e) {
      OpenpathLogging.e("json exception", e);
    }
  }

  /**
   * Called with a request that is still waiting; handleCloudApi skips re-registering it and only
   * publishes again.
   */
  void resendCloudRequest(CloudRequest request) {
    handleCloudApi(request);
  }

  /**
   * Runs 100 ms after subscribeTopics: shadows are refreshed, then the trackers get the current
   * cloud and geolocation state.
   */
  private void reloadState() {
    refreshShadowState();
    updateTrackers();
  }

  /**
   * Maps a shadow topic's thing name ("opal:...:acu:12") to the ACU id.
   */
  String resolveReaderId(String thingOpal) {
    return getLastSegment(thingOpal);
  }

  /**
   * The shadow is not stored in deviceShadows here, so handleScheduleUpdate compares it with the
   * shadow from the last credential refresh.
   */
  void onAcuShadowState(int acuId, JSONObject shadow) {
    updateBleIdentifier(acuId, shadow);
    saveDeviceTypeMapping(shadow);
    handleScheduleUpdate(shadow);
  }

  /**
   * Stores, per user, the BLE identifier that an ACU reports in its shadow.
   */
  private void updateBleIdentifier(int acuId, JSONObject shadow) {
    JSONObject reported = shadow.optJSONObject("state") != null ? shadow.optJSONObject("state").optJSONObject("reported") : null;
    if (reported != null && reported.has("bleIdentifier")) {
      getSharedPreferences(prefsName + "-" + userOpal, MODE_PRIVATE).edit()
          .putString("ble-identifier-" + acuId, reported.optString("bleIdentifier")).apply();
    }
  }

  /**
   * Stores the device type of every port the ACU reports, keyed by reader id.
   */
  private void saveDeviceTypeMapping(JSONObject shadow) {
    JSONObject reported = shadow.optJSONObject("state") != null ? shadow.optJSONObject("state").optJSONObject("reported") : null;
    JSONObject readers = reported != null ? reported.optJSONObject("readers") : null;
    if (readers == null) {
      return;
    }
    SharedPreferences.Editor editor = getSharedPreferences(prefsName + "-" + userOpal, MODE_PRIVATE).edit();
    Iterator<String> keys = readers.keys();
    while (keys.hasNext()) {
      String readerId = keys.next();
      JSONObject reader = readers.optJSONObject(readerId);
      if (reader != null && reader.has("deviceType")) {
        editor.putString("device-type-" + readerId, reader.optString("deviceType"));
      }
    }
    editor.apply();
  }

  /**
   * commit writes synchronously, so loadUserInfo can read the values right after provisioning.
   */
  void saveUserInfo(String env, String opal, int credentialId, int mobileId, String endpoint, long provisionedAt) {
    eventSender.recordReadWriteUserData();
    getSharedPreferences(prefsName + "-" + opal, MODE_PRIVATE).edit()
        .putString("env", env)
        .putString("userOpal", opal)
        .putInt("credentialId", credentialId)
        .putInt("mobileId", mobileId)
        .putString("heliumEndpoint", endpoint)
        .putLong("provisionedAt", provisionedAt)
        .commit();
  }

  void saveUserCredentials(String opal, String apiToken, String userCert) throws IOException, CertificateException,
      NoSuchAlgorithmException, UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException,
      NoSuchPaddingException, BadPaddingException, KeyStoreException, NoSuchProviderException, IllegalBlockSizeException {
    credentialStore.saveUserCredentials(opal, apiToken, userCert);
  }

  void saveAwsCredentials(String opal, String accessKeyId, String secretAccessKey, String sessionToken)
      throws IOException, CertificateException, NoSuchAlgorithmException, UnrecoverableKeyException, InvalidKeyException,
      InvalidAlgorithmParameterException, NoSuchPaddingException, BadPaddingException, KeyStoreException,
      NoSuchProviderException, IllegalBlockSizeException {
    credentialStore.saveAwsCredentials(opal, accessKeyId, secretAccessKey, sessionToken);
  }

  /**
   * Makes the user's key pair, keeps the private key, and returns a PEM certificate signing request
   * for the cloud to sign.
   */
  private String generateCsr(String opal, String email) throws IOException, InvalidKeyException,
      InvalidAlgorithmParameterException, KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException,
      NoSuchPaddingException, UnrecoverableKeyException, CertificateException, OperatorCreationException {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
    // The key is on the P-256 curve and the request is signed with SHA256withECDSA; the subject
    // has CN set to the opal and E set to the email, or "" when the email is null.
    generator.initialize(new ECGenParameterSpec("secp256r1"));
    KeyPair keyPair = generator.generateKeyPair();
    X500Name subject = new X500NameBuilder(BCStyle.INSTANCE)
        .addRDN(BCStyle.CN, opal)
        .addRDN(BCStyle.E, email != null ? email : "")
        .build();
    PKCS10CertificationRequest request = new JcaPKCS10CertificationRequestBuilder(subject, keyPair.getPublic())
        .build(new JcaContentSignerBuilder("SHA256withECDSA").build(keyPair.getPrivate()));
    try {
      // The private key is stored before the CSR is returned. Padding errors are rethrown as
      // KeyStoreException to fit the declared exceptions.
      credentialStore.savePrivateKey(opal, keyPair.getPrivate());
    } catch (BadPaddingException | IllegalBlockSizeException e) {
      throw new KeyStoreException(e);
    }
    StringWriter pem = new StringWriter();
    try (PemWriter writer = new PemWriter(pem)) {
      writer.writeObject(new PemObject("CERTIFICATE REQUEST", request.getEncoded()));
    }
    return pem.toString();
  }

  /**
   * An SSL context for the readers' TLS: the user's private key and certificate as the client
   * identity, and the CA certificates of the stored chain as the only trusted roots.
   */
  SSLContext createReaderSslContext() {
    try {
      X509Certificate[] chain = credentialStore.getCaChain(userOpal);
      PrivateKey privateKey = credentialStore.getPrivateKey(userOpal);
      if (chain.length == 0 || privateKey == null) {
        return null;
      }
      KeyStore identity = KeyStore.getInstance("PKCS12");
      identity.load(null, null);
      // The key stores exist only in memory, so an empty password is enough.
      identity.setKeyEntry("user", privateKey, new char[0], chain);
      KeyStore trust = KeyStore.getInstance("PKCS12");
      trust.load(null, null);
      // Index 0 is the user's own certificate, so trust starts at 1; a one-element chain leaves
      // the trust store empty.
      for (int i = 1; i < chain.length; i++) {
        trust.setCertificateEntry("ca" + i, chain[i]);
      }
      KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      keyManagers.init(identity, new char[0]);
      TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      trustManagers.init(trust);
      SSLContext context = SSLContext.getInstance("TLSv1.2");
      context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
      return context;
    } catch (Exception e) {
      OpenpathLogging.e("unable to create reader ssl context", e);
      return null;
    }
  }

  /**
   * A session counts as expired once the cloud credentials were dropped (refresh time -1) or have
   * outlived their lifetime.
   */
  private boolean isSessionExpired() {
    return credentialRefreshTime == -1 || (credentialRefreshTime > 0 && !isWithinUnlockWindow());
  }

  /**
   * Tells the app the current state again after a soft refresh that needed no new credentials.
   */
  private void reportRestarted(boolean credentials, boolean sync) {
    OpenpathLogging.v("soft refresh");
    refresh(credentials, sync);
    flushPending();
  }

  /**
   * Restores the defaults for a fresh user: background, visible, no recent reader use and no
   * pending switch.
   */
  private void resetForegroundState() {
    foreground = false;
    appVisible = true;
    bleActive = false;
    if (pendingRunnable != null) {
      handler.removeCallbacks(pendingRunnable);
      pendingRunnable = null;
    }
  }

  /**
   * The set of ACUs changed: look their local addresses up again.
   */
  private void notifyAcuChanged() {
    // Cleared so that no old address is used until the WifiClient listener reports the new ones.
    deviceIps.clear();
    wifiClient.resolve(acuHostNames);
  }

  /**
   * Adds the device's proximity to the reader to a request body's data.
   */
  private String addProximityProof(String body) throws JSONException {
    JSONObject json = new JSONObject(body);
    JSONObject data = json.optJSONObject("data");
    // Only bodies whose data has an entryId gain a proof, computed for that entry and its ACU;
    // other bodies come back unchanged apart from being re-serialized.
    if (data != null && data.has("entryId")) {
      int entryId = data.getInt("entryId");
      data.put("proximityProof", getScaledProximity(entryAcuIds.get(entryId), entryId));
    }
    return json.toString();
  }

  /**
   * Logs go to the cloud only while a user is loaded and the device is online.
   */
  boolean canSendLogs() {
    return hasUserOpal() && isNetworkAvailable();
  }

  /**
   * MQTT reconnects while there is a user with credentials and a network.
   */
  boolean isReadyToReconnect() {
    return hasUserOpal() && credentialRefreshTime != -1 && isNetworkAvailable();
  }

  /**
   * Posted to the worker thread, so the items change on the same thread as the other item updates.
   */
  void refreshRemoteUnlock() {
    handler.post(this::updateItemsRemoteUnlock);
  }
}
