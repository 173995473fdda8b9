// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble;

import java.util.List;

/** Scans for readers and opens them. */
public interface BleScanner {

    void startScanning();

    void stopScanning();

    ScanConfiguration getScanConfiguration();

    List<Reader> listReaders();

    ReaderConnectionListener getReaderConnectionListener();

    void open(Reader reader, OpeningType openingType);

    void openNetwork(Reader reader, OpeningType openingType, boolean logEvent);
}
