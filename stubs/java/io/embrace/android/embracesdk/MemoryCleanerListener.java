// Stand-in for the Embrace Android SDK, which no registry serves: a service that drops its
// collected data when memory is cleaned.
package io.embrace.android.embracesdk;

interface MemoryCleanerListener {
    void cleanCollections();
}
