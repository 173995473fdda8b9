// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api;

/**
 * Entry point of the SDK: holds the endpoint's {@link MobileKeys} and the
 * {@link ReaderConnectionController} once the application has initialised them.
 */
public final class MobileKeysApi {

    private static final MobileKeysApi INSTANCE = new MobileKeysApi();

    private MobileKeys mobileKeys;
    private ReaderConnectionController readerConnectionController;

    private MobileKeysApi() {
    }

    public static MobileKeysApi getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(MobileKeys mobileKeys, ReaderConnectionController controller) {
        this.mobileKeys = mobileKeys;
        this.readerConnectionController = controller;
    }

    public synchronized boolean isInitialized() {
        return mobileKeys != null;
    }

    public synchronized MobileKeys getMobileKeys() {
        if (mobileKeys == null) {
            throw new IllegalStateException("MobileKeysApi is not initialized");
        }
        return mobileKeys;
    }

    public synchronized ReaderConnectionController getReaderConnectionController() {
        if (readerConnectionController == null) {
            throw new IllegalStateException("MobileKeysApi is not initialized");
        }
        return readerConnectionController;
    }
}
