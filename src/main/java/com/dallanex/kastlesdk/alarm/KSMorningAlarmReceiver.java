/*
 * Handles the start and stop alarms set by KSMorningAlarmManager. Each delivery first removes its
 * own request code from the stored set. It then stops early when isModeFour is true, when the user
 * is not registered or has no PIN, or after forceStopBLEService. Otherwise it refreshes stale
 * reader data; on a working day, a start alarm starts the BLE service in low-power mode. A stop
 * alarm stops the service unless a reader was scanned in the last hour, in which case it schedules
 * another stop alarm for the next hour.
 */
package com.dallanex.kastlesdk.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dallanex.kastlesdk.DallanexConstants;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.util.HashSet;
import java.util.Set;

public class KSMorningAlarmReceiver extends BroadcastReceiver {
    private static final String logTag = KSMorningAlarmReceiver.class.getCanonicalName();
    /**
     * Created anew in each onReceive before the helper methods run. They read it without a null
     * check, so they must only be called after that point.
     */
    private KSMorningAlarmPresenter presenter;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        KSLogger.d(null, logTag, "onReceive alarm event");
        // A value of 0 means the extra is absent, so there is no stored id to remove.
        int pendingIntentAction = intent.getIntExtra("alarm_pending_intent_id", 0);
        if (pendingIntentAction != 0) {
            KSAppPreference.removeMorningAlarmId(pendingIntentAction + "");
        }
        this.context = context;
        boolean foregroundMode = KSUserPreferenceUtil.isModeFour();
        if (foregroundMode) {
            return;
        }
        boolean isUserRegistered = KSAppPreference.isRegisterUser();
        boolean isPinCreated = KSAppPreference.isPinSet();
        if (isUserRegistered && isPinCreated) {
            if(KSAppPreference.isBLEServiceForceStoped()){
                return;
            }

            // Refresh readers Data if latest readers refresh is due
            presenter = new KSMorningAlarmPresenter();
            presenter.refreshReadersIfStale();

            String action = intent.getAction();
            // Actions other than the two set by KSMorningAlarmManager do nothing.
            switch (action) {
                case "start_alarm":
                    onOfficeStartAlarm();
                    break;
                case "stop_alarm":
                    onOfficeEndAlarm();
                    break;
            }
        }
    }

    private void onOfficeStartAlarm() {
        if (presenter.isAlarmEnabled()) {
            KSLogger.i(null, logTag, "Office Start Alarm: Starting BLE Service");
            KSBLEManager.getInstance().startBLEService(DallanexConstants.KSModeOfOperations.LOW_POWER_MODE, true);
        }
    }

    private void onOfficeEndAlarm() {
        if (presenter.isAlarmEnabled()) {
            if (presenter.isRecentlyScanned()) {
                KSLogger.i(null, logTag, "Office End Alarm : Rescheduling Alarm for next hour" + " to stop BLE Service");
                int pendingIntentAction = 200000000;
                Intent morningAlarmIntent = new Intent(context, KSMorningAlarmReceiver.class);
                morningAlarmIntent.setAction("stop_alarm");
                KSMorningAlarmManager kastlemorningAlarmManager = new KSMorningAlarmManager();
                // This repeats hourly while scans continue, so the service keeps running until an
                // hour passes with no reader scan.
                int pendingAlarmId = kastlemorningAlarmManager.scheduleAlarmAtMillis(presenter.getNextHourMillis(), pendingIntentAction, "stop_alarm");
                Set<String> pendingIntentIds = new HashSet<>();
                pendingIntentIds.add(pendingAlarmId + "");
                // Saves the new code so cancelMorningAlarms can find and cancel this alarm.
                KSAppPreference.saveOrUpdateMorningAlarmIds(pendingIntentIds);
            } else {
                KSLogger.i(null, logTag, "Office End Alarm : Stopping BLE Service as user is not in office premises");
                KSBLEManager.getInstance().stopBLEService();
            }
        }
    }
}
