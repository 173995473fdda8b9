package app.ble.scan;

import android.os.Handler;

import java.util.HashSet;
import java.util.Set;

/** Runs tasks on a handler's looper thread. */
public abstract class HandlerExecutor implements TaskExecutor {

    protected volatile Handler handler;
    private final Set<Runnable> onceTasks = new HashSet<>();

    @Override
    public boolean execute(Runnable r) {
        return handler.post(r);
    }

    @Override
    public boolean isIdle() {
        return handler.getLooper().getQueue().isIdle();
    }

    @Override
    public boolean executeDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    @Override
    public boolean executeAtFront(Runnable r) {
        return handler.postAtFrontOfQueue(r);
    }

    @Override
    public boolean cancel(Runnable r) {
        handler.removeCallbacks(r);
        return handler.post(r);
    }

    @Override
    public boolean remove(Runnable r) {
        handler.removeCallbacks(r);
        synchronized (onceTasks) {
            onceTasks.remove(r);
        }
        return true;
    }

    @Override
    public boolean executeOnce(final Runnable r) {
        synchronized (onceTasks) {
            if (!onceTasks.add(r)) {
                return false;
            }
        }
        return handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (onceTasks) {
                    onceTasks.remove(r);
                }
                r.run();
            }
        });
    }

    @Override
    public boolean executeUrgent(Runnable r) {
        return handler.postAtFrontOfQueue(r);
    }

    @Override
    public boolean isRunning() {
        return handler != null && handler.getLooper().getThread().isAlive();
    }

    @Override
    public boolean hasPending() {
        synchronized (onceTasks) {
            return !onceTasks.isEmpty();
        }
    }

    /** Ends the looper thread. */
    public abstract void stopLooper();

    @Override
    public boolean cancelDelayed(Runnable r, long delayMillis) {
        handler.removeCallbacks(r);
        return handler.postDelayed(r, delayMillis);
    }
}
