/*
 * Carries a new signal value in the task's value field and passes it to onRssiChanged on the
 * dispatcher's handler thread.
 */
package com.norvevik.mobileaccesscore;

class RssiChangedTask extends ReaderDispatcher.ReaderTask {
    final ReaderDispatcher dispatcher;

    RssiChangedTask(ReaderDispatcher dispatcher, ReaderConnection reader, int rssi) {
        dispatcher.super(reader, rssi);
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        dispatcher.onRssiChanged(reader, value);
    }
}
