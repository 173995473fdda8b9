package app.ble.scan;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RssiConfiguration;
import com.assaabloy.mobilekeys.api.ble.profile.CommunicationProfileVersion;

import java.nio.ByteBuffer;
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

    /**
     * Reads a reader's manufacturer data after its company id: version, the immediate, mid, near and
     * far RSSI levels, a flags byte (1 network, 2 enhanced tap, 4 seamless, 8 proximity, 16 motion),
     * then the profile bytes. A field the data does not carry keeps the value of {@code defaults}.
     */
    public static AdvertisementData fromBuffer(ByteBuffer buf, short companyId, AdvertisementData defaults) {
        byte version = buf.remaining() > 0 ? buf.get() : defaults.version;
        byte immediate = buf.remaining() > 0 ? buf.get() : defaults.rssiImmediate;
        byte mid = buf.remaining() > 0 ? buf.get() : defaults.rssiMid;
        byte near = buf.remaining() > 0 ? buf.get() : defaults.rssiNear;
        byte far = buf.remaining() > 0 ? buf.get() : defaults.rssiFar;
        if (buf.remaining() == 0) {
            return new AdvertisementData(version, immediate, mid, near, far, defaults.networkSupported,
                    defaults.enhancedTapSupported, defaults.seamlessSupported, defaults.profileBytes,
                    defaults.networkAddress, defaults.openingTypes);
        }
        byte flags = buf.get();
        Set<OpeningType> types = EnumSet.noneOf(OpeningType.class);
        if ((flags & 8) != 0) types.add(OpeningType.PROXIMITY);
        if ((flags & 16) != 0) types.add(OpeningType.MOTION);
        byte[] profile = new byte[buf.remaining()];
        buf.get(profile);
        return new AdvertisementData(version, immediate, mid, near, far, (flags & 1) != 0, (flags & 2) != 0,
                (flags & 4) != 0, profile, defaults.networkAddress, types);
    }
}
