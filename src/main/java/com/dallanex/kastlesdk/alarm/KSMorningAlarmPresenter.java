/*
 * Supplies the checks KSMorningAlarmReceiver runs when an alarm fires. It decides whether today is
 * a working day, whether reader data is more than seven days old and should be fetched again, and
 * whether a reader was scanned within the last hour. It also gives the time of the next hourly
 * check.
 */
package com.dallanex.kastlesdk.alarm;

import android.content.Intent;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.KSUpdateReadersDataService;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.util.Calendar;

class KSMorningAlarmPresenter {
    private static final String logTag = KSMorningAlarmPresenter.class.getCanonicalName();

    KSMorningAlarmPresenter() {
    }

    boolean isAlarmEnabled() {
        return KSUserPreferenceUtil.isTodayWorkingDay();
    }

    void refreshReadersIfStale() {
        // 604800000 ms is 7 × 24 × 60 × 60 × 1000.
        long readersRefreshDuration = 604800000L; // 7 days
        long readersRefreshTime = KSAppPreference.getReadersRefreshTime();
        boolean isReadersRefreshDue = KSBLEUtil.isReadersRefreshDue(readersRefreshTime, readersRefreshDuration);
        if (isReadersRefreshDue) {
            KSLogger.i(null, logTag, "Morning alarm: Readers data refresh");
            String action = "FETCH_READERS_DATA";
            Intent updateDataIntent = new Intent(action);
            KSUpdateReadersDataService.enqueueWork(DallanexManager.getInstance().getAppContext(), updateDataIntent);
        }
    }
    
    boolean isRecentlyScanned() {
        // As we are starting stop alarm after 1 hour, so assuming same behavior here
        Calendar now = Calendar.getInstance();
        long currentTime = now.getTimeInMillis();
        KSBLEServiceDataModel serviceDataModel = KSBLEServiceDataModel.getInstance();
        long lastScanTime = serviceDataModel.getLastReaderScanTime();
        long SECS = 1000;
        long MINS = 60 * SECS;
        // For example, a last scan at 14:10 gives a cutoff of 15:10, so at 15:00 the user still
        // counts as recently scanned.
        long cutoffTime = lastScanTime + (60 * MINS);
        return cutoffTime >= currentTime;
    }

    /**
     * Only the hour is advanced and the seconds zeroed; minutes and milliseconds are kept, so
     * 14:25:40 gives 15:25:00. During hour 23, the lenient Calendar moves the result into the next
     * day.
     */
    long getNextHourMillis() {
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay + 1);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }
}
