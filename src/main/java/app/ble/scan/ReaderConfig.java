/*
 * Settings read by the BLE scanning code, for example the retry delay that BleScanner4's start
 * task uses to reschedule itself.
 */
package app.ble.scan;

import com.assaabloy.mobilekeys.api.ble.OpeningType;

import java.util.List;
import java.util.Set;

public interface ReaderConfig {

    List<Integer> getChannels();

    String getVersion();

    Set<OpeningType> getOpeningTypes();

    String getServiceName();

    String getDeviceName();

    String getKeyId();

    String getAppId();

    String getLocale();

    int getRssiThreshold();

    int getMaxRetries();

    int getIntervalMillis();

    int getWindowSize();

    int getBufferSize();

    /**
     * When Bluetooth is off, BleScanner4 passes this delay to scheduleStart, or ten times it when
     * BLE permission is missing.
     */
    long getRetryDelay();

    int getTxPowerLevel();

    int getAdvertiseMode();

    int getPriority();

    boolean autoConnect();

    boolean isLegacy();

    boolean isPrivacyMode();

    boolean isReverse();

    boolean isSecure();

    int getScanMode();
}
