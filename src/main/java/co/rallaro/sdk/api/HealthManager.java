/*
 * Schedules a delayed health-report job for HealthService and posts health data through the Api,
 * reporting the outcome to a HealthCallback. schedule looks among pending jobs for the health job
 * id and leaves that job alone while its computed remaining latency is positive, unless
 * cancelCurrent is set. Otherwise it schedules a persisted job that needs an unmetered network.
 * postHealth is asynchronous: Retrofit's enqueue returns at once, and the callback later receives
 * either the response body or an exception.
 */
package co.rallaro.sdk.api;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import co.rallaro.sdk.ProxySDKConstants;
import co.rallaro.sdk.api.http.HealthCallback;
import co.rallaro.sdk.services.HealthService;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class HealthManager {
    private Context context;
    private Api api;
    private Api.ErrorConverter apiErrorConverter;

    public HealthManager(Context context, Api api, Api.ErrorConverter apiErrorConverter) {
        this.context = context;
        this.api = api;
        this.apiErrorConverter = apiErrorConverter;
    }

    /**
     * With cancelCurrent false, a job created at T with its 4-hour latency and checked at T+1 h
     * has 3 h left, so this returns. Once T+4 h has passed, the remaining value is zero or
     * negative and a new job with the same id replaces it.
     */
    public void schedule(boolean cancelCurrent) {
        JobScheduler jobScheduler = (JobScheduler) context.getApplicationContext().getSystemService(
                Context.JOB_SCHEDULER_SERVICE);

        if (jobScheduler == null) {
            Timber.e(new NullPointerException("JobScheduler is not available on this device"));
            return;
        }

        if (!cancelCurrent) {
            // Return when a health post job is already pending
            for (JobInfo info : jobScheduler.getAllPendingJobs()) {
                if (info.getId() == ProxySDKConstants.HEALTH_JOB_ID) {
                    long expiresInMillis = info.getExtras().getLong("co.rallaro.util.createdAt", 0)
                            + info.getMinLatencyMillis() - System.currentTimeMillis();

                    if (expiresInMillis > 0) {
                        Timber.i("Job already scheduled in ~%d min, no need to reschedule this one, id=%d",
                                Math.round(expiresInMillis / 60_000), 5);
                        return;
                    }
                }
            }
        }

        // Persist creation time with job
        PersistableBundle bundle = new PersistableBundle();
        bundle.putLong("co.rallaro.util.createdAt", System.currentTimeMillis());

        // Build job info
        JobInfo jobInfo = new JobInfo.Builder(ProxySDKConstants.HEALTH_JOB_ID, new ComponentName(context, HealthService.class))
                .setMinimumLatency(TimeUnit.HOURS.toMillis(4))
                .setOverrideDeadline((int) TimeUnit.HOURS.toMillis(5))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
                .setPersisted(true)
                .setExtras(bundle)
                .build();

        // The job may run no earlier than 4 hours and no later than 5 hours (18,000,000 ms) after
        // scheduling, and setPersisted keeps it across device reboots.
        int result = jobScheduler.schedule(jobInfo);
        if (result == JobScheduler.RESULT_SUCCESS) {
            Timber.i("Scheduled job id=%d (health) in ~%d min", jobInfo.getId(),
                    Math.round(jobInfo.getMinLatencyMillis() / 60_000));
        } else {
            Timber.w("Failed to schedule job id=%d: result code %d", jobInfo.getId(),
                    result);
        }
    }

    public void postHealth(String id, HealthRequest healthRequest, final HealthCallback callback) {
        api.postHealth(id, healthRequest).enqueue(new Callback<HealthResponse>() {
            @Override
            public void onResponse(Call<HealthResponse> call, Response<HealthResponse> response) {
                // For non-2xx responses, a 404 is reported as PresenceManager.NotFound and any
                // other code as an Exception carrying the converted error's message.
                if (!response.isSuccessful()) {
                    try {
                        Api.Error error = apiErrorConverter.convert(response.errorBody());
                        Timber.w("Failed to post health: %s, code=%d", error, response.code());
                        if (response.code() == 404) callback.onFailure(new PresenceManager.NotFound());
                        else callback.onFailure(new Exception(error.error));
                    } catch (Exception e) {
                        // If the error body cannot be converted, the callback receives the exception.
                        Timber.e(new Exception(e), "Failed to post health: message=%s, code=%d",
                                response.message(), response.code());
                        callback.onFailure(e);
                    }
                } else {
                    // A successful response passes its body straight to the callback without
                    // checks here.
                    Timber.i("Health posted successfully for presence id=%s", id);
                    callback.onResponse(response.body());
                }
            }

            @Override
            public void onFailure(Call<HealthResponse> call, Throwable t) {
                // Transport failures, such as having no connection, reach the callback as the
                // original Throwable.
                Timber.e(new Exception(t), "Failed: %s", t.getMessage());
                callback.onFailure(t);
            }
        });
    }
}
