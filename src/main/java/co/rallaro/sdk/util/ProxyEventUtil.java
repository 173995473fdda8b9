/*
 * Routes ProxyEvents to SDK-side handling and then to one optional ProxyEventListener.
 * handlePushNotifications turns each PushNotification into a PUSH_NOTIFICATION event, and
 * sendEvent dispatches it by eventType. Auth deletion and token invalidation do SDK work before
 * notifying the listener; the other types are just forwarded. Alerts skip the listener and become
 * grouped app notifications. The listener is the only state: before setEventListener is called,
 * the internal work still happens, but no one is told.
 */
package co.rallaro.sdk.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.ProxySDKConstants;
import co.rallaro.sdk.api.ProxyAlert;
import co.rallaro.sdk.api.ProxyEvent;
import co.rallaro.sdk.api.PushNotification;
import co.rallaro.sdk.api.http.RevokeTokenCallback;

import java.util.List;
import java.util.Random;

import timber.log.Timber;

public class ProxyEventUtil {

  /**
   * Null-checked before every forward, so passing null to setEventListener stops forwarding
   * without errors.
   */
  private ProxyEventListener listener;

  public void setEventListener(ProxyEventListener listener) {
    this.listener = listener;
  }

  /**
   * Teardown runs before the listener is notified, but token revocation is asynchronous, so the
   * listener may run before the server replies.
   */
  public void onAuthDeleteEvent(ProxyEvent proxyEvent) {
    performRevokeAuth();

    if (listener != null) {
      listener.onAuthDeleteEvent(proxyEvent);
    }
  }

  /**
   * Perform a transaction to revoke a user's auth
   */
  private void performRevokeAuth() {
    Timber.i("performRevokeAuth");

    // Unbinds the advertiser and scanner, stops geofences and BLE services, and invalidates
    // caches, all before the revoke request is sent.
    ProxySDK.unbindBleAdvertiserService(null);
    ProxySDK.unbindBleScannerService(null);
    ProxySDK.stopGeoFencesService();
    ProxySDK.stopBleServices(null);
    ProxySDK.invalidateCaches();

    // The callback only logs. Success or failure isn't passed to the listener, and local services
    // stay stopped either way.
    ProxySDK.revokeToken(new RevokeTokenCallback() {
      @Override
      public void onResponse() {
        Timber.d("Token successfully revoked");
      }

      @Override
      public void onFailure(Throwable e) {
        Timber.w("Failed to revoke token: %s", e.getMessage());
      }
    });
  }

  public void onInvalidateTokensEvent(ProxyEvent proxyEvent) {

    performInvalidateTokens(proxyEvent);

    if (listener != null) {
      listener.onInvalidateTokens(proxyEvent);
    }
  }

  /**
   * Clears only the cache for the event's target, not every cache.
   */
  private void performInvalidateTokens(ProxyEvent proxyEvent) {
    Timber.i("[%s] performInvalidateTokens", proxyEvent.eventTarget);

    ProxySDK.clearCache(proxyEvent.eventTarget);
  }

  public void onAuthRefreshEvent(ProxyEvent proxyEvent) {
    if (listener != null) {
      listener.onAuthRefreshEvent(proxyEvent);
    }
  }

  public void onAccessAddEvent(ProxyEvent proxyEvent) {
    if (listener != null) {
      listener.onAccessAddEvent(proxyEvent);
    }
  }

  public void onAccessDeleteEvent(ProxyEvent proxyEvent) {
    if (listener != null) {
      listener.onAccessDeleteEvent(proxyEvent);
    }
  }

  public void onAccessUpdateEvent(ProxyEvent proxyEvent) {
    if (listener != null) {
      listener.onAccessUpdateEvent(proxyEvent);
    }
  }

  public void onCardAddEvent(ProxyEvent proxyEvent) {
    if (listener != null) {
      listener.onCardAddEvent(proxyEvent);
    }
  }

  public void onCardDeleteEvent(ProxyEvent proxyEvent) {
    if (listener != null) {
      listener.onCardDeleteEvent(proxyEvent);
    }
  }

  public void onCardUpdateEvent(ProxyEvent proxyEvent) {
    if (listener != null) {
      listener.onCardUpdateEvent(proxyEvent);
    }
  }

