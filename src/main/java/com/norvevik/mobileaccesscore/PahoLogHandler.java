package com.norvevik.mobileaccesscore;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Copies the MQTT client's java.util.logging output into the SDK log.
 */
class PahoLogHandler extends Handler {
    final MqttManager manager;

    PahoLogHandler(MqttManager manager) {
        this.manager = manager;
    }

    @Override
    public void publish(LogRecord record) {
        // Every record is logged at verbose, whatever its level, together with any attached
        // throwable.
        OpenpathLogging.v("paho: " + record.getMessage(), record.getThrown());
    }

    /**
     * Nothing is buffered, so flush and close have no work.
     */
    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
