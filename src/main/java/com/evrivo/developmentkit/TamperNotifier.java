/*
 * Keeps one process-wide list of tamper listeners and reports an event code to each of them on the
 * main thread.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

final class TamperNotifier {
    private static List<TamperListener> listeners;

    /**
     * @param listener on tamper listener
     */
    static void addListener(TamperListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        // contains uses equals, so registering the same listener twice keeps a single entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * @param context application context
     * @param tamperEvent tamper event code
     */
    static void notifyTamperDetected(final Context context, final int tamperEvent) {
        Handler handler = new Handler(context.getMainLooper());

        // Posting to the main looper runs listeners on the main thread whatever thread calls in.
        // The list is read when the runnable runs, not when notify is called.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Covers the case where no listener was ever added.
                if(listeners == null) {return;}

                for(TamperListener listener: listeners) {
                    listener.onTamperAndIntrusionDetected(tamperEvent);
                }
            }
        }, 1);
    }
}
