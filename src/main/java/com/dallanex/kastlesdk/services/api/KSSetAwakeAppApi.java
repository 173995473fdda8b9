package com.dallanex.kastlesdk.services.api;

import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSSetAwakeAppRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBaseNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCommonNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSCardDetails;
import com.dallanex.kastlesdk.services.api.model.request.KSCardholderDetails;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

/**
 * Tells the portal the app woke up on a push (POST MobileSdk/api/SetAppAwake) with the stored
 * card and cardholder.
 */
public class KSSetAwakeAppApi extends KSPortalApi {

    /**
     * Takes no input: it sends whatever the last registration stored. Stored values are read here,
     * at construction, not at execute().
     */
    public KSSetAwakeAppApi(KSServiceCallback callback) {
        super(callback);
        // Only these card and cardholder fields are set; any other fields of the models go out
        // unset.
        KSCardDetails card = new KSCardDetails();
        card.setCardID(KSAppPreference.getCardId());
        card.setExternalNumber(KSAppPreference.getExternalNumber());
        card.setVirtualCard(KSAppPreference.getVirtualCard());
        KSCardholderDetails cardholder = new KSCardholderDetails();
        cardholder.setFirstName(KSAppPreference.getFirstName());
        cardholder.setLastName(KSAppPreference.getLastName());
        cardholder.setEmailId(KSAppPreference.getEmailId());
        cardholder.setMobileNumber(KSAppPreference.getMobileNumber());
        cardholder.setCardholderInstId(KSAppPreference.getInstId());
        KSSetAwakeAppRequest request = new KSSetAwakeAppRequest();
        request.setCardDetails(card);
        request.setCardholderDetails(cardholder);
        build("MobileSdk/api/SetAppAwake", KSServiceConstants.MethodType.POST, request,
                KSCommonNetworkResponse.class, true);
    }

    @Override
    protected void onSuccess(KSBaseNetworkResponse response) {
        // The portal's data string is passed to the callback unchanged.
        deliver(null, ((KSCommonNetworkResponse) response).getData());
    }
}
