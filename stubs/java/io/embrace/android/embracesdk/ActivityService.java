// Stand-in for the Embrace Android SDK, which no registry serves: the service that tells its
// listeners about the app's foreground / background changes.
package io.embrace.android.embracesdk;

interface ActivityService {
    void addListener(ActivityListener listener);
}