  public void onDeviceAddEvent(ProxyEvent proxyEvent) {
    if (listener != null) {
      listener.onDeviceAddEvent(proxyEvent);
    }
  }

  public void onDeviceDeleteEvent(ProxyEvent proxyEvent) {
    if (listener != null) {
      listener.onDeviceDeleteEvent(proxyEvent);
    }
  }

  public void onDeviceUpdateEvent(ProxyEvent proxyEvent) {
    if (listener != null) {
      listener.onDeviceUpdateEvent(proxyEvent);
    }
  }

  public void onUserUpdateEvent(ProxyEvent proxyEvent) {
    if (listener != null) {
      listener.onUserUpdateEvent(proxyEvent);
    }
  }

  public void onProxyAlert(ProxyAlert alert) {
    showAppNotificationForAlert(alert);
  }

  /**
   * Both title and message must be non-empty (TextUtils.isEmpty treats null and "" alike);
   * otherwise the alert is dropped without logging.
   */
  private void showAppNotificationForAlert(ProxyAlert alert) {
    if (TextUtils.isEmpty(alert.alertTitle) || TextUtils.isEmpty(alert.alertMessage)) {
      return;
    }

    NotificationManager notificationManager = (NotificationManager)
        ProxySDK.getComponent().context().getSystemService(Context.NOTIFICATION_SERVICE);
    if (notificationManager != null) {
      Notification alertNotification = NotificationUtil.getAppNotification(
          ProxySDK.getComponent().context(),
          alert.alertTitle,
          alert.alertMessage,
          true);
      // A random id gives each alert its own slot instead of replacing the last one. The summary
      // is then posted under the fixed GROUP_SUMMARY_NOTIFICATION_ID so all alerts bundle under
      // it.
      notificationManager.notify(new Random().nextInt(), alertNotification);
      notificationManager.notify(ProxySDKConstants.GROUP_SUMMARY_NOTIFICATION_ID, NotificationUtil.getAppSummaryNotification(ProxySDK.getComponent().context()));
    }
  }

  /**
   * sendEvent never routes here; only a direct call reaches this forward.
   */
  public void onClientPushNotification(ProxyEvent proxyEvent) {
    if (listener != null) {
      listener.onClientPushNotification(proxyEvent);
    }
  }

  /**
   * Events are handled synchronously, in list order. An empty list does nothing.
   */
  public void handlePushNotifications(List<PushNotification> pushNotifications) {
    for (PushNotification push : pushNotifications) {
      ProxyEvent event = new ProxyEvent(ProxyEvent.EventSource.PUSH_NOTIFICATION,
          push.eventId,
          push.eventType,
          push.eventTarget,
          push.eventTimestamp);
      sendEvent(event);
    }
  }

  /**
   * UNKNOWN is logged and dropped. Any type without a case is dropped silently, and the listener
   * isn't called for either.
   */
  private void sendEvent(ProxyEvent proxyEvent) {
    switch (proxyEvent.eventType) {
      case AUTH_DELETE:
        onAuthDeleteEvent(proxyEvent);
        break;
      case INVALIDATE_TOKENS:
        onInvalidateTokensEvent(proxyEvent);
        break;
      case AUTH_REFRESH:
        onAuthRefreshEvent(proxyEvent);
        break;
      case ACCESS_ADD:
        onAccessAddEvent(proxyEvent);
        break;
      case ACCESS_UPDATE:
        onAccessUpdateEvent(proxyEvent);
        break;
      case ACCESS_DELETE:
        onAccessDeleteEvent(proxyEvent);
        break;
      case CARD_ADD:
        onCardAddEvent(proxyEvent);
        break;
      case CARD_UPDATE:
        onCardUpdateEvent(proxyEvent);
        break;
      case CARD_DELETE:
        onCardDeleteEvent(proxyEvent);
        break;
      case DEVICE_ADD:
        onDeviceAddEvent(proxyEvent);
        break;
      case DEVICE_UPDATE:
        onDeviceUpdateEvent(proxyEvent);
        break;
      case DEVICE_DELETE:
        onDeviceDeleteEvent(proxyEvent);
        break;
      case USER_UPDATE:
        onUserUpdateEvent(proxyEvent);
        break;
      case UNKNOWN:
        Timber.d("Unknown Event - ignoring");
        break;
    }
  }
}
