/*
 * Posts an offline-lock information request to the AccessSdk/api/OfflineLockInfo endpoint and
 * reports every outcome to the caller as a KSOfflineLockDetailResponse. The constructor attaches
 * the caller's request object as the POST body and the stored security token as a header. If the
 * token is empty, it instead delivers error 9004 straight away. fetch() enqueues the request, or
 * reports error 9000 when offline. Replies come back through onResponse and transport failures
 * through handleError. Both reach the callback through deliverResult with exactly one of data and
 * error set.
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
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSOfflineLockNetworkRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSOfflineLockNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSOfflineLockNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSOfflineLockDetailResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyErrorListener;
import com.dallanex.kastlesdk.services.network.KSVolleyResponseListener;

import java.util.HashMap;

public class KSOfflineLockInfoApi extends KSVolleyErrorListener implements KSVolleyResponseListener {

    private static final String logTag2 = KSOfflineLockInfoApi.class.getCanonicalName();

    /**
     * Package-private so other classes in this package can reach it. It is assigned first in the
     * constructor because the missing-token branch delivers a result before the constructor
     * finishes.
     */
    KSServiceCallback callback;
    /**
     * Null when the token was empty, which is how fetch() knows there is nothing to send.
     */
    KSGsonRequest<KSOfflineLockNetworkResponse, KSOfflineLockNetworkRequest> gsonRequest;

    public KSOfflineLockInfoApi(KSOfflineLockNetworkRequest networkRequest, KSServiceCallback callback) {
        this.callback = callback;
        String securityToken = Utils.getSecurityToken();
        // The token itself is never written to the log
        KSLogger.d(getClass(), logTag2, securityToken.isEmpty() ? "Security token missing" : "Security token available");
        if (!securityToken.equals("")) {
            KSRequestProvider<KSOfflineLockNetworkRequest> request = new KSRequestProvider<>();
            request.setUrl(KSNetworkConfig.getUrl("AccessSdk/api/OfflineLockInfo"));
            HashMap<String, String> headers = new HashMap<>();
            headers.put("SecurityToken", securityToken);
            request.setHeaders(headers);
            // The caller's request object becomes the body of the POST, unlike the GET-based
            // reader request, which sends none.
            request.setBody(networkRequest);
            request.setMethodType(KSServiceConstants.MethodType.POST);
            request.setResponseClass(KSOfflineLockNetworkResponse.class);
            // Passing this object as both listeners routes parsed replies to onResponse and
            // network failures to handleError.
            gsonRequest = new KSGsonRequest<>(request, this, this);
        } else {
            KSError error = Utils.createError(9004);
            // Delivered synchronously from the constructor, so the callback can run before the
            // caller holds the new instance.
            deliverResult(error, null);
        }
    }

    public void fetch() {
        if (Utils.isNetworkConnected()) {
            // Returns quietly because the empty-token error was already reported during
            // construction.
            if (gsonRequest == null) {
                return;
            }
            gsonRequest.enqueue();
        } else {
            // Checked before the request, so the offline error is reported even when no request
            // was built.
            KSError error = Utils.createError(9000);
            deliverResult(error, null);
        }
    }

    @Override
    protected void handleError(KSError error) {
        deliverResult(error, null);
    }

    @Override
    public void onResponse(Object data) {
        KSOfflineLockNetworkResponse kSNonBleReadersNetworkResponse = (KSOfflineLockNetworkResponse) data;
        // A success flag alone is not enough: null data also falls to error 9002.
        if (kSNonBleReadersNetworkResponse.isSuccess() && kSNonBleReadersNetworkResponse.getData() != null) {
            deliverResult(null, kSNonBleReadersNetworkResponse.getData());
        } else {
            // When the server sends a message, it is carried into the error description and
            // logged. A blank message gives error 9002 with no description.
            if (!TextUtils.isEmpty(kSNonBleReadersNetworkResponse.getMessage())) {
                KSError error = Utils.createErrorWithMessage(9002, kSNonBleReadersNetworkResponse.getMessage());
                deliverResult(error, null);
                KSLogger.i(getClass(),
                        logTag2,
                        kSNonBleReadersNetworkResponse.getMessage());
            } else {
                KSError error = Utils.createError(9002);
                deliverResult(error, null);
            }
        }
    }

    /**
     * Builds a new KSOfflineLockDetailResponse for each result and hands it to the callback.
     */
    private void deliverResult(KSError error, KSOfflineLockNetworkData data) {
        KSOfflineLockDetailResponse response = new KSOfflineLockDetailResponse();
        response.setData(data);
        response.setError(error);
        callback.onResponse(response);
    }
}
