/*
 * Calls onReaderLost on the dispatcher's handler thread; the qualified super call binds the task
 * to its dispatcher.
 */
package com.norvevik.mobileaccesscore;

class ReaderLostTask extends ReaderDispatcher.ReaderTask {
    final ReaderDispatcher dispatcher;

    ReaderLostTask(ReaderDispatcher dispatcher, ReaderConnection reader) {
        dispatcher.super(reader);
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        dispatcher.onReaderLost(reader);
    }
}
