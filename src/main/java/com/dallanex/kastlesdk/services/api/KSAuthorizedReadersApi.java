/*
 * Fetches the authorized readers for this device with a POST to the AuthorizedReaders endpoint and
 * hands the result to a KSServiceCallback as a KSAuthorizedReadersResponse. The caller supplies no
 * body: the constructor builds its own in buildRequest from app, device and SDK details. The
 * request is prepared only when a security token exists; otherwise 9003 is reported at once.
 * execute enqueues the request or reports 9000 when offline. execute and the Volley listener
 * methods all finish through deliverResponse, so every outcome reaches the caller in the same
 * response type.
 */
package com.dallanex.kastlesdk.services.api;

import android.os.Build;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSAuthorizedReaderRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAuthorizedReadersNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAuthorizedReadersNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSAuthorizedReadersResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyErrorListener;
import com.dallanex.kastlesdk.services.network.KSVolleyResponseListener;

import java.util.HashMap;
import java.util.Map;

/************************************************************************
 * KSAuthorizedReadersAPI
 * This class is used for call Authorized Reader api service.
 *
 ************************************************************************/
public class KSAuthorizedReadersApi extends KSVolleyErrorListener implements KSVolleyResponseListener {
    private static final String tag = KSRegisterUserWithPinApi.class.getCanonicalName();
    private KSServiceCallback callback;
    private KSGsonRequest<KSAuthorizedReadersNetworkResponse, KSAuthorizedReaderRequest> gsonRequest;

    /************************************************************************
     * KSAuthorizedReaderApi
     * This constructor is used for initialize the Authorized Reader api object.
     * @param  callback contain callback .
     *
     ************************************************************************/
    public KSAuthorizedReadersApi(KSServiceCallback callback){
        // Set before anything else because the missing-token branch delivers through callback
        // while still inside the constructor.
        this.callback = callback;
        String securityToken = Utils.getSecurityToken();
        KSLogger.d(getClass(), tag, "Security token available: " + !TextUtils.isEmpty(securityToken));
        if(!securityToken.equals("")){
            Map<String, String> header = new HashMap<>();
            KSRequestProvider<KSAuthorizedReaderRequest> requestParams = new KSRequestProvider<>();
            requestParams.setUrl(KSNetworkConfig.getUrl("MobileSdk/api/AuthorizedReaders"));
            header.put("SecurityToken", securityToken);
            requestParams.setHeaders(header);
            // buildRequest reads the app context from DallanexManager, so the manager must be
            // initialised before this constructor runs.
            requestParams.setBody(buildRequest());
            requestParams.setMethodType(KSServiceConstants.MethodType.POST);
            requestParams.setResponseClass(KSAuthorizedReadersNetworkResponse.class);
            gsonRequest = new KSGsonRequest<>(requestParams, this, this);
        }else {
            deliverResponse(Utils.createError(9003), null);
        }
    }
    /************************************************************************
     * execute
     * This method is used for execute the API.
     ************************************************************************/
    public void execute(){
        // Offline is reported even when the constructor already reported a missing token, so that
        // case yields both 9003 and 9000.
        if (Utils.isNetworkConnected()) {
            // Null means the constructor already delivered 9003, so it returns without a second
            // report.
            if(gsonRequest == null)
                return;
            gsonRequest.enqueue();
        } else {
            deliverResponse(Utils.createError(9000), null);
        }
    }
    @Override
    public void onResponse(Object response) {
        KSAuthorizedReadersNetworkResponse responseData = (KSAuthorizedReadersNetworkResponse) response;
        // Success needs both the flag and a non-null data object. A reply that has the success
        // flag but null data falls through to the 9002 branch, so the caller still gets an error
        // instead of empty data.
        if (responseData.isSuccess() && responseData.getData() != null) {
            deliverResponse(null,responseData.getData());
        } else {
            if (!TextUtils.isEmpty(responseData.getMessage())) {
                // With a server message, the 9002 error carries its text and the message is logged
                // at info level after delivery. Otherwise a plain 9002 is sent.
                deliverResponse(Utils.createErrorWithMessage(9002, responseData.getMessage()), null);
                KSLogger.i(getClass(), tag, responseData.getMessage());
            } else {
                deliverResponse(Utils.createError(9002), null);
            }
        }
    }

    @Override
    protected void handleError(KSError error) {
        // Failures from the network layer reach the caller as they are, with null data.
        deliverResponse(error, null);
    }

    /************************************************************************
     * buildRequest method
     * This method is used for create the request data.
     * @return request
     ************************************************************************/
    private KSAuthorizedReaderRequest buildRequest(){
        KSAuthorizedReaderRequest request = new KSAuthorizedReaderRequest();
        // The version name is read through KSBLEUtil from the app context held by DallanexManager.
        String appVersion = KSBLEUtil.getAppVersionName(DallanexManager.getInstance().getAppContext());
        request.setAppVersion(appVersion);
        // The web API and SDK versions are fixed string literals, not read from the build, so they
        // change only when these lines are edited.
        request.setWebApiVersion("14.3");
        request.setDeviceManufacturer(Build.MANUFACTURER);
        request.setDeviceOS(Build.VERSION.RELEASE);
        // Brand and model are joined by a hyphen, so brand B and model M give "B-M".
        request.setDeviceModel(Build.BRAND + "-" + Build.MODEL);
        // The appUpdated field is filled from Utils.isAppUpdateRequired.
        request.setAppUpdated(Utils.isAppUpdateRequired());
        request.setSdkVersion("2.11");
        // Stamped with Utils.getCurrentDate when the API object is built, not when execute sends
        // it.
        request.setLastUpdateDateTime(Utils.getCurrentDate());
        return request;
    }

    /************************************************************************
     * deliverResponse method
     * This method is used for deliver response.
     * @param error KSError contain error.
     * @param data contain data.
     ************************************************************************/
    private void deliverResponse(KSError error, KSAuthorizedReadersNetworkData data){
        // Wraps the pair in the response type the callback receives. Each caller in this class
        // passes null for one of the two.
        KSAuthorizedReadersResponse response = new KSAuthorizedReadersResponse();
        response.setData(data);
        response.setError(error);
        callback.onResponse(response);
    }
}
