package com.norvevik.mobileaccesscore;

import android.os.Handler;

/**
 * Delivers reader events to the foreground service on its worker thread.
 */
class ServiceReaderListener extends ReaderDispatcher {
    final OpenpathForegroundService service;

    ServiceReaderListener(OpenpathForegroundService service) {
        this.service = service;
    }

    @Override
    Handler getHandler() {
        return service.handler;
    }

    @Override
    void onFlush() {
        service.checkScanning();
    }

    @Override
    void onApiResponse(ReaderConnection reader, int requestId, String response) {
        service.onReaderApiResponse(reader, requestId, response);
    }

    @Override
    void onRssiChanged(ReaderConnection reader, int rssi) {
        // Signal changes, disconnects and losses all only recompute which items are in range for
        // that reader.
        service.updateItemsInRange(reader.getReaderId());
    }

    @Override
    void onSetting(ReaderConnection reader, int state) {
        OpenpathLogging.v("reader " + reader.getReaderId() + " session " + state);
    }

    @Override
    void onReaderDisconnected(ReaderConnection reader) {
        service.updateItemsInRange(reader.getReaderId());
    }

    @Override
    void onReaderConnected(ReaderConnection reader) {
        OpenpathLogging.v("reader " + reader.getReaderId() + " connected");
    }

    @Override
    void onReaderReady(ReaderConnection reader) {
        // The service acts on ready, not on connected, which is only logged.
        service.onReaderReady(reader);
    }

    @Override
    void onReaderLost(ReaderConnection reader) {
        service.updateItemsInRange(reader.getReaderId());
    }

    @Override
    void onReaderRemoved(ReaderConnection reader) {
        // Removal is only logged; unlike a lost reader, it does not recompute the items in range.
        OpenpathLogging.v("reader " + reader.getReaderId() + " is not one of this user's readers");
    }
}
