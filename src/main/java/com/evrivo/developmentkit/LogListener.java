package com.evrivo.developmentkit;

/**
 * Callback for log messages.
 */
interface LogListener {
    /**
     * Called when a new log message is available.
     *
     * @param message log message content
     */
    void onLogMessage(String message);
 }
