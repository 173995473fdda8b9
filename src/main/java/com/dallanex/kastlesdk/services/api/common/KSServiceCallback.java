/*
 * Single-method callback through which the service API classes deliver their result or error.
 */
package com.dallanex.kastlesdk.services.api.common;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

public interface KSServiceCallback {
    void onResponse(KSServiceResponse response);
}
