package com.norvevik.mobileaccesscore;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.HandlerThread;
import com.norvevik.mobileaccesscore.helium.CredentialAction;
import com.norvevik.mobileaccesscore.helium.MobileNfcCredential;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenpathForegroundService extends Service {
  static String prefsName;
  private static double backoffFactor;
  private static String foregroundChannelId;
  private final String clientId;
  private String apiBaseUrl;
  private int credentialId;
  private ArrayList<OpenpathItem> items;
  private ArrayList<OpenpathOrderingItem> orderingItems;
  private ArrayList<OpenpathLockdownPlan> lockdownPlans;

  String httpUserAgent;
  private HandlerThread workerThread, callbackThread;
  CredentialLoader credentialStore;
  BleReaderManager readerManager;
  MqttManager cloudClient2;
  KpiTracker eventSender;
  int mobileId;
  private OpenpathLogging logger;
  private ApiService apiService;

  /**
   * Cancels one notification by id when run, so it can be posted with a delay; nothing happens if
   * the notification service is unavailable.
   */
  private class NotificationCanceller implements Runnable {
    int id;
    NotificationCanceller(int id) {
      this.id = id;
    }

    public void run() {
      NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      if (manager != null) {
        manager.cancel(id);
      }
    }
  }

  private class RequestBatch {
    ArrayList<ApiRequest> requests = new ArrayList<ApiRequest>();
    int id;
    String label;
    String source;
    int priority;
    final Object lock = new Object();

    RequestBatch(int id, String label, String source, int priority) {
      this.id = id;
      this.label = label;
      this.source = source;
      this.priority = priority;
    }
  }

  OpenpathMobileAccessCore.OpenpathEventHandler eventHandler;
  private class ApiResponse {
    private int statusCode;
    private String body;

    ApiResponse(int statusCode, String body) {
      this.statusCode = statusCode;
      this.body = body;
    }

    String getBody() { return this.body; }
    int getStatusCode() { return this.statusCode; }
    JSONObject toJson() throws JSONException {
      return new JSONObject(this.body);
    }
  }

  String userOpal;

  class ApiRequest {
    int kind;
    int requestId;
    double threshold;
    double elapsed;
    int attempts;
    int attempt;
    boolean active;
    Runnable timeoutTask;

    /**
     * A request starts active with zero attempts, threshold and elapsed time.
     */
    ApiRequest(int id, int kind) {
      this.requestId = id;
      this.kind = kind;
      this.active = true;
      this.attempts = 0;
      this.attempt = 0;
      this.threshold = 0;
      this.elapsed = 0;
    }
  }

  class CloudRequest extends ApiRequest {
    String path;
    String entryName;
    JSONObject payload;

    CloudRequest(int id, int kind) {
      super(id, kind);
    }

    void setData(String path, String entryName, JSONObject payload) {
      this.path = path;
      this.entryName = entryName;
      this.payload = payload;
    }
  }

  private class WifiRequest extends HttpRequest {
    int readerId;

    WifiRequest(int readerId, int id, int kind) {
      super(id, kind);
      this.readerId = readerId;
    }
  }

  class BleRequest extends HttpRequest {
    int readerId;

    BleRequest(int readerId, int id, int kind) {
      super(id, kind);
      this.readerId = readerId;
    }
  }

  private class SyncMobileTask implements Runnable {
    /**
     * Errors reach the event handler as a sync response wrapping the error; with no handler set,
     * nothing is recorded or reported.
     */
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
      // The app name defaults to "AccessApp" and is only used to fill the error messages below.
      SharedPreferences storage = getSharedPreferences(OpenpathForegroundService.prefsName, Context.MODE_PRIVATE);
      String appName = storage.getString("app-name", "AccessApp");
      try {
        PackageInfo pInfo;
        try {
          pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
          String serial = extractSerial(userOpal);
          String userId = extractUserId(userOpal);
          boolean hadCa = hasCaChain();
          boolean hadNfcData = hasNfcData();
          // The path is built from the serial and user id taken from userOpal plus the current
          // credentialId.
          String urlPath = "/orgs/" + serial + "/users/" + userId + "/credentials/" + credentialId + "/syncMobile";

          // The query options are built as one comma-joined list: both missing gives
          // "?options=withFullCaChain,withNfcData", only NFC missing gives "?options=withNfcData",
          // and nothing is added when both are already stored.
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
          if (!data.has("error")) {
            // The user certificate is only saved when the CA chain was missing before the call,
            // because only then was the full chain requested; scanning is rechecked right after so
            // it can start once the certificate exists.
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

          // NFC credential data is only stored when it was absent before the request, matching the
          // withNfcData option sent above.
          if (!hadNfcData && data.getJSONObject("data").has("credential")) {
              MobileNfcCredential nfc = MobileNfcCredential.fromJS(data.getJSONObject("data").getJSONObject("credential").getJSONObject("mobile").toString());
              credentialStore.saveNfcCredential(userOpal, nfc);
          }

          // The log level from the credential config is applied before any credential actions run,
          // so the report built below is logged at the new level.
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
                String jsCache = getSharedPreferences("redux-persist-storage", Context.MODE_PRIVATE).getString("reduxPersist", "");
                // These replacements strip escaped quoting and serialized type markers from the
                // persisted state so the string can be parsed by JSONObject; an empty stored value
                // makes the parse below throw JSONException, which ends the whole sync with a JSON
                // error.
                jsCache = jsCache.replace("\\\\\\", "").replace("\"\\\"", "").replace("\\\"\"", "").replace("\\/", "/");
                jsCache = jsCache.replace(",\"__serializedType__\":\"ImmutableList\"", "");
                jsCache = jsCache.replace(",\"__serializedType__\":\"ImmutableMap\"", "");
                OpenpathLogging.v(jsCache);
                // Only the app.data subtree is included, pretty-printed with an indent of two
                // spaces and with remaining backslashes removed.
                jsCache = new JSONObject(jsCache).getJSONObject("app").getJSONObject("data").toString(2).replace("\\", "");
                message += "<br/><br/><b>Persistent State</b>:<br/><pre>" + jsCache + "</pre>";
                JSONArray itemArray = new JSONArray();
                // Items are listed as "type-id", for example an item of type "door" with id 12
                // becomes "door-12".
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
                // Three outcomes: scanning not allowed gives "off"; allowed with background
                // location gives "on"; allowed without it gives "onWhenInUse".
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
                postQueuedTask(title, message);
              }
            }
          }
          // The handler is told about a successful sync only after all stored data and report
          // actions have been processed; a JSON or network failure partway through reports an
          // error instead.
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

}
