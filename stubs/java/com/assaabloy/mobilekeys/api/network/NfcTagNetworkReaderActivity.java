// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.network;

import android.app.Activity;

/** Activity a reader's NFC tag opens to start a network opening; off unless enabled. */
public class NfcTagNetworkReaderActivity extends Activity {

    private static volatile boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
