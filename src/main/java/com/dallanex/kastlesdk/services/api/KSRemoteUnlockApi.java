package com.dallanex.kastlesdk.services.api;

import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSRemoteUnlockNetworkRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBaseNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSRemoteUnlockNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSRemoteUnlock;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

/**
 * Asks the portal to open a remote-unlock reader (POST MobileSdk/api/RemoteUnlock), only when
 * remote unlock is enabled for the user.
 */
public class KSRemoteUnlockApi extends KSPortalApi {

    public KSRemoteUnlockApi(KSRemoteUnlock unlock, KSServiceCallback callback) {
        super(callback);
        // A null argument or remote unlock disabled in the stored preferences both give 9004, and
        // no request is built.
        if (unlock == null || !KSAppPreference.isRemoteUnlockEnabled()) {
            deliver(Utils.createError(9004), null);
            return;
        }
        KSRemoteUnlockNetworkRequest request = new KSRemoteUnlockNetworkRequest();
        // Reader id and designator come from the caller; name, card id and external number come
        // from the stored registration.
        request.setReaderId(unlock.getReaderId());
        request.setReaderDesignator(unlock.getReaderDesignator());
        request.setFirstName(KSAppPreference.getFirstName());
        request.setLastName(KSAppPreference.getLastName());
        request.setCardId(KSAppPreference.getCardId());
        request.setExternalNumber(KSAppPreference.getExternalNumber());
        build("MobileSdk/api/RemoteUnlock", KSServiceConstants.MethodType.POST, request,
                KSRemoteUnlockNetworkResponse.class, true);
    }

    @Override
    protected void onSuccess(KSBaseNetworkResponse response) {
        // The portal's data string is passed to the callback unchanged.
        deliver(null, ((KSRemoteUnlockNetworkResponse) response).getData());
    }
}
