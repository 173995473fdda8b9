/*
 * Keeps a map of Presence entries in a DualCache under the single key "expirables" and schedules
 * one persisted JobScheduler job, run by ExpirableService, for when the latest added entry
 * expires. add and remove each read, change and write back the whole map, synchronized on this
 * instance. add always ends in reschedule. Unless cancelCurrent is set, reschedule leaves a
 * pending job in place when that job fires first or when the new request asks for an immediate
 * run.
 */
package co.rallaro.sdk.api;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import co.rallaro.sdk.ProxySDKConstants;
import co.rallaro.sdk.services.ExpirableService;

import com.vincentbrison.openlibraries.android.dualcache.DualCache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class ExpirableManager {
    /**
     * Fifteen minutes in milliseconds (900000), added to the minimum latency to form each job's
     * override deadline.
     */
    private static final int deadlineToAdd = (int) TimeUnit.MINUTES.toMillis(15);

    private Context context;
    private DualCache<Map<String, Presence>> expirablesCache;

    public ExpirableManager(Context context, DualCache<Map<String, Presence>> expirablesCache) {
        this.context = context;
        this.expirablesCache = expirablesCache;
    }

    public synchronized void add(Presence expirable, String owner) {
        // Get current expirables
        Map<String, Presence> expirables = null;
        // A failed or missing read starts from an empty map, and the put below then writes that
        // map over whatever was cached.
        try {
            expirables = expirablesCache.get("expirables");
        } catch (Exception e) {
            Timber.e(new Exception(e), "Failed: %s", e.getMessage());
        }

        // Otherwise create new map
        if (expirables == null) expirables = new HashMap<>();

        // Choose key for adding to the map: "self" for own entries, otherwise the expirable's id
        String mapKey = "self".equals(owner) ? owner : expirable.id;

        // Replace old entry under the same key
        Presence oldExpirable = expirables.remove(mapKey);
        // Owner "self" always maps to the key "self", so at most one own entry exists; other
        // owners are keyed by the Presence id, and a repeated id replaces its earlier entry.
        expirables.put(mapKey, expirable);

        // Reschedule job to the remaining expiry period
        long expiresInMillis = expirable.expiresIn() < Long.MAX_VALUE
                ? expirable.expiresIn() : 0;

        // The latency computed above turns a Long.MAX_VALUE remaining time into 0, so an entry
        // without expiry asks for an immediate job.
        if (oldExpirable == null) Timber.d("Added expirable (id=%s, mapKey=%s, expiresAt=%s ms (~%s min)," +
                " expired=%b)", expirable.getId(), mapKey, expirable.expiresAt(),
                Math.round(expiresInMillis / 60_000), expirable.isExpired());
        else Timber.d("Updated expirable (id=%s, mapKey=%s, expiresAt=%s ms (~%s min)," +
                " expired=%b)", expirable.getId(), mapKey, expirable.expiresAt(),
                Math.round(expiresInMillis / 60_000), expirable.isExpired());

        // Cache write failures are only logged; the job is still rescheduled from the new entry's
        // expiry.
        try {
            expirablesCache.put("expirables", expirables);
        } catch (IllegalArgumentException e) {
            Timber.e(new Exception(e), "Failed: %s", e.getMessage());
        } catch (Exception e) {
            Timber.e(new Exception(e));
        }

        reschedule(expiresInMillis);
    }

    /**
     * Removes by map key, so an entry stored under "self" goes only when "self" is passed; no job
     * is rescheduled or cancelled here.
     */
    public synchronized void remove(String expirableId) {
        // Get current expirables
        Map<String, Presence> expirables = null;
        try {
            expirables = expirablesCache.get("expirables");
        } catch (Exception e) {
            Timber.e(new Exception(e), "Failed: %s", e.getMessage());
        }

        try {
            if (expirables != null) {
                // Write the map back only if something was removed
                if (expirables.remove(expirableId) != null)
                    expirablesCache.put("expirables", expirables);
            }
        } catch (Exception e) {
            Timber.e(new Exception(e));
        }
    }

    private void reschedule(long minimumLatencyMillis) {
        reschedule(minimumLatencyMillis, false);
    }

    /**
     * Every call uses the same job id, so a successful schedule replaces any pending job that this
     * class scheduled earlier.
     */
    public void reschedule(long minimumLatencyMillis, boolean cancelCurrent) {
        JobScheduler jobScheduler = (JobScheduler) context.getApplicationContext().getSystemService(
                Context.JOB_SCHEDULER_SERVICE);

        if (jobScheduler == null) {
            Timber.e(new NullPointerException("JobScheduler is not available on this device"));
            return;
        }

        // Persist creation time with job
        PersistableBundle bundle = new PersistableBundle();
        bundle.putLong("co.rallaro.util.createdAt", System.currentTimeMillis());

        // Build job info
        JobInfo jobInfo = new JobInfo.Builder(ProxySDKConstants.REFRESH_JOB_ID,
                new ComponentName(context, ExpirableService.class))
                .setMinimumLatency(minimumLatencyMillis)
                .setOverrideDeadline(minimumLatencyMillis + deadlineToAdd)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .setExtras(bundle)
                .build();

        if (!cancelCurrent) {
            // The remaining latency of a pending job is computed from the creation time stored in
            // its extras, since JobInfo does not expose when the job was scheduled.
            for (JobInfo info : jobScheduler.getAllPendingJobs()) {
                if (info.getId() == ProxySDKConstants.REFRESH_JOB_ID) {
                    // Remaining time of the pending job: created at T with a 30-minute latency and
                    // checked at T+10 min gives 20 min. A missing createdAt reads as 0 and yields
                    // a large negative value, which counts as nothing pending.
                    long expiresInMillis = info.getExtras().getLong("co.rallaro.util.createdAt", 0L)
                            + info.getMinLatencyMillis() - System.currentTimeMillis();

                    // Cancel if trying to schedule an immediate job when some job is pending
                    if (minimumLatencyMillis == 0 && expiresInMillis > 0) {
                        Timber.i("Job already scheduled in ~%d min, no need to reschedule this one, id=%d",
                                Math.round(expiresInMillis / 60_000), jobInfo.getId());
                        return;
                    }

                    // Cancel this job if an earlier one is pending
                    if (minimumLatencyMillis > expiresInMillis && expiresInMillis > 0) {
                        // With 20 min remaining, a new 45-minute request returns here, while a
                        // 10-minute request falls through and replaces the pending job.
                        Timber.i("Earlier job scheduled in ~%d min, no need to reschedule this one, id=%d",
                                Math.round(expiresInMillis / 60_000), jobInfo.getId());
                        return;
                    }
                }
            }
        }

        // Result codes other than RESULT_SUCCESS are logged and not retried.
        int result = jobScheduler.schedule(jobInfo);
        if (result == JobScheduler.RESULT_SUCCESS) {
            Timber.i("Scheduled job id=%d (expirables) in ~%d min", jobInfo.getId(),
                    Math.round(minimumLatencyMillis / 60_000));
        } else {
            Timber.w("Failed to schedule job id=%d: result code %d", jobInfo.getId(),
                    result);
        }
    }
}
