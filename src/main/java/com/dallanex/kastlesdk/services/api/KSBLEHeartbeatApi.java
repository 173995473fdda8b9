/*
 * Sends a GET heartbeat to the Heartbeat endpoint with the current UTC time in the query string,
 * and reports the reply as a KSCommonResponse through a KSServiceCallback. The constructor builds
 * the URL and token header once, so the timestamp is the construction time, not the send time.
 * execute enqueues the request or reports 9000 when offline. The Volley listener methods turn the
 * reply into a data or error response through deliverResponse.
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
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCommonNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSCommonResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyErrorListener;
import com.dallanex.kastlesdk.services.network.KSVolleyResponseListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class KSBLEHeartbeatApi extends KSVolleyErrorListener implements KSVolleyResponseListener {


    private static final String tag = KSBLEHeartbeatApi.class.getCanonicalName();
    private KSServiceCallback callback;
    private KSGsonRequest<KSCommonNetworkResponse, Object> gsonRequest;

    public KSBLEHeartbeatApi(KSServiceCallback callback){
        // Assigned before the try block so the missing-token branch inside it can deliver through
        // callback.
        this.callback = callback;
        // An exception while building the request is only logged. gsonRequest then stays null, and
        // execute returns without any callback.
        try {
            String securityToken = Utils.getSecurityToken();

            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            Calendar utcCal = Calendar.getInstance(timeZone);
            // Formats as two-digit month, day and four-digit year, a literal T, then 24-hour time.
            // Locale.US keeps the digits and separators independent of the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy'T'HH:mm:ss", Locale.US);
            // The calendar and the formatter both use UTC, so the sent time does not depend on the
            // device time zone.
            sdf.setTimeZone(timeZone);

            KSLogger.d(getClass(), tag, "Security token available: " + !TextUtils.isEmpty(securityToken));
            if(!securityToken.equals("")){
                Map<String, String> header = new HashMap<>();
                KSRequestProvider<Object> requestParams = new KSRequestProvider<>();
                // The timestamp travels in the query string, so the GET needs no body.
                requestParams.setUrl(KSNetworkConfig.getUrl("MobileSdk/api/Heartbeat?dateTime=" + sdf.format(utcCal.getTime())));
                header.put("SecurityToken", securityToken);
                requestParams.setHeaders(header);
                requestParams.setBody(null);
                requestParams.setMethodType(KSServiceConstants.MethodType.GET);
                requestParams.setResponseClass(KSCommonNetworkResponse.class);
                gsonRequest = new KSGsonRequest<>(requestParams, this, this);
            }else {
                deliverResponse(Utils.createError(9003), null);
            }
        } catch (Exception e){
            KSLogger.e(getClass(), tag, e.getMessage());
        }
    }
    public void execute(){
        // Connectivity is checked before gsonRequest, so a missing token on an offline device
        // gives both 9003 and 9000.
        if (Utils.isNetworkConnected()) {
            // Null after a missing token or a caught exception; returns without a callback.
            if(gsonRequest == null)
                return;
            gsonRequest.enqueue();
        } else {
            deliverResponse(Utils.createError(9000), null);
        }
    }
    @Override
    public void onResponse(Object response) {
        KSCommonNetworkResponse responseData = (KSCommonNetworkResponse) response;
        // On success the string data is passed through even when it is null.
        if (responseData.isSuccess()) {
            deliverResponse(null, responseData.getData());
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

    @Override
    protected void handleError(KSError error) {
        // Network-layer errors go to the caller unchanged, with null data.
        deliverResponse(error, null);
    }
    private void deliverResponse(KSError error, String data){
        KSCommonResponse response = new KSCommonResponse();
        response.setData(data);
        response.setError(error);
        callback.onResponse(response);
    }
}
