package com.dallanex.kastlesdk.services.api;

import android.os.Build;
import android.text.TextUtils;

import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSRegisterUserWithOutPinRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBaseNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSRegisterUserNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSRegisterUserNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSRegisterUserWithOutPin;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

/**
 * Registers a user known to the enterprise by its identity GUID, without a PIN (POST
 * MobileSdk/api/RegisterUserWithoutPin); stores the same data as a PIN registration.
 */
public class KSRegisterUserWithOutPinApi extends KSPortalApi {

    /**
     * Email and identity GUID are required; the mobile number is optional and passed as given. A
     * null or incomplete argument gets 9004 from the constructor, before execute() is ever called,
     * and no request is built.
     */
    public KSRegisterUserWithOutPinApi(KSRegisterUserWithOutPin user, KSServiceCallback callback) {
        super(callback);
        if (user == null || TextUtils.isEmpty(user.getEmailId()) || TextUtils.isEmpty(user.getUserIdentityGUID())) {
            deliver(Utils.createError(9004), null);
            return;
        }
        KSRegisterUserWithOutPinRequest request = new KSRegisterUserWithOutPinRequest();
        request.setEmailId(user.getEmailId());
        request.setMobileNumber(user.getMobileNumber());
        request.setUserIdentityGuid(user.getUserIdentityGUID());
        // User type and device registration id come from stored preferences, not from the
        // argument.
        request.setUserType(KSAppPreference.getUserType());
        request.setDeviceRegistrationID(KSAppPreference.getDeviceRegistrationId());
        request.setAppVersion(Utils.getAppVersionName());
        request.setWebApiVersion("14.3");
        request.setSdkVersion("2.11");
        request.setDeviceOS(Build.VERSION.RELEASE);
        request.setDeviceModel(Build.BRAND + "-" + Build.MODEL);
        request.setDeviceManufacturer(Build.MANUFACTURER);
        request.setDeviceBuildId(Build.ID);
        // false: no SecurityToken header, so this call works with no token stored.
        build("MobileSdk/api/RegisterUserWithoutPin", KSServiceConstants.MethodType.POST, request,
                KSRegisterUserNetworkResponse.class, false);
    }

    @Override
    protected void onSuccess(KSBaseNetworkResponse response) {
        KSRegisterUserNetworkData data = ((KSRegisterUserNetworkResponse) response).getData();
        // IsSuccess true without data counts as an invalid response (9002), and nothing is stored.
        if (data == null) {
            deliver(Utils.createError(9002), null);
            return;
        }
        KSRegisterUserWithPinApi.saveRegistration(data);
        deliver(null, response.getMessage());
    }
}
