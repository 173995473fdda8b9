// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble;

import java.util.Collections;
import java.util.List;

/** Decides when and how readers are opened; the root trigger forwards to the scanner. */
public class OpeningTrigger {

    public enum ConnectionMode {
        BLE_ONLY, NETWORK_ONLY, BLE_AND_NETWORK
    }

    /** Decides per reader whether the network is used. */
    public interface NetworkCondition {
        boolean shoudlUseNetwork(Reader reader);
    }

    private final ConnectionMode connectionMode;
    private final NetworkCondition networkCondition;
    private final boolean failedNetworkShouldFallbackToBle;
    private BleScanner scanner;

    public OpeningTrigger(ConnectionMode connectionMode, NetworkCondition networkCondition,
                          boolean failedNetworkShouldFallbackToBle) {
        this.connectionMode = connectionMode;
        this.networkCondition = networkCondition;
        this.failedNetworkShouldFallbackToBle = failedNetworkShouldFallbackToBle;
    }

    public ConnectionMode getConnectionMode() {
        return connectionMode;
    }

    public NetworkCondition getNetworkCondition() {
        return networkCondition;
    }

    public boolean failedNetworkShouldFallbackToBle() {
        return failedNetworkShouldFallbackToBle;
    }

    /** Attaches the scanner the trigger opens readers through. */
    public void create(BleScanner scanner) {
        this.scanner = scanner;
    }

    public List<Reader> listReaders() {
        return scanner == null ? Collections.<Reader>emptyList() : scanner.listReaders();
    }

    public void openReader(Reader reader, OpeningType type) {
        if (scanner == null) {
            throw new IllegalStateException("Scanning has not started");
        }
        scanner.open(reader, type);
    }
}
