package com.dallanex.kastlesdk.services.network;

/**
 * Receives the parsed body of a successful {@link KSGsonRequest}; implementations cast it to the
 * response class they set on the request provider.
 */
public interface KSVolleyResponseListener {
    /**
     * Never called with null; KSGsonRequest reports a null parse as an error.
     */
    void onResponse(Object response);
}
