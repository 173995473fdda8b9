// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.internal.statistics;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Names of the events the server wants reported. */
public class ValidEventFilter {

    private final Set<String> events;

    public ValidEventFilter(Set<String> events) {
        this.events = new HashSet<>(events);
    }

    public Set<String> getEvents() {
        return events == null ? Collections.<String>emptySet() : events;
    }
}
