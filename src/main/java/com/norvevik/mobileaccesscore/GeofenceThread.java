/*
 * Background loop that asks GeofenceManager to check geofences every 180000 ms (3 minutes),
 * posting each check to the manager's handler so it runs there rather than on this thread. The
 * loop continues only while the manager is running and still names the current thread as its
 * thread. Replacing manager.thread or clearing running makes an old loop exit at its next check.
 */
package com.norvevik.mobileaccesscore;

class GeofenceThread implements Runnable {
    final GeofenceManager manager;

    private void runPeriodicCheck() {
        this.manager.checkGeofences();
    }

    private void restartThread() {
        this.manager.thread = new Thread(this.manager.locationRunnable);
        this.manager.thread.start();
    }

    GeofenceThread(GeofenceManager owner) {
        this.manager = owner;
    }

    @Override
    public void run() {
        OpenpathLogging.v("geofence thread started");
        while (this.manager.running && this.manager.thread == Thread.currentThread() && !Thread.interrupted()) {
            try {
                // An interrupt during the sleep ends this loop. If the manager is still running
                // with this thread as its own, a new thread is started on the handler.
                Thread.sleep(180000);
                this.manager.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        GeofenceThread.this.runPeriodicCheck();
                    }
                });
            } catch (InterruptedException e) {
                // Only a thread still owned by a running manager asks for a replacement.
                // restartThread runs later on the handler and starts manager.locationRunnable on a
                // new Thread that it stores as manager.thread.
                if (this.manager.running && this.manager.thread == Thread.currentThread()) {
                    OpenpathLogging.e("geofence thread was interrupted", e);
                    this.manager.handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            GeofenceThread.this.restartThread();
                        }
                    });
                }
            }
        }
        OpenpathLogging.v("geofence thread stopped");
    }
}
