/*
 * Schedules key sync transactions, skipping requests that come within five seconds of the last
 * one. trySync checks the throttle, then syncWhenReady either queues a transaction at once or, if
 * the key manager is not ready, registers this object as its callback. When that callback fires
 * through clear, a sync is queued and the key manager is told the sync is complete.
 */
package app.ble.scan;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncScheduler implements MobileKeysCallback,SyncCallback {
    private static final long minIntervalMillis = 5000;
    private static final Logger logger=LoggerFactory.getLogger(SyncScheduler.class);

    private final TransactionExecutor transactionRunner;
    private final KeyManager keyManager;
    private final SessionFactory settings;
    /**
     * Zero means no sync has been scheduled yet, so the first trySync is never throttled.
     */
    private long lastSyncTime = 0;
    public SyncScheduler(TransactionExecutor transactionRunner, KeyManager keyManager, SessionFactory settings) {
        this.transactionRunner = transactionRunner;
        this.keyManager = keyManager;
        this.settings = settings;
    }

    private boolean isThrottled() {
        long currentTime = this.currentTime();
        long minInterval = minIntervalMillis;
        // For example, a sync at time 10000 throttles trySync until 15000.
        return currentTime - this.lastSyncTime < minInterval;
    }

    private void syncWhenReady() {

                if (this.keyManager.isReady()) {

                    runSync();
                } else {

                    // Passes this object so the key manager can later call clear, which runs the
                    // sync.
                    this.keyManager.registerCallback(SyncScheduler.this);
                }

    }

    private void runSync() {

            try {

                long timeMillis = currentTime();
                // The time is recorded before queueing, so the throttle window starts when the
                // sync is requested, not when it finishes.
                this.lastSyncTime = timeMillis;


                this.transactionRunner.executeLater(new SyncTransaction(settings, this));

            } catch (Exception e) {

                // Resetting to zero lifts the throttle so the next trySync can retry at once.
                this.lastSyncTime = 0L;
            }


    }

    public void trySync() {

                if (!SyncScheduler.this.isThrottled()) {

                    SyncScheduler.this.syncWhenReady();
                }

    }

    @Override
    public void handleMobileKeysTransactionCompleted() {}

    @Override
    public void handleMobileKeysTransactionFailed(MobileKeysException e) {}

    /**
     * Used both for the throttle check and for the recorded time, so overriding it changes both.
     */
    public long currentTime() {
        return System.currentTimeMillis();
    }

    public void forceSync() {

                // Skips the throttle check but still waits for the key manager to be ready.
                syncWhenReady();

    }

    @Override
    public void clear() {

        // Runs without the throttle check and ignores readiness, then notifies the key manager
        // even if queueing failed.
        runSync();


            this.keyManager.onSyncComplete();

    }
}
