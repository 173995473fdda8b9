/*
 * Requests the app preferences from a plain started Service, which start() launches through the
 * manager's app context. onStartCommand calls updateDefaultBleMode, which passes the callback to
 * fetchAppPreferences. Whatever response arrives, the callback enqueues the reader-data refresh
 * and stops the service. No BLE mode change is made here.
 */
package com.dallanex.kastlesdk.services.api;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

public class KSPreferenceServiceKitkat extends Service {

    private static final String logTag = KSPreferenceServiceKitkat.class.getCanonicalName();

    /**
     * Ignores the response content: every reply refreshes readers and then stops the service.
     */
    private KSServiceCallback callback = new KSServiceCallback() {
        @Override
        public void onResponse(KSServiceResponse response) {
            fetchReadersData();
            stopSelf();
        }
    };

    public KSPreferenceServiceKitkat() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only ever started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        updateDefaultBleMode();
        // START_STICKY asks the system to recreate the service if it is killed, calling
        // onStartCommand again with a null intent. This method does not read the intent.
        return START_STICKY;
    }

    static void start() {
        Context context = DallanexManager.getInstance().getAppContext();
        // Without an app context nothing is started.
        if (context != null) {
            context.startService(new Intent(DallanexManager.getInstance().getAppContext(), KSPreferenceServiceKitkat.class));
        }
    }

    void updateDefaultBleMode() {
        KSLogger.i(null, logTag, "Request to update default BLE Service Model");
        KSUserPreferenceUtil.fetchAppPreferences(callback);
    }

    /**
     * method to fetch readers data
     */
    private void fetchReadersData() {
        final Intent readersServiceIntent = new Intent("FETCH_READERS_DATA");
        KSUpdateReadersDataService.enqueueWork(DallanexManager.getInstance().getAppContext(), readersServiceIntent);
    }
}
