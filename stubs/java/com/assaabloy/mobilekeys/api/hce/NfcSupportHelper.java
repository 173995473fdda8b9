// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.hce;

import android.content.Context;
import android.content.pm.PackageManager;

public final class NfcSupportHelper {

    private NfcSupportHelper() {
    }

    public static boolean supportsNfc(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
    }
}
