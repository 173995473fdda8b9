/*
 * Refreshes the stored reader data on a background thread and reports the outcome to a caller on
 * the main thread. refreshReaders checks connectivity and calls the synchronous fetch in
 * KSFetchReadersDataAPI. It turns the result into a KSRefreshReadersResponse and, on success,
 * registers geofences and schedules Telmetia initialisation. Every result goes through postResult,
 * which posts to the main looper and reads the callback from a weak reference. A callback that has
 * been garbage-collected in the meantime therefore receives nothing.
 */
package com.dallanex.kastlesdk.services.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.telmetia.KSTelmetiaInitService;
import com.dallanex.kastlesdk.geofence.KSGeofenceUtil;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.response.KSFetchReaderDataResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSRefreshReadersResponse;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.lang.ref.WeakReference;

public class KSRefreshReadersAPI {

    private static final String logTag = KSRefreshReadersAPI.class.getCanonicalName();

    /**
     * Held weakly so this object does not keep the caller alive. The caller must keep its own
     * strong reference to the callback, or results are silently dropped.
     */
    private WeakReference<KSServiceCallback> callbackRef;

    public KSRefreshReadersAPI(KSServiceCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public void refreshReaders() {
        // Each call starts its own thread; concurrent calls are not coordinated, and each posts
        // its own result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkConnected()) {
                    KSFetchReadersDataAPI readersDataAPI = new KSFetchReadersDataAPI();
                    KSFetchReaderDataResponse response = readersDataAPI.fetchReadersData(DallanexManager.getInstance().getAppContext());
                    Context context = DallanexManager.getInstance().getAppContext();
                    // The result is posted before geofences and Telmetia initialise; those steps
                    // run only when the data is present and a context exists.
                    processFetchResult(response, context);
                    if (response != null && response.isSuccess() && response.getData() != null && context != null) {
                        KSGeofenceUtil.registerGeofences(context);
                        initTelmetiaIfSupported();
                    }
                } else {
                    // Offline is reported as error 9000 without attempting the fetch.
                    KSError error = Utils.createError(9000);
                    publishError(error);
                }
            }
        }).start();
    }

    private void processFetchResult(final KSFetchReaderDataResponse response, Context context) {
        final KSRefreshReadersResponse refreshReadersResponse = new KSRefreshReadersResponse();

        // Success requires both the authorized and the non-BLE reader fetches to succeed, data to
        // be present and no error. A null response is reported as a failure.
        if (response != null
                && response.isAuthorizedReaderSuccessResponse()
                && response.isNonBLEReaderSuccessResponse()
                && response.getData() !=null
                && response.getError() == null) {
            refreshReadersResponse.setSuccess(true);
            if (context != null) {
                // Without a context, success is reported with no message.
                refreshReadersResponse.setSuccessMessage(context.getString(R.string.message_reader_data_refresh_successfully));
            }
        } else {
            // The fetch's own error is passed through unchanged when present. Otherwise error 9008
            // is built, for example for a null response or for one where the non-BLE fetch failed
            // but no error object was set.
            if (response != null && response.getError() != null) {
                refreshReadersResponse.setError(response.getError());
            } else {
                KSError error = new KSError();
                error.setCode(9008);
                if (context != null) {
                    // Without a context, error 9008 carries no description.
                    error.setDescription(context.getString(R.string.message_reader_data_refresh_error));
                }
                refreshReadersResponse.setError(error);
            }
        }
        postResult(refreshReadersResponse);

    }

    private void publishError(KSError error) {
        final KSRefreshReadersResponse refreshReadersResponse = new KSRefreshReadersResponse();
        refreshReadersResponse.setError(error);
        postResult(refreshReadersResponse);
    }

    private void postResult(final KSRefreshReadersResponse refreshReadersResponse) {
        // A Handler on the main looper makes the callback run on the main thread, whichever thread
        // posted.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The callback is resolved only when the posted task runs, so one collected in
                // between is skipped.
                KSServiceCallback callback = callbackRef.get();
                if (callback != null) {
                    callback.onResponse(refreshReadersResponse);
                }
            }
        });
    }

    private void initTelmetiaIfSupported() {
        // Initialisation is only scheduled as a job here, and only when the stored preference says
        // these locks are supported.
        if (KSAppPreference.isTelmetia2LocksSupported()) {
            KSTelmetiaInitService.scheduleInitJob();
        }
    }

}
