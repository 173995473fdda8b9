/*
 * Callback contract through which ProxyEventUtil reports events to the app, with one method per
 * event type plus onClientPushNotification. ProxyEventUtil calls these after its own handling, so
 * implementations must provide every method even if they ignore most of them.
 */
package co.rallaro.sdk.util;

import co.rallaro.sdk.api.ProxyEvent;

/**
 * Receive notification when there is a Proxy event.
 */
public interface ProxyEventListener {

  /**
   * Called after ProxyEventUtil has stopped the SDK services and started token revocation, which
   * may not have finished yet.
   */
  void onAuthDeleteEvent(ProxyEvent proxyEvent);

  /**
   * Called after the cache for proxyEvent.eventTarget has been cleared.
   */
  void onInvalidateTokens(ProxyEvent proxyEvent);

  void onAuthRefreshEvent(ProxyEvent proxyEvent);

  void onAccessAddEvent(ProxyEvent proxyEvent);

  void onAccessDeleteEvent(ProxyEvent proxyEvent);

  void onAccessUpdateEvent(ProxyEvent proxyEvent);

  void onCardAddEvent(ProxyEvent proxyEvent);

  void onCardDeleteEvent(ProxyEvent proxyEvent);

  void onCardUpdateEvent(ProxyEvent proxyEvent);

  void onDeviceAddEvent(ProxyEvent proxyEvent);

  void onDeviceDeleteEvent(ProxyEvent proxyEvent);

  void onDeviceUpdateEvent(ProxyEvent proxyEvent);

  void onUserUpdateEvent(ProxyEvent proxyEvent);

  void onClientPushNotification(ProxyEvent eventNotif);

}
