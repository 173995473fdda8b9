/*
 * Sends a caller-built KSAuditLockDataRequest as a POST to the AuditLockData endpoint and reports
 * the outcome as a KSCommonResponse through one KSServiceCallback. The constructor reads the
 * security token and either prepares the request or reports error 9003 at once. execute then
 * enqueues the request, or reports 9000 when the device is offline. Replies and network failures
 * come back through onResponse or handleError. Every path ends in deliverResponse, and each call
 * to it passes null for either the error or the string payload.
 */
package com.dallanex.kastlesdk.services.api;

import android.text.TextUtils;

import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSAuditLockDataRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCommonNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSCommonResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyErrorListener;
import com.dallanex.kastlesdk.services.network.KSVolleyResponseListener;

import java.util.HashMap;
import java.util.Map;

public class KSAuditLockdataApi  extends KSVolleyErrorListener implements KSVolleyResponseListener {


    /**
     * Log tag built from this class's canonical name.
     */
    private static final String tag = KSAuditLockdataApi.class.getCanonicalName();
    private KSServiceCallback callback;
    private KSGsonRequest<KSCommonNetworkResponse, KSAuditLockDataRequest> gsonRequest;

    public KSAuditLockdataApi(KSAuditLockDataRequest auditLockDataRequest, KSServiceCallback callback){
        // Assigned first because the missing-token branch below calls deliverResponse, which uses
        // callback, before the constructor returns.
        this.callback = callback;
        String securityToken = Utils.getSecurityToken();
        KSLogger.d(getClass(), tag, "Security token available: " + !TextUtils.isEmpty(securityToken));
        // A missing token is reported as 9003 here, not the 9004 used by the Telmetia calls, and
        // it is reported from the constructor.
        if(!securityToken.equals("")) {
            Map<String, String> header = new HashMap<>();
            KSRequestProvider<KSAuditLockDataRequest> requestParams = new KSRequestProvider<>();
            requestParams.setUrl(KSNetworkConfig.getUrl("MobileSdk/api/AuditLockData"));
            header.put("SecurityToken", securityToken);
            requestParams.setHeaders(header);
            requestParams.setBody(auditLockDataRequest);
            requestParams.setMethodType(KSServiceConstants.MethodType.POST);
            requestParams.setResponseClass(KSCommonNetworkResponse.class);
            gsonRequest = new KSGsonRequest<>(requestParams, this, this);
        }else {
            deliverResponse(Utils.createError(9003), null);
        }
    }

    public void execute(){
        // Connectivity is checked before gsonRequest, so with no token and no network the caller
        // gets two callbacks: 9003 from the constructor and 9000 here.
        if (Utils.isNetworkConnected()) {
            // Null only after the missing-token branch; that error was already delivered, so
            // nothing more is reported.
            if(gsonRequest == null)
                return;
            gsonRequest.enqueue();
        } else {
            deliverResponse(Utils.createError(9000), null);
        }
    }

    @Override
    public void onResponse(Object response) {
        // The cast relies on the reply being of the class passed to setResponseClass. On success
        // getData is passed through even when it is null.
        KSCommonNetworkResponse responseData = (KSCommonNetworkResponse) response;
        if (responseData.isSuccess()) {
            deliverResponse(null, responseData.getData());
        } else {
            if (!TextUtils.isEmpty(responseData.getMessage())) {
                // A non-empty server message becomes the text of error 9002; an empty or null
                // message gives the plain 9002 below. The callback runs before the message is
                // logged.
                deliverResponse(Utils.createErrorWithMessage(9002, responseData.getMessage()), null);
                KSLogger.i(getClass(), tag, responseData.getMessage());
            } else {
                deliverResponse(Utils.createError(9002), null);
            }
        }
    }

    @Override
    protected void handleError(KSError error) {
        // Failures from the network layer go to the caller unchanged, with no data.
        deliverResponse(error, null);
    }
    private void deliverResponse(KSError error, String data){
        KSCommonResponse response = new KSCommonResponse();
        response.setData(data);
        response.setError(error);
        callback.onResponse(response);
    }
}
