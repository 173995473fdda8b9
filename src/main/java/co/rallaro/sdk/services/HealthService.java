/*
 * Runs a scheduled job that posts device health reports which have not been posted yet. onStartJob
 * fetches the health, expirable and presence managers and the expirables cache from the SDK
 * component. It posts an ExecuteJobRunnable to the main looper and returns true, so the job stays
 * open until that runnable calls jobFinished. The runnable re-reads each cached presence, skips
 * those without a complete unposted report, and sends the rest through the health manager.
 */
package co.rallaro.sdk.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.api.ExpirableManager;
import co.rallaro.sdk.api.HealthManager;
import co.rallaro.sdk.api.HealthRequest;
import co.rallaro.sdk.api.HealthResponse;
import co.rallaro.sdk.api.Presence;
import co.rallaro.sdk.api.PresenceManager;
import co.rallaro.sdk.api.http.HealthCallback;

import com.vincentbrison.openlibraries.android.dualcache.DualCache;

import java.util.Date;
import java.util.Map;

import timber.log.Timber;

public class HealthService extends JobService {

    @Override
    public void onCreate() {
        Timber.i("HealthService created");
        super.onCreate();

        // onStartJob reads ProxySDK.getComponent(), and onCreate runs before any onStartJob on
        // this instance.
        ProxySDK.init(this);
    }

    @Override
    public void onDestroy() {
        Timber.i("HealthService destroyed");
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Timber.i("Starting job (id=%s, deadlineExpired=%b)", params.getJobId(), params.isOverrideDeadlineExpired());

        try {
            // The component lookups happen here, but run() executes later on the main thread with
            // the values captured now.
            Handler handler = new Handler(Looper.getMainLooper());

            handler.post(
                    new ExecuteJobRunnable(params,
                            ProxySDK.getComponent().expirablesCache(),
                            ProxySDK.getComponent().healthManager(),
                            ProxySDK.getComponent().expirableManager(),
                            ProxySDK.getComponent().presenceManager())
            );
        } catch (Exception e) {
            // No runnable was queued, so the job is ended here instead and is not rescheduled.
            Timber.e(new Exception(e), "Exception while starting job: %s", e.toString());
            jobFinished(params, false);
        }

        // NOTE: jobFinished must be called in ExecuteJobRunnable to finalize job task

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks JobScheduler not to reschedule when the system stops the job; a
        // runnable already posted to the handler is not removed.
        return false;
    }


    private class ExecuteJobRunnable implements Runnable {

        private JobParameters params;
        private DualCache<Map<String, Presence>> expirablesCache;
        private HealthManager healthManager;
        private final ExpirableManager expirableManager;
        private PresenceManager presenceManager;

        ExecuteJobRunnable(JobParameters params,
                           DualCache<Map<String, Presence>> expirablesCache,
                           HealthManager healthManager,
                           ExpirableManager expirableManager,
                           PresenceManager presenceManager) {

            this.params = params;
            this.expirablesCache = expirablesCache;
            this.healthManager = healthManager;
            this.expirableManager = expirableManager;
            this.presenceManager = presenceManager;
        }

        @Override
        public void run() {

            // Without a health manager nothing is posted: the job is finished, then the manager is
            // fetched again and, if present, kept and asked to schedule(true).
            if (healthManager == null) {
                Timber.w(new NullPointerException("HealthManager is null in ExecuteJobRunnable.run(), re-scheduling job"));
                jobFinished(params, false);

                // Schedule health reports again
                HealthManager healthMgr = ProxySDK.getComponent().healthManager();
                if (healthMgr != null) {
                    healthManager = healthMgr;
                    healthManager.schedule(true);
                }
                return;
            }

            // Held for the whole scan so it does not interleave with other code that synchronizes
            // on the same ExpirableManager instance.
            synchronized (expirableManager) {
                Map<String, Presence> expirables = null;

                try {
                    // A read failure is only logged; expirables stays null and is handled below
                    // like an empty cache.
                    expirables = expirablesCache.get("expirables");
                } catch (Exception e) {
                    Timber.e(new Exception(e));
                }

                if (expirables == null || expirables.size() == 0) {
                    Timber.w("Expirables set is empty!");
                } else {
                    Timber.i("%d expirables in cache", expirables.size());

                    // Only each value's cacheKey is used, to fetch the current Presence from the
                    // presence manager.
                    for (Map.Entry<String, Presence> candidate : expirables.entrySet()) {

                        // get presence from cache
                        String cacheKey = "";
                        try {
                            cacheKey = candidate.getValue().cacheKey;
                        } catch (ArrayIndexOutOfBoundsException e) {
                            Timber.e(new Exception(e));
                        }
                        final Presence presence = presenceManager.getImmediate(cacheKey);

                        // Skips presences the manager no longer returns, and the one whose
                        // cacheKey is "self".
                        if (presence == null || "self".equals(presence.cacheKey)) {
                            Timber.w("Presence null, not processing health report");
                            continue;
                        }

                        String presenceId = presence.id;

                        // Check for null health report before posting health report for this presence below...
                        if (presence.health == null) {
                            Timber.w("No health report to send for presence id=%s, name=%s", presenceId, presence.name());
                            continue;
                        }

                        // check if health report has already been posted
                        if (presence.health.posted) {
                            Timber.w("Health already posted for presence id=%s, name=%s", presenceId, presence.name());
                            continue;
                        }

                        // verify health report values
                        if (TextUtils.isEmpty(presence.health.model)) {
                            Timber.e(new Exception(), "Not posting health, missing model for presence id=%s, name=%s", presenceId, presence.name());
                            continue;
                        }

                        // TextUtils.isEmpty treats null and "" alike; a report missing model or
                        // health is skipped with its posted flag untouched, so it stays eligible
                        // on a later run.
                        if (TextUtils.isEmpty(presence.health.health)) {
                            Timber.e(new Exception(), "Not posting health, missing health for presence id=%s, name=%s", presenceId, presence.name());
                            continue;
                        }

                        // post health report
                        Timber.i("Posting health for presence id=%s, name=%s", presenceId, presence.name());

                        // Copies the report fields, passes null as the seventh argument and stamps
                        // the current time.
                        final HealthRequest healthRequest = new HealthRequest(
                                presence.health.bleName,
                                presence.health.model,
                                presence.health.health,
                                presence.health.fw,
                                presence.health.hw,
                                presence.health.sw,
                                null,
                                new Date()
                        );

                        // A response, or a PresenceManager.NotFound failure with a null response,
                        // is recorded for this presence; other failures are only logged.
                        HealthCallback healthCallback = new HealthCallback() {
                            @Override
                            public void onResponse(HealthResponse response) {
                                presenceManager.registerHealthResponse(presence, response);
                            }

                            @Override
                            public void onFailure(Throwable cause) {
                                Timber.e(new Exception(cause));
                                if (cause instanceof PresenceManager.NotFound) {
                                    presenceManager.registerHealthResponse(presence, null);
                                }
                            }
                        };

                        // Nothing waits on the callback; the loop moves to the next presence once
                        // postHealth returns.
                        healthManager.postHealth(presenceId, healthRequest, healthCallback);
                    }
                }
            }

            // Also reached when the cache was empty or every presence was skipped; false means no
            // reschedule.
            jobFinished(params, false);
        }
    }
}
