// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.auth;

/** The key set a fresh (not yet personalised) endpoint answers with. */
public class GenesisPrivacyKeyset implements PrivacyKeyset {

    @Override
    public int keyNumber() {
        return 0;
    }
}
