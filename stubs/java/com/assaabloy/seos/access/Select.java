// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access;

import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.util.SeosConstants;

/** What a session selects: the applet alone, or an application file inside it. */
public class Select {

    private final byte[] aid;
    private final Oid adf;

    private Select(byte[] aid, Oid adf) {
        this.aid = aid;
        this.adf = adf;
    }

    public static Select selectEmptySeos() {
        return new Select(SeosConstants.getSeosAppletAid(), null);
    }

    public static Select extendedSelectAdf(Oid oid) {
        return new Select(SeosConstants.getSeosAppletAid(), oid);
    }

    public byte[] aid() {
        return aid.clone();
    }

    /** The application file to select, or null. */
    public Oid adf() {
        return adf;
    }
}
