/*
 * Calls onReaderReady on the dispatcher's handler thread; the qualified super call binds the task
 * to its dispatcher.
 */
package com.norvevik.mobileaccesscore;

class ReaderReadyTask extends ReaderDispatcher.ReaderTask {
    final ReaderDispatcher dispatcher;

    ReaderReadyTask(ReaderDispatcher dispatcher, ReaderConnection reader) {
        dispatcher.super(reader);
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        dispatcher.onReaderReady(reader);
    }
}
