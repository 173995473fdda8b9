package com.dallanex.kastlesdk.services.api.model;

/**
 * POJO holds the server response values.
 */
public class KSServiceResponse {

    /**
     * Holds the error POJO value if any error occurred.
     */
    private KSError error;

    /**
     * Returns the error if any error
     * occurred during the API call.
     *
     * @return error
     */
    public KSError getError() {
        // Null when the call succeeded or the server sent no error object.
        return error;
    }

    /**
     * Sets the error POJO value
     *
     * @param error error POJO
     */
    public void setError(KSError error) {
        this.error = error;
    }
}
