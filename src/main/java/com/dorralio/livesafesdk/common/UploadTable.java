package com.dorralio.livesafesdk.common;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * A table whose rows are uploaded in the background; each stage of an upload (start, success,
 * fail) and each insert is published to subscribers.
 */
public abstract class UploadTable<T> extends Table {

    protected final PublishSubject<T> uploadStartSubject = PublishSubject.create();
    protected final PublishSubject<T> uploadSuccessSubject = PublishSubject.create();
    protected final PublishSubject<T> uploadFailSubject = PublishSubject.create();
    protected final PublishSubject<T> onInsertSubject = PublishSubject.create();

    public Observable<T> getUploadStartObservable() {
        return uploadStartSubject;
    }

    public Observable<T> getUploadSuccessObservable() {
        return uploadSuccessSubject;
    }

    public Observable<T> getUploadFailObservable() {
        return uploadFailSubject;
    }

    public Observable<T> getInsertObservable() {
        return onInsertSubject;
    }
}
