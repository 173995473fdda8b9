package com.dallanex.kastlesdk.services.api;

import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBaseNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCommonNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSValidateUser;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

/**
 * Asks the portal to send the validated user a new temporary PIN (POST
 * MobileSdk/api/GenerateTemporaryPin with the stored email and mobile number).
 */
public class KSGenerateTempPinApi extends KSPortalApi {

    public KSGenerateTempPinApi(KSServiceCallback callback) {
        super(callback);
        // Email and mobile number are read once, when the object is built. Later changes to them
        // are not sent.
        KSValidateUser user = new KSValidateUser();
        user.setEmailId(KSAppPreference.getEmailId());
        user.setMobileNumber(KSAppPreference.getMobileNumber());
        build("MobileSdk/api/GenerateTemporaryPin", KSServiceConstants.MethodType.POST, user,
                KSCommonNetworkResponse.class, true);
    }

    @Override
    protected void onSuccess(KSBaseNetworkResponse response) {
        // Success carries only the portal's message text, with no error.
        deliver(null, response.getMessage());
    }
}
