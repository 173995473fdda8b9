/*
 * Maps a finished reply or network error to a KSCommonResponse for a KSServiceCallback, in the
 * same way as the other endpoint wrappers in this package. It builds and sends no request itself:
 * only the listener methods and deliverResponse are present, and deliverResponse hands its result
 * to the callback field.
 */
package com.dallanex.kastlesdk.services.api;

import android.text.TextUtils;

import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCommonNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSCommonResponse;
import com.dallanex.kastlesdk.services.network.KSVolleyErrorListener;
import com.dallanex.kastlesdk.services.network.KSVolleyResponseListener;

public class KSTelmetiaLockTourAcknowledgmentApi extends KSVolleyErrorListener implements KSVolleyResponseListener {
    private static final String tag = KSTelmetiaLockTourAcknowledgmentApi.class.getCanonicalName();
    private KSServiceCallback callback;
    @Override
    public void onResponse(Object response) {
        // The cast relies on the reply being a KSCommonNetworkResponse. On success the data is
        // passed through even when it is null.
        KSCommonNetworkResponse responseData = (KSCommonNetworkResponse) response;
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
