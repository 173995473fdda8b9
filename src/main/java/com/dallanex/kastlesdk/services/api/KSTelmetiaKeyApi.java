/*
 * Requests key data by POSTing a caller-built KSTelmetiaKeyRequest, and answers with either
 * KSTelmetiaKeyResponseData or a KSError. The constructor prepares the request, or reports 9004
 * when no token exists. execute enqueues the request when online and reports 9000 otherwise. The
 * Volley listener methods resolve the reply, and every path funnels into deliverResponse.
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
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSTelmetiaKeyRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSTelmetiaKeyNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSTelmetiaKeyResponseData;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionkeyResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyErrorListener;
import com.dallanex.kastlesdk.services.network.KSVolleyResponseListener;

import java.util.HashMap;

/**
 * Wraps one POST to the TelmetiaKey endpoint and reports every outcome, success or failure,
 * through a single callback as a KSAllegionkeyResponse.
 */
public class KSTelmetiaKeyApi extends KSVolleyErrorListener implements KSVolleyResponseListener {
    private static final String tag = KSTelmetiaKeyApi.class.getCanonicalName();
    KSServiceCallback callback;
    KSGsonRequest<KSTelmetiaKeyNetworkResponse, KSTelmetiaKeyRequest> gsonRequest;
    public KSTelmetiaKeyApi(KSTelmetiaKeyRequest telmetiaKeyRequest, KSServiceCallback callback){
        // Set first so the missing-token branch can deliver through callback while the constructor
        // is still running.
        this.callback = callback;
        String securityToken = Utils.getSecurityToken();
        KSLogger.d(getClass(), tag, "Security token available: " + !TextUtils.isEmpty(securityToken));
        // The token is sent as the SecurityToken header. An empty token reports error 9004 from
        // inside the constructor, so the callback can fire before execute is called.
        if(!securityToken.equals("")) {
            KSRequestProvider<KSTelmetiaKeyRequest> requestParams = new KSRequestProvider<>();
            requestParams.setUrl(KSNetworkConfig.getUrl("MobileSdk/api/TelmetiaKey"));
            HashMap<String, String> headers = new HashMap<>();
            headers.put("SecurityToken", securityToken);
            requestParams.setHeaders(headers);
            // The caller's request object is used as the body as given; this class adds no fields
            // to it.
            requestParams.setBody(telmetiaKeyRequest);
            requestParams.setMethodType(KSServiceConstants.MethodType.POST);
            requestParams.setResponseClass(KSTelmetiaKeyNetworkResponse.class);
            gsonRequest = new KSGsonRequest<>(requestParams, this, this);
        }else {
            deliverResponse(Utils.createError(9004), null);
        }
    }
    public void execute(){
        // Connectivity is checked before gsonRequest, so a missing token on an offline device
        // gives both 9004 and 9000.
        if (Utils.isNetworkConnected()) {
            // Null only when the constructor already reported 9004; returns without a second
            // callback.
            if(gsonRequest == null)
                return;
            gsonRequest.enqueue();
        } else {
            deliverResponse(Utils.createError(9000), null);
        }
    }
    @Override
    protected void handleError(KSError error) {
            // Network-layer errors go to the caller unchanged, with null data.
            deliverResponse(error, null);
    }
    @Override
    public void onResponse(Object response) {
        KSTelmetiaKeyNetworkResponse responseData = (KSTelmetiaKeyNetworkResponse) response;
        // Success needs both the flag and non-null data. A success reply without data is reported
        // as error 9002.
        if (responseData.isSuccess() && responseData.getData() != null) {
            deliverResponse(null,responseData.getData());
        } else {
            if (!TextUtils.isEmpty(responseData.getMessage())) {
                // A non-empty server message becomes the text of error 9002 and is logged after
                // delivery. Otherwise a plain 9002 is sent.
                deliverResponse(Utils.createErrorWithMessage(9002, responseData.getMessage()), null);
                KSLogger.i(getClass(), tag, responseData.getMessage());
            } else {
                deliverResponse(Utils.createError(9002), null);
            }
        }
    }

    private void deliverResponse(KSError error, KSTelmetiaKeyResponseData data){
        // Each caller in this class passes null for either the error or the data.
        KSAllegionkeyResponse response = new KSAllegionkeyResponse();
        response.setData(data);
        response.setError(error);
        callback.onResponse(response);
    }
}
