package com.norvevik.mobileaccesscore;

/**
 * The log writer thread: writes the buffered lines to the log file once a second until logging
 * stops.
 */
class FileFlushTask implements Runnable {
    final OpenpathLogging logging;

    FileFlushTask(OpenpathLogging logging) {
        this.logging = logging;
    }

    @Override
    public void run() {
        // Stops when logging.running is cleared or the thread is interrupted. An interrupt during
        // the sleep returns without a final flush.
        while (logging.running && !Thread.interrupted()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            logging.flushToFile();
        }
    }
}
