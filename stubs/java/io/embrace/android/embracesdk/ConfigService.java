// Stand-in for the Embrace Android SDK, which no registry serves: the service that holds the
// current config and tells its listeners when it changes.
package io.embrace.android.embracesdk;

interface ConfigService {
    void addListener(ConfigListener listener);

    Config getConfig();
}
