/*
 * Validates a user's email and mobile number locally, then POSTs them to the portal's ValidateUser
 * endpoint and reports the outcome through a KSServiceCallback. The constructor checks the input
 * and builds the request, or reports error 9004 at once. execute() then checks connectivity and
 * enqueues the request. Replies reach onResponse and transport failures reach handleError, and
 * both end in sendResponse, which wraps either a success message or a KSError in a
 * KSValidateUserResponse. On success the returned token and user type, plus the submitted email
 * and mobile number, are stored in KSAppPreference and the user is marked registered.
 */
package com.dallanex.kastlesdk.services.api;

import android.text.TextUtils;
import android.util.Patterns;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSValidateUserNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSValidateUserNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSValidateUser;
import com.dallanex.kastlesdk.services.api.model.response.KSValidateUserData;
import com.dallanex.kastlesdk.services.api.model.response.KSValidateUserResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyErrorListener;
import com.dallanex.kastlesdk.services.network.KSVolleyResponseListener;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.HashMap;

public class KSValidateUserApi extends KSVolleyErrorListener implements KSVolleyResponseListener {
    private static final String TAG = KSValidateUserApi.class.getCanonicalName();

    KSServiceCallback callback;
    /**
     * Set only when validation passes, and read by saveUserData to store the submitted email and
     * mobile number once the reply arrives.
     */
    KSValidateUser user;
    /**
     * Stays null when validation fails, which makes execute() skip enqueueing.
     */
    KSGsonRequest<KSValidateUserNetworkResponse, KSValidateUser> request;

    public KSValidateUserApi(KSValidateUser user, KSServiceCallback callback) {
        this.callback = callback;

        if(isValidUser(user)){

            KSRequestProvider<KSValidateUser> requestProvider = new KSRequestProvider<>();
            requestProvider.setUrl(KSNetworkConfig.getUrl("MobileSdk/api/ValidateUser"));

            // The EnterpriseType header is added only when KSBLEUtil yields a value; with null the
            // request carries no custom headers.
            String enterpriseType = KSBLEUtil.getEnterpriseTypeString();
            if (enterpriseType != null){
                HashMap<String, String> header = new HashMap<>();
                header.put("EnterpriseType", enterpriseType);
                requestProvider.setHeaders(header);
            }
            this.user = user;
            requestProvider.setBody(user);
            requestProvider.setMethodType(KSServiceConstants.MethodType.POST);
            requestProvider.setResponseClass(KSValidateUserNetworkResponse.class);

            // This object is passed as both response listener and error listener, so results land
            // in onResponse and failures in handleError.
            request = new KSGsonRequest<KSValidateUserNetworkResponse, KSValidateUser>(requestProvider, this, this);

        } else{
            // 9004: incorrect request parameters
            KSError error = Utils.createError(9004);
            // The callback is invoked from inside the constructor, before the caller gets a chance
            // to call execute().
            this.sendResponse(error, null);
        }

    }

    public void execute(){

        if(Utils.isNetworkConnected()){
            if(request == null){
                return;
            }
            request.enqueue();
        }
        else{
            // 9000: no internet connection
            KSError error = Utils.createError(9000);
            this.sendResponse(error, null);
        }

    }

    /**
     * Failures reported through the KSVolleyErrorListener base class are passed to the caller
     * unchanged.
     */
    @Override
    protected void handleError(KSError refreshReadersError) {
        sendResponse(refreshReadersError, null);
    }

    @Override
    public void onResponse(Object response) {
        KSValidateUserNetworkResponse userNetworkResponse = (KSValidateUserNetworkResponse)response;

        // Success needs both the success flag and a data payload; a success flag with null data is
        // treated as an invalid response.
        if(userNetworkResponse.isSuccess() && userNetworkResponse.getData() != null){
            // Preferences are written before the callback is invoked, so the callback already sees
            // the new token and registered flag.
            saveUserData(userNetworkResponse.getData());
            sendResponse(null, userNetworkResponse.getMessage());

        } else{
            // 9002: invalid response
            KSError error;
            if(!TextUtils.isEmpty(userNetworkResponse.getMessage())){
                // A server message that KSBLEUtil recognises as "not enabled" is replaced by a
                // fixed message, while any other message becomes the description as is. The
                // server's own text is logged at info level in both cases.
                if (KSBLEUtil.isNotEnabledMessage(userNetworkResponse.getMessage())) {
                    error = Utils.createErrorWithMessage(9002, "You are not enabled for Acme services.");
                    KSLogger.i(this.getClass(), TAG, userNetworkResponse.getMessage());
                } else {
                    error = Utils.createErrorWithMessage(9002, userNetworkResponse.getMessage());
                    KSLogger.i(this.getClass(), TAG, userNetworkResponse.getMessage());
                }
            } else {
                // With an empty message the default 9002 description from createError is used.
                error = Utils.createError(9002);
            }
            // Known server codes override 9002 here; for example, server code 60131 turns the
            // error into 9010, while a null or unlisted code keeps 9002.
            Utils.mapErrorCode(error, userNetworkResponse.getErrorCode());
            sendResponse(error, null);
        }
    }

    /**
     * The response gets either data or an error, never both, and message is ignored whenever error
     * is non-null.
     */
    private void sendResponse(KSError error, String message){
        KSValidateUserResponse validateUserResponse = new KSValidateUserResponse();

        if(error == null){
            KSValidateUserData validateUserData = new KSValidateUserData();
            // A null or empty server message falls back to the validate_user_success_msg string
            // resource.
            if (TextUtils.isEmpty(message)) {
                validateUserData.setSuccessMessage(DallanexManager.getInstance().getAppContext().getString(R.string.validate_user_success_msg));
            } else {
                validateUserData.setSuccessMessage(message);
            }
            validateUserResponse.setData(validateUserData);
        } else{
            validateUserResponse.setError(error);
        }
        callback.onResponse(validateUserResponse);
    }

    private void saveUserData(KSValidateUserNetworkData data){
        KSAppPreference.setSecurityToken(data.getSecurityToken());
        KSAppPreference.setUserType(data.getUserType());
        // Email and mobile number come from the submitted request, not from the response data.
        KSAppPreference.setEmailId(user.getEmailId());
        KSAppPreference.setMobileNumber(user.getMobileNumber());
        KSAppPreference.setRegisteredUser(true);
    }

    private boolean isValidUser(KSValidateUser user){

        String emailId = user.getEmailId();
        String mobileNumber = user.getMobileNumber();

        // Rejects an empty email, one not matching Android's EMAIL_ADDRESS pattern, an empty
        // mobile number, or one of 22 characters or more. For example, a 21-character number
        // passes and a 22-character one fails; the characters themselves are not checked.
        if(TextUtils.isEmpty(emailId)
                || !android.util.Patterns.EMAIL_ADDRESS.matcher(emailId).matches()
                || TextUtils.isEmpty(mobileNumber)
                || mobileNumber.length() >= 22){
            return false;
        }

        return true;
    }
}
