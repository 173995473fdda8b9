package com.evrivo.developmentkit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners registered for card transfers (ArcBlue.registerTransferListener).
 */
final class TransferListenerRegistry {
    /**
     * Copy-on-write list: each iteration walks a snapshot, so listeners may be added or removed
     * while another thread is walking it.
     */
    private static final List<BleCommListener> listeners = new CopyOnWriteArrayList<>();

    static void addListener(BleCommListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    static void removeListener(BleCommListener listener) {
        listeners.remove(listener);
    }
}
