// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble;

public interface ReaderConnectionListener {

    void onReaderConnectionOpened(Reader reader, OpeningType openingType);

    void onReaderConnectionClosed(Reader reader, OpeningResult result);

    void onReaderConnectionFailed(Reader reader, OpeningType openingType, OpeningStatus status);
}
