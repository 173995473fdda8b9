package com.norvevik.mobileaccesscore;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.text.format.Time;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.internal.StaticCredentialsProvider;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenpathForegroundService extends Service {

  static String prefsName;
  private static String foregroundChannelId;
  private static String notificationChannelId;

  private static double backoffFactor;

  private final String clientId;
  private final String clientSecret;
  private final String clientId2;
  String heliumEnv;
  byte[] sessionKey;
  String userOpal;
  int mobileId;
  private int credentialId;

  private String apiBaseUrl;
  OpenpathMobileAccessCore.OpenpathEventHandler eventHandler;

  private LocalBinder binder;
  private HandlerThread callbackThread;
  CloudHandler cloudClient2;
  private HandlerThread wifiThread;
  GeofenceAutoController acuController;
  BaseAcuController readerManager;
  MovementDetector scanner;
  KpiTracker kpiTracker;
  private boolean alwaysScan;
  private OpenpathLogging logger;
  CredentialLoader credentialStore;
  Vibrator vibrator;

  private HandlerThread workerThread;
  Handler cloudHandler;
  Handler handler;
  Handler wifiHandler;

  private boolean foregroundActive;
  private boolean initialized;
  private boolean initialized2;

  private SparseArray<JSONObject> acuTokens;
  private long credentialTtl;
  private long credentialRefreshTime;
  private Runnable pendingRunnable;

  // a JSON message kept as its source text together with an id
  private class JsonMessage {
    private int id;
    private String json;

    JsonMessage(int id, String json) {
      this.id = id;
      this.json = json;
    }

    /**
     * The stored text is parsed again on every call, so each caller gets a new JSONObject.
     */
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

  class ApiRequest {

    boolean active;
    int requestId;
    int kind;
    int attempts;
    int attempt;
    double threshold;
    double elapsed;
    Runnable timeoutTask;

    /**
     * A new request starts active, with no attempts made and zero elapsed time.
     */
    ApiRequest(int requestId, int kind) {
      this.requestId = requestId;
      this.kind = kind;
      active = true;
      attempts = 0;
      attempt = 0;
      threshold = 0.0;
      elapsed = 0.0;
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

  private class WifiRequest extends HttpRequest {
    int readerId;

    WifiRequest(int readerId, int requestId, int kind) {
      super(requestId, kind);

      this.readerId = readerId;
    }
  }

  class BleRequest extends HttpRequest {
    int readerId;

    BleRequest(int readerId, int requestId, int kind) {
      super(requestId, kind);

      this.readerId = readerId;
    }
  }

  class CloudRequest extends ApiRequest {
    String path;
    JSONObject payload;
    String entryName;

    CloudRequest(int requestId, int kind) {
      super(requestId, kind);
    }

    void setData(String path, String entryName, JSONObject payload) {
      this.path = path;
      this.entryName = entryName;
      this.payload = payload;
    }
  }

  private class RequestBatch {
    final Object lock = new Object();
    String label;
    int id;
    String source;
    int priority;
    ArrayList<ApiRequest> requests;

    RequestBatch(int id, String label, String source, int priority) {
      requests = new ArrayList<>();
      this.id = id;
      this.label = label;
      this.source = source;
      this.priority = priority;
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
      // getSystemService may return null; in that case the cancel is skipped.
      if (notificationManager != null) {
        notificationManager.cancel(notificationId);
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
      // A missing entry means the request already completed, so the timeout does nothing. The
      // entry is removed before completion so that a late response cannot complete it twice.
      CloudRequest request = (CloudRequest) OpenpathForegroundService.this.cloudRequests.get(requestId);
      if (request != null) {
        OpenpathLogging.v("cloud api " + request.requestId + " " + request.entryName + " timed out for entry");
        OpenpathForegroundService.this.cloudRequests.remove(Integer.valueOf(requestId));
        OpenpathForegroundService.this.completeRequest(request, "cloud", -1, null);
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
        OpenpathForegroundService.this.completeRequest(request, "wifi", -1, null);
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
        // The pending BLE request is also cancelled on the reader, if that reader still exists.
        ReaderConnection reader = OpenpathForegroundService.this.readerManager.getReader(request.readerId);
        if (reader != null) {
          reader.cancelRequest(requestId);
        }
        OpenpathForegroundService.this.completeRequest(request, "ble", -1, null);
      }
    }
  }

  private SparseArray<String> readerNames;
  SparseArray<ArrayList<Integer>> readerEntries;
  SparseIntArray groupByKey;
  SparseIntArray entryCounts;
  SparseIntArray entryReaderIds;

  SparseArray<Boolean> entryLocked;
  SparseArray<Boolean> entryEnabled2;

  int connectRssi;
  int bleRetries;


  private class ItemNameComparator implements Comparator<OpenpathItem> {

    @Override
    public int compare(OpenpathItem o1, OpenpathItem o2) {
      // Names are compared case-sensitively.
      return o1.name.compareTo(o2.name);
    }
  }

  void unprovision(String userOpal) {
    if (userOpal == null) {
      SharedPreferences sharedPreferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      // Splitting an empty string yields one empty element, so the isEmpty check below skips it.
      String[] userOpals = sharedPreferences.getString("userOpals", "").split(",");
      for (String userOpal2 : userOpals) {
        if (!userOpal2.isEmpty()) {
          removeUser(userOpal2);
          kpiTracker.recordJavascriptEvent();
          eventHandler.onUnprovisionResponse(userOpal2);
        }
      }
      // Only the unprovision-all path clears the user list, the active user and the stored
      // credentials. A single-user unprovision leaves them.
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
      kpiTracker.recordJavascriptEvent();
      eventHandler.onUnprovisionResponse(userOpal);
    }
  }

  void updateItemsInRange(int readerId) {
    ReaderConnection reader = readerManager.getReader(readerId);
    ArrayList<OpenpathItem> updatedItems = new ArrayList<>();
    if (readerEntries.indexOfKey(readerId) >= 0) {
      // A separate reader item is reported only when the reader serves more than one entry.
      if (readerEntries.get(readerId).size() > 1) {
        OpenpathItem item = createItem(readerId, "reader");
        // Only items whose in-range state actually changed are collected, so unchanged items raise
        // no event.
        if (item != null && (item.isInRange != reader.isInRange())) {
          item.isInRange = reader.isInRange();
          updatedItems.add(item);
        }
      }
      for (int entryId : readerEntries.get(readerId)) {
        OpenpathItem item = createItem(entryId, "entry");
        if (item != null && (item.isInRange != reader.isInRange())) {
          item.isInRange = reader.isInRange();
          updatedItems.add(item);
        }
      }
    }
    // Nothing is sent when nothing changed or no handler is attached.
    if (updatedItems.size() > 0 && eventHandler != null) {
      OpenpathLogging.v("update items in range");
      kpiTracker.recordJavascriptEvent();
      eventHandler.onItemsUpdated(updatedItems);
    }
  }

  boolean isLocationOn() {
    boolean locationOn = isGpsEnabled();
    OpenpathLogging.v("isLocationOn " + locationOn);
    return locationOn;
  }

  boolean isStopWithTask() {
    kpiTracker.recordReadWriteUserData();
    return getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean("stop-with-task", false);
  }

  String getTimezone() {
    String timezone;
    try {
      // ZoneId needs API 26. Older devices use the legacy Time class.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        timezone = ZoneId.systemDefault().toString();
      } else {
        timezone = Time.getCurrentTimezone();
      }
    } catch (Exception e) {
      OpenpathLogging.e("got error getting timezone " + e.getMessage());
      // Any failure yields this fixed text instead of throwing.
      timezone = "unknown timezone";
    }
    return timezone;
  }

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

  boolean hasBackgroundLocation() {
    // From Android Q on, background location is a separate runtime permission. Older versions fall
    // back to the scanner's own check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      return checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") ==
        PackageManager.PERMISSION_GRANTED;
    }
    return readerManager.isScanningAllowed();
  }

  boolean hasCaChain() {
    boolean hasCaChain = false;
    try {
      // An empty chain counts as absent, and any keystore or crypto error also returns false.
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
      // Any keystore or crypto error is logged and reported as no NFC data.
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
    // An empty opal counts as no user, the same as null.
    return userOpal != null && !userOpal.equals("");
  }

  void loadUserInfo() {
    kpiTracker.recordReadWriteUserData();
    SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    if (prefs.contains("activeUserOpal")) {
      String activeUserOpal = prefs.getString("activeUserOpal", "");
      // Each user's settings live in their own file named prefsName + "-" + user opal.
      SharedPreferences prefs2 = getSharedPreferences(prefsName + "-" + activeUserOpal, Context.MODE_PRIVATE);
      heliumEnv = prefs2.getString("env", null);
      userOpal = prefs2.getString("userOpal", null);
      apiBaseUrl = prefs2.getString("heliumEndpoint", null);
      // This must run after userOpal and heliumEnv are read above. The derived endpoint is built
      // from heliumEnv and saved into that user's file.
      if (apiBaseUrl == null) {
        updateHeliumEndpoint();
      }
      credentialId = prefs2.getInt("credentialId", -1);
      mobileId = prefs2.getInt("mobileId", -1);
      // This must come after mobileId is loaded, because the session key embeds it.
      sessionKey = buildMobileIdBytes();

      OpenpathLogging.v(
        "loaded user info " + heliumEnv + " " + userOpal + " " + credentialId + " " + mobileId);
      for (String key : prefs2.getAll().keySet()) {
        Integer entryId;
        if (key.startsWith("entry-notification-")) {
          // The key suffix must be an integer id; any other suffix makes parseInt throw.
          entryId = Integer.parseInt(key.replace("entry-notification-", ""));
          entryEnabled2.put(entryId, prefs2.getBoolean(key, false));
        } else if (key.startsWith("reader-notification-")) {
          entryId = Integer.parseInt(key.replace("reader-notification-", ""));
          entryLocked.put(entryId, prefs2.getBoolean(key, false));
        }
      }
      connectRssi = prefs2.getInt("connect-rssi", connectRssi);
      bleRetries = prefs2.getInt("connect-rssi", bleRetries);
      alwaysScan = prefs2.getBoolean("alwaysScan", false);
    }
  }

  void setReaderErrorNotifications(int readerId) {
    OpenpathLogging.v("enabling error notifications for reader " + readerId);
    kpiTracker.recordReadWriteUserData();
    NotificationSettings.setReaderErrors(getApplicationContext(), prefsName + "-" + userOpal, readerId);
  }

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
    // Picks the entry with the smallest non -1 getTimeSinceMtu. If none qualifies, latestId stays
    // -1 and that value is passed on to getOtpCode.
    long latest = -1;
    int latestId = -1;
    for (int entryId : entryIds) {
      ReaderConnection readerConnection = readerManager.getReader(entryId);
      if (readerConnection.getTimeSinceMtu() != -1L) {
        if (latest == -1L || readerConnection.getTimeSinceMtu() < latest) {
          latest = readerConnection.getTimeSinceMtu();
          latestId = entryId;
        }
      }
    }
    return getOtpCode(latestId);
  }

  void updateHeliumEndpoint() {
    kpiTracker.recordReadWriteUserData();
    apiBaseUrl = "https://helium." + heliumEnv + ".accessvendor.example";
    SharedPreferences.Editor prefsEditor =
      getSharedPreferences(prefsName + "-" + userOpal, Context.MODE_PRIVATE).edit();
    // commit writes synchronously, unlike the apply used in unprovision.
    prefsEditor.putString("heliumEndpoint", apiBaseUrl).commit();
  }

  void switchUser(String newUserOpal) {
    OpenpathLogging.v("switch user to " + newUserOpal);
    String oldUserOpal = getSharedPreferences(prefsName, Context.MODE_PRIVATE)
      .getString("activeUserOpal", "");
    boolean success = false;
    // Switching to the user who is already active reloads nothing and reports USER_SWITCH_ERROR.
    if (!oldUserOpal.equals(newUserOpal)) {
      // Old user state is cleared before the new user is loaded, so no data from the previous user
      // is mixed in.
      clearUserData();
      loadUser(newUserOpal);
      success = true;
    }
    if (eventHandler != null) {
      kpiTracker.recordJavascriptEvent();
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
    // Layout is 0x01, 'p', then the id as 4 big-endian bytes; mobileId 258 gives 01 70 00 00 01
    // 02. A mobileId of -1 (nothing stored) gives 01 70 FF FF FF FF.
    byte[] bytes = new byte[6];
    bytes[0] = 0x1;
    bytes[1] = (byte) 'p';
    byte[] idBytes = ByteBuffer.allocate(4).putInt(mobileId).array();
    System.arraycopy(idBytes, 0, bytes, 2, idBytes.length);
    return bytes;
  }

  private boolean hasEntryInRange(int readerId) {
    // A reader with no group mapping gets group 0, SparseIntArray's default.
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

  void postQueuedTask(String token, String description) {
    handler.post(new SendFeedbackTask(token, description));
  }

  // stores the ACU token from the response;
  // returns false when a token with the same issue time is already stored
  final boolean updateTokens(String tokensJson) {
    try {
      JSONObject tokenSection = new JSONObject(tokensJson).getJSONObject("data");
      String acuOpal = tokenSection.getString("acuOpal");
      int acuId = Integer.parseInt(getLastSegment(acuOpal));
      if (acuTokens.indexOfKey(acuId) >= 0) {
        JSONObject existingToken = acuTokens.get(acuId);
        double issuedAt1 = existingToken.getJSONObject("token").getJSONObject("time").getDouble("issue");
        double issuedAt2 = tokenSection.getJSONObject("token").getJSONObject("time").getDouble("issue");
        // A token with the same issue time as the stored one counts as a duplicate. It is neither
        // saved nor replaced, and the caller gets false.
        if (issuedAt1 == issuedAt2) {
          return false;
        }
      }
      // The token is persisted only after initialized2 is set. The in-memory map below is updated
      // either way.
      if (initialized2) {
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
    kpiTracker.recordReadWriteUserData();
    NotificationSettings.setEntryErrors(getApplicationContext(), prefsName + "-" + userOpal, entryId);
  }

  private void updateMqttCredentials(String acuSerial) {
    OpenpathLogging.v("update mqtt credentials");
    try {
      // The credential list must hold three values in this order: access key, secret key, then
      // session token.
      ArrayList<String> userCredential = (ArrayList) credentialStore.getUserCredentials().get(userOpal);
      if (userCredential != null) {
        BasicSessionCredentials creds =
          new BasicSessionCredentials(userCredential.get(0), userCredential.get(1),
            userCredential.get(2));
        StaticCredentialsProvider credentialsProvider = new StaticCredentialsProvider(creds);
        cloudClient2.updateCredentials(acuSerial, credentialsProvider);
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

  void setAppName(String appName, String signingKey) {
    kpiTracker.recordReadWriteUserData();
    SharedPreferences.Editor editor = getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
    editor.putString("app-name", appName).commit();
    // The app name is committed before the provisioning task is queued, so the task sees the new
    // name.
    handler.post(new ProvisionTask(signingKey));
  }

  String getMfaMode(String requestedMfaMode) {
    if (requestedMfaMode != null && requestedMfaMode.equals("override")) {
      return requestedMfaMode;
    }
    // "override" is returned as is. Otherwise the result is the prefix plus the lock state: null
    // on a locked device gives "two-factor", and "pin" on an unlocked device gives
    // "pin-one-factor".
    return String.format("%s%s-factor", requestedMfaMode != null ? requestedMfaMode + "-" : "",
      isDeviceLocked() ? "two" : "one");
  }

  String getOtpCode(int entryId) {
    ReaderConnection readerConnection = readerManager.getReader(entryId);
    // A missing reader or a non-positive MTU yields null rather than a padded code.
    if (readerConnection != null && readerConnection.getMtu() > 0) {
      OpenpathLogging.v(
        "reader " + entryId + " otp code is " + readerConnection.getTimeSinceMtu() + "ms old");
      String mtuBits = "" + readerConnection.getMtu();
      // Left-pads the MTU value to 7 digits, so 4321 becomes "0004321". Values with 7 or more
      // digits are returned unchanged.
      while (mtuBits.length() < 7) {
        mtuBits = "0" + mtuBits;
      }
      return mtuBits;
    }
    return null;
  }

  private String extractSerial(final String broadcastName) {
    String serial = "";
    if (broadcastName != null) {
      String[] bits = broadcastName.split(":");
      // Only a name with exactly 7 colon-separated fields is accepted, and its fifth field is the
      // serial: "a:b:c:d:SER:f:g" gives "SER". Any other shape, or null, gives "".
      if (bits.length == 7) {
        serial = bits[4];
      }
    }
    return serial;
  }

  void setStopWithTask(boolean mode) {
    OpenpathLogging.v("stop with task set " + mode);
    kpiTracker.recordReadWriteUserData();
    SharedPreferences.Editor editor = getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
    editor.putBoolean("stop-with-task", mode).commit();

    if (mode) {
      foregroundActive = false;
      // Passing true also removes the foreground notification.
      stopForeground(true);
      cancelAlarm();
    } else {
      startForegroundIfNeeded();
    }
  }

  void triggerLockdownPlanBatch(int lockdownPlanId, int requestId, int priority) {
    ArrayList<Integer> keys = collectKeysForGroup(lockdownPlanId);
    ArrayList<Integer> readerIds = collectGroupItems(lockdownPlanId);
    int localReaderId = findReadyReader(keys);
    int bleReaderId = resolveReader(readerIds, localReaderId);
    OpenpathLogging.d("batchTriggerLockdownPlan " + lockdownPlanId + " " + requestId + " " + localReaderId + " " + bleReaderId);
    RequestBatch batch = new RequestBatch(requestId, null, null, -1);
    // The batch is registered before any request is added, so completions can find it.
    batchRequests.put(requestId, batch);

    try {
      String path = "/lockdownPlans/" + lockdownPlanId + "/trigger";

      TreeMap<String, Object> extras = new TreeMap<>();
      HashMap<String, String> headers = new HashMap<>();
      // The timestamp is in whole seconds, not milliseconds.
      String timestamp = "" + (System.currentTimeMillis() / 1000L);
      headers.put("X-OP-UNLOCK-TIMESTAMP", timestamp);
      // send ble request
      if (localReaderId != -1) {
        addBleRequest(path, headers, buildCloudPayload(requestId, extras), localReaderId, requestId, priority);
      }
      // send wifi request
      addWifiRequest(path, headers, buildCloudPayload(requestId, extras), bleReaderId, requestId, priority);

      // send cloud request
      extras.put("lockdownPlanId", lockdownPlanId);
      addCloudRequest("triggerLockdownPlan", extras, bleReaderId, requestId, priority);
    } catch (JSONException e) {
      OpenpathLogging.e("json exception", e);
    }
  }

  boolean isWithinUnlockWindow() {
    // Example: with a refresh at time t and a TTL of 30000 ms, this is true until just before t +
    // 30000.
    return (System.currentTimeMillis() - credentialRefreshTime) < credentialTtl;
  }

  private String getLastSegment(String input) {
    if (input == null) {
      return "";
    }
    String[] bits = input.split(":");
    // Returns the text after the last colon, so "x:y:42" gives "42". Input with no colon comes
    // back whole, and null gives "".
    return bits[bits.length - 1];
  }

  private Date parseTimestamp(String input) throws ParseException {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    return sdf.parse(input);
  }

  OpenpathSdkVersion getSdkVersion() {
    return new OpenpathSdkVersion("0.2.0");
  }

  void setReaderNotifications(boolean mode, int readerId) {
    OpenpathLogging.v((mode ? "enabling" : "disabling") + " notifications for reader " + readerId);
    entryLocked.put(readerId, mode);
    kpiTracker.recordReadWriteUserData();
    getSharedPreferences(prefsName + "-" + userOpal, Context.MODE_PRIVATE).edit()
      .putBoolean("reader-notification-" + readerId, mode).commit();
  }
}
