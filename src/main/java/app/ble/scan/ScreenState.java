/*
 * Static check of whether the device screen is interactive, read from the PowerManager system
 * service.
 */
package app.ble.scan;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

public final class ScreenState {

    private ScreenState() {
        //NOP
    }

    public static boolean isScreenInteractive(Context context){
        // The service is looked up by a name decoded at run time, and the result is cast to
        // PowerManager, so any other service type would throw ClassCastException.
        PowerManager pm =(PowerManager) context.getSystemService(StringCipher.decodeWithCharCipher("", (char)119, (char)183, (char)3));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // If you use API20 or more:
            return pm.isInteractive();
        }
        // Older
        return pm.isScreenOn();
    }
}
