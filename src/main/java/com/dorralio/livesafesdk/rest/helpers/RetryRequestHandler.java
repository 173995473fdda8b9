/*
 * Subscribes RxJava requests and, when one fails, shows an AlertDialog on a weakly held Activity
 * offering Retry or Cancel. Each `make` overload picks the matching `handleError` overload by its
 * arguments: with or without a custom message, and with or without an onFailure callback for
 * cancelling. Retry resubscribes the same Observable or Single and dismisses the old dialog once
 * that attempt terminates. A new error goes back into the same `handleError` with the same
 * arguments, so the user can retry any number of times. If the Activity is gone or finishing, the
 * error is only printed and no dialog or callback follows.
 */
package com.dorralio.livesafesdk.rest.helpers;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.dorralio.livesafesdk.R;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Single;
import rx.functions.Action0;
import rx.functions.Action1;

public class RetryRequestHandler {

    /**
     * Held weakly so a pending request does not keep the Activity alive; every dialog path checks
     * that it still exists and is not finishing before using it.
     */
    private WeakReference<Activity> activity;

    public RetryRequestHandler(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /**
     * Simplest form: a failure shows the default resource message as the dialog title. Cancel only
     * dismisses, so the caller is never told that the request was abandoned.
     */
    public <T> void make(final Observable<T> request, final Action1<T> onSuccess) {
        request.subscribe(onSuccess,
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        handleError(error, request, onSuccess);
                    }
                });
    }

    /**
     * Same as the simplest form, but onFailure is called with null when the user cancels.
     */
    public <T> void make(final Observable<T> request, final Action1<T> onSuccess, final Action1<Void> onFailure) {
        request.subscribe(onSuccess,
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        handleError(error, request, onSuccess, onFailure);
                    }
                });
    }

    /**
     * The given message becomes the dialog body rather than its title, and Cancel only dismisses.
     */
    public <T> void make(final Observable<T> request, final Action1<T> onSuccess, final String message) {
        request.subscribe(onSuccess,
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        handleError(error, request, onSuccess, message);
                    }
                });
    }

    /**
     * The message becomes the dialog title, and onFailure runs when the user cancels.
     */
    public <T> void make(final Observable<T> request, final Action1<T> onSuccess, final Action1<Void> onFailure, final String message) {
        request.subscribe(onSuccess,
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        handleError(error, request, onSuccess, onFailure, message);
                    }
                });
    }

    /**
     * Single counterpart of the previous overload; a Single ends with either one success or one
     * error, and either ends the attempt.
     */
    public <T> void make(final Single<T> request, final Action1<T> onSuccess, final Action1<Void> onFailure, final String message) {
        request.subscribe(onSuccess,
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        handleError(error, request, onSuccess, onFailure, message);
                    }
                });
    }

    /**
     * Message-only form for Observables: Retry resubscribes the request and Cancel just closes the
     * dialog.
     */
    private <T> void handleError(Throwable error, Observable<T> request, final Action1<T> onSuccess, String message) {
        // The stack trace is printed even when no dialog can be shown.
        error.printStackTrace();
        // get() is called again on each use; the checks guard against a collected or finishing
        // Activity, where showing a dialog would fail.
        if (activity != null && activity.get() != null && !activity.get().isFinishing()) {
            new AlertDialog.Builder(activity.get())
                    .setMessage(message)
                    .setPositiveButton(R.string.error_contacting_server_retry,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    // doAfterTerminate runs after the subscriber's callbacks. On a
                                    // second failure the new dialog therefore opens before this
                                    // one is dismissed, and on success onSuccess runs first.
                                    request.doAfterTerminate(new Action0() {
                                        @Override
                                        public void call() {
                                            dialog.dismiss();
                                        }
                                    })
                                            .subscribe(onSuccess,
                                                    new Action1<Throwable>() {
                                                        @Override
                                                        public void call(Throwable errorRetry) {
                                                            // Each failed retry opens a fresh dialog with the
                                                            // same message; there is no limit on the number of
                                                            // attempts.
                                                            handleError(errorRetry, request, onSuccess, message);
                                                        }
                                                    });
                                }
                            })
                    .setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(true)
                    .create()
                    .show();
        }
    }
    /**
     * Single counterpart of the message-only form; it keeps the same body placement, dismissal
     * timing and unlimited retries.
     */
    private <T> void handleError(Throwable error, Single<T> request, final Action1<T> onSuccess, String message) {
        error.printStackTrace();
        if (activity != null && activity.get() != null && !activity.get().isFinishing()) {
            new AlertDialog.Builder(activity.get())
                    .setMessage(message)
                    .setPositiveButton(R.string.error_contacting_server_retry,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    request.doAfterTerminate(new Action0() {
                                        @Override
                                        public void call() {
                                            dialog.dismiss();
                                        }
                                    })
                                            .subscribe(onSuccess,
                                                    new Action1<Throwable>() {
                                                        @Override
                                                        public void call(Throwable errorRetry) {
                                                            handleError(errorRetry, request, onSuccess, message);
                                                        }
                                                    });
                                }
                            })
                    .setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(true)
                    .create()
                    .show();
        }
    }

    /**
     * Fills in the default message from resources, which needs a live Activity; hence the check
     * here. If the Activity is gone, nothing is shown and onFailure is never called.
     */
    private <T> void handleError(Throwable error, Observable<T> request, final Action1<T> onSuccess, final Action1<Void> onFailure) {
        if(activity != null && activity.get() != null && !activity.get().isFinishing()) {
            handleError(error, request, onSuccess, onFailure, activity.get().getString(R.string.error_contacting_server_message));
        }
    }

    private <T> void handleError(Throwable error, Observable<T> request, final Action1<T> onSuccess, final Action1<Void> onFailure, String message) {
        error.printStackTrace();
        if (activity != null && activity.get() != null && !activity.get().isFinishing()) {
            // Here the message is the dialog title, unlike the message-only forms, which set it as
            // the body.
            new AlertDialog.Builder(activity.get())
                    .setTitle(message)
                    .setPositiveButton(R.string.error_contacting_server_retry,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    // As in the other forms, the dialog is dismissed only after
                                    // the retry's onSuccess or error handling has run.
                                    request.doAfterTerminate(new Action0() {
                                        @Override
                                        public void call() {
                                            dialog.dismiss();
                                        }
                                    })
                                            .subscribe(onSuccess,
                                                    new Action1<Throwable>() {
                                                        @Override
                                                        public void call(Throwable errorRetry) {
                                                            // The retry error path keeps onFailure, so Cancel
                                                            // still calls onFailure after any number of retries.
                                                            handleError(errorRetry, request, onSuccess, onFailure, message);
                                                        }
                                                    });
                                }
                            })
                    .setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The callback takes Void, so null is the only value passed; the
                            // Cancel button dismisses rather than cancels, so the cancel listener
                            // does not also fire.
                            onFailure.call(null);
                        }
                    })
                    .setCancelable(true)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Runs on back press or an outside touch, which setCancelable(true)
                            // allows, so each way of leaving the dialog except Retry reaches
                            // onFailure exactly once.
                            onFailure.call(null);
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Single version with the same rule: onFailure fires from every dialog, since later retries
     * keep the failure callback.
     */
    private <T> void handleError(Throwable error, Single<T> request, final Action1<T> onSuccess, final Action1<Void> onFailure, String message) {
        error.printStackTrace();
        if (activity != null && activity.get() != null && !activity.get().isFinishing()) {
            new AlertDialog.Builder(activity.get())
                    .setTitle(message)
                    .setPositiveButton(R.string.error_contacting_server_retry,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    // Single.doAfterTerminate runs after onSuccess or onError, so
                                    // a successful retry calls onSuccess before this dialog
                                    // closes.
                                    request.doAfterTerminate(new Action0() {
                                        @Override
                                        public void call() {
                                            dialog.dismiss();
                                        }
                                    })
                                            .subscribe(onSuccess,
                                                    new Action1<Throwable>() {
                                                        @Override
                                                        public void call(Throwable errorRetry) {
                                                            handleError(errorRetry, request, onSuccess, onFailure, message);
                                                        }
                                                    });
                                }
                            })
                    .setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // As in the Observable form, the button path dismisses rather than
                            // cancels, so onFailure is not called twice.
                            onFailure.call(null);
                        }
                    })
                    .setCancelable(true)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Covers back press and outside touches for the Single form.
                            onFailure.call(null);
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Default form: the title comes from resources and the dialog has no body or failure callback.
     */
    private <T> void handleError(Throwable error, Observable<T> request, final Action1<T> onSuccess) {
        error.printStackTrace();
        if (activity != null && activity.get() != null && !activity.get().isFinishing()) {
            new AlertDialog.Builder(activity.get())
                    .setTitle(R.string.error_contacting_server_message)
                    .setPositiveButton(R.string.error_contacting_server_retry,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    // finallyDo also runs its action after onCompleted or onError,
                                    // so dismissal timing matches the overloads that use
                                    // doAfterTerminate.
                                    request.finallyDo(new Action0() {
                                        @Override
                                        public void call() {
                                            dialog.dismiss();
                                        }
                                    })
                                            .subscribe(onSuccess,
                                                    new Action1<Throwable>() {
                                                        @Override
                                                        public void call(Throwable errorRetry) {
                                                            // Retry failures come back here without a message,
                                                            // so every dialog in the chain shows the default
                                                            // title.
                                                            handleError(errorRetry, request, onSuccess);
                                                        }
                                                    });
                                }
                            })
                    .setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closing only dismisses; this form leaves the caller unaware of a
                            // final failure.
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(true)
                    .create()
                    .show();
        }
    }
}
