// Stand-in for the Embrace Android SDK, which no registry serves: the service that services
// register with to have their collections cleaned.
package io.embrace.android.embracesdk;

interface MemoryCleanerService {
    void addListener(MemoryCleanerListener listener);
}
