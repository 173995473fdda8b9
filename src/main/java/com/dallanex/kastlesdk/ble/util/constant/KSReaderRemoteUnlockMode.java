package com.dallanex.kastlesdk.ble.util.constant;

/**
 * Three remote unlock modes numbered 1 to 3. No mode uses 0.
 */
public interface KSReaderRemoteUnlockMode {

    int GEO_FENCE_BASED_REMOTE_UNLOCK = 1;
    int NON_GEO_FENCE_BASED_REMOTE_UNLOCK = 2;
    int NO_REMOTE_UNLOCK = 3;
}
