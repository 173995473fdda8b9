package app.ble.scan;

import com.assaabloy.mobilekeys.api.tsm.SetupAkeKey;

/** Hands the application's key-agreement key to the endpoint setup. */
public final class SetupKeyPreparer {

    private SetupKeyPreparer() {
    }

    public static void prepareKey(SetupAkeKey key) {
        // Returns nothing, so any effect is on the key object itself.
        key.bф04440444ффф();
    }
}
