package com.dallanex.kastlesdk.services.api;

import android.text.TextUtils;

import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBaseNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSCommonResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyErrorListener;
import com.dallanex.kastlesdk.services.network.KSVolleyResponseListener;

import java.util.HashMap;

/**
 * Common flow of the portal calls written on this pattern: the SecurityToken header (9003 at
 * once when no token is stored), 9000 when offline, 9002 (or the server's mapped code) when the
 * portal answers IsSuccess false, and a {@link KSCommonResponse} for the callback.
 */
abstract class KSPortalApi extends KSVolleyErrorListener implements KSVolleyResponseListener {
    private final String tag = getClass().getCanonicalName();
    protected final KSServiceCallback callback;
    private KSGsonRequest<Object, Object> request;

    KSPortalApi(KSServiceCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds the request but does not send it; execute() does. When a token is required and none
     * is stored, 9003 goes to the callback at once and the request stays null.
     */
    protected void build(String path, KSServiceConstants.MethodType method, Object body,
                         Class<? extends KSBaseNetworkResponse> responseClass, boolean tokenRequired) {
        HashMap<String, String> headers = new HashMap<>();
        if (tokenRequired) {
            String securityToken = Utils.getSecurityToken();
            // An empty stored token stops here. No header is sent, and nothing reaches the portal
            // later while the device is online.
            if (securityToken.equals("")) {
                deliver(Utils.createError(9003), null);
                return;
            }
            headers.put("SecurityToken", securityToken);
        }
        KSRequestProvider<Object> provider = new KSRequestProvider<>();
        provider.setUrl(KSNetworkConfig.getUrl(path));
        provider.setHeaders(headers);
        provider.setBody(body);
        provider.setMethodType(method);
        provider.setResponseClass(responseClass);
        // This object is both the success and the error listener, so every outcome of the request
        // ends in deliver().
        request = new KSGsonRequest<>(provider, this, this);
    }

    public void execute() {
        if (Utils.isNetworkConnected()) {
            // Null when build() was never reached or returned early, and the callback has already
            // had an error then. The offline check runs before this one.
            if (request == null) {
                return;
            }
            request.enqueue();
        } else {
            deliver(Utils.createError(9000), null);
        }
    }

    @Override
    public void onResponse(Object response) {
        // The cast holds because build() only accepts response classes that extend
        // KSBaseNetworkResponse.
        KSBaseNetworkResponse networkResponse = (KSBaseNetworkResponse) response;
        if (networkResponse.isSuccess()) {
            onSuccess(networkResponse);
        } else {
            KSError error;
            // The portal's own message, when present, is carried in the error and logged.
            // Otherwise the error holds only the code.
            if (!TextUtils.isEmpty(networkResponse.getMessage())) {
                error = Utils.createErrorWithMessage(9002, networkResponse.getMessage());
                KSLogger.i(getClass(), tag, networkResponse.getMessage());
            } else {
                error = Utils.createError(9002);
            }
            // 9002 is the default; the portal's error code is handed over to be mapped onto it.
            Utils.mapErrorCode(error, networkResponse.getErrorCode());
            deliver(error, null);
        }
    }

    @Override
    protected void handleError(KSError error) {
        deliver(error, null);
    }

    protected abstract void onSuccess(KSBaseNetworkResponse response);

    /**
     * Success is an error of null; data may be null on success too.
     */
    protected void deliver(KSError error, String data) {
        KSCommonResponse response = new KSCommonResponse();
        response.setError(error);
        response.setData(data);
        callback.onResponse(response);
    }
}
