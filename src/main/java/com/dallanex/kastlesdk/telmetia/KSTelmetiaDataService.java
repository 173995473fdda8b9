/*
 * Runs the Telmetia data setup as a one-off job: it enrolls first if the stored enrollment flag is
 * unset, then fetches rights, picks a right offering a BLE_Platinum payload type and fetches its
 * payloads. onStartJob stores the job parameters and starts the chain on a new thread. The
 * presenter calls the three callback fields in turn, and each branch, on success or error, ends by
 * calling finishJob. startEnrollmentOrRightsFetch sets the presenter field and the callbacks read
 * it, so it has to be created before any of them runs.
 */
package com.dallanex.kastlesdk.telmetia;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.telmetia.accesssdk.enums.AlDeviceType;
import com.telmetia.accesssdk.models.AlPayload;
import com.telmetia.accesssdk.models.AlRight;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

/**
 * Job service that either enrolls with Telmetia or fetches rights, then fetches payloads for the
 * first right that offers a Platinum BLE payload type; every path ends in finishJob.
 */
public class KSTelmetiaDataService extends JobService {

    private static final String TAG = KSTelmetiaDataService.class.getCanonicalName();
    /**
     * Reused across the enrollment, rights and payload steps of one run.
     */
    private KSOfflineLockPresenter presenter;
    private JobParameters jobParameters = null;

    public KSTelmetiaDataService() {
        super();
    }

    /**
     * Schedule Job For Telmetia Data Service
     */
    public static void scheduleDataJob() {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                // Job id 1005, with a 1 ms minimum latency and a 1 ms override deadline, so the
                // job runs almost at once; scheduling again with the same id replaces a pending
                // job.
                jobScheduler.schedule(
                        new JobInfo.Builder(1005, new ComponentName(context, KSTelmetiaDataService.class))
                                .setMinimumLatency(1)
                                .setOverrideDeadline(1).build()
                );
            }
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        this.jobParameters = params;
        // JobService callbacks run on the main thread, so the request chain is moved to a
        // background thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startEnrollmentOrRightsFetch();
            }
        }).start();
        return true;//true Need to manually call jobFinished method
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means the job is not rescheduled if the system stops it.
        return false;
    }


    /**
     * Start Enrollment Or Rights Fetch
     */
    private void startEnrollmentOrRightsFetch() {
        presenter = new KSOfflineLockPresenter();
        if (!KSAppPreference.isTelmetiaEnrollmentFlag()) {
            KSLogger.i(null, TAG, "Request to do enrollment for Telmetia Lock Support");
            presenter.requestEnrollment(enrollmentCallback);
        } else {
            KSLogger.i(null, TAG, "Request to fetch Telmetia Rights");
            presenter.fetchRights(true, rightsCallback);
        }
    }

    /**
     * KSTelmetia Initiate Callback
     */
    private KSTelmetiaInitCallback enrollmentCallback = new KSTelmetiaInitCallback() {
        @Override
        public void onSuccess(boolean success) {
            KSLogger.i(null, TAG, "Enrollment - " + (success ? "Success" : "Failed"));
            // A failed enrollment ends the job without fetching rights.
            if (success)
                presenter.fetchRights(true, rightsCallback);
            else
                finishJob();
        }
    };

    /**
     * KSRight Callback
     */
    private KSRightCallback rightsCallback = new KSRightCallback() {
        @Override
        public void onSuccess(AlRight[] rights) {
            if (rights != null && rights.length > 0) {
                KSLogger.i(null, TAG, "Successfully fetched Telmetia Rights");
                //As we need payload for Platinum lock (ble) Verifing it.
                AlRight offlineRight = null;
                for (AlRight right : rights) {
                    if (right != null) {
                        AlDeviceType[] deviceTypes = right.getPayloadTypes();
                        for (AlDeviceType deviceType : deviceTypes) {
                            if (deviceType == AlDeviceType.BLE_Platinum) {
                                offlineRight = right;
                                // The break leaves only the inner loop, so the outer loop keeps
                                // going. When several rights offer BLE_Platinum, the last of them
                                // is kept; null rights are skipped.
                                break;
                            }
                        }
                    }
                }
                // Without a qualifying right, no payloads are fetched and the job ends.
                if (offlineRight != null) {
                    presenter.fetchPayloads(offlineRight, true, payloadCallback);
                } else {
                    KSLogger.e(null, TAG, "Not find in appropriate rights in response");
                    finishJob();
                }
            } else {
                KSLogger.e(null, TAG, "Error in fetching Telmetia Rights");
                finishJob();
            }
        }

        @Override
        public void onError(Throwable error) {
            KSLogger.e(null, TAG, "Error in fetching Telmetia Rights : " + error.getMessage());
            finishJob();
        }
    };

    /**
     * KSPayload Callback
     */
    private KSPayloadCallback payloadCallback = new KSPayloadCallback() {
        @Override
        public void onSuccess(AlPayload[] alPayloads) {
            // Payloads are only checked and logged here; either way the job ends.
            if (alPayloads != null && alPayloads.length > 0) {
                KSLogger.i(null, TAG, "Successfully fetched Telmetia Payloads");
            } else {
                KSLogger.e(null, TAG, "Error in fetching Telmetia Payloads");
            }

            finishJob();
        }

        @Override
        public void onError(Throwable error) {
            KSLogger.e(null, TAG, "Error in fetching Telmetia Payloads : " + error.getMessage());
            finishJob();
        }
    };


    /**
     * Finish Job
     */
    private void finishJob() {
        // Does nothing if onStartJob has not stored parameters; false tells the scheduler not to
        // reschedule.
        if (jobParameters != null) {
            jobFinished(jobParameters, false);
        }
    }
}
