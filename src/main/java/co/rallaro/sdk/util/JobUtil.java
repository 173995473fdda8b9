/*
 * Inspects the JobScheduler's pending jobs in order to log a summary and to re-create SDK jobs
 * that are absent. verifyJobsScheduling matches pending jobs by ProxySDKConstants id and asks the
 * matching ProxySDK component manager to schedule any of five jobs it did not find. logJobInfo
 * uses the JOB_EXTRA_CREATED_AT extra to report a job's age and the time left before its minimum
 * latency runs out. Both public methods return after logging an error if the scheduler service is
 * unavailable.
 */
package co.rallaro.sdk.util;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.ProxySDKConstants;

import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class JobUtil {

  /**
   * Extras key for the job's creation time in epoch milliseconds, as logJobInfo reads it. A value
   * of 0 or an absent key means unknown.
   */
  public static final String JOB_EXTRA_CREATED_AT = "co.rallaro.util.createdAt";

  public static void logJobsSummary(Context context) {
    JobScheduler scheduler = (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    if (scheduler == null) {
      Timber.e(new NullPointerException("JobScheduler is not available on this device"));
      return;
    }

    Timber.i("******************** Jobs Summary: ********************");
    List<JobInfo> allJobs = scheduler.getAllPendingJobs();
    for (JobInfo currJob : allJobs) {
      JobUtil.logJobInfo(currJob);
    }

    Timber.i("******************** End of Jobs Summary: ********************");
  }

  public static void verifyJobsScheduling(Context context) {
    JobScheduler scheduler = (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    if (scheduler == null) {
      Timber.e(new NullPointerException("JobScheduler is not available on this device"));
      return;
    }

    JobInfo expirablesJob = null;
    JobInfo advGuardJob = null;
    JobInfo fileLoggingJob = null;
    JobInfo scanGuardJob = null;
    JobInfo healthJob = null;

    List<JobInfo> allJobs = scheduler.getAllPendingJobs();
    for (JobInfo currJob : allJobs) {
      // A job without extras is skipped, so it counts as missing and its manager schedules it
      // again.
      if (currJob.getExtras() == null) {
        continue;
      }

      // Only these five ids are checked. A GEO_FENCE_JOB_ID job, or any other id, is not verified
      // or rescheduled here.
      switch (currJob.getId()) {
        case ProxySDKConstants.REFRESH_JOB_ID:
          expirablesJob = currJob;
          break;

        case ProxySDKConstants.ADVERTISER_GUARD_JOB_ID:
          advGuardJob = currJob;
          break;

        case ProxySDKConstants.FILE_LOGGING_JOB_ID:
          fileLoggingJob = currJob;
          break;

        case ProxySDKConstants.SCANNER_GUARD_JOB_ID:
          scanGuardJob = currJob;
          break;

        case ProxySDKConstants.HEALTH_JOB_ID:
          healthJob = currJob;
          break;
      }
    }

    // Re-schedule any job that is missing
    if (expirablesJob == null) {
      Timber.i("Expirable job not scheduled, re-scheduling");
      ProxySDK.getComponent().expirableManager().reschedule(0, false);
    }

    if (advGuardJob == null) {
      Timber.i("Advertiser guard job not scheduled, re-scheduling");
      ProxySDK.getComponent().advertiserGuardManager().schedule(false);
    }

    if (fileLoggingJob == null) {
      Timber.i("File logging job not scheduled, re-scheduling");
      ProxySDK.getComponent().fileLoggingManager().schedule(false);
    }

    if (scanGuardJob == null) {
      Timber.i("Scanner guard job not scheduled, re-scheduling");
      ProxySDK.getComponent().scannerGuardManager().schedule(false);
    }

    if (healthJob == null) {
      Timber.i("Health job not scheduled, re-scheduling");
      ProxySDK.getComponent().healthManager().schedule(false);
    }
  }


  private static void logJobInfo(JobInfo job) {
    if (job == null) {
      return;
    }

    String createdAgo = "Unknown";
    String scheduledFor = "Unknown";

    // A missing extra yields 0, which leaves both fields as "Unknown".
    final long createdTimestamp = job.getExtras().getLong(JobUtil.JOB_EXTRA_CREATED_AT, 0);
    if (createdTimestamp != 0) {
      final long createdAgoValue = System.currentTimeMillis() - createdTimestamp;
      // Long division truncates before rounding, so 150,000 ms gives 2 min, not 3.
      createdAgo = String.format(Locale.US, "%d min ago", Math.round(createdAgoValue / (60 * 1000)));

      // This goes negative once the minimum latency has passed. For example, being 90,000 ms
      // overdue logs "in -1 min", because division truncates toward zero.
      final long scheduledForValue = (createdTimestamp + job.getMinLatencyMillis()) - System.currentTimeMillis();
      scheduledFor = String.format(Locale.US, "in %d min", Math.round(scheduledForValue / (60 * 1000)));
    }

    // The names are used only for this log line. Unlike verifyJobsScheduling, it also labels the
    // geofence job.
    String jobName = "";
    switch (job.getId()) {
      case ProxySDKConstants.REFRESH_JOB_ID:
        jobName = "expirables";
        break;

      case ProxySDKConstants.ADVERTISER_GUARD_JOB_ID:
        jobName = "adv-guard";
        break;

      case ProxySDKConstants.FILE_LOGGING_JOB_ID:
        jobName = "file-guard";
        break;

      case ProxySDKConstants.SCANNER_GUARD_JOB_ID:
        jobName = "scan-guard";
        break;

      case ProxySDKConstants.HEALTH_JOB_ID:
        jobName = "health";
        break;

      case ProxySDKConstants.GEO_FENCE_JOB_ID:
        jobName = "geo-fence";
        break;

      default:
        jobName = "unknown";
        break;
    }

    Timber.i(" - job: [%d - %s], created: [%s], remaining: [%s]", job.getId(), jobName, createdAgo, scheduledFor);
  }

}
