// Stand-in for the Embrace Android SDK, which no registry serves: one stored signal-strength
// measurement, taken from the platform's android.telephony.SignalStrength.
package io.embrace.android.embracesdk;

final class SignalStrength {
    final int level;

    private SignalStrength(int level) {
        this.level = level;
    }

    static SignalStrength of(android.telephony.SignalStrength signalStrength) {
        return new SignalStrength(signalStrength.getLevel());
    }
}
