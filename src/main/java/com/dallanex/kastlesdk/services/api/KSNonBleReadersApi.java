/*
 * Requests the non-BLE reader list with a GET to the AccessSdk/api/NonBleReaders endpoint and
 * reports every outcome to the caller as a KSNonBleReadersResponse. The constructor builds the
 * request with the stored security token as a header, or reports error 9003 at once if the token
 * is empty. fetch() then enqueues the request, or reports error 9000 when there is no network.
 * Server replies arrive in onResponse and transport failures in handleError, and both end in
 * deliverResult. As a result, the callback always gets either data or an error, never both.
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
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSNonBleReadersNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSNonBleReadersNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSNonBleReadersResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyErrorListener;
import com.dallanex.kastlesdk.services.network.KSVolleyResponseListener;

import java.util.HashMap;

public class KSNonBleReadersApi extends KSVolleyErrorListener implements KSVolleyResponseListener {

    private static final String logTag = KSNonBleReadersApi.class.getCanonicalName();

    /**
     * Assigned before anything else in the constructor because the empty-token branch already
     * calls deliverResult, which reads this field, before the constructor returns.
     */
    private KSServiceCallback callback;
    /**
     * Stays null when the token was empty; fetch() relies on that to skip the network call.
     */
    private KSGsonRequest<KSNonBleReadersNetworkResponse, Object> gsonRequest;

    public KSNonBleReadersApi(KSServiceCallback callback) {
        this.callback = callback;
        String securityToken = Utils.getSecurityToken();
        // The token itself is never written to the log
        KSLogger.d(getClass(), logTag, securityToken.isEmpty() ? "Security token missing" : "Security token available");
        if (!securityToken.equals("")) {
            KSRequestProvider<Object> requestProvider = new KSRequestProvider<>();
            requestProvider.setUrl(KSNetworkConfig.getUrl("AccessSdk/api/NonBleReaders"));
            HashMap<String, String> headers = new HashMap<>();
            headers.put("SecurityToken", securityToken);
            requestProvider.setHeaders(headers);
            requestProvider.setMethodType(KSServiceConstants.MethodType.GET);
            requestProvider.setResponseClass(KSNonBleReadersNetworkResponse.class);
            // This object is passed as both the success listener and the error listener. Parsed
            // replies therefore come back to onResponse, and failures come back to handleError.
            gsonRequest = new KSGsonRequest<>(requestProvider, this, this);
        } else {
            KSError error = Utils.createError(9003);
            // The callback fires here, inside the constructor, so a caller learns of the missing
            // token even if it never calls fetch().
            deliverResult(error, null);
        }
    }

    public void fetch() {
        if (Utils.isNetworkConnected()) {
            // No request exists when the token was empty, and that error was already delivered by
            // the constructor, so this returns without another callback.
            if (gsonRequest == null) {
                return;
            }
            gsonRequest.enqueue();
        } else {
            // The offline error is reported before the request is checked, so it is sent whether
            // or not a request was built.
            KSError error = Utils.createError(9000);
            deliverResult(error, null);
        }
    }

    @Override
    public void onResponse(Object data) {
        KSNonBleReadersNetworkResponse kSNonBleReadersNetworkResponse = (KSNonBleReadersNetworkResponse) data;
        // Success needs both the success flag and a non-null data payload. A reply flagged as
        // successful but carrying no data still ends up as error 9002.
        if (kSNonBleReadersNetworkResponse.isSuccess() && kSNonBleReadersNetworkResponse.getData() != null) {
            deliverResult(null, kSNonBleReadersNetworkResponse.getData());
        } else {
            // A non-empty server message becomes the error description and is also logged.
            // Otherwise error 9002 is created without one.
            if (!TextUtils.isEmpty(kSNonBleReadersNetworkResponse.getMessage())) {
                KSError error = Utils.createErrorWithMessage(9002, kSNonBleReadersNetworkResponse.getMessage());
                deliverResult(error, null);
                KSLogger.i(getClass(),
                        logTag,
                        kSNonBleReadersNetworkResponse.getMessage());
            } else {
                KSError error = Utils.createError(9002);
                deliverResult(error, null);
            }
        }
    }

    @Override
    protected void handleError(KSError error) {
        deliverResult(error, null);
    }

    /**
     * Builds a new response object on each call. Every caller in this class passes exactly one of
     * error and data as non-null.
     */
    private void deliverResult(KSError error, KSNonBleReadersNetworkData data) {
        KSNonBleReadersResponse nonBleReadersResponse = new KSNonBleReadersResponse();
        nonBleReadersResponse.setData(data);
        nonBleReadersResponse.setError(error);
        callback.onResponse(nonBleReadersResponse);
    }
}
