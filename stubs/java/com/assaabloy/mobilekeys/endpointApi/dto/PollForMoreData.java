// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.endpointApi.dto;

/** Asks the endpoint to poll again after a pause. */
public class PollForMoreData extends SetupCommand {

    private long pollIntervalMillis;

    public long getPollIntervalMillis() {
        return pollIntervalMillis;
    }
}
