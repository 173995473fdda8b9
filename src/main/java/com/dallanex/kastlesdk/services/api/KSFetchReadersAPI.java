package com.dallanex.kastlesdk.services.api;

import android.content.Context;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.telmetia.KSTelmetiaInitService;
import com.dallanex.kastlesdk.geofence.KSGeofenceUtil;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.response.KSFetchReaderDataResponse;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

/**
 * Fetches reader data synchronously on the calling thread and then refreshes geofences and
 * Telmetia setup.
 */
public class KSFetchReadersAPI {
    private KSServiceCallback callback;

    public KSFetchReadersAPI(KSServiceCallback callback) {
        this.callback = callback;
    }

    public void fetch() {
        if (Utils.isNetworkConnected()) {

            KSFetchReaderDataResponse response = new KSFetchReadersDataAPI().fetchReadersData(DallanexManager.getInstance().getAppContext());
            // The callback gets the response before the follow-up work runs, whether or not the
            // fetch succeeded.
            if (callback != null) {
                callback.onResponse(response);
            }

            // Geofences and Telmetia setup are refreshed only after a successful fetch that
            // returned data and when the app context exists.
            if (response.isSuccess()) {
                if (response.getData() != null) {
                    Context appContext = DallanexManager.getInstance().getAppContext();
                    if (appContext != null) {
                        KSGeofenceUtil.registerGeofences(appContext);
                        initTelmetia();
                    }
                }
            }

        } else {
            KSError error = Utils.createError(9000);
            deliverError(error);
        }
    }

    /**
     * Like fetch, this checks callback for null.
     */
    private void deliverError(KSError error){
        KSFetchReaderDataResponse readersResponse = new KSFetchReaderDataResponse();
        readersResponse.setError(error);
        if (callback != null) {
            callback.onResponse(readersResponse);
        }
    }

    private void initTelmetia(){
        // The init job is scheduled only when the stored preference says Telmetia 2 locks are
        // supported.
        if(KSAppPreference.isTelmetia2LocksSupported()) {
            KSTelmetiaInitService.scheduleInitJob();
        }
    }
}
