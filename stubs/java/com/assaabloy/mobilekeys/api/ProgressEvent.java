// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api;

public class ProgressEvent {

    private final ProgressType type;

    public ProgressEvent(ProgressType type) {
        this.type = type;
    }

    public ProgressType getType() {
        return type;
    }
}
