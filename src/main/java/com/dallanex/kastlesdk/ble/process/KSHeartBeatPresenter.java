/*
 * Sends a heartbeat request to the backend and compares the server's time with the device clock.
 * If the two differ by more than 30 seconds, it reports a reader error through the caller's
 * callback. sendHeartBeat stores the callback weakly and skips the request entirely when the
 * system's automatic time setting is on. Otherwise the reply is handled asynchronously in an
 * anonymous service callback, which reads the same callback field. isAutoTimeEnabled reads the
 * platform setting through the app context held by the manager singleton.
 */
package com.dallanex.kastlesdk.ble.process;

import android.os.Build;
import android.provider.Settings;

import com.dallanex.kastlesdk.DallanexConstants;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.KSBLECallback;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSCommonResponse;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * class is for Bluetooth Heart Beat Presenter.
 */

public class KSHeartBeatPresenter {

    private static final String TAG = KSHeartBeatPresenter.class.getCanonicalName();

    /**
     * Replaced on every call, so a reply to an earlier request notifies whichever callback was
     * stored last. Being weak, it does not keep the caller alive while a request is pending.
     */
    private WeakReference<KSBLECallback> callbackRef;

    public void sendHeartBeat(KSBLECallback callback) {
        callbackRef = new WeakReference<>(callback);
        // When automatic time is on, no request is made and the callback is never notified.
        if (isAutoTimeEnabled()) {
            return;
        }
        DallanexManager.getInstance().fetchInternalServiceManagerInteractor().bleHeartBeat(new KSServiceCallback() {
            @Override
            public void onResponse(KSServiceResponse response) {
                // A null response or one carrying an error is dropped silently, with no log and no
                // callback.
                if (response != null && response.getError() == null) {
                    try {
                        TimeZone tzInAmerica = TimeZone.getTimeZone("UTC");
                        Calendar currentUtcTime = Calendar.getInstance(tzInAmerica);
                        // Captured before parsing, in whole seconds; the millisecond remainder is
                        // truncated.
                        long currentTimeInSeconds = currentUtcTime.getTimeInMillis() / 1000;
                        // The cast expects the reply to be a KSCommonResponse whose data is a
                        // timestamp string. Any other subtype would throw ClassCastException,
                        // which the catch below does not handle.
                        KSCommonResponse r = (KSCommonResponse) response;
                        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S", Locale.US);
                        // Without this the zone-less timestamp would be read in the device's
                        // default zone; with it, the value is read as UTC.
                        parser.setTimeZone(tzInAmerica);
                        // Reuses the same Calendar, so from here it holds the server time; the
                        // device time was already taken above.
                        currentUtcTime.setTime(parser.parse(r.getData()));
                        long serverTimeInSeconds = currentUtcTime.getTimeInMillis() / 1000;
                        // Absolute difference: device at 1000 s and server at 1045 s gives 45,
                        // which is above 30 and raises the error. A difference of exactly 30 does
                        // not.
                        long timeDifferenceInSeconds
                                = (currentTimeInSeconds > serverTimeInSeconds) ? (currentTimeInSeconds - serverTimeInSeconds) : (serverTimeInSeconds - currentTimeInSeconds);
                        // notify when the device clock is more than 30 seconds off the server time
                        if (timeDifferenceInSeconds > 30) {
                            if (callbackRef != null) {
                                KSBLECallback callback = callbackRef.get();
                                if (callback != null) {
                                    KSBLEReaderErrorModel errorModel = new KSBLEReaderErrorModel();
                                    errorModel.setErrorCode(DallanexConstants.KSBLEReaderErrorCode.BLE_HEARTBEAT_ERROR);
                                    errorModel.setErrorMessage(DallanexManager.getInstance().getAppContext().getString(R.string.ble_heartbeat_message));
                                    callback.notifyState(errorModel);
                                }
                            }
                        }
                    } catch (ParseException ex) {
                        // An unparseable server timestamp is only logged, and no error reaches the
                        // callback.
                        KSLogger.e(this.getClass(), TAG, ex.getMessage());
                    }
                }
            }
        });
    }

    //method to check time source is automatic or not
    private boolean isAutoTimeEnabled() {
        // Without an app context the setting cannot be read, so it counts as off and the heartbeat
        // proceeds.
        if (DallanexManager.getInstance().getAppContext() == null) {
            return false;
        }
        boolean autoTimeEnabled;
        // Both branches treat a stored value of 1 as on and a missing setting as the default 0,
        // meaning off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            autoTimeEnabled = Settings.Global.getInt(DallanexManager.getInstance().getAppContext().getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        } else {
            autoTimeEnabled = Settings.System.getInt(DallanexManager.getInstance().getAppContext().getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        }
        return autoTimeEnabled;
    }
}
