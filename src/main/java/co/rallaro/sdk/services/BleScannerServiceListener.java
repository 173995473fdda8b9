/*
 * Callbacks a listener implements to receive the scanner's start result, its events, errors and
 * status codes, and presence updates, either one Presence at a time or as a whole list.
 */
package co.rallaro.sdk.services;

import co.rallaro.sdk.api.Presence;

import java.util.List;

public interface BleScannerServiceListener {
    void onStart(boolean isRunning);
    void onScannerEvent(Presence presence, ProxyOperation.OperationEvent event, String message);
    void onScannerError(String proxyId, String operation, ProxyOperation.OperationErrorType operationErrorType, ProxyOperation.OperationErrorCode operationErrorCode, int errorCode);
    void onScannerStatus(int status, int errorCode);
    void onPresence(Presence presence);
    void onPresenceList(List<Presence> presenceList);
}
