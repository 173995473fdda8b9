/*
 * Runs as a scheduled job that may send BleAdvertiserService an intent with command extra 3, but
 * only while the signal setting is on and the BLE client reports READY. onStartJob hands the work
 * to a runnable on the main looper and returns true, so the job stays open until that runnable
 * calls jobFinished. A run that has a manager closes the job and then asks
 * BleAdvertiserGuardManager to schedule the next one with force set, which keeps the job
 * recurring. The manager, the setting and the BLE client all come from the SDK component.
 */
package co.rallaro.sdk.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.settings.Setting;

import com.polidea.rxandroidble2.RxBleClient;

import timber.log.Timber;

public class BleAdvertiserGuardService extends JobService {

    @Override
    public void onCreate() {
        Timber.i("BleAdvertiserGuardService created");
        super.onCreate();
        // The SDK is initialised when the service is created, before onStartJob reads the manager
        // and the setting from ProxySDK.getComponent().
        ProxySDK.init(this);
    }

    @Override
    public void onDestroy() {
        Timber.i("BleAdvertiserGuardService destroyed");
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Timber.i("Starting job (id=%s, deadlineExpired=%b)", params.getJobId(), params.isOverrideDeadlineExpired());

        try {
            // A Handler bound to the main looper makes the runnable run later on the main thread,
            // after onStartJob has already returned.
            Handler handler = new Handler(Looper.getMainLooper());

            handler.post(new ExecuteJobRunnable(
                    params, ProxySDK.getComponent().advertiserGuardManager(), ProxySDK.getComponent().signalEnabledSetting()));
        } catch (Exception e) {
            Timber.e(new Exception(e), "Exception while starting job: %s", e.toString());
            // If the runnable cannot be built, for example because the component lookup throws,
            // the job is released here so the system is not left waiting. No next job is scheduled
            // on this path.
            jobFinished(params, false);
        }

        return true; // the job continues in the runnable posted to the main looper
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false; // don't ask for re-scheduling the job
    }

    private class ExecuteJobRunnable implements Runnable {
        private BleAdvertiserGuardManager advertiserGuardManager;
        private Setting<Boolean> signalEnabled;
        private JobParameters params;

        ExecuteJobRunnable(JobParameters params, BleAdvertiserGuardManager advertiserGuardManager, Setting<Boolean> signalEnabled) {
            this.advertiserGuardManager = advertiserGuardManager;
            this.signalEnabled = signalEnabled;
            this.params = params;
        }

        @Override
        public void run() {
            // A null manager means the component had none when the job started. The job is closed
            // anyway, and the component is asked again so that the chain of scheduled jobs can go
            // on.
            if (advertiserGuardManager == null) {
                Timber.w(new NullPointerException("advertiserGuardManager is null in ExecuteJobRunnable.run(), re-scheduling job"));
                jobFinished(params, false);
                advertiserGuardManager = ProxySDK.getComponent().advertiserGuardManager();
                if (advertiserGuardManager != null)
                    advertiserGuardManager.schedule(true);

                return;
            }

            // The restart intent is sent only when both conditions hold; otherwise the run just
            // closes and reschedules. The setting is read on every run, so a change takes effect
            // at the next job.
            if (signalEnabled.get() && ProxySDK.getComponent().rxBleClient().getState().equals(RxBleClient.State.READY)) {
                restartAdvertiser();
            }

            jobFinished(params, false); // job is complete
            advertiserGuardManager.schedule(true); // schedule the job again
        }
    }

    private void restartAdvertiser() {
        Timber.i("Sending intent to restart advertiser");
        Intent startIntent = new Intent(getApplicationContext(), BleAdvertiserService.class);
        startIntent.putExtra("co.rallaro.sdk.services.command", 3);

        // From API 26, a service started from the background must be started through
        // startForegroundService, and the started service must then call startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getApplicationContext().startForegroundService(startIntent);
        } else {
            getApplicationContext().startService(startIntent);
        }
    }

}
