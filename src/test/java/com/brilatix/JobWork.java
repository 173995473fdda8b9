package com.brilatix;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The system's side of JobIntentService work in a test (Robolectric's job scheduler keeps the job but drops its
 * work items): with {@code @Config(shadows = JobWork.class)} each enqueued item is kept, and {@link #run()} hands
 * it to a created instance of the job's service, in order, on a worker thread, as the system's job would.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class JobWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    /**
     * Static and shared by every instance and thread, guarded by itself. Only clear() empties it,
     * so items from an earlier test stay until it is called.
     */
    private static final List<Object[]> pending = new ArrayList<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        // Kept before super, so the shadow still records the job itself.
        synchronized (pending) { pending.add(new Object[]{job, work}); }
        return super.enqueue(job, work);
    }

    /** Runs every pending work item, and those they enqueue; returns how many ran. */
    public static int run() throws ClassNotFoundException {
        return run(-1);
    }

    /** Runs the pending work items of one job (every job for -1), and those they enqueue; returns how many ran. */
    public static int run(int jobId) throws ClassNotFoundException {
        int ran = 0;
        while (true) {
            Object[] next = null;
            synchronized (pending) {
                // The first match in enqueue order, so a job's items run in the order they were
                // enqueued.
                for (Object[] item : pending) {
                    if (jobId < 0 || ((JobInfo) item[0]).getId() == jobId) { next = item; break; }
                }
                if (next == null) return ran;
                // Removed under the lock before it runs. Items enqueued by the work being run are
                // added afterwards and picked up by a later turn of the loop.
                pending.remove(next);
            }
            JobInfo job = (JobInfo) next[0];
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(job.getService().getClassName());
            // A new service instance is created for each work item.
            Service service = Robolectric.buildService(type).create().get();
            Intent intent = ((JobWorkItem) next[1]).getIntent();
            // on a worker thread, as JobIntentService does; the main looper keeps running meanwhile
            Thread worker = new Thread(() -> ReflectionHelpers.callInstanceMethod(service, "onHandleWork",
                    ReflectionHelpers.ClassParameter.from(Intent.class, intent)));
            worker.start();
            // Joins in 20 ms slices and runs the main looper between them, so work that waits on
            // something posted to the main thread can still finish.
            while (worker.isAlive()) {
                ShadowLooper.idleMainLooper();
                // Rethrown unchecked, since run declares only ClassNotFoundException.
                try { worker.join(20); } catch (InterruptedException e) { throw new IllegalStateException(e); }
            }
            ran++;
        }
    }

    /** Drops what an earlier test left. */
    public static void clear() {
        synchronized (pending) { pending.clear(); }
    }
}
