/*
 * Carries the setting value in the task's value field and passes it to onSetting on the
 * dispatcher's handler thread.
 */
package com.norvevik.mobileaccesscore;

class SettingTask extends ReaderDispatcher.ReaderTask {
    final ReaderDispatcher dispatcher;

    SettingTask(ReaderDispatcher dispatcher, ReaderConnection reader, int hid) {
        dispatcher.super(reader, hid);
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        dispatcher.onSetting(reader, value);
    }
}
