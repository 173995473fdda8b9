/*
 * Runs as a scheduled job that may send BleScannerService an intent with command extra 3, but only
 * while the signal setting is on and the BLE client state equals READY. onStartJob returns true
 * after posting an ExecuteJobRunnable to the main looper, which keeps the job alive until that
 * runnable calls jobFinished. A run that has a scanner guard manager closes the job and then calls
 * schedule(true) on it, so each job arranges its successor. The scanner guard manager, the signal
 * setting and the BLE client are all taken from ProxySDK.getComponent().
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

public class BleScannerGuardService extends JobService {

    @Override
    public void onCreate() {
        Timber.i("BleScannerGuardService created");
        super.onCreate();
        // Initialising here, when the service is created, comes before onStartJob reads from
        // ProxySDK.getComponent().
        ProxySDK.init(this);
    }

    @Override
    public void onDestroy() {
        Timber.i("BleScannerGuardService destroyed");
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Timber.i("Starting job (id=%s, deadlineExpired=%b)", params.getJobId(), params.isOverrideDeadlineExpired());

        try {
            // Posting to the main looper defers the work until after onStartJob returns, and the
            // job counts as running until jobFinished is called.
            Handler handler = new Handler(Looper.getMainLooper());

            handler.post(new ExecuteJobRunnable(
                    params, ProxySDK.getComponent().scannerGuardManager(), ProxySDK.getComponent().signalEnabledSetting()));
        } catch (Exception e) {
            Timber.e(new Exception(e), "Exception while starting job: %s", e.toString());
            // The job is released at once when setup throws, and no next scanner guard job is
            // scheduled on this path.
            jobFinished(params, false);
        }

        return true; // the job continues in the runnable posted to the main looper
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false; // don't ask for re-scheduling the job
    }

    private class ExecuteJobRunnable implements Runnable {
        private BleScannerGuardManager scannerGuardManager;
        private Setting<Boolean> signalEnabled;
        private JobParameters params;

        ExecuteJobRunnable(JobParameters params, BleScannerGuardManager scannerGuardManager, Setting<Boolean> signalEnabled) {
            this.scannerGuardManager = scannerGuardManager;
            this.signalEnabled = signalEnabled;
            this.params = params;
        }

        @Override
        public void run() {
            // When the component had no manager at start, the job is closed first and the
            // component is asked again. If it now has a manager, the next job is forced into the
            // schedule.
            if (scannerGuardManager == null) {
                Timber.w(new NullPointerException("scannerGuardManager is null in ExecuteJobRunnable.run(), re-scheduling job"));
                jobFinished(params, false);
                scannerGuardManager = ProxySDK.getComponent().scannerGuardManager();
                if (scannerGuardManager != null)
                    scannerGuardManager.schedule(true);

                return;
            }

            // The setting is read on each run. The BLE state must equal READY, so any other state
            // skips the restart but still reschedules.
            if (signalEnabled.get() && ProxySDK.getComponent().rxBleClient().getState().equals(RxBleClient.State.READY)) {
                restartScanner();
            }

            jobFinished(params, false); // job is complete
            scannerGuardManager.schedule(true); // schedule the job again
        }
    }

    private void restartScanner() {
        Timber.i("Sending intent to restart scanner");
        Intent startIntent = new Intent(getApplicationContext(), BleScannerService.class);
        startIntent.putExtra("co.rallaro.sdk.services.command", 3);

        // API 26 and above need startForegroundService for a service started from the background;
        // older versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getApplicationContext().startForegroundService(startIntent);
        } else {
            getApplicationContext().startService(startIntent);
        }
    }

}
