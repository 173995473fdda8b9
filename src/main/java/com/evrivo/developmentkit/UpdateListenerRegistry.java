/*
 * Keeps a process-wide list of CardOperationListener objects and passes each finished card
 * operation on to them. addListener and removeListener change the static list directly. Each
 * notify method posts a Runnable to the main looper of the given context. That Runnable reads the
 * list only when it runs, so listeners added or removed between the notify call and the
 * main-thread run are taken into account. The four notify methods differ only in which callback
 * they invoke.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

final class UpdateListenerRegistry {

    /**
     * Created lazily by the first addListener and null until then, which is why removeListener and
     * every posted Runnable check it for null first.
     */
    private static List<CardOperationListener> listeners;

    /**
     * Duplicates are found with equals through contains, so adding the same listener twice
     * registers it once and it gets one callback per event.
     */
    static void addListener(CardOperationListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    static void removeListener(CardOperationListener listener) {
        if (listeners == null) return;

        listeners.remove(listener);
    }

    static void notifyRevokeCheckEnded(Context context) {
        Handler notifier = new Handler(context.getMainLooper());

        // Posting to the main looper puts callbacks on the UI thread; the loop walks a copy, so a
        // callback may remove a listener.
        notifier.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listeners == null) return;

                for (CardOperationListener listener : new ArrayList<>(listeners)) {
                    listener.onRevokeCheckEnded();
                }
            }
        }, 1);
    }

    static void notifyTransferableCheckEnded(Context context) {
        Handler notifier = new Handler(context.getMainLooper());
        notifier.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listeners == null) return;

                for (CardOperationListener listener : new ArrayList<>(listeners)) {
                    listener.onTransferableCheckEnded();
                }
            }
        }, 1);
    }

    static void notifyCompleteUpdationEnded(Context context) {
        Handler notifier = new Handler(context.getMainLooper());
        notifier.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listeners == null) return;

                for (CardOperationListener listener : new ArrayList<>(listeners)) {
                    listener.onCompleteUpdationEnded();
                }
            }
        }, 1);
    }

    static void notifyPartUpdationEnded(Context context) {
        Handler notifier = new Handler(context.getMainLooper());
        notifier.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listeners == null) return;

                for (CardOperationListener listener : new ArrayList<>(listeners)) {
                    listener.onPartUpdationEnded();
                }
            }
        }, 1);
    }
}
