package com.dallanex.kastlesdk.services.api;

import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSUpdateDeviceIdRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBaseNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCommonNetworkResponse;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

/**
 * Sends the stored push token as the device registration id (POST MobileSdk/api/UpdateDeviceId).
 */
public class KSUpdateDeviceIdApi extends KSPortalApi {

    public KSUpdateDeviceIdApi(KSServiceCallback callback) {
        super(callback);
        KSUpdateDeviceIdRequest request = new KSUpdateDeviceIdRequest();
        // Read at construction, so the push token must be stored before this object is created.
        request.setDeviceId(KSAppPreference.getDeviceRegistrationId());
        build("MobileSdk/api/UpdateDeviceId", KSServiceConstants.MethodType.POST, request,
                KSCommonNetworkResponse.class, true);
    }

    @Override
    protected void onSuccess(KSBaseNetworkResponse response) {
        deliver(null, response.getMessage());
    }
}
