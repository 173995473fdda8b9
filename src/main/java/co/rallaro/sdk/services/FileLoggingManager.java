/*
 * Schedules the recurring file-logging cleanup job with JobScheduler under a fixed job id, to be
 * run by FileLoggingService, which calls schedule again each time it finishes.
 */
package co.rallaro.sdk.services;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import co.rallaro.sdk.ProxySDKConstants;

import timber.log.Timber;

public class FileLoggingManager {

    private Context context;

    public FileLoggingManager(Context context) {
        this.context = context;
    }

    /**
     * With force false, a pending job with the same id is kept and nothing new is scheduled. With
     * force true the job is submitted directly, and JobScheduler replaces any pending job that
     * shares the id.
     */
    public void schedule(boolean force) {
        JobScheduler jobScheduler = (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            Timber.e(new NullPointerException("JobScheduler is not available on this device"));
            return;
        } else if (!force) {
            // if not a forced re-schedule, look for a pending job and only schedule one if it does not exist
            for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
                if (jobInfo.getId() == ProxySDKConstants.FILE_LOGGING_JOB_ID) {
                    Timber.i("Already have a pending file logging job scheduled, not rescheduling");
                    return;
                }
            }
        }

        // create persistable bundle for job meta data
        PersistableBundle persistableBundle = new PersistableBundle();
        // The job built next waits at least 43200000 ms (720 min) and at most 46800000 ms (780
        // min), needs an unmetered network and persists across reboots. The bundle records when it
        // was scheduled.
        persistableBundle.putLong("co.rallaro.util.createdAt", System.currentTimeMillis());

        // schedule job
        int result = jobScheduler.schedule(new JobInfo.Builder(ProxySDKConstants.FILE_LOGGING_JOB_ID, new ComponentName(context, FileLoggingService.class))
                .setMinimumLatency(43200000)
                .setOverrideDeadline(46800000)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
                .setPersisted(true) // need permission android.permission.RECEIVE_BOOT_COMPLETED
                .setExtras(persistableBundle)
                .build());

        // 1 is JobScheduler.RESULT_SUCCESS, and any other value means the job was not accepted.
        if (result == 1) {
            Timber.i("Scheduled job id=%d (file) in ~%d min", 3, Math.round(43200000 / 60000));
        } else {
            Timber.w("Failed to schedule job id=%d: result code %d", 3, result);
        }
    }
}
