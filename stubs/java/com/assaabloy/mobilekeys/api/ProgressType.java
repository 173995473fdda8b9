// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.endpointApi.dto.SeosCommandType;

public enum ProgressType {
    POLLING, PERSONALIZING, UNINSTALLING, READBACK, COMPLETED;

    public static ProgressType fromCommandType(SeosCommandType type) {
        if (type == null) {
            return COMPLETED;
        }
        switch (type) {
            case POLL:
                return POLLING;
            case PERSONALIZE:
                return PERSONALIZING;
            case UNINSTALL:
                return UNINSTALLING;
            case READBACK:
                return READBACK;
            default:
                return COMPLETED;
        }
    }
}
