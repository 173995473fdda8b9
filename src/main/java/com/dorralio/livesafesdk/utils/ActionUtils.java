/*
 * Provides one shared RxJava error callback, throwableAction, which prints the stack trace of each
 * Throwable it receives.
 */
package com.dorralio.livesafesdk.utils;

import rx.functions.Action1;

public class ActionUtils {
    public static Action1<Throwable> throwableAction = new Action1<Throwable>() {
        @Override public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };
}
