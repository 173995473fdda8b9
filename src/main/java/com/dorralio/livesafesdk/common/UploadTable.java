package com.dorralio.livesafesdk.common;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

/**
 * A table whose rows are uploaded in the background; each stage of an upload (start, success,
 * fail) and each insert is published to subscribers, on the main thread (they update screens).
 */
public abstract class UploadTable<T> extends Table {

    /**
     * A PublishSubject replays nothing, so a subscriber sees only events sent after it subscribes.
     */
    protected final PublishSubject<T> uploadStartSubject = PublishSubject.create();
    protected final PublishSubject<T> uploadSuccessSubject = PublishSubject.create();
    protected final PublishSubject<T> uploadFailSubject = PublishSubject.create();
    protected final PublishSubject<T> onInsertSubject = PublishSubject.create();

    /**
     * Events are delivered on the main thread, so subscribers must not block.
     */
    public Observable<T> getUploadStartObservable() {
        return uploadStartSubject.observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<T> getUploadSuccessObservable() {
        return uploadSuccessSubject.observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<T> getUploadFailObservable() {
        return uploadFailSubject.observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<T> getInsertObservable() {
        return onInsertSubject.observeOn(AndroidSchedulers.mainThread());
    }
}
