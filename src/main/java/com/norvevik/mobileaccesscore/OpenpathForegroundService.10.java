package com.norvevik.mobileaccesscore;
import android.app.NotificationManager;
import android.app.Service;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import com.auth0.android.jwt.DecodeException;
import com.auth0.android.jwt.JWT;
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
import java.util.Date;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import org.json.JSONException;
import org.json.JSONObject;
import org.spongycastle.operator.OperatorCreationException;

public class OpenpathForegroundService extends Service {

  static String prefsName;
  private static String foregroundChannelId;
  private static double backoffFactor;

  Handler handler;

  boolean paused = false;

  /**
   * Groups requests that share a label, source and priority; lock guards access to the list.
   */
  private class RequestBatch {
    final Object lock = new Object();
    int id;
    int priority;
    ArrayList<ApiRequest> requests;
    String source;
    String label;

    RequestBatch(int id, String label, String source, int priority) {
      this.requests = new ArrayList<ApiRequest>();
      this.id = id;
      this.label = label;
      this.source = source;
      this.priority = priority;
    }
  }

  /*
   * Encapsulates values common to all types of requests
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

    CloudRequest(int requestId, int kind) {
      super(requestId, kind);
    }

    void setData(String path, String entryName, JSONObject payload) {
      this.path = path;
      this.entryName = entryName;
      this.payload = payload;
    }
  }

  /*
   * Every bluetooth request has a reader associated with it.
   */
  class BleRequest extends HttpRequest {
    int readerId;

    BleRequest(int readerId, int requestId, int kind) {
      super(requestId, kind);
      this.readerId = readerId;
    }
  }

  private class ApiResponse {
    private int statusCode;
    private String body;

    ApiResponse(int httpResponseCode, String body) {
      this.statusCode = httpResponseCode;
      this.body = body;
    }

    /**
     * Throws JSONException when the body is not a JSON object, so callers treat a non-JSON reply
     * as a JSON error.
     */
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

  private class ProvisionTask implements Runnable {
    private final String token;

    ProvisionTask(String token) {
      this.token = token;
    }

    /**
     * Builds the error response, notifies the event handler only when one is registered, then
     * unpauses and restarts scanning so a failed provision does not leave the service idle.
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

      // Paused for the whole run; every early return goes through reportFailure, which clears it,
      // and the success path clears it at the end.
      paused = true;
      String userOpal, email, endpoint;
      JSONObject json;
      try {
        // Only the three claims are read here; the token string itself is also embedded in both
        // API paths below.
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
        // A body containing an "error" key counts as failure even if the HTTP call itself
        // succeeded.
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
        // isValid is required; a missing "data" or "isValid" key is reported as a JSON error
        // rather than as an invalid token.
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
        // The CSR is generated only after the token validates, so no key material is created for
        // rejected tokens.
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

      // On any failure after the saved-user check, unprovision(userOpal) below runs, so a
      // half-written user is not left behind, including a user whose opal was already appended to
      // userOpals.
      SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
      try {
        // Check to see if the user is already set up, and if so then delete their
        // provisions first.
        String[] savedUserOpals = prefs.getString("userOpals", "").split(",");
        for (String savedUserOpal : savedUserOpals) {
          if (savedUserOpal.isEmpty() == false && savedUserOpal.equals(userOpal)) {
            // A failed logout aborts provisioning before anything new is written, so the old
            // credentials for this opal are kept rather than mixed with new ones.
            if (!logoutUser(userOpal)) {
              OpenpathLogging.e("setup mobile failed at logout.");
              reportFailure(
                ErrorCode.CLEAR_USER_DATA_ERROR.getCode(),
                ErrorCode.CLEAR_USER_DATA_ERROR.getMessage(),
                null
              );
              return;
            }

            // Each removed prior provision is reported as an unprovision event before the new
            // provision response.
            eventSender.recordJavascriptEvent();
            eventHandler.onUnprovisionResponse(userOpal);
          }
        }

        // SAVING userOpals
        SharedPreferences.Editor prefsEditor = prefs.edit();
        String userOpals = prefs.getString("userOpals", "");
        // The list always starts with a comma, e.g. "" then ",u1" then ",u1,u2"; readers must
        // tolerate the leading empty entry. The opal is appended even when it was already present
        // and just logged out, so duplicates can accumulate.
        userOpals += "," + userOpal;
        prefsEditor.putString("userOpals", userOpals).apply();

        JSONObject data = response.getJSONObject("data");

        JSONObject environment = data.getJSONObject("environment");
        JSONObject credential = data.getJSONObject("credential");
        String opalEnv = environment.getString("opalEnv");
        int credentialId = credential.getInt("id");
        int credentialMobileId = credential.getJSONObject("mobile").getInt("id");
        Date provisionTime = TitaniumUtil.parseDate(credential.getJSONObject("mobile").getString("provisionedAt"));
        // A provisionedAt that parses to null is stored as -1 rather than failing the whole
        // provision.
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
        // Credentials and NFC data are saved before the success event, so listeners see a fully
        // stored user.
        credentialStore.saveCredential(userOpal, credentialStruct);

        OpenpathProvisionResponse provisionResponse =
          OpenpathProvisionResponse.fromJson(data.toString());

        eventSender.recordJavascriptEvent();
        eventHandler.onProvisionResponse(provisionResponse);
      } catch (JSONException | IOException | NoSuchPaddingException | BadPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | KeyStoreException | IllegalBlockSizeException | UnrecoverableKeyException | CertificateException | NoSuchProviderException e) {
        // JSON failures and storage or crypto failures report distinct error codes, but both roll
        // back with unprovision.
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
        unprovision(userOpal);
      }

      paused = false;
    }
  }

  private class CloudTimeoutTask implements Runnable {
    int requestId;

    CloudTimeoutTask(int requestId) {
      this.requestId = requestId;
    }

    /**
     * Fires only if the request is still pending; a response that arrived first removes it from
     * cloudRequests, making this a no-op. A timeout reports status -1 with no body.
     */
    @Override
    public void run() {
      CloudRequest request = (CloudRequest) cloudRequests.get(requestId);
      if (request != null) {
        OpenpathLogging.v("cloud api " + request.requestId + " " + request.entryName + " timed out for entry");
        // Removed before the callback so a late real response cannot be delivered a second time.
        cloudRequests.remove(requestId);
        onApiResponse(request, "cloud", -1, null);
      }
    }
  }

  private class NotificationCanceller implements Runnable {
    int notificationId;

    NotificationCanceller(final int notificationId) {
      this.notificationId = notificationId;
    }

    @Override
    public void run() {
      // Cancel the notification
      NotificationManager notificationManager =
          (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      // getSystemService can return null, in which case the cancel is skipped.
      if (notificationManager != null) {
        notificationManager.cancel(this.notificationId);
      }
    }
  }

  class LocalBinder extends Binder {
    /**
     * Returns the outer service instance so bound clients call it directly.
     */
    OpenpathForegroundService getService() {
      return OpenpathForegroundService.this;
    }
  }

  private final String clientId;

  private HandlerThread callbackThread;

  Handler wifiHandler;

  KpiTracker eventSender;
  OpenpathMobileAccessCore.OpenpathEventHandler eventHandler;
  CredentialLoader credentialStore;
  private OpenpathLogging logger;
  private HandlerThread workerThread;
  private ArrayList<OpenpathItem> items;
}
