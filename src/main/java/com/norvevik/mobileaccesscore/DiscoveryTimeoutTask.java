/*
 * Runs when service discovery on a reader takes too long, and hands the reader to scheduleRetry
 * after logging.
 */
package com.norvevik.mobileaccesscore;

class DiscoveryTimeoutTask implements Runnable {
    final ReaderConnection reader;

    DiscoveryTimeoutTask(ReaderConnection reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        OpenpathLogging.d("reader " + reader.readerId + " service discovery timed out");
        reader.scheduleRetry();
    }
}
