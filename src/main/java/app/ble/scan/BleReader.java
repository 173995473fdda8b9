/*
 * Adapts a base Reader so every signal, timing and history getter reads from the most recent scan
 * record. buildResult can freeze that live state into a ScanResultReader snapshot. Both
 * constructors forward straight to the superclass, and the second also passes a signal filter.
 */
package app.ble.scan;

import com.assaabloy.mobilekeys.api.ble.Movement;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter;
import com.assaabloy.mobilekeys.api.ble.profile.CommunicationProfileVersion;

import java.util.Collection;

public class BleReader extends Reader {
    private static final int MAX_FAILURES = 5;

    private int bestRssi = Integer.MIN_VALUE;

    public BleReader(String address, String name, DeviceProfileConfig profile) {
        super(address, name, profile);
    }

    public BleReader(String address, String name, DeviceProfileConfig profile, SignalFilter signalFilter) {
        super(address, name, profile, signalFilter);
    }

    /**
     * Copies the current scan values, identity, profile and movement into a ScanResultReader,
     * whose constructor copies the history into its own read-only list, so later scans do not
     * change the result.
     */
    public ScanResultReader buildResult() {
        return new ScanResultReader(latestScan().rssi(), latestScan().rawRssi(),
                latestScan().lastScanTime(), address(), getName(), profile,
                movement(), latestScan().history());
    }

    /**
     * Reads the version through the profile field inherited from Reader.
     */
    public CommunicationProfileVersion getProfileVersion() {
        return profile.getProfile().getVersion();
    }

    @Override
    public Movement getMovement() {
        return movement();
    }

    @Override
    public long lastScanTimeStamp() {
        return latestScan().lastScanTime();
    }

    @Override
    public int rawRssi() {
        return latestScan().rawRssi();
    }

    @Override
    public int rssi() {
        return latestScan().rssi();
    }

    @Override
    public Collection<Long> scanHistory() {
        return latestScan().history();
    }

}
