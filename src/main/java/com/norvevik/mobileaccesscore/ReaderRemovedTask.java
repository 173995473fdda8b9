/*
 * Calls onReaderRemoved on the dispatcher's handler thread; the qualified super call supplies the
 * enclosing dispatcher instance.
 */
package com.norvevik.mobileaccesscore;

class ReaderRemovedTask extends ReaderDispatcher.ReaderTask {
    final ReaderDispatcher dispatcher;

    ReaderRemovedTask(ReaderDispatcher dispatcher, ReaderConnection reader) {
        dispatcher.super(reader);
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        dispatcher.onReaderRemoved(reader);
    }
}
