/*
 * Reports whether the device currently has a connected active network, as one Boolean held in a
 * BehaviorSubject. `check` creates a private instance whose constructor asks ConnectivityManager
 * once and pushes the answer into the subject before returning it. A subscriber therefore receives
 * that value at once, since a BehaviorSubject replays its latest item.
 */
package com.dorralio.livesafesdk.rest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public final class ConnectionObservable {

  @NonNull
  public static BehaviorSubject<Boolean> check(@NonNull final Context context) {
    final ConnectionObservable connectionObservable = new ConnectionObservable(context);

    return connectionObservable.behaviorSubject;
  }

  private Context context;
  private final BehaviorSubject<Boolean> behaviorSubject;

  private ConnectionObservable(@NonNull final Context context) {
    this.context = context;
    behaviorSubject = BehaviorSubject.create();
    behaviorSubject.subscribeOn(Schedulers.io());
    final ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);

    // With no ConnectivityManager there is nothing to ask, so the answer is false rather than an
    // empty subject.
    if (manager == null) {
      behaviorSubject.onNext(false);
    } else {
      final NetworkInfo networkInfo = manager.getActiveNetworkInfo();
      // A null NetworkInfo means there is no active network, which also gives false.
      behaviorSubject.onNext(networkInfo != null && networkInfo.isConnected());
    }
  }
}
