// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.domain.Oid;

/** A key (access file) held by the endpoint. */
public class MobileKey {

    /** Identifies the key: its object identifier in the secure element. */
    public static class Identifier {
        private final Oid oid;

        public Identifier(Oid oid) {
            this.oid = oid;
        }

        public Oid oid() {
            return oid;
        }
    }

    private final Identifier identifier;
    private final String label;
    private final boolean active;

    public MobileKey(Identifier identifier, String label, boolean active) {
        this.identifier = identifier;
        this.label = label;
        this.active = active;
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    public String getLabel() {
        return label;
    }

    public boolean isActive() {
        return active;
    }
}
