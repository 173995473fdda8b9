/*
 * Schedules exact wake-up alarms around the user's office hours: for each of the next three days,
 * a start alarm before work and a stop alarm after it, both delivered to KSMorningAlarmReceiver.
 * Office times are minutes after midnight, read from KSUserPreferenceUtil or from an
 * advance-settings model; residential enterprises skip scheduling and cancel any existing alarms.
 * Every request code is a prefix (100000000 for start, 200000000 for stop) plus the alarm date as
 * yyyyMMdd. The codes are saved in KSAppPreference so cancelMorningAlarms can rebuild matching
 * PendingIntents later. All Context access goes through DallanexManager, so nothing is scheduled
 * before its init has run.
 */
package com.dallanex.kastlesdk.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dallanex.kastlesdk.DallanexConstants;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.storage.preference.KSAdvanceSettingModel;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class KSMorningAlarmManager {
    public static final String logTag = KSMorningAlarmManager.class.getCanonicalName();

    /**
     * Static entry point used by KSTimeChangeReceiver. Preference reads and scheduling run on a
     * new background thread, and nothing is scheduled unless the user is registered and has a PIN.
     */
    public static void scheduleMorningAlarmJob() {
        if (KSAppPreference.isEnterpriseTypeResidential()) {
            new KSMorningAlarmManager().cancelMorningAlarms();
            KSLogger.i(null, logTag, "ScheduleMorningAlarmJob - Enterprise Mode Residential, Skipping Scheduling Alarm");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isUserRegistered = KSAppPreference.isRegisterUser();
                boolean isUserPinCreated = KSAppPreference.isPinSet();
                if (isUserRegistered && isUserPinCreated) {
                    int inTimeValue = KSUserPreferenceUtil.getInTimeValues();
                    int outTimeValue = KSUserPreferenceUtil.getOutTimeValues();
                    KSMorningAlarmManager dallanexMorningAlarmManager = new KSMorningAlarmManager();
                    KSLogger.d(null, logTag, "scheduleMorningAlarmJob");
                    dallanexMorningAlarmManager.scheduleOfficeAlarms(inTimeValue, outTimeValue);
                }
            }
        }).start();

    }

    /**
     * Compares the model against the stored working days and times, so it must be called before
     * those settings are saved; when nothing differs, nothing is rescheduled. A mode equal to
     * FOREGROUND_MODE cancels all alarms instead.
     */
    public void rescheduleTimer(KSAdvanceSettingModel advanceSettingModel) {
        if (KSAppPreference.isEnterpriseTypeResidential()) {
            cancelMorningAlarms();
            KSLogger.i(null, logTag, "RescheduleTimer - Enterprise Mode Residential, Skipping Scheduling Alarm");
            return;
        }
        KSLogger.d(null, logTag, "rescheduleTimer");
        int modeOfOperation = advanceSettingModel.getModeOfOperation();
        boolean rescheduleAlarm = false;
        if (modeOfOperation == DallanexConstants.KSModeOfOperations.FOREGROUND_MODE) {
            cancelMorningAlarms();
        } else {
            int oldWorkingDays = KSUserPreferenceUtil.getWorkingDays();
            int oldIn = KSUserPreferenceUtil.getInTimeValues();
            int oldOut = KSUserPreferenceUtil.getOutTimeValues();

            int newWorkingDays = advanceSettingModel.getWorkingDays();
            int newIn = advanceSettingModel.getOfficeStartTime();
            int newOut = advanceSettingModel.getOfficeEndTime();
            if (oldWorkingDays != newWorkingDays) {
                rescheduleAlarm = true;
            } else if (oldIn != newIn) {
                rescheduleAlarm = true;
            } else if (oldOut != newOut) {
                rescheduleAlarm = true;
            }
            if (rescheduleAlarm) {
                scheduleOfficeAlarms(newIn, newOut);
            }
        }
    }

    /**
     * A PendingIntent can only be cancelled through one that matches its component, action and
     * request code. Each stored id is therefore turned back into an intent with the action its
     * prefix implies: ids at or above 200000000 were stop alarms. Extras take no part in that
     * match, so leaving out the id extra does not matter. Ids that fail to parse are logged and
     * skipped.
     */
    public void cancelMorningAlarms() {
        KSLogger.i(null, logTag, "Cancelling Schedule Morning Alarm.");
        Set<String> remainingAlarmJobs = KSAppPreference.getMorningAlarmIds();
        Context appContext = DallanexManager.getInstance().getAppContext();
        if (appContext != null && (remainingAlarmJobs != null && remainingAlarmJobs.size() > 0)) {
            for (String jobIdStr : remainingAlarmJobs) {
                try {
                    int jobId = Integer.parseInt(jobIdStr);
                    Intent dummyIntend = new Intent(appContext, KSMorningAlarmReceiver.class);
                    dummyIntend.setAction(jobId >= 200000000 ? "stop_alarm" : "start_alarm");
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, jobId, dummyIntend, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager alarm = getAlarmManager();
                    if (alarm != null) {
                        alarm.cancel(pendingIntent);
                    }
                    // Cancelling the PendingIntent as well as the alarm drops the cached token, so
                    // a later getBroadcast with the same code builds a fresh one.
                    pendingIntent.cancel();
                } catch (NumberFormatException ex) {
                    KSLogger.exception(null, logTag, ex);
                }
            }
        }
        // The stored id list is cleared even when there was no context to cancel with.
        KSAppPreference.saveOrUpdateMorningAlarmIds(null);
    }

    /**
     * Clears the previous alarms first so old request codes are not left behind. For example,
     * inTime 540 and outTime 1080 give a morning time of 510 minutes (8:30) and an evening time of
     * 1140 (19:00).
     */
    private void scheduleOfficeAlarms(int inTime, int outTime) {
        int readerRefreshBufferInMinutes = 60; // 60 mins
        // subtract 30 mins to in time and add 60 mins to out time
        cancelMorningAlarms();
        int morningDurationOfScheduleInMinutes = inTime - (readerRefreshBufferInMinutes / 2);
        int eveningDurationOfScheduleInMinutes = outTime + readerRefreshBufferInMinutes;

        // convert total minutes to hour and remaining minutes
        int morningHourOfSchedule = morningDurationOfScheduleInMinutes / 60;
        int morningMinutesOfSchedule = morningDurationOfScheduleInMinutes % 60;
        int eveningHourOfSchedule = eveningDurationOfScheduleInMinutes / 60;
        int eveningMinuteOfSchedule = eveningDurationOfScheduleInMinutes % 60;

        // Today's morning and evening instants are computed on one Calendar only to decide whether
        // each has already passed.
        Calendar now = Calendar.getInstance();
        long currentTime = now.getTimeInMillis();

        KSLogger.d(null, logTag, "InTime: " + inTime + " , OutTime: " + outTime + " , currentTime: " + currentTime);
        now.set(Calendar.HOUR_OF_DAY, morningHourOfSchedule);
        now.set(Calendar.MINUTE, morningMinutesOfSchedule);
        long officeTimeInMill = now.getTimeInMillis();

        now.set(Calendar.HOUR_OF_DAY, eveningHourOfSchedule);
        now.set(Calendar.MINUTE, eveningMinuteOfSchedule);
        long eveningTimeInMill = now.getTimeInMillis();

        Set<String> morningAlarms = new HashSet<>();
        // Alarms are placed for three consecutive day offsets, 0 to 2, and each offset is moved
        // one day later when today's time has already passed.
        int scheduleDuration = 3;

        for (int scheduleForDay = 0; scheduleForDay < scheduleDuration; scheduleForDay++) {
            int startDaysToSchedule = scheduleForDay;
            int stopDaysToSchedule = scheduleForDay;
            // skip today time is already gone
            if (currentTime > officeTimeInMill) {
                startDaysToSchedule += 1;
            }
            if (currentTime > eveningTimeInMill) {
                stopDaysToSchedule += 1;
                // When today's stop time has already passed, one extra stop alarm is added for the
                // next hour, so a service running now is still stopped today.
                if (scheduleForDay == 0) { // Scheduling Alarm after 1 Hr for Safety
                    KSLogger.d(null, logTag, "scheduleOfficeAlarms schedule for 1 hr after current time");
                    KSMorningAlarmPresenter morningAlarmPresenter = new KSMorningAlarmPresenter();
                    long morningAlarmMillis = morningAlarmPresenter.getNextHourMillis();
                    int morningScheduledJobId = scheduleAlarmAtMillis(morningAlarmMillis, 200000000, "stop_alarm");
                    morningAlarms.add(morningScheduledJobId + "");
                }
            }

            int officeScheduledJobId = scheduleTimedAlarm(startDaysToSchedule, morningHourOfSchedule, morningMinutesOfSchedule, 100000000, "start_alarm");
            int eveningScheduledJobId = scheduleTimedAlarm(stopDaysToSchedule, eveningHourOfSchedule, eveningMinuteOfSchedule, 200000000, "stop_alarm");
            morningAlarms.add(officeScheduledJobId + "");
            morningAlarms.add(eveningScheduledJobId + "");
        }
        // Ids are collected in a set, so equal request codes are saved only once.
        if (morningAlarms.size() > 0) {
            KSAppPreference.saveOrUpdateMorningAlarmIds(morningAlarms);
        }
    }

    /**
     * Builds the alarm time from today plus daysToScheduleFrom, with the given hour and minute and
     * zero seconds. A Calendar in its default lenient mode carries an hour of 24 or more into the
     * next day. The returned id is the one stored for later cancellation.
     */
    private int scheduleTimedAlarm(int daysToScheduleFrom, int hour, int minutes, int prefixActionType, String action) {
        KSLogger.d(null, logTag, "scheduleAlarm: prefixActionType: " + prefixActionType + " , day: " + daysToScheduleFrom + " , scheduled time: " + hour + ":" + minutes);
        Calendar currentDate = Calendar.getInstance();
        currentDate.add(Calendar.DAY_OF_MONTH, daysToScheduleFrom);
        currentDate.set(Calendar.HOUR_OF_DAY, hour);
        currentDate.set(Calendar.SECOND, 0);
        currentDate.set(Calendar.MINUTE, minutes);
        long startMorning = currentDate.getTimeInMillis();
        int id = generatePendingIntentId(prefixActionType, startMorning);
        Intent startIntent = createAlarmIntent(action);
        registerAlarm(startIntent, id, startMorning);
        return id;
    }

    /**
     * Package-private so KSMorningAlarmReceiver can set a stop alarm at an exact instant, such as
     * the next hour given by KSMorningAlarmPresenter.
     */
    int scheduleAlarmAtMillis(long millis, int prefixActionType, String action) {
        KSLogger.d(null, logTag, "scheduleAlarm: prefixActionType: " + prefixActionType + " , timeInMills: " + millis + " , currentTime: " + Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ":" + Calendar.getInstance().get(Calendar.MINUTE));
        int id = generatePendingIntentId(prefixActionType, millis);
        Intent startIntent = createAlarmIntent(action);
        registerAlarm(startIntent, id, millis);
        return id;
    }

    /**
     * Adds the request code as an extra so the receiver can remove it from the stored set when the
     * alarm fires. Nothing is registered without a context, and createAlarmIntent returns null in
     * that case.
     */
    private void registerAlarm(Intent intent, int id, long atTime) {
        KSLogger.d(null, logTag, "scheduleAlarm: requestCode: " + id + " , alarmTime: " + atTime);
        Context appContext = DallanexManager.getInstance().getAppContext();
        if (appContext != null && intent != null) {
            intent.putExtra("alarm_pending_intent_id", id);
            // AlarmManager replaces an earlier alarm set with an equal PendingIntent, so two
            // alarms of the same kind on the same date cannot coexist.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarm = getAlarmManager();
            if (alarm != null) {
                // setExactAndAllowWhileIdle lets the alarm fire during Doze on API 23 and later;
                // older versions have no idle mode and use setExact.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    alarm.setExact(AlarmManager.RTC_WAKEUP, atTime, pendingIntent);
                } else {
                    alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, atTime, pendingIntent);

                }
            }
        }
    }

    /**
     * The yyyyMMdd value is an eight-digit number below 100000000, so start codes stay under
     * 200000000 and stop codes begin there, which cancelMorningAlarms relies on. Only the date
     * counts, so two alarms with the same prefix on the same day share a code. The date is
     * formatted in the default time zone.
     */
    private int generatePendingIntentId(int preFixJobId, long alarmScheduleTime) {
        KSLogger.d(null, logTag, "generatePendingIntentId: preFixJobId: " + preFixJobId + " , alarmScheduleTime: " + alarmScheduleTime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String alarmDate = formatter.format(alarmScheduleTime);
        int date = Integer.parseInt(alarmDate);
        return preFixJobId + date;
    }

    private Intent createAlarmIntent(String action) {
        Intent intent = null;
        Context appContext = DallanexManager.getInstance().getAppContext();
        if (appContext != null) {
            intent = new Intent(appContext, KSMorningAlarmReceiver.class);
            intent.setAction(action);
        }
        return intent;
    }

    private AlarmManager getAlarmManager() {
        AlarmManager alarm = null;
        Context appContext = DallanexManager.getInstance().getAppContext();
        if (appContext != null) {
            alarm = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        }
        return alarm;
    }

}
