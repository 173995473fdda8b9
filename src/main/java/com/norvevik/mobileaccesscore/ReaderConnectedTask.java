/*
 * Calls onReaderConnected on the dispatcher's handler thread; the qualified super call supplies
 * the enclosing dispatcher that ReaderTask requires.
 */
package com.norvevik.mobileaccesscore;

class ReaderConnectedTask extends ReaderDispatcher.ReaderTask {
    final ReaderDispatcher dispatcher;

    ReaderConnectedTask(ReaderDispatcher dispatcher, ReaderConnection reader) {
        dispatcher.super(reader);
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        dispatcher.onReaderConnected(reader);
    }
}
