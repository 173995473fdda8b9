// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.hce;

/** When card emulation answers a reader, and how long a session may last. */
public class NfcParameters {

    /** Decides per reader contact whether the endpoint answers. */
    public interface AttemptNfcPredicate {
        boolean attemptNfc();
    }

    private final AttemptNfcPredicate attemptNfcPredicate;
    private final boolean attemptNfcWithScreenOff;
    private final long timeout;

    public NfcParameters(AttemptNfcPredicate attemptNfcPredicate, boolean attemptNfcWithScreenOff, long timeout) {
        this.attemptNfcPredicate = attemptNfcPredicate;
        this.attemptNfcWithScreenOff = attemptNfcWithScreenOff;
        this.timeout = timeout;
    }

    public AttemptNfcPredicate attemptNfcPredicate() {
        return attemptNfcPredicate;
    }

    public boolean attemptNfcWithScreenOff() {
        return attemptNfcWithScreenOff;
    }

    public long timeout() {
        return timeout;
    }
}
