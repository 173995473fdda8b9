/*
 * Delivers vCard transfer events to each registered VcardTransferCallback on the main thread. Each
 * dispatch method builds a Handler on the context's main looper and posts a Runnable with a 1 ms
 * delay; it walks the static listener list and pauses 1 ms between callbacks, and a null list
 * delivers nothing. dispatchProgress and dispatchReset share value, count and firstCall: the first
 * progress call after a reset fixes value from the first two buffer bytes, and every call adds one
 * to count.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.os.Handler;

import java.util.List;

final class ListenerDispatcher {
    /**
     * Read only inside the posted Runnables, so each Runnable sees the list as it is when it runs.
     */
    private static List<VcardTransferCallback> listeners;
    private static boolean firstCall = true;
    /**
     * value holds the block total set by the first progress call; count holds the number of
     * progress calls since the last reset.
     */
    private static int value, count;

    private static void sleepMillis(int i) {
        try {
            // Called on the main thread, so each callback holds the looper for a further
            // millisecond.
            Thread.sleep(i);
        } catch (InterruptedException ignored) { }
    }

    static void dispatchMessage(Context context, String data, String msg) {
        Handler mainThread = new Handler(context.getMainLooper());
        mainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(listeners != null) {
                    for(VcardTransferCallback whatever : listeners) {
                        // data and msg go to onErrorReported unchanged.
                        whatever.onErrorReported(data, msg);
                        sleepMillis(1);
                    }
                }
            }
        }, 1L);
    }

    static void dispatchReset(Context context) {
        // The progress state is cleared at once, before the posted onTransferFinished callbacks
        // run, so the next dispatchProgress starts a new total.
        firstCall = true;
        value = 0;
        count = 0;
        Handler mainThread = new Handler(context.getMainLooper());
        mainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(listeners != null) {
                    for(VcardTransferCallback whatever : listeners) {
                        whatever.onTransferFinished();
                        sleepMillis(1);
                    }
                }
            }
        }, 1L);
    }

    static void dispatchProgress(Context context, byte[] buffer) {
        if(firstCall) {
            // Parses the hex text of buffer[0] and buffer[1] in base 16, so the first call needs
            // at least two bytes.
            value = Integer.parseInt(SecurityUtils.bytesToHexString(new byte[]{buffer[0], buffer[1]}, false), 16);
            // Rounds up to the next multiple of 16; an exact multiple still gains 16. For 0x0123 =
            // 291: z = 13, giving 304, and 304 / 16 = 19.
            int z = 16 - value % 16;
            value += z;
            value = value / 16;
        }
        firstCall = false;
        count++;
        // The Runnable reads value and count when it runs, not when it is posted, so calls in
        // quick succession can report the same count more than once.
        Handler mainThread = new Handler(context.getMainLooper());
        mainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(listeners != null) {
                    for(VcardTransferCallback whatever : listeners) {
                        whatever.onDataProgress(value, count);
                        sleepMillis(1);
                    }
                }
            }
        }, 1L);
    }

    static void dispatchEvent(Context context, String desc, String msg) {
        Handler mainThread = new Handler(context.getMainLooper());
        mainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(listeners != null) {
                    for(VcardTransferCallback whatever : listeners) {
                        whatever.onStatusChanged(desc, msg);
                        sleepMillis(1);
                    }
                }
            }
        }, 1L);
    }
    static void dispatchCard(Context context, Vcard vcard, int cardCount) {
        Handler mainThread = new Handler(context.getMainLooper());
        mainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                if( listeners != null) {
                    for(VcardTransferCallback listener : listeners) {
                        listener.onVcardReceived(vcard, cardCount);
                        sleepMillis(1);
                    }
                }
            }
        }, 1L);
    }
    static void dispatchComplete(Context context) {
        Handler mainThread = new Handler(context.getMainLooper());
        mainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(listeners != null) {
                    for(VcardTransferCallback whatever : listeners) {
                        // Calls onTransferStarted on each listener.
                        whatever.onTransferStarted();
                        sleepMillis(1);
                    }
                }
            }
        }, 1L);
    }
}
