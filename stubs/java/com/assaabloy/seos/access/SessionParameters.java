// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access;

import com.assaabloy.seos.access.auth.GenesisPrivacyKeyset;
import com.assaabloy.seos.access.auth.PrivacyKeyset;

public class SessionParameters {

    private final Select selection;
    private final PrivacyKeyset privacyKeyset;

    private SessionParameters(Builder builder) {
        this.selection = builder.selection;
        this.privacyKeyset = builder.privacyKeyset;
    }

    public Select selection() {
        return selection;
    }

    public PrivacyKeyset privacyKeyset() {
        return privacyKeyset;
    }

    public static class Builder {
        private Select selection = Select.selectEmptySeos();
        private PrivacyKeyset privacyKeyset = new GenesisPrivacyKeyset();

        public Builder setSelection(Select selection) {
            this.selection = selection;
            return this;
        }

        public Builder setPrivacyKeyset(PrivacyKeyset privacyKeyset) {
            this.privacyKeyset = privacyKeyset;
            return this;
        }

        public SessionParameters build() {
            return new SessionParameters(this);
        }
    }
}
