/*
 * Asks the portal whether the stored security token is still accepted, by sending a GET to
 * ValidateUserToken with the token in a SecurityToken header, and reports the outcome through a
 * KSServiceCallback. The constructor always builds the request. execute() refuses with 9003 when
 * no token is stored and with 9000 when offline. onResponse turns the reply into success, 9009 or
 * 9002, and handleError passes transport failures through; every outcome is wrapped by
 * sendResponse in a KSAuthorizedUserResponse.
 */
package com.dallanex.kastlesdk.services.api;

import android.text.TextUtils;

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
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBaseNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSAuthorizedUserResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyErrorListener;
import com.dallanex.kastlesdk.services.network.KSVolleyResponseListener;

import java.util.HashMap;

public class KSValidateUserTokenAPI extends KSVolleyErrorListener implements KSVolleyResponseListener {
    private static final String TAG = KSValidateUserTokenAPI.class.getCanonicalName();
    private KSGsonRequest<KSBaseNetworkResponse, Void> request;
    private KSServiceCallback callback;

    public KSValidateUserTokenAPI(KSServiceCallback callback){
        this.callback = callback;

        // The token is read here for the header and read again in execute(), so a token stored or
        // cleared in between changes the check but not the header that is sent.
        String securityToken = Utils.getSecurityToken();
        KSLogger.d(this.getClass(), TAG, "Validating security token");
        KSRequestProvider<Void> requestProvider = new KSRequestProvider<>();
        requestProvider.setUrl(KSNetworkConfig.getUrl("MobileSdk/api/ValidateUserToken"));
        HashMap<String, String> header = new HashMap<>();
        header.put("SecurityToken", securityToken);
        requestProvider.setHeaders(header);
        requestProvider.setMethodType(KSServiceConstants.MethodType.GET);
        requestProvider.setResponseClass(KSBaseNetworkResponse.class);

        request = new KSGsonRequest<KSBaseNetworkResponse, Void>(requestProvider, this, this);
    }

    public void execute(){
        // The token check comes before the network check, so an offline device without a token
        // gets 9003, not 9000.
        if (Utils.getSecurityToken().equals("")){
            // 9003: authentication failed
            KSError error = Utils.createError(9003);
            sendResponse(error, null);
            return;
        }

        if(Utils.isNetworkConnected()){
            if(request == null){
                return;
            }
            request.enqueue();
        }
        else{
            // 9000: no internet connection
            KSError error = Utils.createError(9000);
            sendResponse(error, null);
        }

    }

    @Override
    public void onResponse(Object response) {
        KSBaseNetworkResponse baseResponse = (KSBaseNetworkResponse)response;
        // isSuccess alone decides success; the token status is consulted only when the call
        // failed.
        if (baseResponse.isSuccess()) {
            sendResponse(null, baseResponse.getMessage());
        } else{
            // A null status or any status other than VALID (ignoring case) counts as expired; only
            // a failed reply whose status is VALID falls through to 9002.
            if (!"VALID".equalsIgnoreCase(baseResponse.getTokenStatus())){
                // 9009: token expired; stored user data is cleared
                if(!TextUtils.isEmpty(baseResponse.getMessage())){
                    sendResponse(Utils.createErrorWithMessage(
                            9009, baseResponse.getMessage()), null);

                } else {
                    sendResponse(Utils.createError(9009), null);
                }
                // Runs after the callback has been invoked, so code in the callback still sees the
                // stored user data.
                KSBLEUtil.clearAllUserData();
            } else {
                // 9002: invalid response
                if(!TextUtils.isEmpty(baseResponse.getMessage())){
                    sendResponse(Utils.createErrorWithMessage(
                            9002, baseResponse.getMessage()), null);
                    KSLogger.i(this.getClass(), TAG,
                            baseResponse.getMessage());
                } else {
                    KSError error = Utils.createError(9002);
                    sendResponse(error, null);
                }
            }
        }
    }

    /**
     * Transport failures are passed to the caller unchanged.
     */
    @Override
    protected void handleError(KSError error) {
        sendResponse(error, null);
    }

    /**
     * Sets either a success message or an error on the response, never both.
     */
    private void sendResponse(KSError error, String message){
        KSAuthorizedUserResponse response = new KSAuthorizedUserResponse();
        if(error == null){
            // A null or empty server message falls back to the authorized_user_success_msg string
            // resource.
            if (TextUtils.isEmpty(message)) {
                response.setSuccessMessage(DallanexManager.getInstance().getAppContext().getString(R.string.authorized_user_success_msg));
            } else {
                response.setSuccessMessage(message);
            }
        } else{
            response.setError(error);
        }

        callback.onResponse(response);
    }
}
