// Stand-in for the LaunchDarkly Android SDK (not served by any registry): the listener type the app registers per flag key.
package com.launchdarkly.android;

public interface FeatureFlagChangeListener {
    void onFeatureFlagChange(String flagKey);
}
