/*
 * Reports one building entry or exit event to the server with a POST to the BuildingEntryExit
 * endpoint, and returns the outcome as a KSCommonResponse through a KSServiceCallback. The
 * constructor converts the caller's KSBuildingEntryExit into a KSBuildingEntryExitRequest and adds
 * app version, phone model and OS version. The request is built only when a security token exists;
 * otherwise 9003 is reported at once. execute enqueues the request or reports 9000 when offline,
 * and the listener methods map the reply or a network error onto deliverResponse.
 */
package com.dallanex.kastlesdk.services.api;

import android.os.Build;
import android.text.TextUtils;

import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSBuildingEntryExitRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCommonNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSBuildingEntryExit;
import com.dallanex.kastlesdk.services.api.model.response.KSCommonResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyErrorListener;
import com.dallanex.kastlesdk.services.network.KSVolleyResponseListener;

import java.util.HashMap;
import java.util.Map;

/************************************************************************
 * BuildingEntryExitAPI
 * This class is used for send the entry and exit data to the server.
 *
 ************************************************************************/
public class KSBuildingEntryExitApi extends KSVolleyErrorListener implements KSVolleyResponseListener {
    private static final String tag = KSBuildingEntryExitApi.class.getCanonicalName();
    KSServiceCallback callback;
    KSGsonRequest<KSCommonNetworkResponse, KSBuildingEntryExitRequest> gsonRequest;

    public KSBuildingEntryExitApi(KSBuildingEntryExit buildingEntryExit, KSServiceCallback callback){
        // Assigned first because the missing-token branch delivers through callback before the
        // constructor returns.
        this.callback = callback;
        String securityToken = Utils.getSecurityToken();
        KSLogger.d(getClass(), tag, "Security token available: " + !TextUtils.isEmpty(securityToken));
        if(!securityToken.equals("")){
            Map<String, String> header = new HashMap<>();
            KSRequestProvider<KSBuildingEntryExitRequest> requestParams = new KSRequestProvider<>();
            requestParams.setUrl(KSNetworkConfig.getUrl("MobileSdk/api/BuildingEntryExit"));
            header.put("SecurityToken", securityToken);
            requestParams.setHeaders(header);
            // buildingEntryExit must be non-null here, because buildRequest reads its getters. It
            // is not read at all when the token is missing.
            requestParams.setBody(buildRequest(buildingEntryExit));
            requestParams.setMethodType(KSServiceConstants.MethodType.POST);
            requestParams.setResponseClass(KSCommonNetworkResponse.class);
            gsonRequest = new KSGsonRequest<>(requestParams, this, this);

        }else {
            deliverResponse(Utils.createError(9003), null);
        }
    }

    /************************************************************************
     * buildRequest
     * This method is used for building the request data.
     * @params  buildingEntryExit contain building data with entry and exit.
     * @return request
     ************************************************************************/
    private KSBuildingEntryExitRequest buildRequest(KSBuildingEntryExit buildingEntryExit){
        KSBuildingEntryExitRequest request = new KSBuildingEntryExitRequest();
        // The caller's event values are copied field by field. Only the app version, phone model
        // and OS version below come from the device instead of the caller.
        request.setMajor(buildingEntryExit.getMajor());
        request.setMinor(buildingEntryExit.getMinor());
        request.setRSSI(buildingEntryExit.getRSSI());
        request.setCardHolderDetails(buildingEntryExit.getCardHolderDetails());
        request.setCardDetails(buildingEntryExit.getCardDetails());
        request.setCardHolderId(buildingEntryExit.getCardHolderId());
        // The offset is read with getTimeOffset and stored through setmTimezoneOffset.
        request.setmTimezoneOffset(buildingEntryExit.getTimeOffset());
        request.setSequenceNumber(buildingEntryExit.getSequenceNumber());
        request.setEntryLockoutCode(buildingEntryExit.getEntryLockoutCode());
        request.setDeviceTime(buildingEntryExit.getDeviceTime());
        // App and device details are taken when the object is built. The phone model is
        // Build.MODEL alone, without the brand.
        request.setAppVersion(Utils.getAppVersionName());
        request.setPhoneModel(Build.MODEL);
        request.setOSVersion(Build.VERSION.RELEASE);
        return request;
    }

    /************************************************************************
     * execute
     * This method is used for call the api service.
     ************************************************************************/
    public void execute(){
        // Connectivity is checked first, so a missing token on an offline device gives both 9003
        // and 9000.
        if (Utils.isNetworkConnected()) {
            // Null means 9003 was already delivered by the constructor; nothing more is sent.
            if(gsonRequest == null)
                return;
            gsonRequest.enqueue();
        } else {
            deliverResponse(Utils.createError(9000), null);
        }
    }
    @Override
    protected void handleError(KSError error) {
        // Network-layer errors reach the caller as they are, with null data.
        deliverResponse(error, null);
    }

    /************************************************************************
     * onResponse
     * This method is used for handle the entry exit data response.
     ************************************************************************/
    @Override
    public void onResponse(Object response) {
        // Only a KSCommonNetworkResponse is handled. Any other object, including null, ends with
        // no callback at all.
        if(response instanceof KSCommonNetworkResponse) {
            KSCommonNetworkResponse responseData = (KSCommonNetworkResponse) response;
            // On success the string data is passed through even when it is null.
            if (responseData.isSuccess()) {
                deliverResponse(null, responseData.getData());
            } else {
                if (!TextUtils.isEmpty(responseData.getMessage())) {
                    // A non-empty server message becomes the text of error 9002 and is logged
                    // after the callback runs. Otherwise a plain 9002 is sent.
                    deliverResponse(Utils.createErrorWithMessage(9002, responseData.getMessage()), null);
                    KSLogger.i(getClass(), tag, responseData.getMessage());
                } else {
                    deliverResponse(Utils.createError(9002), null);
                }
            }
        }
    }
    private void deliverResponse(KSError error, String data){
        KSCommonResponse response = new KSCommonResponse();
        response.setData(data);
        response.setError(error);
        callback.onResponse(response);
    }
}
