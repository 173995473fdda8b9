/*
 * Delivers BLE device events (found, updated, connected, disconnected, status changes and opcode
 * reads) to every registered DeviceListener on the app's main thread. Listeners live in one static
 * list shared by all callers; it is created by the first addListener call. Each notify method
 * posts a Runnable to the main looper with a 1 ms delay, so it returns before any listener runs.
 * That Runnable then calls each listener in registration order, sleeping 1 ms after each one.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class DeviceEventDispatcher {

    /**
     * Stays null until the first addListener call, which is why every reader checks for null
     * first.
     */
    private static List<DeviceListener> listeners;

    /**
     * @param listener device listener to be added
     */
    static void addListener(DeviceListener listener) {
        if (listeners == null) {
            // A copy-on-write list lets listeners be added or removed while a dispatch loop is
            // iterating, without a ConcurrentModificationException.
            listeners = new CopyOnWriteArrayList<>();
        }
        // Registering the same listener twice has no effect, so it receives each event only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * @param context app context
     * @param bleDevice new BLE device found
     */
    static void notifyNewDeviceFound(final Context context, final BleTag bleDevice) {
        // Binding to the main looper lets the notify methods be called from any thread while
        // callbacks still run on the UI thread.
        Handler handler = new Handler(context.getMainLooper());

        // The Runnable reads the listener list only when it runs, not when the event is posted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing is delivered if no listener has ever been added.
                if (listeners == null) {return;}

                // The loop walks a snapshot of the list, so a listener added during this pass is
                // not called until the next event.
                for(DeviceListener listener: listeners) {
                    listener.onNewDeviceFound(bleDevice);
                    // The sleep runs on the main thread, so with three listeners one event blocks
                    // it for at least about 3 ms.
                    pause(1);
                }
            }
        }, 1);
    }

    /**
     * @param context app context
     * @param bleDevice update BLE device found
     */
    static void notifyUpdateDeviceFound(final Context context, final BleTag bleDevice) {
        Handler handler = new Handler(context.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listeners == null) {return;}

                for(DeviceListener listener: listeners) {
                    listener.onUpdateDeviceFound(bleDevice);
                    pause(1);
                }
            }
        }, 1);
    }

    /**
     * @param listener device listener to be removed
     */
    static void removeListener(DeviceListener listener) {
        if (listeners == null) {return;}

        // Removing a listener that was never added leaves the list unchanged.
        listeners.remove(listener);
    }

    /**
     * @param context app context
     * @param bleDevice BLE device disconnected
     */
    static void notifyDeviceDisconnect(final Context context, final BleTag bleDevice) {
        Handler handler = new Handler(context.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listeners == null) {return;}

                for(DeviceListener listener: listeners) {
                    listener.onDeviceDisconnect(bleDevice);
                    pause(1);
                }
            }
        }, 1);
    }

    /**
     * @param context app context
     * @param bleDevice BLE device connected
     */
    static void notifyDeviceConnect(final Context context, final BleTag bleDevice) {
        Handler handler = new Handler(context.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listeners == null) {return;}

                for(DeviceListener listener: listeners) {
                    listener.onDeviceConnect(bleDevice);
                    pause(1);
                }
            }
        }, 1);
    }

    /**
     * Sleeps the calling thread for the given number of milliseconds; an interrupt ends the sleep
     * early and nothing is thrown.
     */
    private static void pause(int time){
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {

        }
    }

    /**
     * @param context app context
     * @param status status update
     */
    static void notifyStatusUpdate(final Context context, final int status) {
        Handler handler = new Handler(context.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listeners == null) {return;}

                for(DeviceListener listener: listeners) {
                    listener.onStatusUpdate(status);
                    pause(1);
                }
            }
        }, 1);
    }

    /**
     * @param context app context
     * @param bleDevice BLE device the opcode was read from
     * @param opcode opcode message
     */
    static void notifyOpcodeRead(final Context context, final BleTag bleDevice, final byte opcode) {
        Handler handler = new Handler(context.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listeners == null) {return;}

                for(DeviceListener listener: listeners) {
                    // The opcode byte is passed to each listener unchanged, together with the
                    // device it was read from.
                    listener.onOPcodeRead(bleDevice, opcode);
                    pause(1);
                }
            }
        }, 1);
    }
}
