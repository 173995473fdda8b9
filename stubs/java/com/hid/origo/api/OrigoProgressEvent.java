// Stand-in for the Origo mobile-keys SDK class of this name (com.hid.origo.api, not served by any registry).
package com.hid.origo.api;

/** Progress of a running transaction. */
public class OrigoProgressEvent {

    private final String step;

    public OrigoProgressEvent(String step) {
        this.step = step;
    }

    public String getStep() {
        return step;
    }
}
