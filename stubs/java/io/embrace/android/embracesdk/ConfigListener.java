// Stand-in for the Embrace Android SDK, which no registry serves: told when the SDK's config
// changes, with the config before and after.
package io.embrace.android.embracesdk;

interface ConfigListener {
    void onConfigChange(Config oldConfig, Config newConfig);
}
