/*
 * Runs a JobScheduler job that uploads a user preference saved while offline and clears the local
 * copy once the server accepts it. scheduleJob() asks for a near-immediate run, and
 * scheduleNetworkJob() asks for a run once any network is available. Both use job ID 1007, so the
 * later call replaces a still-pending one. onStartJob keeps the job parameters and moves the work
 * to a background thread. There, updatePreferences loads the saved model and passes it to
 * saveUserPreference together with the callback. The callback, on yet another thread, clears the
 * saved data only on success and then finishes the job.
 */
package com.dallanex.kastlesdk.services.api;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSPreferenceSettingResponse;
import com.dallanex.kastlesdk.storage.preference.KSOfflineUserPreferenceManager;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceModel;

public class KSOfflinePreferenceService extends JobService {

    private static final String logTag = KSOfflinePreferenceService.class.getCanonicalName();

    /**
     * Null until onStartJob stores the parameters; finishJob does nothing while it is null.
     */
    private JobParameters jobParams = null;

    /**
     * Does its work on a new thread rather than on the thread that delivered the response.
     */
    private KSServiceCallback callback = new KSServiceCallback() {
        @Override
        public void onResponse(final KSServiceResponse serviceResponse) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Responses of any other type skip both branches but still reach finishJob
                    // below.
                    if (serviceResponse instanceof KSPreferenceSettingResponse) {
                        KSPreferenceSettingResponse preferenceSettingResponse = (KSPreferenceSettingResponse) serviceResponse;
                        // On success the stored preference is cleared so it is not uploaded again.
                        // On error it is kept, so the next run loads and sends it once more.
                        if (preferenceSettingResponse.getError() == null) {
                            KSLogger.i(null,
                                    logTag,
                                    "Offline Preference Mode : " + preferenceSettingResponse.getData().getSuccessMessage());
                            clearDirtyState();
                            KSLogger.i(null,
                                    logTag,
                                    "Offline Preference Mode :  Cleared Preference Dirty State");
                        } else {
                            KSError error = preferenceSettingResponse.getError();
                            int code = error.getCode();
                            KSLogger.i(null,
                                    logTag,
                                    "Error Offline Preference Mode : " + error.getDescription() + " Error Code: " + code);
                            KSLogger.i(null,
                                    logTag,
                                    "Offline Preference Mode : Not cleared : Preference Dirty State");
                        }
                    }
                    // Runs whatever the response type or outcome, so every callback ends the job.
                    finishJob();
                }
            }).start();
        }
    };

    public KSOfflinePreferenceService() {
        super();
    }

    public static void scheduleJob() {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                // A one-millisecond minimum latency and override deadline give a run almost at
                // once without waiting on other constraints. setPersisted keeps the job across
                // reboots, which requires the RECEIVE_BOOT_COMPLETED permission.
                JobInfo jobInfo = new JobInfo.Builder(1007, new ComponentName(context, KSOfflinePreferenceService.class))
                        .setMinimumLatency(1)
                        .setOverrideDeadline(1)
                        .setPersisted(true)
                        .build();
                jobScheduler.schedule(jobInfo);
            }
        }
    }

    public static void scheduleNetworkJob() {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                // Same job ID and component as scheduleJob, but the job waits for any network
                // connection instead of a fixed delay.
                JobInfo jobInfo = new JobInfo.Builder(1007, new ComponentName(context, KSOfflinePreferenceService.class))
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .setPersisted(true)
                        .build();
                jobScheduler.schedule(jobInfo);
            }
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // Stored before the thread starts so that finishJob can later signal completion for this
        // run.
        this.jobParams = params;
        new Thread(new Runnable() {
            @Override
            public void run() {
                updatePreferences();
            }
        }).start();
        // Returning true tells the system the work continues on the background thread. The job
        // therefore stays active until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to reschedule the job if it is stopped early.
        return false;
    }

    private void updatePreferences() {
        KSLogger.i(null, logTag, "Request to update offline saved user preference data");
        final KSUserPreferenceModel preferenceModel = loadPreferenceModel();
        if (preferenceModel != null) {
            KSOfflineUserPreferenceManager.saveUserPreference(preferenceModel, callback);
        } else {
            // With no saved preference there is nothing to upload, and the callback will never
            // run, so the job is finished here.
            finishJob();
        }
    }

    private KSUserPreferenceModel loadPreferenceModel() {
        return KSOfflineUserPreferenceManager.getUserPreference();
    }

    private void clearDirtyState() {
        KSOfflineUserPreferenceManager.clearUserPreference();
    }

    private void finishJob() {
        if (jobParams != null) {
            // needsReschedule is false, so a failed upload is not retried through this call.
            jobFinished(jobParams, false);
        }
    }

}
