// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.auth;

import com.assaabloy.seos.access.domain.KeyNumber;

public class DisabledPrivacyKeyset implements PrivacyKeyset {

    private final KeyNumber keyNumber;

    public DisabledPrivacyKeyset(KeyNumber keyNumber) {
        this.keyNumber = keyNumber;
    }

    @Override
    public int keyNumber() {
        return -1;
    }

    public KeyNumber key() {
        return keyNumber;
    }
}
