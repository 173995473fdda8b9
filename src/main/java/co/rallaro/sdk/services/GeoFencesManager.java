package co.rallaro.sdk.services;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import co.rallaro.sdk.ProxySDKConstants;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Schedules geoFence jobs for {@link GeoFencesService} using the built-in Android {@link JobScheduler} class.
 */
public class GeoFencesManager implements MarketAwareGeoFencesManager {

    private Context context;

    public GeoFencesManager(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Schedule job to start geoFence watch.
     *
     * @return true if this job has been successfully scheduled.
     */
    @Override
    @SuppressWarnings("WeakerAccess")
    public boolean scheduleStartWatch() {
        PersistableBundle extras = new PersistableBundle();
        extras.putInt(GeoFencesService.EXTRA_GEO_FENCE_JOB_REQUEST, GeoFencesService.EXTRA_START_GEO_FENCE_WATCH);
        return schedule(ProxySDKConstants.GEO_FENCE_JOB_ID, extras);
    }

    /**
     * Schedule job to stop geoFence watch.
     *
     * @return true if this job has been successfully scheduled.
     */
    @Override
    @SuppressWarnings("WeakerAccess")
    public boolean scheduleStopWatch() {
        PersistableBundle extras = new PersistableBundle();
        extras.putInt(GeoFencesService.EXTRA_GEO_FENCE_JOB_REQUEST, GeoFencesService.EXTRA_STOP_GEO_FENCE_WATCH);
        return schedule(ProxySDKConstants.GEO_FENCE_JOB_ID, extras);
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    public boolean scheduleAddWatch(String geoFenceId) {
        PersistableBundle extras = new PersistableBundle();
        extras.putInt(GeoFencesService.EXTRA_GEO_FENCE_JOB_REQUEST, GeoFencesService.EXTRA_ADD_GEO_FENCE_WATCH);
        extras.putString(GeoFencesService.EXTRA_GEO_FENCE_ID, geoFenceId);
        return schedule(geoFenceId.hashCode(), extras);
    }

    /**
     * Generic schedule operation. Adds timestamp telling the service when job has been created.
     *
     * @param jobId id of the job; a request replaces a pending one only under the same id.
     * @param extras for later access in {@link android.app.job.JobService#onStartJob(android.app.job.JobParameters)} via {@link android.app.job.JobParameters#getExtras()}.
     * @return true if this job has been successfully scheduled.
     */
    private boolean schedule(int jobId, @NonNull PersistableBundle extras) {

        // Returns false instead of throwing when the device has no JobScheduler; callers only get
        // the boolean.
        JobScheduler scheduler = (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);

        if (scheduler == null) {
            Timber.e(new NullPointerException("JobScheduler is not available on this device"));
            return false;
        }

        // Marks when the job was created, so the service can tell how long it waited.
        extras.putLong("co.rallaro.util.createdAt", System.currentTimeMillis());

        // Start and stop share job id 6, so the later of the two replaces a pending one; each fence
        // added has its own id, so adding another fence keeps it. The job runs 1 to 3 minutes
        // after scheduling, survives reboot, and needs any network.
        JobInfo info = new JobInfo.Builder(jobId, new ComponentName(context, GeoFencesService.class))
                .setMinimumLatency(TimeUnit.MINUTES.toMillis(1))
                .setOverrideDeadline(TimeUnit.MINUTES.toMillis(3))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .setExtras(extras)
                .build();

        int result = scheduler.schedule(info);
        if (result == JobScheduler.RESULT_SUCCESS) {
            // The "~1 min" logged here is the minimum latency set above, not a measured delay.
            Timber.i("Scheduled job id=%d (geofence) in ~%d min", jobId, Math.round(1));
        } else {
            Timber.w("Failed to schedule job id=%d: result code %d", jobId, result);
        }
        return result == JobScheduler.RESULT_SUCCESS;
    }
}
