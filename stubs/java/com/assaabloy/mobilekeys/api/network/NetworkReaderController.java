// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.network;

import android.net.Uri;

/** Opens readers over the network instead of BLE. */
public interface NetworkReaderController {

    NetworkParameters networkConfiguration();

    void openNetworkReader(Uri readerUri);

    boolean openNetworkReaderSynchronous(Uri readerUri);
}
