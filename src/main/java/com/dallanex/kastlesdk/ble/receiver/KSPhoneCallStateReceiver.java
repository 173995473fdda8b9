/*
 * Records in the shared BLE service data model whether a call is active, setting the flag only for
 * the off-hook state.
 */
package com.dallanex.kastlesdk.ble.receiver;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.logging.KSLogger;

/**
 * class is for Phone Call State Receiver.
 */


public class KSPhoneCallStateReceiver extends PhoneStateListener {
    private static final String TAG = KSPhoneCallStateReceiver.class.getCanonicalName();

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        // Ringing and idle both clear the flag, so a ringing call counts as inactive until it is
        // answered.
        if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            KSLogger.i(null, TAG, "Device Call State is CALL STATE OFF HOOK");
            KSBLEServiceDataModel.getInstance().setIsPhoneHookOff(true);
        } else {
            KSLogger.i(null, TAG, "Device Call State is not CALL STATE OFF HOOK");
            KSBLEServiceDataModel.getInstance().setIsPhoneHookOff(false);
        }
    }
}
