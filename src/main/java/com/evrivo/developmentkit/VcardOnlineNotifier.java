/*
 * Passes online verification events (download start and end, UUIDs received, revocation) to a
 * static list of OnVcardOnlineEvent listeners. Each notify method captures its arguments and posts
 * a Runnable with a 1 ms delay to the context's main looper. That Runnable walks whatever
 * listeners are registered at the time it runs. Registration needs no order: the list is made on
 * first add, and a notify before any add does nothing.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

/** Responsible for receive the events of the online verification and notify all the listeners that
 *  subscribed to the event.
 */
final class VcardOnlineNotifier {

    /**
     * A CopyOnWriteArrayList, so the callback loops iterate a snapshot and a listener can
     * unregister itself from inside a callback without disturbing the loop.
     */
    private static List<OnVcardOnlineEvent> listeners;

    static void addListener(OnVcardOnlineEvent listener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }

        // contains uses equals, so the same listener is stored once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    static void removeListener(OnVcardOnlineEvent listener) {
        if (listeners == null || listeners.size() < 1) return;

        listeners.remove(listener);
    }

    static void notifyVcardDownloadStart(Context ctx) {
        Handler notifier = new Handler(ctx.getMainLooper());
        notifier.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listeners == null) return;

                for (OnVcardOnlineEvent listener : listeners) {
                    listener.onVcardDownloadStart();
                }
            }
        }, 1);
    }

    static void notifyVcardDownloadEnd(Context ctx, final int numVcards) {
        Handler notifier = new Handler(ctx.getMainLooper());

        notifier.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listeners == null) return;

                for (OnVcardOnlineEvent listener : listeners) {
                    listener.onVcardDownloadEnd(numVcards);
                }
            }
        }, 1);
    }

    /**
     * Listeners receive the values in the order operationId, firstUUID, secondUUID.
     */
    static void notifyUUIDReceived(Context context, String firstUUID, String secondUUID,
                                   final int operationId) {
        Handler notifier = new Handler(context.getMainLooper());
        notifier.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listeners == null) return;

                for (OnVcardOnlineEvent listener : listeners) {
                    listener.onUUIDReceived(operationId, firstUUID, secondUUID);
                }
            }
        }, 1);
    }

    static void notifyVcardsRevoked(Context ctx) {
        Handler notifier = new Handler(ctx.getMainLooper());
        notifier.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listeners == null) return;

                for (OnVcardOnlineEvent listener : listeners) {
                    listener.onVcardsRevoked();
                }
            }
        }, 1);
    }
}
