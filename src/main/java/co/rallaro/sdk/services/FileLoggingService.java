/*
 * Job that deletes log files and trims the temporary log, then schedules its own next run.
 * onStartJob posts an ExecuteJobRunnable to the main looper, so the file work runs on the main
 * thread after onStartJob returns. The runnable first calls jobFinished and then forces a new
 * schedule through FileLoggingManager, which keeps the cycle going.
 */
package co.rallaro.sdk.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import co.rallaro.sdk.ProxySDK;

import java.io.File;

import timber.log.Timber;

public class FileLoggingService extends JobService {

    @Override
    public void onCreate() {
        Timber.i("FileLoggingService created");
        super.onCreate();
        ProxySDK.init(this);
    }

    @Override
    public void onDestroy() {
        Timber.i("FileLoggingService destroyed");
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Timber.i("Starting job (id=%s, deadlineExpired=%b)", params.getJobId(), params.isOverrideDeadlineExpired());
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ExecuteJobRunnable(params, ProxySDK.getComponent().fileLoggingManager()));
            // Returning true keeps the job open until the runnable calls jobFinished.
            return true;
        } catch (Exception e) {
            Timber.e(new Exception(e), "Exception while starting job: %s", e.toString());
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
        private FileLoggingManager fileLoggingManager;

        ExecuteJobRunnable(JobParameters params, FileLoggingManager fileLoggingManager) {
            this.params = params;
            this.fileLoggingManager = fileLoggingManager;
        }

        @Override
        public void run() {

            // Without a manager the cleanup is skipped, the job ends, and a forced schedule is
            // tried with a freshly fetched manager. If that is also null, no next run is queued
            // from here.
            if (fileLoggingManager == null) { // shouldn't happen
                Timber.w(new NullPointerException("fileLoggingManager is null in ExecuteJobRunnable.run(), re-scheduling job"));
                jobFinished(params, false);
                fileLoggingManager = ProxySDK.getComponent().fileLoggingManager();
                if (fileLoggingManager != null) {
                    fileLoggingManager.schedule(true);
                }
                return;
            }

            // remove all logs files in the reports directory

            File logsDir = new File(Environment.getExternalStorageDirectory() + "/reports");
            // listFiles returns null when the reports directory is missing or cannot be listed,
            // and deletion is then skipped. Every entry is deleted whatever its name or age, and a
            // non-empty subdirectory fails to delete and is logged as an error.
            File[] files = logsDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    try {
                        if (file.delete()) {
                            Timber.i("Successfully deleted logs file at %s", file.getAbsolutePath());
                        } else {
                            Timber.e(new Exception(), "Could not delete logs file at %s", file.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        Timber.e(new Exception(e), "Error deleting logs file at %s: %s", file.getAbsolutePath(), e.toString());
                    }
                }
            }

            // clear the temp logs file if it grew too big

            String tempLogsPath = getCacheDir() + "/temp_logs";
            // Unlike the reports directory, this file lives in the app's cache directory.
            File tempLogsFile = new File(tempLogsPath);
            if (tempLogsFile.exists()) {
                // Size is counted in whole kilobytes by integer division. A 5,121,023-byte file
                // counts as 5000 KB and is kept, while 5,121,024 bytes gives 5001 KB and is
                // deleted.
                int sizeKB = Integer.parseInt(String.valueOf(tempLogsFile.length() / 1024));
                Timber.i("Temp logs file at %s of size %d", tempLogsPath, sizeKB);
                if (sizeKB > 5000) {
                    Timber.w("Temp logs file at %s bigger than %dMB (%dKB), deleting file", tempLogsPath, 5000, sizeKB);
                    try {
                        if (tempLogsFile.delete()) {
                            Timber.i("Successfully deleted temp logs file at %s", tempLogsPath);
                        } else {
                            Timber.e(new Exception(), "Could not delete temp logs file at %s", tempLogsPath);
                        }
                    } catch (Exception e) {
                        Timber.e(new Exception(e), "Error deleting temp logs file at %s: %s", tempLogsPath, e.toString());
                    }
                }
            } else {
                Timber.w("No temp logs file found at %s", tempLogsPath);
            }

            // complete the job

            jobFinished(params, false);

            // re-schedule

            fileLoggingManager.schedule(true);
        }
    }
}
