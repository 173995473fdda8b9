/*
 * Schedules a persisted job for BleScannerGuardService under
 * ProxySDKConstants.SCANNER_GUARD_JOB_ID. The job may run no sooner than the whole hours given by
 * hoursUntilGuardTime, and no later than one hour after that. With force false, a job of that id
 * that is already pending is left in place. With force true, the job is scheduled anyway, and
 * JobScheduler replaces any pending job with the same id. The extras record the creation time in
 * milliseconds.
 */
package co.rallaro.sdk.services;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import co.rallaro.sdk.ProxySDKConstants;

import java.util.Calendar;

import timber.log.Timber;

public class BleScannerGuardManager {
    private Context context;

    public BleScannerGuardManager(Context context) {
        this.context = context;
    }

    public void schedule(boolean force) {
        JobScheduler jobScheduler = (JobScheduler) context.getApplicationContext().
                getSystemService(Context.JOB_SCHEDULER_SERVICE);

        if (jobScheduler == null) {
            Timber.e(new NullPointerException("JobScheduler is not available on this device"));
            return;
        }

        if (!force) {
            // only schedule if needed
            for (JobInfo job : jobScheduler.getAllPendingJobs()) {
                if (job.getId() == ProxySDKConstants.SCANNER_GUARD_JOB_ID) {
                    Timber.i("Already have a pending scanner guard job scheduled, not rescheduling");
                    return;
                }
            }
        }

        // Example: at 22:40 the hour is 22, which gives 8 hours, so the minimum latency is
        // 28,800,000 ms and the deadline is 32,400,000 ms. The largest case, 30 hours at hour 0,
        // is 108,000,000 ms, well within int range.
        int inMillis = hoursUntilGuardTime() * 3600000; // in ms!

        PersistableBundle extras = new PersistableBundle();
        extras.putLong("co.rallaro.util.createdAt", System.currentTimeMillis());

        // setPersisted(true) keeps the job across reboots, which JobScheduler allows only when the
        // app holds RECEIVE_BOOT_COMPLETED.
        int res = jobScheduler.schedule(
                new JobInfo.Builder(ProxySDKConstants.SCANNER_GUARD_JOB_ID,
                        new ComponentName(context, BleScannerGuardService.class))
                        .setMinimumLatency(inMillis) // jobs wil not run sooner than this
                        .setOverrideDeadline(inMillis + 3600000) // or later than this
                        .setPersisted(true)
                        .setExtras(extras)
                        .build());

        if (res == JobScheduler.RESULT_SUCCESS) {
            Timber.i("Scheduled job id=%d (scannerGuard) in ~%d hour(s)", 4, Math.round(inMillis/3600000));
        } else {
            Timber.w("Failed to schedule job id=%d: result code %d", 4, res);
        }
    }

    private int hoursUntilGuardTime() {
        // Minutes are ignored, so the result runs from 30 at hour 0 down to 7 at hour 23. Any time
        // within hour 23, from 23:00 to 23:59, gives 7.
        return 30 - Calendar.getInstance().get(Calendar.HOUR_OF_DAY); // hours until 6 AM of the next day
    }

}
