/*
 * Response that carries a KSAuthorizedReadersNetworkResponse payload plus three booleans. These
 * are an overall success flag and separate flags for the authorized-reader and non-BLE reader
 * results, all false until set.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAuthorizedReadersNetworkResponse;

public class KSFetchReaderDataResponse extends KSServiceResponse {

    private KSAuthorizedReadersNetworkResponse data;
    private boolean success;
    private boolean authorizedReaderSuccessResponse;
    private boolean nonBLEReaderSuccessResponse;

    public KSAuthorizedReadersNetworkResponse getData() {
        return data;
    }

    public void setData(KSAuthorizedReadersNetworkResponse data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isAuthorizedReaderSuccessResponse() {
        return authorizedReaderSuccessResponse;
    }

    /**
     * The setter name starts with setIs while the getter is isAuthorizedReaderSuccessResponse, so
     * JavaBeans-style tools that pair isX with setX do not see a writable property. The same holds
     * for the non-BLE pair below.
     */
    public void setIsAuthorizedReaderSuccessResponse(boolean authorizedReaderSuccessResponse) {
        this.authorizedReaderSuccessResponse = authorizedReaderSuccessResponse;
    }

    public boolean isNonBLEReaderSuccessResponse() {
        return nonBLEReaderSuccessResponse;
    }

    public void setIsNonBLEReaderSuccessResponse(boolean nonBLEReaderSuccessResponse) {
        this.nonBLEReaderSuccessResponse = nonBLEReaderSuccessResponse;
    }
}
