package com.norvevik.mobileaccesscore;

import android.os.Handler;
import android.util.SparseArray;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;

/**
 * Finds the local address of each ACU by resolving its host name on the wifi thread, so requests
 * can go straight to the ACU over the local network.
 */
class WifiClient {
    interface Listener {
        void onAddressResolved(int acuId, String address);
    }

    private final Handler handler;
    private final Listener listener;
    private final HashMap<Integer, String> addresses = new HashMap<>();

    WifiClient(Handler handler, Listener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * Looks up every host name; ones that do not resolve are skipped.
     */
    void resolve(SparseArray<String> hostNames) {
        // Cloned so that changes to the caller's array after this call do not affect the lookups.
        final SparseArray<String> names = hostNames.clone();
        handler.post(() -> {
            for (int i = 0; i < names.size(); i++) {
                int acuId = names.keyAt(i);
                try {
                    // getByName can block on DNS, which is why the lookups run on the handler's
                    // thread.
                    String address = InetAddress.getByName(names.valueAt(i)).getHostAddress();
                    // Takes the same lock as clear, which can be called from another thread.
                    synchronized (addresses) {
                        addresses.put(acuId, address);
                    }
                    // Called on the handler's thread, once for each ACU that resolves.
                    listener.onAddressResolved(acuId, address);
                } catch (UnknownHostException e) {
                    OpenpathLogging.v("acu " + acuId + " not found on this network");
                }
            }
        });
    }

    void clear() {
        synchronized (addresses) {
            addresses.clear();
        }
    }
}
