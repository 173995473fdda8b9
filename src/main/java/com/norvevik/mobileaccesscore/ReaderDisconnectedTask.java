/*
 * Calls onReaderDisconnected on the dispatcher's handler thread; the qualified super call ties the
 * task to its dispatcher.
 */
package com.norvevik.mobileaccesscore;

class ReaderDisconnectedTask extends ReaderDispatcher.ReaderTask {
    final ReaderDispatcher dispatcher;

    ReaderDisconnectedTask(ReaderDispatcher dispatcher, ReaderConnection reader) {
        dispatcher.super(reader);
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        dispatcher.onReaderDisconnected(reader);
    }
}
