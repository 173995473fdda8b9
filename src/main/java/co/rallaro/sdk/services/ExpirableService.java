/*
 * Job that walks the cached expirable presences, refreshes those whose time is running out, and
 * passes the shortest remaining expiry it found to the expirable manager's reschedule. onStartJob
 * creates a HandlerThread and posts an ExecuteJobRunnable to it, so the cache work runs off the
 * main thread. The runnable calls jobFinished itself when it is done, and onDestroy quits the
 * thread. The whole scan holds the expirableManager monitor, so other code that locks the same
 * object waits until it finishes. The self presence is re-requested only once it has expired,
 * while proximity presences get new tokens once they fall below a threshold.
 */
package co.rallaro.sdk.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.api.ExpirableManager;
import co.rallaro.sdk.api.Presence;
import co.rallaro.sdk.api.PresenceManager;

import com.vincentbrison.openlibraries.android.dualcache.DualCache;

import java.util.Map;

import timber.log.Timber;

public class ExpirableService extends JobService {

    private Handler handler;
    private HandlerThread handlerThread;

    @Override
    public void onCreate() {
        Timber.i("ExpirableService created");
        super.onCreate();
        ProxySDK.init(this);
    }

    @Override
    public void onDestroy() {
        Timber.i("ExpirableService destroyed");
        if (handlerThread != null) {
            handlerThread.quit();
        }
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Timber.i("Starting job (id=%s, deadlineExpired=%b)", params.getJobId(), params.isOverrideDeadlineExpired());
        try {
            // A new thread is made on each job start. onDestroy quits only the one held in this
            // field.
            handlerThread = new HandlerThread("ExpirableServiceHandlerThread");
            handlerThread.start();
            Looper looper = handlerThread.getLooper();
            handler = new Handler(looper);
            handler.post(new ExecuteJobRunnable(
                    params,
                    ProxySDK.getComponent().expirablesCache(),
                    ProxySDK.getComponent().presenceCache(),
                    ProxySDK.getComponent().presenceManager(),
                    ProxySDK.getComponent().expirableManager()
            ));
            // Returning true tells JobScheduler that the work goes on after this method returns.
            // The runnable ends the job by calling jobFinished.
            return true;
        } catch (Exception e) {
            Timber.e(new Exception(e), "Exception while starting job: %s", e.toString());
            // The job is ended here without a retry. True is still returned because the job has
            // already been finished.
            jobFinished(params, false);
            return true;
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false asks JobScheduler not to retry the job if the system stops it early.
        return false;
    }

    private class ExecuteJobRunnable implements Runnable {

        private JobParameters params;
        private DualCache<Map<String, Presence>> expirablesCache;
        private DualCache<Presence> presenceCache;
        private ExpirableManager expirableManager;
        private PresenceManager presenceManager;

        ExecuteJobRunnable(JobParameters params, DualCache<Map<String, Presence>> expirablesCache, DualCache<Presence> presenceCache, PresenceManager presenceManager, ExpirableManager expirableManager) {
            this.params = params;
            this.expirablesCache = expirablesCache;
            this.presenceCache = presenceCache;
            this.expirableManager = expirableManager;
            this.presenceManager = presenceManager;
        }

        @Override
        public void run() {

            // If the manager was missing at construction, the job ends at once and a fresh lookup
            // is tried. When that lookup finds a manager, reschedule is called with 60000L and
            // true; otherwise no next run is requested here.
            if (expirableManager == null) { // shouldn't happen
                Timber.w(new NullPointerException("expirableManager is null in ExecuteJobRunnable.run(), re-scheduling job"));
                jobFinished(params, false);
                expirableManager = ProxySDK.getComponent().expirableManager();
                if (expirableManager != null) {
                    expirableManager.reschedule(60000L, true);
                }
                return;
            }

            // Holds the smallest positive expiresIn seen, in milliseconds, and 0 means none has
            // been seen yet. With expiries of 300000, -5000 and 120000, it ends at 120000.
            long soonest = 0;
            synchronized (expirableManager) {

                // find expirables and extend if expiring

                Map<String, Presence> expirables = null;
                try {
                    // A cache read failure is only logged and leaves expirables null, which takes
                    // the empty branch below.
                    expirables = expirablesCache.get("expirables");
                } catch (Exception e) {
                    Timber.e(new Exception(e), "Failed: %s", e.getMessage());
                }

                if (expirables != null && expirables.size() != 0) {

                    Timber.i("%d expirables in cache", expirables.size());

                    for (Map.Entry<String, Presence> e : expirables.entrySet()) {

                        // retrieve it

                        Presence presence = null;
                        try {
                            Presence dehydrated = e.getValue();
                            // Only the cacheKey of the map entry is used, and the full presence is
                            // loaded from presenceCache under that key. A missing or failing
                            // lookup skips the entry.
                            presence = presenceCache.get(dehydrated.cacheKey);
                        } catch (Exception ex) {
                            Timber.e(new Exception(ex), "Failed: %s", ex.getMessage());
                        }

                        if (presence != null) {

                            long expiresIn = presence.expiresIn();
                            Timber.i("Expirable (id=%s, cachekey=%s, expiresAt=%s ms (~%s min), expired=%b)", presence.getId(), presence.cacheKey, presence.expiresAt(), Math.round(expiresIn / 60000L), presence.isExpired());

                            // A zero soonest means none has been found yet. An expiresIn of 0 or
                            // less is never recorded, so a later valid expiry can still set
                            // soonest.
                            if (expiresIn > 0 && (soonest == 0 || soonest > expiresIn)) {
                                soonest = expiresIn;
                            }

                            // check expires at

                            if ("self".equals(presence.cacheKey)) { // self presence

                                // The self presence, keyed "self", is refreshed only after it has
                                // already expired, not ahead of time.
                                if (presence.isExpired()) {

                                    Timber.i("Expiring, refreshing self presence (id=%s, expiresIn=%s ms (~%s min), expired=%b)", presence.getId(), expiresIn, Math.round(expiresIn / 60000L), presence.isExpired());
                                    presenceManager.requestSelf();

                                }

                            } else { // proximity presence

                                // Proximity presences are topped up early. Any expiresIn below
                                // MIN_TOKEN_THRESHOLD triggers getTokens, including the negative
                                // values of presences that have already expired.
                                if (expiresIn < PresenceManager.MIN_TOKEN_THRESHOLD) {

                                    Timber.i("Expires in less %d min, replenishing tokens (id=%s, expiresIn=%s ms (~%s min), expired=%b)", Math.round(PresenceManager.MIN_TOKEN_THRESHOLD / 60000), presence.getId(), expiresIn, Math.round(expiresIn / 60000L), presence.isExpired());
                                    String proximityId = presence.cacheKey;
                                    presenceManager.getTokens(presence);

                                }
                            }
                        } else {
                            Timber.w("Presence not in cache!");
                        }
                    }

                } else {
                    Timber.w("Expirables set is empty!");
                }
            }

            // jobFinished is called outside the lock and before rescheduling. When no presence had
            // a positive expiry, soonest stays 0 and no next run is requested.
            jobFinished(params, false);
            if (soonest > 0) {
                expirableManager.reschedule(soonest, true);
            }
        }
    }
}
