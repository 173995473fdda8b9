// Stand-in for the Embrace Android SDK, which no registry serves: reads the signal level
// (0 = none or unknown, 1..4 = poor..great) from the platform's SignalStrength.
package io.embrace.android.embracesdk;

import android.content.Context;

final class SignalStrengthUtils {
    SignalStrengthUtils(Context context) {
    }

    int getLevel(android.telephony.SignalStrength signalStrength) {
        return signalStrength == null ? 0 : signalStrength.getLevel();
    }
}
