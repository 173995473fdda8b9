/*
 * Sends a caller-built KSTelmetiaLockTourRequest to the TelmetiaLockTour endpoint. The constructor
 * attaches the token header and the caller's request as the body, or reports 9004 when no token
 * exists. execute enqueues the request when online and reports 9000 otherwise. The Volley listener
 * methods turn the reply into KSTelmetiaLockTourResponseData or a KSError. Every path ends in
 * deliverResponse, and each call to it invokes the callback once.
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
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSTelmetiaLockTourRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSTelmetiaLockTourNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSTelmetiaLockTourResponseData;
import com.dallanex.kastlesdk.services.api.model.response.KSTelmetiaLockTourResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyErrorListener;
import com.dallanex.kastlesdk.services.network.KSVolleyResponseListener;

import java.util.HashMap;

/**
 * Wraps one POST to the TelmetiaLockTour endpoint and delivers a KSTelmetiaLockTourResponse
 * through the callback.
 */
public class KSTelmetiaLockTourApi extends KSVolleyErrorListener implements KSVolleyResponseListener {
    private static final String tag = KSTelmetiaLockTourApi.class.getCanonicalName();
    KSServiceCallback callback;
    KSGsonRequest<KSTelmetiaLockTourNetworkResponse, KSTelmetiaLockTourRequest> gsonRequest;
    public KSTelmetiaLockTourApi(KSTelmetiaLockTourRequest telmetiaLockTourRequest, KSServiceCallback callback){
        // Assigned first because the missing-token branch delivers through callback before the
        // constructor returns.
        this.callback = callback;
        String securityToken = Utils.getSecurityToken();
        KSLogger.d(getClass(), tag, "Security token available: " + !TextUtils.isEmpty(securityToken));
        // An empty token reports error 9004 during construction and leaves gsonRequest null; the
        // token is sent as the SecurityToken header.
        if(!securityToken.equals("")) {
            KSRequestProvider<KSTelmetiaLockTourRequest> requestParams = new KSRequestProvider<>();
            requestParams.setUrl(KSNetworkConfig.getUrl("MobileSdk/api/TelmetiaLockTour"));
            HashMap<String, String> headers = new HashMap<>();
            headers.put("SecurityToken", securityToken);
            requestParams.setHeaders(headers);
            // The caller's request object is the body as given; this class adds no fields to it.
            requestParams.setBody(telmetiaLockTourRequest);
            requestParams.setMethodType(KSServiceConstants.MethodType.POST);
            requestParams.setResponseClass(KSTelmetiaLockTourNetworkResponse.class);
            gsonRequest = new KSGsonRequest<>(requestParams, this, this);
        }else {
            deliverResponse(Utils.createError(9004), null);
        }
    }
    public void execute(){
        // Connectivity is checked before gsonRequest, so a missing token on an offline device
        // gives both 9004 and 9000.
        if (Utils.isNetworkConnected()) {
            // Null means 9004 was already delivered; returns with no further callback.
            if(gsonRequest == null)
                return;
            gsonRequest.enqueue();
        } else {
            deliverResponse(Utils.createError(9000), null);
        }
    }
    @Override
    protected void handleError(KSError error) {
        // Network-layer errors reach the caller unchanged, with null data.
        deliverResponse(error, null);
    }
    @Override
    public void onResponse(Object response) {
        KSTelmetiaLockTourNetworkResponse responseData = (KSTelmetiaLockTourNetworkResponse) response;
        // Success needs both the flag and non-null data. A success reply whose data is null
        // reaches the caller as error 9002.
        if (responseData.isSuccess() && responseData.getData() != null) {
            deliverResponse(null,responseData.getData());
        } else {
            if (!TextUtils.isEmpty(responseData.getMessage())) {
                // A non-empty server message becomes the text of error 9002 and is logged after
                // the callback runs. Otherwise a plain 9002 is sent.
                deliverResponse(Utils.createErrorWithMessage(9002, responseData.getMessage()), null);
                KSLogger.i(getClass(), tag, responseData.getMessage());
            } else {
                deliverResponse(Utils.createError(9002), null);
            }
        }
    }

    private void deliverResponse(KSError error, KSTelmetiaLockTourResponseData data){
        // Each caller in this class passes null for either the error or the data.
        KSTelmetiaLockTourResponse response = new KSTelmetiaLockTourResponse();
        response.setData(data);
        response.setError(error);
        callback.onResponse(response);
    }
}
