/*
 * Moves reader events onto the Handler returned by getHandler. Each post method wraps its
 * arguments in a ReaderTask subclass and posts it, and the task's run calls the matching abstract
 * callback, so subclasses receive every event on that handler's looper, in the order the events
 * were posted. postFlush posts onFlush directly as a method reference.
 */
package com.norvevik.mobileaccesscore;

import android.os.Handler;

abstract class ReaderDispatcher {
    /**
     * An inner class, so every task needs an enclosing dispatcher; subclasses call
     * dispatcher.super(...). When unset, value defaults to -1 and message to null.
     */
    abstract class ReaderTask implements Runnable {
        ReaderConnection reader;
        int value;
        String message;

        ReaderTask(ReaderConnection reader) {
            this(reader, -1, null);
        }

        ReaderTask(ReaderConnection reader, int value) {
            this(reader, value, null);
        }

        ReaderTask(ReaderConnection reader, int value, String message) {
            this.reader = reader;
            this.value = value;
            this.message = message;
        }
    }

    /**
     * Called on every post, so it must return a live handler each time.
     */
    abstract Handler getHandler();
    abstract void onFlush();
    abstract void onApiResponse(ReaderConnection reader, int requestId, String response);
    abstract void onRssiChanged(ReaderConnection reader, int rssi);
    abstract void onSetting(ReaderConnection reader, int state);
    abstract void onReaderDisconnected(ReaderConnection reader);
    abstract void onReaderConnected(ReaderConnection reader);
    abstract void onReaderReady(ReaderConnection reader);
    abstract void onReaderLost(ReaderConnection reader);
    abstract void onReaderRemoved(ReaderConnection reader);

    /**
     * The request id goes into the task's value field and the response into its message field.
     */
    void postApiResponse(ReaderConnection reader, int requestId, String response) {
        getHandler().post(new ApiResponseTask(this, reader, requestId, response));
    }

    void postRssiChanged(ReaderConnection reader, int rssi) {
        getHandler().post(new RssiChangedTask(this, reader, rssi));
    }

    void postSetting(ReaderConnection reader, int hid) {
        getHandler().post(new SettingTask(this, reader, hid));
    }

    void postReaderConnected(ReaderConnection reader) {
        getHandler().post(new ReaderConnectedTask(this, reader));
    }

    void postReaderDisconnected(ReaderConnection reader) {
        getHandler().post(new ReaderDisconnectedTask(this, reader));
    }

    void postReaderReady(ReaderConnection reader) {
        getHandler().post(new ReaderReadyTask(this, reader));
    }

    void postReaderLost(ReaderConnection reader) {
        getHandler().post(new ReaderLostTask(this, reader));
    }

    void postReaderRemoved(ReaderConnection reader) {
        getHandler().post(new ReaderRemovedTask(this, reader));
    }

    void postFlush() {
        getHandler().post(this::onFlush);
    }
}
