package com.dallanex.kastlesdk.services.api;

import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBaseNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCommonNetworkResponse;

/**
 * Unregisters this device (POST MobileSdk/api/UnregisterUser); on success the BLE service stops
 * and every stored user datum, reader and geofence is cleared.
 */
public class KSUnregisterUserAPI extends KSPortalApi {

    public KSUnregisterUserAPI(KSServiceCallback callback) {
        super(callback);
        // No body. A token is required, so with none stored the callback gets 9003.
        build("MobileSdk/api/UnregisterUser", KSServiceConstants.MethodType.POST, null,
                KSCommonNetworkResponse.class, true);
    }

    @Override
    protected void onSuccess(KSBaseNetworkResponse response) {
        // Local data is cleared only after the portal confirms; on any error the device stays
        // registered locally.
        KSBLEUtil.clearAllUserData();
        deliver(null, response.getMessage());
    }
}
