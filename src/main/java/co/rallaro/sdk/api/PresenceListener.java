/*
 * Declares the callbacks a client implements to hear about presences entering, leaving or
 * changing, about proxy operation events and health reads, and about the status results of
 * software update, configuration, network configuration, fixture delete, cache clear, rename and
 * command requests.
 */
package co.rallaro.sdk.api;

import co.rallaro.sdk.services.ProxyOperation;

public interface PresenceListener {

  void onChanged(Presence presence);

  void onExited(Presence presence);

  void onEntered(Presence presence);

  void onProxyEvent(Presence presence, ProxyOperation.OperationEvent event, String operationId);

  void onHealthRead(String uniqueId, HealthStatus healthStatus);

  void onPresenceSoftwareUpdate(int errorCode, int status, String statusMessage);

  void onConfigureStatus(int errorCode, int status, String statusMessage);

  void onConfigureNetworkStatus(String uniqueId, int errorCode, int status, String statusMessage);

  void onFixtureDeleteStatus(String uniqueId, int errorCode, int status);

  void onFixtureClearCacheStatus(String uniqueId, int errorCode, int status);

  void onNameUpdateStatus(String uniqueId, int errorCode, int status);

  /**
   * Unlike the other status callbacks, this one carries the request nonce together with a typed
   * error kind and error code.
   */
  void onOperationError(String nonce, String uniqueId, ProxyOperation.OperationErrorType errorType, ProxyOperation.OperationErrorCode errorCode, int status);

  void onCommandUpdate(String command, String uniqueId, int errorCode, int status);

}
