// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.ble.util.UuidPair;
import com.assaabloy.mobilekeys.api.tsm.Environment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ApiConfiguration {

    private final String applicationId;
    private final String applicationDescription;
    private final Environment environment;
    private final Map<Integer, UuidPair> lockServiceCodeUuids;

    private ApiConfiguration(Builder builder) {
        this.applicationId = builder.applicationId;
        this.applicationDescription = builder.applicationDescription;
        this.environment = builder.environment;
        this.lockServiceCodeUuids = Collections.unmodifiableMap(new HashMap<>(builder.lockServiceCodeUuids));
    }

    public String applicationId() {
        return applicationId;
    }

    public String applicationDescription() {
        return applicationDescription;
    }

    /** The configured environment, or null to take it from the invitation code. */
    public Environment environment() {
        return environment;
    }

    public Map<Integer, UuidPair> lockServiceCodeUuids() {
        return lockServiceCodeUuids;
    }

    public static class Builder {
        private String applicationId = "";
        private String applicationDescription = "";
        private Environment environment;
        private final Map<Integer, UuidPair> lockServiceCodeUuids = new HashMap<>();

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApplicationDescription(String applicationDescription) {
            this.applicationDescription = applicationDescription;
            return this;
        }

        public Builder setEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public Builder setLockServiceCodeUuid(int code, UuidPair uuids) {
            lockServiceCodeUuids.put(code, uuids);
            return this;
        }

        public ApiConfiguration build() {
            return new ApiConfiguration(this);
        }
    }
}
