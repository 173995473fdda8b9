package com.dallanex.kastlesdk.services.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;

/**
 * Turns a Volley failure into the SDK's error codes (9000 no connection, 9001 general,
 * 9002 invalid response, 9003 authentication) and hands it to {@link #handleError(KSError)}.
 */
public abstract class KSVolleyErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        KSError error;
        if (volleyError instanceof NoConnectionError) {
            error = Utils.createError(9000);
        } else if (volleyError instanceof AuthFailureError) {
            error = Utils.createError(9003);
        } else if (volleyError instanceof ParseError) {
            error = Utils.createError(9002);
        } else if (volleyError instanceof TimeoutError) {
            error = Utils.createError(9001);
        } else {
            error = Utils.createError(9001);
        }
        handleError(error);
    }

    /**
     * Receives every failed request, already mapped to an SDK error.
     */
    protected abstract void handleError(KSError error);
}
