// Stand-in for the Origo mobile-keys SDK class of this name (com.hid.origo.api, not served by any registry).
package com.hid.origo.api;

import android.content.Context;

/** Entry point: initialise once with the configuration, then use the keys and the readers. */
public final class OrigoMobileKeysApi {

    private static final OrigoMobileKeysApi INSTANCE = new OrigoMobileKeysApi();

    private OrigoMobileKeys mobileKeys;
    private OrigoReaderConnectionController readerConnectionController;

    private OrigoMobileKeysApi() {
    }

    public static OrigoMobileKeysApi getInstance() {
        return INSTANCE;
    }

    private Context application;

    /** Once a process: a second call for the same application does nothing. */
    public synchronized void initialize(Context context, OrigoApiConfiguration configuration) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (mobileKeys != null && app == application) {
            return;
        }
        application = app;
        mobileKeys = new OrigoMobileKeys(app, configuration);
        readerConnectionController = new OrigoReaderConnectionController(app, mobileKeys, configuration);
    }

    public synchronized boolean isInitialized() {
        return mobileKeys != null;
    }

    public synchronized OrigoMobileKeys getMobileKeys() {
        if (mobileKeys == null) {
            throw new IllegalStateException("OrigoMobileKeysApi is not initialized");
        }
        return mobileKeys;
    }

    public synchronized OrigoReaderConnectionController getReaderConnectionController() {
        if (readerConnectionController == null) {
            throw new IllegalStateException("OrigoMobileKeysApi is not initialized");
        }
        return readerConnectionController;
    }
}
