/*
 * Runs Telmetia enrollment as a one-off job and then schedules the data job. onStartJob stores the
 * job parameters and calls enroll on a new presenter from a background thread, with this service
 * as callback. onSuccess schedules KSTelmetiaDataService whether enrollment succeeded or failed,
 * and then finishes the job.
 */
package com.dallanex.kastlesdk.telmetia;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.logging.KSLogger;

public class KSTelmetiaInitService extends JobService implements KSTelmetiaInitCallback {

    private static final String TAG = KSTelmetiaInitService.class.getCanonicalName();
    private JobParameters jobParameters = null;

    public KSTelmetiaInitService() {
        super();
    }

    /**
     * Schedule Init Job for Telmetia enrollment
     */
    public static void scheduleInitJob() {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                // Job id 1006, distinct from the data job's 1005, with 1 ms latency and deadline
                // so it runs almost at once.
                jobScheduler.schedule(
                        new JobInfo.Builder(1006, new ComponentName(context, KSTelmetiaInitService.class))
                                .setMinimumLatency(1)
                                .setOverrideDeadline(1).build()
                );
            }
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        this.jobParameters = params;
        new Thread(new Runnable() {
            @Override
            public void run() {
                startEnrollment();
            }
        }).start();
        return true;//true Need to manually call jobFinished method
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // The job is not rescheduled if the system stops it.
        return false;
    }

    /**
     * Start enrollment process
     */
    private void startEnrollment() {
        KSLogger.i(null, TAG, "Request to do enrollment for Telmetia Lock Support");
        KSOfflineLockPresenter presenter = new KSOfflineLockPresenter();
        presenter.enroll(this);
    }

    @Override
    public void onSuccess(boolean success) {
        KSLogger.i(null, TAG, "Enrollment - " + (success ? "Success" : "Failed"));
        // Scheduled even on failure; the data job then requests enrollment itself if the stored
        // flag is still unset.
        KSTelmetiaDataService.scheduleDataJob();
        finishJob();
    }

    /**
     * Finish job
     */
    private void finishJob() {
        // Does nothing without stored parameters; false tells the scheduler not to reschedule.
        if (jobParameters != null) {
            jobFinished(jobParameters, false);
        }
    }
}
