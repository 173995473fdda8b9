// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble;

/** Passes scan state to the opening triggers. */
public class OpeningTriggerMediator {

    private final OpeningTrigger trigger;
    private boolean running;
    private boolean readersInRange;

    public OpeningTriggerMediator(OpeningTrigger trigger) {
        this.trigger = trigger;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void readersInRange() {
        readersInRange = true;
    }

    public void noReadersInRange() {
        readersInRange = false;
    }

    public boolean hasReadersInRange() {
        return readersInRange;
    }

    public OpeningTrigger getTrigger() {
        return trigger;
    }
}
