package co.rallaro.sdk.services;

import co.rallaro.sdk.api.HealthStatus;

/**
 * Scanner listener that also receives the replies to fixture administration commands; status and
 * errorCode are passed as raw ints.
 */
public interface BleAdminScannerServiceListener extends BleScannerServiceListener {
    void onPresenceCommand(String presenceId, String command, int status, int errorCode);
    void onPresenceConfigure(int status, int errorCode, String message);
    void onConnectNetwork(String fixtureId, int status, int errorCode, String message);
    void onPresenceSoftwareUpdate(int status, int errorCode, String message);
    /**
     * Carries a parsed health record instead of status codes.
     */
    void onHealthRead(String fixtureId, HealthStatus healthStatus);
    void onFixtureDeleteStatus(String fixtureId, int status, int errorCode);
    void onFixtureClearCacheStatus(String fixtureId, int status, int errorCode);
    void onUpdateNameStatus(String presenceId, int status, int errorCode);
}
