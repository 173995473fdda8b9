package com.dallanex.kastlesdk.services.api;

import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSReportOfflineAccessRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBaseNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCommonNetworkResponse;

/**
 * Reports an access made at an offline lock (POST MobileSdk/api/ReportOfflineAccess).
 */
public class KSReportOfflineAccessApi extends KSPortalApi {

    /**
     * Callback comes first here, unlike the other calls. The request goes out as the body with no
     * checks.
     */
    public KSReportOfflineAccessApi(KSServiceCallback callback, KSReportOfflineAccessRequest request) {
        super(callback);
        build("MobileSdk/api/ReportOfflineAccess", KSServiceConstants.MethodType.POST, request,
                KSCommonNetworkResponse.class, true);
    }

    @Override
    protected void onSuccess(KSBaseNetworkResponse response) {
        // The portal's data string is passed to the callback unchanged.
        deliver(null, ((KSCommonNetworkResponse) response).getData());
    }
}
