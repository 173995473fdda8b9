// Stand-in for the Embrace Android SDK, which no registry serves: the SDK's config, here only
// the setting read by the signal-quality service.
package io.embrace.android.embracesdk;

final class Config {
    private final Boolean signalStrengthEnabled;

    Config(Boolean signalStrengthEnabled) {
        this.signalStrengthEnabled = signalStrengthEnabled;
    }

    Boolean getSignalStrengthEnabled() {
        return signalStrengthEnabled;
    }
}
