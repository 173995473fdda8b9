/*
 * Sends a batch of building entry/exit records to the server as one POST and reports the outcome
 * through a single callback. The constructor converts each record into a request object, adds the
 * stored security token as a header and prepares the request; execute() then enqueues it when the
 * device is online. Network failures arrive through handleError and server replies through
 * onResponse. Each outcome handled here ends in deliverResponse, which wraps either an error or
 * the reply data in a KSCommonResponse.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KSBuildingEntryExitListApi extends KSVolleyErrorListener implements KSVolleyResponseListener {
    /**
     * Stays null when the security token is empty, so execute() later enqueues nothing.
     */
    private KSGsonRequest<KSCommonNetworkResponse, List<KSBuildingEntryExitRequest>> request;
    KSServiceCallback callback = null;
    private static final String LOG_TAG = KSBuildingEntryExitListApi.class.getCanonicalName();

    public KSBuildingEntryExitListApi(List<KSBuildingEntryExit> entryExitList, KSServiceCallback callback){
        this.callback = callback;
        String securityToken = Utils.getSecurityToken();
        // Only whether the token is present is logged, never its value.
        KSLogger.d(this.getClass(), LOG_TAG, securityToken.equals("") ? "Security token missing" : "Security token present");
        if(!securityToken.equals("")) {
            KSRequestProvider dataProvider = new KSRequestProvider();
            dataProvider.setUrl(KSNetworkConfig.getUrl("MobileSdk/api/BuildingEntryExitList"));
            HashMap<String, String> header = new HashMap<>();
            header.put("SecurityToken", securityToken);
            dataProvider.setHeaders(header);
            List<KSBuildingEntryExitRequest> entryExitRequestList = buildRequests(entryExitList);
            dataProvider.setBody(entryExitRequestList);
            dataProvider.setMethodType(KSServiceConstants.MethodType.POST);
            dataProvider.setResponseClass(KSCommonNetworkResponse.class);
            // This object serves as both the response listener and the error listener, so replies
            // come back to onResponse and failures to handleError.
            request = new KSGsonRequest<>(dataProvider, this, this);
        }else{
            // The callback fires synchronously inside the constructor here, which is why it is
            // assigned before the token check.
            KSError error = Utils.createError(9003);
            deliverResponse(error, null);
        }
    }

    /**
     * A null or empty input yields an empty list, which the constructor still sets as the POST
     * body.
     */
    private List<KSBuildingEntryExitRequest> buildRequests(List<KSBuildingEntryExit> entryExitList) {
        List<KSBuildingEntryExitRequest> entryExitRequestList = new ArrayList<>();
        if(entryExitList != null && entryExitList.size()>0) {
            for (KSBuildingEntryExit entryExit : entryExitList) {
                KSBuildingEntryExitRequest entryExitRequest = new KSBuildingEntryExitRequest();
                entryExitRequest.setMajor(entryExit.getMajor());
                entryExitRequest.setMinor(entryExit.getMinor());
                entryExitRequest.setRSSI(entryExit.getRSSI());
                entryExitRequest.setCardHolderDetails(entryExit.getCardHolderDetails());
                entryExitRequest.setCardDetails(entryExit.getCardDetails());
                entryExitRequest.setCardHolderId(entryExit.getCardHolderId());
                // The record's time offset is carried in the request's timezone offset field.
                entryExitRequest.setmTimezoneOffset(entryExit.getTimeOffset());
                entryExitRequest.setSequenceNumber(entryExit.getSequenceNumber());
                entryExitRequest.setEntryLockoutCode(entryExit.getEntryLockoutCode());
                entryExitRequest.setDeviceTime(entryExit.getDeviceTime());
                // App version, phone model and OS version come from the running device and are
                // identical for every element of the batch.
                entryExitRequest.setAppVersion(Utils.getAppVersionName());
                entryExitRequest.setPhoneModel(Build.MODEL);
                entryExitRequest.setOSVersion(Build.VERSION.RELEASE);
                entryExitRequestList.add(entryExitRequest);
            }
        }
        return entryExitRequestList;
    }

    public void execute(){
        if(Utils.isNetworkConnected()) {
            // A null request means the constructor already reported error 9003, so nothing further
            // is sent or delivered here.
            if (request != null)
                request.enqueue();
        }else{
            // Offline devices get error 9000 without any request being queued.
            KSError error = Utils.createError(9000);
            deliverResponse(error, null);
        }
    }


    // Network Error Handling
    @Override
    protected void handleError(KSError error) {
        deliverResponse(error, null);
    }


    // Volley Network Library Response Handling
    @Override
    public void onResponse(Object objNetworkResponse) {
        // The cast relies on the response class set to KSCommonNetworkResponse in the constructor.
        KSCommonNetworkResponse networkResponse = (KSCommonNetworkResponse) objNetworkResponse;
        if(networkResponse.isSuccess()) {
            deliverResponse(null, networkResponse.getData());
        }else{
            // A server-supplied message becomes the error text and is also logged; otherwise the
            // generic 9002 error is used.
            if(!TextUtils.isEmpty(networkResponse.getMessage())) {
                KSError error = Utils.createErrorWithMessage(9002, networkResponse.getMessage());
                deliverResponse(error, null);
                KSLogger.i(this.getClass(), LOG_TAG, networkResponse.getMessage());
            }else{
                KSError error = Utils.createError(9002);
                deliverResponse(error, null);
            }
        }
    }

    /**
     * Callers pass either an error or data, never both. The callback is not checked for null here,
     * so the constructor must receive one.
     */
    private void deliverResponse(KSError error, String response){
        KSCommonResponse commonResponse = new KSCommonResponse();
        commonResponse.setData(response);
        commonResponse.setError(error);
        callback.onResponse(commonResponse);
    }
}
