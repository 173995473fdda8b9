package app.ble.scan;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RssiConfiguration;
import com.assaabloy.mobilekeys.api.ble.profile.CommunicationProfileVersion;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * A reader's advertised profile: protocol version, the RSSI levels of its opening ranges, what
 * it supports, and the raw profile bytes.
 */
public class AdvertisementData {

    private final byte version;
    private final byte rssiImmediate;
    private final byte rssiMid;
    private final byte rssiNear;
    private final byte rssiFar;
    private final boolean networkSupported;
    private final boolean enhancedTapSupported;
    private final boolean seamlessSupported;
    private final byte[] profileBytes;
    private final byte[] networkAddress;
    private final Set<OpeningType> openingTypes;

    public AdvertisementData(byte version, byte rssiImmediate, byte rssiMid, byte rssiNear, byte rssiFar,
                             boolean networkSupported, boolean enhancedTapSupported, boolean seamlessSupported,
                             byte[] profileBytes, byte[] networkAddress, Set<OpeningType> openingTypes) {
        this.version = version;
        this.rssiImmediate = rssiImmediate;
        this.rssiMid = rssiMid;
        this.rssiNear = rssiNear;
        this.rssiFar = rssiFar;
        this.networkSupported = networkSupported;
        this.enhancedTapSupported = enhancedTapSupported;
        this.seamlessSupported = seamlessSupported;
        this.profileBytes = profileBytes == null ? new byte[0] : profileBytes.clone();
        this.networkAddress = networkAddress;
        this.openingTypes = openingTypes == null || openingTypes.isEmpty()
                ? Collections.<OpeningType>emptySet() : EnumSet.copyOf(openingTypes);
    }

    public byte[] toBytes() {
        return profileBytes.clone();
    }

    /** Proximity opens from the near level, seamless from the immediate level. */
    public RssiConfiguration getRssiConfiguration() {
        return new RssiConfiguration(rssiNear, rssiImmediate);
    }

    public CommunicationProfileVersion getCommunicationProfileVersion() {
        CommunicationProfileVersion[] versions = CommunicationProfileVersion.values();
        int index = Math.max(0, Math.min(versions.length - 1, version - 1));
        return versions[index];
    }

    public CommunicationProfileVersion getVersion() {
        return getCommunicationProfileVersion();
    }

    public byte getRssiMid() {
        return rssiMid;
    }

    public byte getRssiFar() {
        return rssiFar;
    }

    public boolean isNetworkSupported() {
        return networkSupported;
    }

    public boolean isEnhancedTapSupported() {
        return enhancedTapSupported;
    }

    public boolean isSeamlessSupported() {
        return seamlessSupported;
    }

    public byte[] getNetworkAddress() {
        return networkAddress == null ? null : networkAddress.clone();
    }

    public Set<OpeningType> getOpeningTypes() {
        return openingTypes;
    }
}
