/*
 * Bundles a UUID, an advertisement profile, a name and an optional signal threshold for one device
 * profile. The fields are set once in the constructor. The profile bytes, RSSI configuration and
 * protocol version are not stored; they are read from the profile on each call, so a null profile
 * makes those three getters throw NullPointerException.
 */
package app.ble.scan;

import com.assaabloy.mobilekeys.api.ble.RssiConfiguration;
import com.assaabloy.mobilekeys.api.ble.profile.CommunicationProfileVersion;

import java.util.UUID;

public class DeviceProfileConfig {

    private final UUID uuid;
    private final AdvertisementData profile;
    private final String name;
    /**
     * Boxed, so it may be null when no threshold was given, and callers must check before
     * unboxing.
     */
    private final Integer signalThreshold;

    public DeviceProfileConfig(UUID uuid,
                               AdvertisementData profile,
                               String name,
                               Integer signalThreshold) {
        this.uuid = uuid;
        this.profile = profile;
        this.name = name;
        this.signalThreshold = signalThreshold;
    }

    public byte[] getProfileBytes() {
        return profile.toBytes();
    }

    public Integer getSignalThreshold() {
        return signalThreshold;
    }

    public RssiConfiguration getRssiConfiguration() {
        return profile.getRssiConfiguration();
    }

    public String getName() {
        return name;
    }

    public UUID getUuid() {
        return uuid;
    }

    public AdvertisementData getProfile() {
        return profile;
    }

    public CommunicationProfileVersion getProfileVersion() {
        return profile.getCommunicationProfileVersion();
    }
}
