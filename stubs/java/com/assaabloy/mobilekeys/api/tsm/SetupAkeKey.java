// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.tsm;

/** A key the application hands in for the endpoint setup's key agreement. */
public class SetupAkeKey {

    private final byte[] key;
    private boolean prepared;

    public SetupAkeKey(byte[] key) {
        this.key = key.clone();
    }

    public byte[] key() {
        return key.clone();
    }

    /** Marks the key as handed to the setup. */
    public void bф04440444ффф() {
        prepared = true;
    }

    public boolean isPrepared() {
        return prepared;
    }
}
