// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.tsm.SetupAkeKey;

public class EndpointSetupConfiguration {

    private final ApplicationProperty[] applicationProperties;
    private final SetupAkeKey setupAkeKey;

    private EndpointSetupConfiguration(Builder builder) {
        this.applicationProperties = builder.applicationProperties;
        this.setupAkeKey = builder.setupAkeKey;
    }

    public ApplicationProperty[] applicationProperties() {
        return applicationProperties.clone();
    }

    public SetupAkeKey setupAkeKey() {
        return setupAkeKey;
    }

    public static class Builder {
        private ApplicationProperty[] applicationProperties = new ApplicationProperty[0];
        private SetupAkeKey setupAkeKey;

        public Builder setApplicationProperties(ApplicationProperty... applicationProperties) {
            this.applicationProperties = applicationProperties == null
                    ? new ApplicationProperty[0] : applicationProperties.clone();
            return this;
        }

        public Builder setSetupAkeKey(SetupAkeKey setupAkeKey) {
            this.setupAkeKey = setupAkeKey;
            return this;
        }

        public EndpointSetupConfiguration build() {
            return new EndpointSetupConfiguration(this);
        }
    }
}
