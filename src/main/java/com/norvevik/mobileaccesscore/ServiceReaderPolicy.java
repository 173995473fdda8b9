package com.norvevik.mobileaccesscore;

import javax.net.ssl.SSLContext;

/**
 * Answers the reader manager's questions from the service's current configuration: which readers
 * belong to the user, the host name each reader's certificate must carry, and the TLS identity.
 */
class ServiceReaderPolicy implements BleReaderManager.ReaderPolicy {
    final OpenpathForegroundService service;

    ServiceReaderPolicy(OpenpathForegroundService service) {
        this.service = service;
    }

    @Override
    public String getReaderKey(int readerId) {
        // Two lookups: reader to group through groupByKey, then group to host name in
        // acuHostNames.
        return service.acuHostNames.get(service.groupByKey.get(readerId));
    }

    @Override
    public String getServerUrl() {
        return "OpenpathMobileAccessCore/" + service.getSdkVersion().sdkVersion + " (Android " + android.os.Build.VERSION.RELEASE + ")";
    }

    @Override
    public SSLContext getSslContext() {
        return service.createReaderSslContext();
    }

    @Override
    public int getRetryCount() {
        // Always three, whatever the service configuration.
        return 3;
    }

    @Override
    public boolean isWhitelisted(int readerId) {
        // A reader counts as the user's only when readerEntries has a key for it.
        return service.readerEntries.indexOfKey(readerId) >= 0;
    }

    @Override
    public boolean isReaderBonded(int readerId) {
        // While groupByKey is null, no reader counts as bonded.
        return service.groupByKey != null && service.groupByKey.indexOfKey(readerId) >= 0;
    }
}
