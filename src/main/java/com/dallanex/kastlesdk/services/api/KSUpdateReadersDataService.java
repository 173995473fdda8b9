package com.dallanex.kastlesdk.services.api;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

/**
 * Background work that refreshes the readers (action FETCH_READERS_DATA) through
 * {@link KSFetchReadersAPI}.
 */
public class KSUpdateReadersDataService extends JobIntentService {
    private static final String TAG = KSUpdateReadersDataService.class.getCanonicalName();

    /**
     * With a null context nothing is enqueued and no error is raised. Job id 1003 must stay the
     * same for every call on this service.
     */
    public static void enqueueWork(Context context, Intent intent) {
        if (context != null) {
            enqueueWork(context, KSUpdateReadersDataService.class, 1003, intent);
        }
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Any other action is ignored.
        if ("FETCH_READERS_DATA".equals(intent.getAction())) {
            KSLogger.i(null, TAG, "Fetch readers data");
            new KSFetchReadersAPI(new KSServiceCallback() {
                @Override
                public void onResponse(KSServiceResponse response) {
                    // The result is only logged; nobody else receives it.
                    KSLogger.i(null, TAG, "Readers data fetched: " + (response != null && response.getError() == null));
                }
            }).fetch();
        }
    }
}
