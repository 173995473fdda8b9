/*
 * Mutable holder for SDK configuration values, whose setters return this so calls can be chained
 * before build() turns it into an AlImmutableSdkConfiguration.
 */
package com.telmetia.accesssdk.actions;

import com.telmetia.accesssdk.enums.IAlSdkEnvironment;

import java.util.UUID;

import javax.annotation.Nullable;

final class AlMutableSdkConfiguration {
    private AlImmutableConfig userConfig;
    private IAlSdkEnvironment environment;

    @Nullable final AlImmutableConfig getUserConfig() {
        return userConfig;
    }

    AlMutableSdkConfiguration setUserConfig(final AlImmutableConfig userConfig) {
        this.userConfig = userConfig;
        return this;
    }

    private UUID deviceId;

    AlMutableSdkConfiguration setDeviceId(final UUID deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    @Nullable final IAlSdkEnvironment getEnvironment() { return environment; }

    @Nullable final UUID getDeviceId() {
        return deviceId;
    }

    private String sessionKeyReference;

    @Nullable final String getSessionKeyReference() {
        return sessionKeyReference;
    }

    private String diversifiedKeyReference;

    @Nullable final String getDiversifiedKeyReference() {
        return diversifiedKeyReference;
    }

    private String deviceKeyReference;

    @Nullable final String getDeviceKeyReference() {
        return deviceKeyReference;
    }



    /**
     * Passes this object itself to the AlImmutableSdkConfiguration constructor, so any field never
     * set reaches it as null; set every needed value first.
     */
    AlImmutableSdkConfiguration build() {
        return new AlImmutableSdkConfiguration(this);
    }
}
