/*
 * Handles two kinds of scheduled job: id 380 switches reporting on, and any other job sets the
 * card named by its "confName" extra to state 1.
 */
package com.evrivo.developmentkit;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class VisitorHandlerJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        if (params.getJobId() == 380) {
            PrefsStore.setReporting(this, true);
        } else {
            String confName = params.getExtras().getString("confName");
            VcardDatabase vcardDatabase = VcardDatabase.getInstance(this);
            if (vcardDatabase != null) {
                vcardDatabase.setCardState(confName, 1);
            }
        }
        // Returning false tells the scheduler the work finished synchronously.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
