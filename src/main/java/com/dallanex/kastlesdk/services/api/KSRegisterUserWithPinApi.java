package com.dallanex.kastlesdk.services.api;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSRegisterUserWithPinRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBaseNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSRegisterUserNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSRegisterUserNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSCardDetails;
import com.dallanex.kastlesdk.services.api.model.request.KSCardholderDetails;
import com.dallanex.kastlesdk.services.api.model.request.KSRegisterUserWithPin;
import com.dallanex.kastlesdk.services.api.model.response.KSTelmetiaCMSData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

/**
 * Registers the validated user's device with the temporary PIN the user received (POST
 * MobileSdk/api/RegisterUserWithPin). On success the card, the cardholder and the new token are
 * stored and the readers are fetched.
 */
public class KSRegisterUserWithPinApi extends KSPortalApi {

    /**
     * Only the PIN comes from the caller. Email, mobile number and user type must already be
     * stored. A token is required, so with none stored the callback gets 9003.
     */
    public KSRegisterUserWithPinApi(KSRegisterUserWithPin pinRequest, KSServiceCallback callback) {
        super(callback);
        // A null request or empty PIN gets 9004 from the constructor, and no request is built.
        if (pinRequest == null || TextUtils.isEmpty(pinRequest.getTemporaryPin())) {
            deliver(Utils.createError(9004), null);
            return;
        }
        KSRegisterUserWithPinRequest request = new KSRegisterUserWithPinRequest();
        request.setTemporaryPin(pinRequest.getTemporaryPin());
        request.setEmailId(KSAppPreference.getEmailId());
        request.setMobileNumber(KSAppPreference.getMobileNumber());
        request.setUserType(KSAppPreference.getUserType());
        request.setDeviceRegistrationID(KSAppPreference.getDeviceRegistrationId());
        request.setAppVersion(Utils.getAppVersionName());
        // The without-PIN registration sends the same version strings, and saveRegistration stores
        // "2.11" as the SDK version. Change them together.
        request.setWebApiVersion("14.3");
        request.setSdkVersion("2.11");
        request.setDeviceOS(Build.VERSION.RELEASE);
        // Brand and model joined by a hyphen, e.g. "samsung" and "SM-G991B" give
        // "samsung-SM-G991B".
        request.setDeviceModel(Build.BRAND + "-" + Build.MODEL);
        request.setDeviceManufacturer(Build.MANUFACTURER);
        request.setDeviceBuildId(Build.ID);
        build("MobileSdk/api/RegisterUserWithPin", KSServiceConstants.MethodType.POST, request,
                KSRegisterUserNetworkResponse.class, true);
    }

    @Override
    protected void onSuccess(KSBaseNetworkResponse response) {
        KSRegisterUserNetworkData data = ((KSRegisterUserNetworkResponse) response).getData();
        // IsSuccess true without data counts as an invalid response (9002), and nothing is stored.
        if (data == null) {
            deliver(Utils.createError(9002), null);
            return;
        }
        saveRegistration(data);
        // Only this registration sets the PIN status; the without-PIN one leaves it as it was.
        KSAppPreference.setPinStatus(true);
        deliver(null, response.getMessage());
    }

    /**
     * Stores what a registration answer carries and starts the readers refresh.
     */
    static void saveRegistration(KSRegisterUserNetworkData data) {
        // An empty token in the answer keeps the stored token instead of clearing it.
        if (!TextUtils.isEmpty(data.getSecurityToken())) {
            KSAppPreference.setSecurityToken(data.getSecurityToken());
        }
        KSCardDetails card = data.getCardDetails();
        if (card != null) {
            KSAppPreference.setCardId(card.getCardID());
            KSAppPreference.setExternalNumber(card.getExternalNumber());
            KSAppPreference.setVirtualCard(card.getVirtualCard());
        }
        // Written after the card details, so a top-level virtual card wins over the one inside
        // them.
        if (!TextUtils.isEmpty(data.getVirtualCard())) {
            KSAppPreference.setVirtualCard(data.getVirtualCard());
        }
        KSCardholderDetails cardholder = data.getCardholderDetails();
        if (cardholder != null) {
            KSAppPreference.setFirstName(cardholder.getFirstName());
            KSAppPreference.setLastName(cardholder.getLastName());
            KSAppPreference.setEnterpriseName(cardholder.getEnterpriseName());
            KSAppPreference.setProfileImageUrl(cardholder.getProfileImageUrl());
            KSAppPreference.setBuildingNumber(cardholder.getBuildingNumber());
            KSAppPreference.setInstId(cardholder.getCardholderInstId());
        }
        // A missing flag leaves the stored flag unchanged.
        if (data.getEnterpriseFlag() != null) {
            KSAppPreference.saveUserEnterpriseFlag(data.getEnterpriseFlag());
        }
        KSTelmetiaCMSData telmetia = data.getTelmetiaCms();
        if (telmetia != null) {
            KSAppPreference.saveTelmetiaCredentialsID(telmetia.getCredentialId());
            KSAppPreference.saveTelmetiaIntegrationID(telmetia.getItegrationId());
            KSAppPreference.saveTelmetiaSubscriptionKey(telmetia.getSubscriptionKey());
            KSAppPreference.saveTelmetiaAccessToken(telmetia.getTelmetiaAccessToken());
            KSAppPreference.saveTelmetiaIdToken(telmetia.getTelmetiaIdToken());
        }
        // Everything from here runs on every successful registration, whatever the answer held.
        KSAppPreference.setRegisteredUser(true);
        KSAppPreference.setAppVersion(KSBLEUtil.getAppVersionName(DallanexManager.getInstance().getAppContext()));
        KSAppPreference.setDeviceOsVersion(Build.VERSION.RELEASE);
        KSAppPreference.setSDKVersion("2.11");
        // The readers refresh runs as background work, and the callback is answered without
        // waiting for it. It is not enqueued when the app context is null.
        KSUpdateReadersDataService.enqueueWork(DallanexManager.getInstance().getAppContext(), new Intent("FETCH_READERS_DATA"));
    }
}
