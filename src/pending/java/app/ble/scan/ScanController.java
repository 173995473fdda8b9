/*
 * Chooses a scanner implementation by Android SDK level: above 23 gets TimedScanner, 21 to 23 gets
 * BleScanner3, 18 to 20 gets LegacyBleScanner, and anything below 18 throws IllegalStateException.
 */
package app.ble.scan;

import android.content.Context;
import android.os.Build;

public class ScanController {

    public BleScannerBase createScanner(Context context, Scheduler scheduler, ScanCallbackSource callbackSource, BleStateStore config) {
        int sdk = Build.VERSION.SDK_INT;

        // Example: SDK 23 fails this test and lands in the 21 to 23 branch.
        if (sdk > 23) {
            return new TimedScanner(context, scheduler, callbackSource, config);
        } else if (sdk >= 21) {
            return new BleScanner3(context, scheduler, callbackSource, config);
        } else if (sdk >= 18) {
            return new LegacyBleScanner(context, scheduler,callbackSource, config);
        }

        throw new IllegalStateException(CipherDecoder.decodeWithCharCipher("", '\u00de', '\u00d9', '\0'));
    }
}
