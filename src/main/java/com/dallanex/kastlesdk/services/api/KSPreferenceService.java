/*
 * Runs a one-off job that fetches the app preferences and, in one device case, switches the
 * default BLE operating mode before asking for a reader-data refresh. onStartJob moves to a
 * background thread and calls updateDefaultBleMode, which requests preferences with
 * appPreferenceCallback. When its conditions hold, that callback saves advance settings with
 * bleModeCallback. bleModeCallback shows a notification on success, then enqueues the readers-data
 * work and finishes the job. When the conditions do not hold, appPreferenceCallback enqueues that
 * work and finishes the job itself.
 */
package com.dallanex.kastlesdk.services.api;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dallanex.kastlesdk.DallanexConstants.KSModeOfOperations;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSGetAppPreferenceResponse;
import com.dallanex.kastlesdk.storage.preference.KSAdvanceSettingModel;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceModel;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

public class KSPreferenceService extends JobService {

    private static final String logTag = KSPreferenceService.class.getCanonicalName();

    /**
     * Null until onStartJob runs; finishJob skips jobFinished while it is null.
     */
    private JobParameters jobParams = null;
    /**
     * Any response, success or failure, leads to the readers refresh and the job finishing. Only a
     * non-null, error-free response also shows the upgrade notification.
     */
    private KSServiceCallback bleModeCallback = new KSServiceCallback() {
        @Override
        public void onResponse(final KSServiceResponse serviceResponse) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (serviceResponse != null && serviceResponse.getError() == null) {
                        KSLogger.i(null,
                                logTag,
                                "Default BLE Service Mode updated successfully");
                        showUpgradeNotification();
                    }
                    fetchReadersData();
                    finishJob();
                }
            }).start();
        }
    };
    private KSServiceCallback appPreferenceCallback = new KSServiceCallback() {
        @Override
        public void onResponse(final KSServiceResponse serviceResponse) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Stays false unless the mode switch is started. False is what makes this
                    // callback refresh and finish directly.
                    boolean callbackSuccess = false;
                    if (serviceResponse != null && serviceResponse.getError() == null) {
                        KSGetAppPreferenceResponse getAppPreferenceResponse =
                                (KSGetAppPreferenceResponse) serviceResponse;
                        KSUserPreferenceModel preferenceModel = getAppPreferenceResponse.getData();
                        // Update only for non-residential users on Samsung Nougat devices with mode of operation 1
                        callbackSuccess =
                                !KSAppPreference.isEnterpriseTypeResidential() && preferenceModel != null && KSBLEUtil.isSamsungNougat() && preferenceModel.getModeOfOperation() == KSModeOfOperations.HANDS_FREE_MODE;
                        if (callbackSuccess) {
                            KSLogger.i(null,
                                    logTag,
                                    "Request to update Default BLE Service Mode - LPM for Samsung Nougat Device");
                            // On this path the refresh and the job finish are left to
                            // bleModeCallback, so the check below skips them here.
                            saveAdvanceSettings(preferenceModel);
                        }
                    }
                    // Covers a null response, an error response and an unmet condition, all of
                    // which end the job without changing the mode.
                    if (!callbackSuccess) {
                        fetchReadersData();
                        finishJob();
                    }
                }
            }).start();
        }
    };

    public KSPreferenceService() {
        super();
    }

    static void scheduleJob() {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                // Job ID 1004 with a one-millisecond latency and deadline gives a near-immediate
                // run. Unlike the offline preference job, it is not persisted across reboots.
                JobInfo jobInfo = new JobInfo.Builder(1004, new ComponentName(context, KSPreferenceService.class))
                        .setMinimumLatency(1)
                        .setOverrideDeadline(1)
                        .build();
                jobScheduler.schedule(jobInfo);
            }
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        this.jobParams = params;
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateDefaultBleMode();
            }
        }).start();
        // Returning true keeps the job running until one of the callbacks calls finishJob.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False means an early stop is not rescheduled.
        return false;
    }

    void updateDefaultBleMode() {
        KSLogger.i(null, logTag, "Request to update default BLE Service Model");
        KSUserPreferenceUtil.fetchAppPreferences(appPreferenceCallback);
    }

    private void saveAdvanceSettings(final KSUserPreferenceModel preferenceModel) {
        KSAdvanceSettingModel advanceSettingModel = new KSAdvanceSettingModel();
        advanceSettingModel.setOfficeStartTime(preferenceModel.getOfficeStartTime());
        advanceSettingModel.setOfficeEndTime(preferenceModel.getOfficeEndTime());
        advanceSettingModel.setWorkingDays(preferenceModel.getWorkingDays());
        // Mode 2 is written regardless of the fetched model's own mode. Office start and end times
        // and working days are copied unchanged.
        advanceSettingModel.setModeOfOperation(2);
        DallanexManager.getInstance().fetchServiceManagerInteractor().saveAdvanceSetting(advanceSettingModel, bleModeCallback);
    }

    private void showUpgradeNotification() {
        Context context = getApplicationContext();
        // getApplicationContext can be called from the callback's background thread; the
        // notification is skipped only when it returns null.
        if (context != null) {
            String message = context.getString(R.string.notification_msg_upgrade_ble_mode_lpm);
            KSBLEUtil.showBleNotification(context, message, 1005);
        }
    }

    /**
     * method to fetch readers data
     */
    private void fetchReadersData() {
        final Intent readersServiceIntent = new Intent("FETCH_READERS_DATA");
        // Uses the manager's app context rather than this service's context, with the
        // FETCH_READERS_DATA action on the intent.
        KSUpdateReadersDataService.enqueueWork(DallanexManager.getInstance().getAppContext(), readersServiceIntent);
    }

    private void finishJob() {
        if (jobParams != null) {
            // needsReschedule is false, so the job does not run again through this call.
            jobFinished(jobParams, false);
        }
    }
}
