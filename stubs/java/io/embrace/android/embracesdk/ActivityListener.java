// Stand-in for the Embrace Android SDK, which no registry serves: told when the app goes to the
// background or comes to the foreground.
package io.embrace.android.embracesdk;

interface ActivityListener {
    void onBackground();

    void onForeground(boolean coldStart, long startupMs);
}
