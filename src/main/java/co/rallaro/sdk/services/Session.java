/*
 * Runs one Bluetooth LE peripheral, identified by its MAC address, as a state machine. Scan
 * results, a main-thread Handler and RxAndroidBle callbacks feed Events into applyTransition. The
 * static StateListener fields then run on entering or leaving each State to connect, subscribe to
 * the command characteristic, read a nonce, request presence tokens over the network, write a
 * command token and read device info. Callers queue commands with enqueueCommand; each becomes a
 * SessionResult in pendingCommands and moves to previousCommands once finalizeCommand gives it a
 * status. The state machine object is also the lock guarding the lists, timers and subscriptions,
 * and every RxAndroidBle result is observed on the main thread before it touches that state.
 * Observers hear of changes through java.util.Observable with an EnumSet of ObservableChange
 * values, while the presence manager is kept informed of tokens, receipts, errors and the current
 * event.
 */
package co.rallaro.sdk.services;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.api.Command;
import co.rallaro.sdk.api.CommandToken;
import co.rallaro.sdk.api.ExpirableManager;
import co.rallaro.sdk.api.HealthManager;
import co.rallaro.sdk.api.HealthRequest;
import co.rallaro.sdk.api.HealthResponse;
import co.rallaro.sdk.api.HealthResult;
import co.rallaro.sdk.api.Presence;
import co.rallaro.sdk.api.PresenceCallback;
import co.rallaro.sdk.api.PresenceHealth;
import co.rallaro.sdk.api.PresenceManager;
import co.rallaro.sdk.api.PresenceRequest;
import co.rallaro.sdk.api.TokensResponse;
import co.rallaro.sdk.api.http.HealthCallback;
import co.rallaro.sdk.api.http.TokensCallback;
import co.rallaro.sdk.settings.Setting;
import co.rallaro.sdk.stateful.StateListener;
import co.rallaro.sdk.stateful.StateMachine;
import co.rallaro.sdk.util.AnalyticsUtil;
import co.rallaro.sdk.util.BuildUtil;
import co.rallaro.sdk.util.ExponentialBackOff;
import co.rallaro.sdk.util.ExponentialMovingAverage;
import co.rallaro.sdk.util.Hex;
import co.rallaro.sdk.util.NetworkUtil;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.Timeout;
import com.polidea.rxandroidble2.exceptions.BleCannotSetCharacteristicNotificationException;
import com.polidea.rxandroidble2.exceptions.BleCharacteristicNotFoundException;
import com.polidea.rxandroidble2.exceptions.BleConflictingNotificationAlreadySetException;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble2.exceptions.BleGattCallbackTimeoutException;
import com.polidea.rxandroidble2.exceptions.BleGattCannotStartException;
import com.polidea.rxandroidble2.exceptions.BleGattException;
import com.polidea.rxandroidble2.scan.ScanRecord;
import com.polidea.rxandroidble2.scan.ScanResult;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Equality and hashing use only the address, so two Session objects for one peripheral compare
 * equal; getName still tells them apart in logs through the identity hash.
 */
public class Session extends Observable {

  /**
   * Named disconnect statuses. isSupportedDisconnection treats these and GATT_SUCCESS as an
   * orderly drop, and the error handlers report a plain BleDisconnectedException as
   * GATT_CONN_TERMINATE_PEER.
   */
  private static final int GATT_CONN_TERMINATE_PEER = 19;
  private static final int GATT_CONN_TERMINATE_RESOURCES = 20;
  private static final int GATT_CONN_TERMINATE_POWER_OFF = 21;
  private static final int GATT_CONN_TERMINATE_LOCAL = 22;
  /**
   * Floor value meaning no usable reading. getRssi falls back to it before any scan, dispatchRetry
   * resets to it when advertisements go stale, and onScanResult only subtracts a TX power that is
   * above it.
   */
  private static final int INIT_RSSI = -127;

  /**
   * Milliseconds allowed for discoverServices before each nonce read, subscription and command
   * write.
   */
  private static final int DISCOVERY_TIMEOUT = 3500;
  /**
   * Backoff settings for retrying presence requests: the initial and maximum intervals are both
   * 2000 ms, with a 20000 ms total budget; onEnterRequestingWait gives up with RETRY_ERROR when
   * nextBackOffMillis returns -1.
   */
  private static final int NETWORK_TIMEOUT = 20000;
  private static final int NETWORK_RETRY = 2000;
  private static final int NETWORK_RETRY_MAX = 2000;
  /**
   * One minute. It is the TIMEOUT delay in INIT and IDLE and the staleness limit in dispatchRetry,
   * which also uses a tenth of it (6000 ms) as the point where the last reading is replaced by
   * INIT_RSSI.
   */
  private static final int SESSION_TIMEOUT = 60 * 1000;
  /**
   * Connection timeout for establishConnection: 4000 ms below Android N, 2500 ms from N on.
   */
  private static final int OPERATION_TIMEOUT = 4000;
  private static final int OPERATION_TIMEOUT_N_HIGHER = 2500;
  /**
   * Twelve hours, the delay before TIMEOUT fires while in IGNORED.
   */
  private static final int IGNORED_SESSION_TIMEOUT = 12 * 60 * 60 * 1000;

  // RSSI thresholds
  private static final int MIN_CONNECT_RSSI = -80;
  /**
   * Lower bounds of the RSSI bands used by getConnectingWaitRetryDelayByRssi. Each is shifted by
   * the model adjustment before comparing, and a stronger band waits less before retrying.
   */
  private static final int RSSI_L0 = -80;
  private static final int RSSI_L1 = -74;
  private static final int RSSI_L2 = -68;
  private static final int RSSI_L3 = -62;
  private static final int RSSI_L4 = -56;

  /**
   * Retry delays per band, from weakest (L0, below RSSI_L0) to strongest (L5, at or above
   * RSSI_L4). Example without adjustment: -70 dBm is not below -80 or -74 but is below -68, so it
   * gets CONNECTING_WAIT_RETRY_L2, 2000 ms.
   */
  private static final int CONNECTING_WAIT_RETRY_L0 = 10000;
  private static final int CONNECTING_WAIT_RETRY_L1 = 2500;
  private static final int CONNECTING_WAIT_RETRY_L2 = 2000;
  private static final int CONNECTING_WAIT_RETRY_L3 = 1500;
  private static final int CONNECTING_WAIT_RETRY_L4 = 1000;
  private static final int CONNECTING_WAIT_RETRY_L5 = 500;

  /**
   * Per-model offsets that getRssiAdjusted adds to MIN_CONNECT_RSSI and to every band bound. A
   * negative offset lets weaker signals through: on PIXEL_3 the connect threshold becomes -80 - 8
   * = -88 dBm, so -85 dBm connects. UNKNOWN adds 4, giving -76 dBm. A model absent from the map
   * gets no offset at all.
   */
  private static final Map<BuildUtil.AndroidModel, Integer> MIN_CONNECT_RSSI_MAP =
      new HashMap<BuildUtil.AndroidModel, Integer>() {
        {
        put(BuildUtil.AndroidModel.SAMSUNG_S7, -2);
        put(BuildUtil.AndroidModel.SAMSUNG_S8, -4);
        put(BuildUtil.AndroidModel.SAMSUNG_S9, -1);
        put(BuildUtil.AndroidModel.SAMSUNG_S10, -2);
        put(BuildUtil.AndroidModel.SAMSUNG_J8, -2);
        put(BuildUtil.AndroidModel.SAMSUNG_NOTE_8, -2);
        put(BuildUtil.AndroidModel.NEXUS_5X, -1);
        put(BuildUtil.AndroidModel.PIXEL_4, -6);
        put(BuildUtil.AndroidModel.PIXEL_3, -8);
        put(BuildUtil.AndroidModel.PIXEL_2, -4);
        put(BuildUtil.AndroidModel.PIXEL_1, -8);
        put(BuildUtil.AndroidModel.UNKNOWN, 4);
      }
    };

  /**
   * Tags that notify sends to observers inside an EnumSet, telling them which aspect of the
   * session changed.
   */
  public enum ObservableChange {
    CHALLENGE,
    LOST,
    READY,
    RESULT,
    RSSI,
    STATE
  }

  /**
   * Inputs to the state machine. applyTransition also copies each one onto the cached Presence as
   * currentEvent.
   */
  enum Event {
    ADVERTISEMENT,
    BLUETOOTH_UNAVAILABLE,
    CANCEL_CONNECT,
    COMMAND,
    CONNECT,
    CONNECT_OK,
    CONNECTED,
    CLOSED,
    DISCONNECTED,
    MISSING_CHARACTERISTIC,
    NETWORK_AVAILABLE,
    NETWORK_UNAVAILABLE,
    NONCE_OK,
    PENDING_CONNECT,
    PENDING_WRITE,
    READ_OK,
    READ_ERROR,
    READ_INFO_OK,
    READ_INFO_ERROR,
    REQUEST_OK,
    REQUEST_BAD_ERROR,
    REQUEST_ERROR,
    REQUEST_NOT_FOUND,
    RETRY,
    RETRY_ERROR,
    SIGNAL_WEAK,
    SUBSCRIBE_OK,
    SUBSCRIBE_ERROR,
    WRITE_OK,
    WRITE_ERROR,
    WRITE_EXPIRED,
    WRITE_TIMEOUT,
    TIMEOUT,
    ERROR,
    INITIALIZED
  }

  /**
   * Lifecycle positions. enqueueCommand refuses work in IGNORED and LOST, and the callbacks here
   * branch directly on IDLE, PENDING_NETWORK, CONNECTING_WAIT, CONNECTING, READY and SUBSCRIBING.
   */
  enum State {
    INIT,
    IGNORED,
    CONNECTING,
    CONNECTING_WAIT,
    PENDING_NETWORK,
    READING_INFO,
    READING_NONCE,
    REQUESTING,
    REQUESTING_WAIT,
    READY,
    SUBSCRIBING,
    WRITING,
    IDLE,
    LOST
  }

  /**
   * Paces REQUESTING_WAIT retries. It is reset on entering INIT, READY, IDLE and IGNORED.
   */
  private ExponentialBackOff backoffRequest =
      new ExponentialBackOff.Builder()
          .setInitialIntervalMillis(NETWORK_RETRY)
          .setMaxIntervalMillis(NETWORK_RETRY_MAX)
          .setMaxElapsedTimeMillis(NETWORK_TIMEOUT)
          .build();

  /**
   * Posted to the handler to move queued work forward. With no live connection it asks for one
   * (PENDING_CONNECT); otherwise it asks for a write (PENDING_WRITE). Each event is applied only
   * if the current state accepts it, so a post that lands in an unrelated state does nothing.
   */
  private Runnable dispatchPending =
      new Runnable() {
        @Override
        public void run() {
          synchronized (state) {
            if (!isConnected()) {
              if (state.accepts(Event.PENDING_CONNECT)) {
                applyTransition(Event.PENDING_CONNECT);
              }
            } else {
              if (state.accepts(Event.PENDING_WRITE)) {
                applyTransition(Event.PENDING_WRITE);
              }
            }
          }
        }
      };

  /**
   * Scheduled from CONNECTING_WAIT and REQUESTING_WAIT. When Bluetooth is not READY or the
   * signalEnabled setting is off, it only logs and schedules nothing further.
   */
  private Runnable dispatchRetry =
      new Runnable() {
        @Override
        public void run() {
          synchronized (state) {
            if (rxBleClient != null && rxBleClient.getState().equals(RxBleClient.State.READY)) {

              if (signalEnabled == null || !signalEnabled.get()) {
                Timber.w("[%s] Proxy Signal is not enabled, not applying RETRY, rssi=%ddBm", getName(),
                    getRssi());
                return;
              }

              // Staleness picks the outcome. If no scan was ever seen (Long.MAX_VALUE) or the last
              // one is over 60000 ms old, the average is dropped and RETRY_ERROR ends the wait.
              // Over 6000 ms, INIT_RSSI is fed into the average, pulling it down, and RETRY still
              // fires. Otherwise RETRY fires with the readings unchanged.
              long timeSinceLastAdvertisement = timeSinceLastAdvertisement();
              if (timeSinceLastAdvertisement > SESSION_TIMEOUT) {
                Timber.d("[%s] Clearing last rssi (was %d)\n", getName(), getRssi());
                // Both readings are cleared, so getRssi reports INIT_RSSI until a new scan reseeds
                // the average.
                lastAdvertisementRssi = INIT_RSSI;
                rssi = null;
                if (state.accepts(Event.RETRY_ERROR)) {
                  applyTransition(Event.RETRY_ERROR);
                }
              } else if (timeSinceLastAdvertisement > SESSION_TIMEOUT / 10) {
                lastAdvertisementRssi = INIT_RSSI;
                if (rssi != null) {
                  rssi.update(lastAdvertisementRssi);
                  Session.this.notify(EnumSet.of(ObservableChange.RSSI));
                }
                if (state.accepts(Event.RETRY)) {
                  applyTransition(Event.RETRY);
                }
              } else {
                if (state.accepts(Event.RETRY)) {
                  applyTransition(Event.RETRY);
                }
              }
            } else {
              Timber.w("[%s] RxBleClient is null or not READY, not applying RETRY, rssi=%ddBm", getName(),
                  getRssi());
            }
          }
        }
      };

  /**
   * Fires TIMEOUT after SESSION_TIMEOUT in INIT or IDLE, or after IGNORED_SESSION_TIMEOUT in
   * IGNORED. Every listener that arms it first removes any earlier post, so only one is pending at
   * a time.
   */
  private Runnable dispatchTimeout =
      new Runnable() {
        @Override
        public void run() {
          synchronized (state) {
            if (state.accepts(Event.TIMEOUT)) {
              applyTransition(Event.TIMEOUT);
            }
          }
        }
      };

  /**
   * Collaborators passed to the constructor. cm is only used to test whether the network is up.
   */
  private ConnectivityManager cm;
  private ExpirableManager em;
  private Handler handler;
  /**
   * Timestamps in epoch ms for the phases of one connect-to-write cycle, where zero means unset.
   * onEnterIdle zeroes the connecting, connected, nonce, request and write times.
   */
  private long connectingTime = 0;
  private long connectingWaitTime = 0;
  private long connectedTime = 0;
  private long readingNonceTime = 0;
  private long readNonceTime = 0;
  private long requestingTime = 0;
  private long requestedTime = 0;
  private long writingTime = 0;
  private long writtenTime = 0;
  private long readingInfoTime = 0;
  private long readInfoTime = 0;
  /**
   * Time of the last successful connection, kept across cycles for timeSinceLastConnection.
   */
  private long lastConnectedAt = 0;
  /**
   * The difference between the two attempt counters is logged as retries when a write succeeds.
   * For example, three attempts with one success logs retries=2.
   */
  private int successfulConnectionAttempts = 0;
  private int totalConnectionAttempts = 0;
  /**
   * Set once READY is reached. In PENDING_NETWORK, an unresolved session reconnects when the
   * network returns, while a resolved one only gets NETWORK_AVAILABLE.
   */
  private boolean resolved;
  /**
   * Hex nonce read from the peripheral and the time it was read; both are sent with presence and
   * health requests. Nothing here clears it, so a config command forces a new read only while no
   * nonce has ever been read.
   */
  private Date nonceCreatedAt;
  /**
   * Live Rx subscriptions. Each has an unsubscribe helper that disposes it under the lock, and
   * close disposes them all.
   */
  private Disposable connectSubscription;
  private Disposable writeCommandSubscription;
  private Disposable notificationSubscription;
  private Disposable notificationStreamSubscription;
  private Disposable readNonceSubscription;
  private Disposable readInfoSubscription;
  /**
   * Last advertised device name. It is kept when a scan has no record and is stored in
   * PresenceHealth.
   */
  private String bleName;
  private String name;
  private String nonce;
  /**
   * Set by closeOnReady to defer close until READY is entered; cleared on entering INIT and IDLE.
   */
  private boolean closeOnReady;

  /**
   * Queued SessionResults in arrival order; onEnterWriting writes index 0. addResult keeps one
   * entry per type by dropping an older one and appending the new one.
   */
  List<SessionResult> pendingCommands = new ArrayList<>();
  /**
   * Finalized results, following the same one-per-type rule; getResult finds the latest entry of a
   * type.
   */
  private List<SessionResult> previousCommands = new ArrayList<>();

  /**
   * Identifier handed in by the caller. It is passed to presence requests, the not-found presence
   * and analytics calls.
   */
  public String id;
  /**
   * Epoch ms of the latest scan result, or 0 if none has arrived; FreshnessComparator sorts on it.
   */
  long lastAdvertisement = 0;
  /**
   * Cached model offset, filled lazily by getAdjustmentCoefficient.
   */
  private Integer adjustmentCoefficient = null;

  /**
   * True when the command characteristic only supports read. Receipts then come from the info read
   * instead of from notifications.
   */
  boolean manualReadReceipts;
  /**
   * Time of the last scan that updated the average and notified observers. onScanResult compares
   * it with lastAdvertisement to tell a seeding scan from an update.
   */
  private long lastAdvertisementReport = 0;
  RxBleClient rxBleClient;
  RxBleConnection rxBleConnection;
  RxBleDevice device;
  /**
   * Shared state machine; its object is also the monitor for every synchronized block in this
   * class.
   */
  StateMachine<State, Event, Session> state = new SessionStateMachineBuilder().build();
  PresenceManager pm;
  AnalyticsUtil analyticsUtil;
  String address;
  /**
   * Feature switch checked before connecting, subscribing, reading and writing. A null or false
   * value makes those steps close the session.
   */
  Setting<Boolean> signalEnabled;

  /**
   * Raw RSSI of the latest scan minus TX power, followed by its moving average; getRssi prefers
   * the average once it exists.
   */
  private int lastAdvertisementRssi = INIT_RSSI;
  private ExponentialMovingAverage rssi = null;

  /**
   * Binds the session to its peripheral and collaborators and registers it with the presence
   * manager. With a device it applies INITIALIZED at once; a null device leaves the address null
   * and applies no event.
   */
  Session(RxBleDevice device, PresenceManager pm, ConnectivityManager cm, AnalyticsUtil analyticsUtil,
          RxBleClient rxBleClient, ExpirableManager em, String id, Setting<Boolean> signalEnabled) {

    // Handler on the main looper, so posted runnables and delayed retries run on the same thread
    // that observes Rx results. The no-argument Handler falls back to the calling thread's looper.
    Looper looper = Looper.getMainLooper();
    if (looper != null) {
      this.handler = new Handler(looper);
    } else {
      this.handler = new Handler();
    }

    if (device != null) {
      this.address = device.getMacAddress();
    } else {
      this.address = null;
    }
    this.analyticsUtil = analyticsUtil;
    this.device = device;
    this.cm = cm;
    this.em = em;
    this.pm = pm;
    this.resolved = false;
    this.rxBleClient = rxBleClient;
    if (pm != null) {
      pm.registerSession(this);
    }

    this.id = id;
    this.signalEnabled = signalEnabled;

    // INITIALIZED is applied only when a device exists and the state accepts it.
    if (device != null) {
      if (this.state.accepts(Event.INITIALIZED)) {
        applyTransition(Event.INITIALIZED);
      }
    }
  }

  /**
   * Reports an operation failure for the cached presence. Any exception, including one raised by a
   * missing presence, is logged and swallowed so the caller's error handling carries on.
   */
  private static void sendOperationError(Session session,
                                         ProxyOperation.OperationErrorType operationErrorType,
                                         ProxyOperation.OperationErrorCode operationErrorCode,
                                         int internalErrorCode) {
    Timber.d("[%s] sendOperationError type=%s Code=%s", session.getName(), operationErrorType.toString(),
        operationErrorCode.toString());
    try {
      Presence presence = session.pm.getImmediate(session.address);
      session.pm.sendOperationError(presence.stickyId, presence.name(), operationErrorType, operationErrorCode, internalErrorCode);
    } catch (Exception e) {
      Timber.e("[%s] Error while sending operation error: %s", session.getName(), e.getMessage());
      // Continue operation, don't fail on this if something goes wrong
    }
  }

  /**
   * Reports an operation event for the cached presence; like sendOperationError, it only logs
   * failures.
   */
  private static void sendProxyOperationEvent(Session session, ProxyOperation.OperationEvent eventType, String presenceName) {
    Timber.d("[%s] sendProxyOperationEvent eventType=%s", session.getName(), eventType.toString());
    try {
      Presence presence = session.pm.getImmediate(session.address);
      session.pm.sendOperationEventType(presence, eventType, presenceName);
    } catch (Exception e) {
      Timber.e("[%s] Error while sending operation error: %s", session.getName(), e.getMessage());
      // Continue operation, don't fail on this if something goes wrong
    }
  }

  public String getAddress() {
    return this.address;
  }

  /**
   * Log label in the form 'address | presence name | hardware name | identity hash'. The hardware
   * name prefers status.hardwareName, then health.bleName, else '(none)'. The identity hash
   * separates two sessions for one address, which equals would treat as the same.
   */
  public String getName() {
    String address = this.address;
    String presenceName = pm.getPresenceName(address);
    Presence presence = pm.getImmediate(address);
    String hardwareName = "(none)";

    if (presence != null) {
      if (presence.status != null && presence.status.hardwareName != null) {
        hardwareName = presence.status.hardwareName;
      } else if (presence.health != null && presence.health.bleName != null) {
        hardwareName = presence.health.bleName;
      }
    }

    return String.format(Locale.US, "%s | %s | %s | %s", address, presenceName, hardwareName,
        String.valueOf(System.identityHashCode(this)));
  }

  public String getState() {
    return this.state.getState().toString();
  }

  public boolean isIgnored() {
    return state.getState().equals(State.IGNORED);
  }

  /**
   * Walks backward from the end, so the most recently appended result of the type wins. Null
   * entries and null types are skipped, and no match returns null.
   */
  private SessionResult findResult(List<SessionResult> results, String type) {
    synchronized (this.state) {
      ListIterator<SessionResult> iterator = results.listIterator(results.size());
      while (iterator.hasPrevious()) {
        SessionResult result = iterator.previous();
        String resultType = null;
        if (result != null) {
          resultType = result.getType();
        }
        if (resultType != null && resultType.equals(type)) {
          return result;
        }
      }
      return null;
    }
  }

  private void addResult(List<SessionResult> results, SessionResult result) {
    // Replaces the first result of the same type, then appends
    synchronized (this.state) {
      ListIterator<SessionResult> iterator =  results.listIterator();
      List<SessionResult> toRemove = new ArrayList<>();
      while (iterator.hasNext()) {
        SessionResult existingResult = iterator.next();
        String existingResultType = null;
        if (existingResult != null) {
          existingResultType = existingResult.getType();
        }
        // Only the first same-type entry is removed before the new one is appended at the end.
        if (existingResultType != null && existingResultType.equals(result.getType())) {
          toRemove.add(existingResult);
          break;
        }
      }

      if (toRemove.size() > 0) {
        results.removeAll(toRemove);
      }
      results.add(result);
    }
  }

  private void enqueuePending(SessionResult command) {
    addResult(pendingCommands, command);
  }

  /**
   * Moves a result from pending to previous. Removing it first keeps it from sitting in both
   * lists; after finalizeAll has already cleared pending, the remove finds nothing.
   */
  private void enqueueResult(SessionResult result) {
    pendingCommands.remove(result);
    addResult(previousCommands, result);
  }

  public SessionResult getPending(String type) {
    return findResult(pendingCommands, type);
  }

  public SessionResult getResult(String type) {
    return findResult(previousCommands, type);
  }

  /**
   * A pending 'unlock' is returned in preference to a finished one, so callers see an in-flight
   * attempt first.
   */
  public SessionResult getLastUserResult() {
    SessionResult result = getPending("unlock");
    if (result == null) {
      result = getResult("unlock");
    }
    return result;
  }

  /**
   * Same lookup order for 'unlock-auto'.
   */
  public SessionResult getLastAutoResult() {
    SessionResult result = getPending("unlock-auto");
    if (result == null) {
      result = getResult("unlock-auto");
    }
    return result;
  }

  /**
   * Head of previousCommands. onEnterReadingInfo uses it to decide whether the info read can be
   * skipped.
   */
  public SessionResult getLastResult() {
    synchronized (this.state) {
      if (previousCommands.size() > 0) {
        return previousCommands.get(0);
      }

      return null;
    }
  }

  public void clearResults() {
    previousCommands.clear();
  }

  /**
   * Returns the average cast to int, which truncates toward zero (for example, -62.7 becomes -62),
   * once the first scan has created it. Before that, or after dispatchRetry dropped it, it returns
   * the raw lastAdvertisementRssi.
   */
  public int getRssi() {
    if (rssi != null) {
      return (int) rssi.value;
    } else {
      return lastAdvertisementRssi;
    }
  }

  public String getNonce() {
    return nonce;
  }

  public Date getNonceCreatedAt() {
    return nonceCreatedAt;
  }

  /**
   * Connected means RxAndroidBle reports CONNECTED for the current device. A null device, as after
   * disconnect, counts as not connected.
   */
  boolean isConnected() {
    synchronized (this.state) {
      return device != null
          && device.getConnectionState() == RxBleConnection.RxBleConnectionState.CONNECTED;
    }
  }

  /**
   * Compares getRssi with MIN_CONNECT_RSSI shifted by the model offset. Example on NEXUS_5X (-1):
   * the threshold is -81, so -81 dBm passes and -82 fails.
   */
  private boolean isConnectable() {
    synchronized (this.state) {
      int threshold = getRssiAdjusted(MIN_CONNECT_RSSI);
      Timber.w("[%s] connect_threshold=%s, rssi=%ddBm", getName(), threshold, getRssi());
      return getRssi() >= threshold;
    }
  }

  /**
   * Starts an RxAndroidBle connection and maps its outcome to events. Preconditions are checked in
   * order: Bluetooth READY (else BLUETOOTH_UNAVAILABLE), signalEnabled on (else close), no live
   * connect subscription (else a quiet return), and a strong enough signal (else SIGNAL_WEAK).
   */
  private void connect() {
    if (rxBleClient != null && rxBleClient.getState().equals(RxBleClient.State.READY)) {

      if (signalEnabled == null || !signalEnabled.get()) {
        String message =
            String.format(
                Locale.US,
                "[%s] Failed to connect: Proxy Signal is not enabled, rssi=%ddBm",
                getName(),
                getRssi());
        Timber.e(new Exception(message));
        close();
        return;
      }

      // disconnect nulls device, so it is rebuilt from the stored address before each new attempt.
      if (device == null) {
        device = rxBleClient.getBleDevice(address);
      }

      // A live subscription means an attempt is in flight or a link is up, so this returns without
      // applying any event.
      if (connectSubscription != null && !connectSubscription.isDisposed()) {
        Timber.w("[%s] Already connected or trying to connect, rssi=%ddBm", getName(), getRssi());
        return;
      }

      if (!isConnectable()) {
        // With a weak signal, no attempt is started or counted.
        applyTransition(Event.SIGNAL_WEAK);
        return;
      }

      Timber.d("[%s] Establishing connection, rssi=%ddBm", getName(), getRssi());

      Timeout connectionTimeout;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        connectionTimeout = new Timeout(OPERATION_TIMEOUT_N_HIGHER, TimeUnit.MILLISECONDS);
      } else {
        connectionTimeout = new Timeout(OPERATION_TIMEOUT, TimeUnit.MILLISECONDS);
      }
      // Counted before subscribing, so an attempt that fails is still included in the retries
      // figure.
      totalConnectionAttempts++;
      // Uses autoConnect false with the version-dependent timeout. Work starts on a new thread,
      // and results come back on the main thread, where they take the lock.
      connectSubscription =
          device.establishConnection(false, connectionTimeout)
              .subscribeOn(Schedulers.newThread())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                  rxBleConnection -> {
                    synchronized (state) {
                      this.rxBleConnection = rxBleConnection;
                      this.connectedTime = System.currentTimeMillis();
                      // connectingTime is set on entering CONNECTING, so this delta is the connect
                      // latency.
                      long connectingDelta = this.connectedTime - this.connectingTime;
                      Timber.d("[%s] Connected, %d ms since CONNECTING, rssi=%ddBm", getName(), connectingDelta, getRssi());
                      lastConnectedAt = System.currentTimeMillis();
                      successfulConnectionAttempts += 1;
                      applyTransition(Event.CONNECTED);
                    }
                  },
                  failure -> {
                    synchronized (state) {
                      // The subscription is disposed first, so the live-subscription guard does
                      // not block a later connect().
                      unsubscribeConnectSubscription();
                      Timber.w("[%s] Disconnected in %s, should be handled in relevant state failure=%s, rssi=%ddBm", getName(),
                          state.getState().name(), failure.toString(), getRssi());
                      // Only failures during CONNECTING or READY become events. In other states
                      // the subscription is disposed and the failure logged.
                      if (state.getState().equals(State.CONNECTING) ||
                          state.getState().equals(State.READY)) {
                        Presence presence = pm.getImmediate(address);

                        // Tokens taken for queued commands were not written. Any that are still
                        // current go back to their command, and the presence is re-registered so
                        // they stay available. Queued 'read-health' entries are then cancelled
                        // with -2.
                        if (pendingCommands.size() > 0 && presence != null) {
                          for (SessionResult pendingResult : pendingCommands) {
                            Command command = presence.getCommand(pendingResult.getType());
                            CommandToken token = pendingResult.getToken();
                            if (command != null && token != null) {
                              if (token.isCurrent()) {
                                Timber.w("[%s] Token for pending %s not written (due to disconnection) still current, putting back in cache, rssi=%ddBm", getName(),
                                    command.id, getRssi());
                                command.putCurrentToken(token);
                                pm.registerPresence(presence, this);
                              }
                            }
                          }

                          removePendingCommands("read-health");
                        }

                        // Posted with zero delay, so the event runs in a later main-thread turn
                        // after this callback has returned. BleGattCallbackTimeoutException is
                        // tested before BleGattException, its superclass in RxAndroidBle, so
                        // timeouts become TIMEOUT. Failures of any other type apply no event.
                        handler.postDelayed(() -> {
                          synchronized (state) {
                            if (failure instanceof BleGattCallbackTimeoutException) {
                              applyTransition(Event.TIMEOUT);
                            } else if (failure instanceof BleGattException) {
                              applyTransition(Event.ERROR);
                            } else if (failure instanceof BleDisconnectedException) {
                              applyTransition(Event.DISCONNECTED);
                            }
                          }
                        }, 0);
                      }
                    }
                  });
    } else {
      String message =
          String.format(
              Locale.US,
              "[%s] Failed to connect: RxBleClient is null or not READY, rssi=%ddBm",
              getName(),
              getRssi());
      // Applied before logging; analytics records the failure against CONNECTING.
      applyTransition(Event.BLUETOOTH_UNAVAILABLE);
      Timber.e(new Exception(message));
      analyticsUtil.logGattError("RxBleClient is null or not READY", State.CONNECTING.name(), this.id);
    }
  }

  /**
   * Cancels every queued command whose type matches case-insensitively. It iterates a copy because
   * finalizeCommand removes the result from pendingCommands through enqueueResult. The removeAll
   * afterwards also drops entries that finalizeCommand skipped because they were not pending.
   */
  private void removePendingCommands(String commandType) {
    ListIterator<SessionResult> iterator = new ArrayList<>(pendingCommands).listIterator();
    List<SessionResult> toRemove = new ArrayList<>();
    while (iterator.hasNext()) {
      SessionResult pendingResult = iterator.next();
      if (pendingResult.getType().equalsIgnoreCase(commandType)) {
        Timber.w("[%s] Removing %s command from pending, rssi=%ddBm", getName(), commandType, getRssi());
        toRemove.add(pendingResult);
        finalizeCommand(pendingResult, -2);
      }
    }
    if (toRemove.size() > 0) {
      pendingCommands.removeAll(toRemove);
    }
  }

  /**
   * DISCONNECTED is applied only when a live connect subscription was disposed here. device is
   * cleared in every case, so connect() must look it up again.
   */
  private void disconnect() {
    if (this.connectSubscription != null && !this.connectSubscription.isDisposed()) {
      this.connectSubscription.dispose();
      applyTransition(Event.DISCONNECTED);
    }
    this.device = null;
  }

  /**
   * Queues a command for writing and returns whether it was queued. It refuses in IGNORED or LOST,
   * when neither connected nor in range, when the same type is already queued without an expiring
   * token paired with a fresh one, and for config commands lacking a current token.
   */
  public boolean enqueueCommand(Command command) {
    synchronized (this.state) {
      if (state.getState().equals(State.IGNORED) || state.getState().equals(State.LOST)) {
        Timber.i("[%s] In %s state, not enqueuing %s, rssi=%ddBm", getName(), state.getState(), command.id, getRssi());
        return false;
      } else if (state.getState().equals(State.PENDING_NETWORK)) {
        if (pm.hasCurrentPresenceCache(this.address, command.id)) {
          Timber.i("[%s] Was In PENDING_NETWORK state and cached token now available, rssi=%ddBm", getName(), getRssi());
          applyTransition(Event.NETWORK_AVAILABLE);
        } else if (!command.hasCurrentToken()) {
          Timber.i("[%s] In PENDING_NETWORK state and no current token, not enqueuing %s, rssi=%ddBm", getName(), command.id,
              getRssi());
          return false;
        }
      }

      // Being connected is enough even when the signal has dropped below the connect threshold.
      if (!isConnected() && !isConnectable()) {
        return false;
      }

      // Only one queued result per type is allowed. An expiring one is cancelled (-2) and replaced
      // when a current token exists; otherwise the existing one stays, and this call only re-posts
      // dispatchPending and returns false.
      SessionResult previous = getPending(command.id);
      if (previous != null) {
        if (previous.isExpiring() && command.hasCurrentToken()) {
          finalizeCommand(previous, -2);
        } else {
          handler.post(dispatchPending);
          return false;
        }
      }

      // Takes the command's current token, passing true. A null token is refused only for config
      // commands; any other command is queued without one.
      CommandToken token = command.useCurrentToken(true);
      if (token == null && command.isConfigCommand()) {
        // Config commands have no refresh mechanism, so without a current token they are not enqueued
        String message = String.format(
          Locale.US,
          "[%s] No current token for command %s, not enqueuing (no refresh mechanism), rssi=%ddBm",
          getName(), command.id, getRssi());
        Timber.e(new Exception(message));
        return false;
      }
      SessionResult result = new SessionResult(command.id, token);
      result.queuedTime = System.currentTimeMillis();

      if (isConnected()) {
        // Already connected; otherwise connectedTime is set when leaving CONNECTING
        result.connectedTime = result.queuedTime;
      }

      // Any same-type entry has already been cancelled or kept by the check above, so this
      // normally appends.
      enqueuePending(result);

      if(result.getToken() != null) {
        Timber.i(
          "[%s] Enqueued %s (expires in %d ms) with token %s, rssi=%ddBm",
          getName(), result.getType(), result.expiresIn(), result.getToken().toString(), getRssi());
      } else {
        Timber.i("[%s] Enqueued %s (without token), rssi=%ddBm", getName(), result.getType(), getRssi());
      }
      // Observers hear RESULT before the dispatch runs; dispatchPending then picks PENDING_CONNECT
      // or PENDING_WRITE.
      notify(EnumSet.of(ObservableChange.RESULT));
      handler.post(dispatchPending);
      return true;
    }
  }

  /**
   * Gives a pending result its final status, moves it to previousCommands and notifies RESULT. -2
   * and -3 are logged as cancellations; any other status counts as completion, and an 'unlock'
   * completion sends its queue-to-finish time to analytics. A result that is no longer pending is
   * left untouched.
   */
  void finalizeCommand(SessionResult result, int status) {
    synchronized (this.state) {
      if (!result.isPending()) {
        Timber.w("[%s] Command %s finalized, but it was not pending", getName(), result.getType());

        return;
      }

      if (status == -2) {
        Timber.w("[%s] Command %s cancelled", getName(), result.getType());
      } else if (status == -3) {
        Timber.w("[%s] Command %s cancelled due to lack of network", getName(), result.getType());
      } else {
        // Time from queueing to completion; for example, queued at 1000 and finished at 3400 gives
        // 2400 ms.
        long delta = System.currentTimeMillis() - result.queuedTime;
        Timber.i(
            "[%s] Command %s completed (%d ms since queued), status=%d",
            getName(), result.getType(), delta, status);

        if (result.getType().equals("unlock")) {
          analyticsUtil.logUserUnlock(delta);
        }
      }

      result.setStatus(status);
      result.finalizedTime = System.currentTimeMillis();
      enqueueResult(result);
      notify(EnumSet.of(ObservableChange.RESULT));
    }
  }

  /**
   * Copies and then clears pendingCommands before finalizing, so the loop never iterates the list
   * that finalizeCommand removes from; the removes inside enqueueResult then find nothing.
   */
  private void finalizeAll(int status) {
    synchronized (this.state) {
      List<SessionResult> finalizingPending = new ArrayList<>(pendingCommands);
      pendingCommands.clear();

      for (SessionResult result : finalizingPending) {
        finalizeCommand(result, status);
      }
    }
  }

  /**
   * java.util.Observable ignores notifyObservers unless setChanged ran first. Holding the lock
   * keeps concurrent notifications from interleaving the changed flag.
   */
  public void notify(EnumSet<ObservableChange> change) {
    synchronized (this.state) {
      setChanged();
      notifyObservers(change);
    }
  }

  /**
   * Handles one scan. It refreshes the name and RSSI immediately, then posts the state reaction to
   * the main thread. The first scan only seeds the average, without notifying RSSI or touching
   * lastAdvertisementReport; later scans update the average and notify.
   */
  void onScanResult(ScanResult scanResult) {
    ScanRecord scanRecord = scanResult.getScanRecord();
    bleName = scanRecord != null ? scanRecord.getDeviceName() : bleName;
    int txPower = scanRecord != null ? scanRecord.getTxPowerLevel() : 0;
    lastAdvertisement = System.currentTimeMillis();
    // TX power is subtracted only when it is above INIT_RSSI, and it is 0 without a scan record.
    // Example: -60 dBm with TX power 4 gives -64.
    lastAdvertisementRssi = scanResult.getRssi() - (txPower > INIT_RSSI ? txPower : 0);
    if (rssi == null) {
      rssi = new ExponentialMovingAverage(lastAdvertisementRssi);
    } else {
      rssi.update(lastAdvertisementRssi);
      lastAdvertisementReport = lastAdvertisement;
      notify(EnumSet.of(ObservableChange.RSSI));
    }

    handler.post(
        () -> {
          synchronized (this.state) {
            // In IDLE, ADVERTISEMENT is applied only while lastAdvertisementReport still equals
            // lastAdvertisement, which is false right after a scan that only seeded the average.
            if (state.getState().equals(State.IDLE)) {
              if (lastAdvertisementReport == lastAdvertisement) {
                applyTransition(Event.ADVERTISEMENT);
              }
            } else if (state.getState().equals(State.PENDING_NETWORK)) {
              if (NetworkUtil.isNetworkUp(cm)) {
                Timber.i("[%s] Was in PENDING_NETWORK state and network is back, rssi=%ddBm", getName(), getRssi());
                if (!this.resolved) {
                  if (isConnected() || isConnectable()) {
                    Timber.i("[%s] Not resolved and signal is strong: connecting, rssi=%ddBm", getName(), getRssi());
                    applyTransition(Event.CONNECT);
                  } else {
                    Timber.w("[%s] Not resolved but signal is weak: not connecting, rssi=%ddBm", getName(), getRssi());
                  }
                } else {
                  Timber.i("[%s] Already resolved, not connecting", getName());
                  applyTransition(Event.NETWORK_AVAILABLE);
                }
              } else {
                // Network not up, but check if we have enough tokens to still attempt connecting
                if (!resolved &&
                  pm.hasCurrentPresenceCache(this.address, "unlock-auto") &&
                  (isConnected() || isConnectable())) {
                  Timber.w("[%s] Was in PENDING_NETWORK state and presence cache is now current", getName());
                  applyTransition(Event.CONNECT);
                }
              }
            } else if (state.getState().equals(State.CONNECTING_WAIT)) {
              long deltaSinceConnectingWait = System.currentTimeMillis() - connectingWaitTime;
              long backoffRetryTime = getConnectingWaitRetryDelayByRssi();
              if (backoffRetryTime >= 100 + deltaSinceConnectingWait) { // add buffer of 100ms
                handler.removeCallbacks(dispatchRetry);
                handler.postDelayed(dispatchRetry, backoffRetryTime - deltaSinceConnectingWait);
              } else {
                Timber.i(
                    "[%s] Waiting for %d ms, will retry immediately, rssi=%ddBm",
                    getName(), deltaSinceConnectingWait, getRssi());
                handler.removeCallbacks(dispatchRetry);
                applyTransition(Event.RETRY);
              }
            } else {
              // Any other state takes ADVERTISEMENT if it accepts it, else CONNECT when connected
              // or connectable.
              if (state.accepts(Event.ADVERTISEMENT)) {
                applyTransition(Event.ADVERTISEMENT);
              } else if (state.accepts(Event.CONNECT) && (isConnected() || isConnectable())) {
                applyTransition(Event.CONNECT);
              }
            }
          }
        });
  }

  /**
   * Triggers a connection attempt on the main thread. It cuts any CONNECTING_WAIT short with an
   * immediate RETRY, and otherwise applies CONNECT where accepted.
   */
  void onServerConnect() {
    handler.post(
      () -> {
        synchronized (this.state) {
          if (state.getState().equals(State.CONNECTING_WAIT)) {
            long deltaSinceConnectingWait = System.currentTimeMillis() - connectingWaitTime;
            Timber.i("[%s] Waiting for %d ms, will retry immediately, rssi=%ddBm", getName(),
              deltaSinceConnectingWait, getRssi());
            // The scheduled RETRY is removed so it cannot fire a second time after this one.
            handler.removeCallbacks(dispatchRetry);
            applyTransition(Event.RETRY);
          } else if (state.accepts(Event.CONNECT)) {
            applyTransition(Event.CONNECT);
          }
        }
      }
    );
  }

  /**
   * Equality and hashCode both use only address, which keeps them consistent with each other.
   */
  @Override
  public boolean equals(Object obj) {
    return (obj instanceof Session) && this.address.equals(((Session) obj).address);
  }

  @Override
  public int hashCode() {
    return this.address.hashCode();
  }

  /**
   * Orders sessions freshest first. Any session with a scan time sorts before one with none (0),
   * and among seen sessions a larger lastAdvertisement comes first. Example: lhs 1000 and rhs 2000
   * returns 1, so lhs sorts after rhs.
   */
  public static class FreshnessComparator implements Comparator<Session> {
    @Override
    public int compare(final Session lhs, final Session rhs) {
      int result = 0;
      if (lhs.lastAdvertisement == 0 && rhs.lastAdvertisement == 0) {
        return result;
      } else if (lhs.lastAdvertisement == 0) {
        return 1;
      } else if (rhs.lastAdvertisement == 0) {
        return -1;
      }
      if (rhs.lastAdvertisement > lhs.lastAdvertisement) {
        result = 1;
      } else if (rhs.lastAdvertisement < lhs.lastAdvertisement) {
        result = -1;
      }
      return result;
    }
  }

  /**
   * INIT clears the previous run: it drops the connection, resets backoff, cancels the retry,
   * cancels queued commands with -2, clears closeOnReady and arms a one-minute TIMEOUT.
   */
  static final StateListener<Session> onEnterInit =
      session -> {
        session.logState();
        session.disconnect();
        session.backoffRequest.reset();

        session.handler.removeCallbacks(session.dispatchRetry);

        session.handler.removeCallbacks(session.dispatchTimeout);
        session.handler.postDelayed(session.dispatchTimeout, SESSION_TIMEOUT);

        session.finalizeAll(-2);

        session.closeOnReady = false;
      };

  static final StateListener<Session> onExitInit =
      session -> {
        session.handler.removeCallbacks(session.dispatchTimeout);
      };

  /**
   * CONNECTING first looks for reasons not to use the radio. With nothing queued and a last
   * successful auto command whose token is not expiring, it marks the session ready and applies
   * CONNECT_OK without connecting.
   */
  static final StateListener<Session> onEnterConnecting =
      session -> {
        if (session.pendingCommands.size() == 0) {
          Presence presence = session.pm.getImmediate(session.address);
          if (presence != null && presence.lastSuccessfulAutoCommand != null) {
            if (!presence.lastSuccessfulAutoCommand.isExpiring()) {
              // No commands to run, no token expired, can skip connect and request
              Timber.w("[%s] No pending command (new session) and last auto-command successful, skipping connect, rssi=%ddBm", session.getName(), session.getRssi());
              // connectedTime is set so that onEnterIdle logs this skipped cycle as connected.
              session.connectedTime = System.currentTimeMillis();
              session.pm.registerPresence(presence, session);
              session.notify(EnumSet.of(ObservableChange.READY));
              session.applyTransition(Event.CONNECT_OK);
              return;
            }
          }
        }

        // Offline, a session with nothing queued needs a current cached 'unlock-auto' token, else
        // NETWORK_UNAVAILABLE. With queued commands, those without a token are cancelled with -3;
        // if none remain, NETWORK_UNAVAILABLE is applied as well.
        if (!NetworkUtil.isNetworkUp(session.cm) ) {
          // Check if tokens exist and do not require network
          if (session.pendingCommands.size() == 0) {
            Timber.i("[%s] No pending command (new session), rssi=%ddBm", session.getName(), session.getRssi());
            if (!session.pm.hasCurrentPresenceCache(session.address, "unlock-auto")) {
              Timber.w("[%s] Network unavailable and no token (new session), rssi=%ddBm", session.getName(), session.getRssi());
              session.applyTransition(Event.NETWORK_UNAVAILABLE);
              return;
            }
          } else {
            Timber.i(
              "[%s] %d pending command(s), finalizing any without a cached token, rssi=%ddBm",
              session.getName(), session.pendingCommands.size(), session.getRssi());
            // Iterates a copy because finalizeCommand removes from pendingCommands while the loop
            // runs.
            ListIterator<SessionResult> iterator = new ArrayList<>(session.pendingCommands).listIterator();
            List<SessionResult> toRemove = new ArrayList<>();
            while (iterator.hasNext()) {
              SessionResult pendingResult = iterator.next();
              if (pendingResult.getToken() == null) {
                Timber.w("[%s] Network unavailable and no token for %s, rssi=%ddBm", session.getName(),
                    pendingResult.getType(), session.getRssi());
                toRemove.add(pendingResult);
                session.finalizeCommand(pendingResult, -3);
              } else {
                Timber.i("[%s] Network unavailable but have token for %s, rssi=%ddBm", session.getName(),
                    pendingResult.getType(), session.getRssi());
              }
            }

            if (toRemove.size() > 0) {
              session.pendingCommands.removeAll(toRemove);
            }

            if (session.pendingCommands.size() == 0) {
              Timber.i("[%s] No pending commands remaining, not connecting, rssi=%ddBm", session.getName(), session.getRssi());
              session.applyTransition(Event.NETWORK_UNAVAILABLE);
              return;
            }
          }
        }

        session.logState();

        // Start of the connect latency measured in the connect callback and in the write log.
        session.connectingTime = System.currentTimeMillis();

        // Both timers are cancelled so a stale RETRY or TIMEOUT cannot fire during the attempt.
        session.handler.removeCallbacks(session.dispatchRetry);

        session.handler.removeCallbacks(session.dispatchTimeout);

        session.connect();
      };

  /**
   * Runs on any exit from CONNECTING, success or failure, stamping connectedTime on every queued
   * result.
   */
  static final StateListener<Session> onExitConnecting =
      session -> {
        session.handler.removeCallbacks(session.dispatchRetry);

        for (SessionResult result : session.pendingCommands) {
          result.connectedTime = System.currentTimeMillis();
        }
      };

  /**
   * Drops the failed connect subscription so connect() is not blocked, then schedules RETRY after
   * the RSSI-band delay. connectingWaitTime marks the start that onScanResult and onServerConnect
   * measure from.
   */
  static final StateListener<Session> onEnterConnectingWait =
      session -> {
        session.logState();
        session.handler.removeCallbacks(session.dispatchRetry);
        session.handler.removeCallbacks(session.dispatchTimeout);
        session.unsubscribeConnectSubscription();
        long retryCounterMillis = session.getConnectingWaitRetryDelayByRssi();
        session.handler.postDelayed(session.dispatchRetry, retryCounterMillis);
        session.connectingWaitTime = System.currentTimeMillis();
        Timber.i("[%s] Will retry in %d ms, rssi=%ddBm", session.getName(), retryCounterMillis, session.getRssi());
      };

  /**
   * Cancels both timers so a scheduled RETRY cannot fire after the wait has ended some other way.
   */
  static final StateListener<Session> onExitConnectingWait =
      session -> {
        session.handler.removeCallbacks(session.dispatchRetry);
        session.handler.removeCallbacks(session.dispatchTimeout);
      };

  /**
   * Subscribes to the command characteristic so receipts can arrive as notifications. With the
   * signal setting off the session closes; a missing link or RxBleConnection applies ERROR and
   * logs to analytics.
   */
  static final StateListener<Session> onEnterSubscribing =
      session -> {
        session.logState();

        if (session.rxBleClient != null && session.rxBleClient.getState().equals(RxBleClient.State.READY)) {

          if (session.signalEnabled == null || !session.signalEnabled.get()) {
            String message =
                String.format(
                    Locale.US,
                    "[%s] Failed to subscribe to %s: Proxy Signal is not enabled, rssi=%ddBm",
                    session.getName(),
                    AssignedNumbers.Characteristic.COMMAND,
                    session.getRssi());
            Timber.e(new Exception(message));
            session.close();
            return;
          }

          // The connection checks follow the setting check, and each ends with ERROR and an
          // analytics entry.
          if (!session.isConnected()) {
            String message =
                String.format(
                    Locale.US,
                    "[%s] Failed to subscribe to %s: device is not connected, rssi=%ddBm",
                    session.getName(),
                    AssignedNumbers.Characteristic.COMMAND,
                    session.getRssi());
            Timber.e(new Exception(message));
            session.applyTransition(Event.ERROR);
            session.analyticsUtil.logGattError("device is not connected", State.SUBSCRIBING.name(), session.id);
            return;
          }

          if (session.rxBleConnection == null) {
            Exception e = new NullPointerException("rxBleConnection null in onEnterSubscribing");
            Timber.e(
              e,
              "[%s] Failed to subscribe to %s: %s, rssi=%ddBm",
              session.getName(),
              AssignedNumbers.Characteristic.COMMAND,
              e.toString(),
              session.getRssi());
            session.applyTransition(Event.ERROR);
            session.analyticsUtil.logGattError("RxBleConnection has gone away (null)", State.SUBSCRIBING.name(), session.id);
            return;
          }

          Timber.d(
              "[%s] Setup indication/notification for %s, rssi=%ddBm",
              session.getName(), AssignedNumbers.Characteristic.COMMAND, session.getRssi());

          // Any earlier notification subscriptions are disposed before new ones are made.
          session.unsubscribeNotificationStreamSubscription();
          session.unsubscribeNotificationSubscription();

          // Receives the stream once setup succeeds, applies SUBSCRIBE_OK and then listens. Each
          // non-empty notification is hex-encoded and posted as a receipt. Stream errors only log:
          // a disconnection or a GATT_SUCCESS status counts as expected and anything else is
          // reported, but no event is applied.
          Consumer<io.reactivex.Observable<byte[]>> onSubscribed =
              (o) -> {
                Timber.d(
                    "[%s] Subscribed to indication/notification for %s, rssi=%ddBm",
                    session.getName(), AssignedNumbers.Characteristic.COMMAND, session.getRssi());
                session.applyTransition(Event.SUBSCRIBE_OK);

                Timber.d(
                    "[%s] Listening to value changes for %s, rssi=%ddBm",
                    session.getName(), AssignedNumbers.Characteristic.COMMAND, session.getRssi());
                session.notificationStreamSubscription =
                    o.subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            bytes -> {
                              String hexReceipt = new String(Hex.encodeHex(bytes));
                              Timber.i(
                                  "[%s] Notification with read receipt '%s', rssi=%ddBm",
                                  session.getName(), hexReceipt, session.getRssi());
                              if (!TextUtils.isEmpty(hexReceipt)) {
                                session.pm.postReceipt(hexReceipt);
                              }
                            },
                            error -> {
                              int status = -1;
                              if (error instanceof BleGattException) {
                                status = ((BleGattException) error).getStatus();
                              } else if (error instanceof BleDisconnectedException) {
                                // Expected disconnection
                                status = BluetoothGatt.GATT_SUCCESS;
                              }

                              if (status == BluetoothGatt.GATT_SUCCESS) {
                                Timber.w(
                                    "[%s] Expected disconnection while listening to value changes of %s: %s, rssi=%ddBm",
                                    session.getName(),
                                    AssignedNumbers.Characteristic.COMMAND,
                                    error.toString(),
                                    session.getRssi());
                              } else {
                                String message =
                                    String.format(
                                        Locale.US,
                                        "[%s] Error listening to value changes of %s: %s, rssi=%ddBm",
                                        session.getName(),
                                        AssignedNumbers.Characteristic.COMMAND,
                                        error.toString(),
                                        session.getRssi());
                                Timber.e(new Exception(message));
                              }
                            });
              };

          // Maps a setup failure to a status and an event. Negative statuses are local codes: -4
          // for a missing characteristic, -5 for BleGattCannotStartException, -6 for a callback
          // timeout, -1 for anything else. Disconnections report GATT_CONN_TERMINATE_PEER and
          // clear rxBleConnection. Status 133 gives ERROR and also clears the link; other GATT
          // statuses give SUBSCRIBE_ERROR.
          Consumer<Throwable> subscribeError =
              error -> {
                int status = -1;
                Event event = Event.ERROR;
                if (error instanceof BleCharacteristicNotFoundException) {
                  status = -4;
                  event = Event.MISSING_CHARACTERISTIC;
                  Timber.e(new Exception(session.generateSubscribeExceptionMessage(error)));
                } else if (error instanceof BleCannotSetCharacteristicNotificationException) {
                  // Subscription failed to be enabled or disabled
                  event = Event.SUBSCRIBE_ERROR;
                  Timber.e(new Exception(session.generateSubscribeExceptionMessage(error)));
                } else if (error instanceof BleConflictingNotificationAlreadySetException) {
                  event = Event.SUBSCRIBE_ERROR;
                  Timber.e(new Exception(session.generateSubscribeExceptionMessage(error)));
                } else if (error instanceof BleDisconnectedException) {
                  session.rxBleConnection = null;
                  status = GATT_CONN_TERMINATE_PEER;
                  event = Event.DISCONNECTED;
                  Timber.w(session.generateSubscribeExceptionMessage(error));
                } else if (error instanceof BleGattCannotStartException) {
                  status = -5;
                  event = Event.ERROR;
                  Timber.e(new Exception(session.generateSubscribeExceptionMessage(error)));
                } else if (error instanceof BleGattCallbackTimeoutException) {
                  status = -6;
                  event = Event.ERROR;
                  Timber.e(new Exception(session.generateSubscribeExceptionMessage(error)));
                } else if (error instanceof BleGattException) {
                  status = ((BleGattException) error).getStatus();
                  if (session.isSupportedDisconnection(status)) {
                    session.rxBleConnection = null;
                    status = status == BluetoothGatt.GATT_SUCCESS ? GATT_CONN_TERMINATE_PEER : status;
                    event = Event.DISCONNECTED;
                    Timber.e(new Exception(session.generateSubscribeExceptionMessage(error)));
                  } else if (status == 133) {
                    session.rxBleConnection = null;
                    event = Event.ERROR;
                    Timber.e(new Exception(session.generateSubscribeExceptionMessage(error)));
                  } else if (status == 149) {
                    event = Event.SUBSCRIBE_ERROR;
                    Timber.e(new Exception(session.generateSubscribeExceptionMessage(error)));
                  } else {
                    event = Event.SUBSCRIBE_ERROR;
                    Timber.e(new Exception(session.generateSubscribeExceptionMessage(error)));
                  }
                } else {
                  event = Event.ERROR;
                  Timber.e(new Exception(session.generateSubscribeExceptionMessage(error)));
                }

                if (status == BluetoothGatt.GATT_SUCCESS || status == GATT_CONN_TERMINATE_PEER) {
                  Timber.w(
                      "[%s] Expected disconnection while subscribing to %s: %s, rssi=%ddBm",
                      session.getName(),
                      AssignedNumbers.Characteristic.COMMAND,
                      error.toString(),
                      session.getRssi());
                }

                sendOperationError(session, ProxyOperation.OperationErrorType.SUBSCRIBING,
                    ProxyOperation.OperationErrorCode.fromCode(status), status);

                // If the state was changed separately like CANCEL, we don't want to apply transition.
                if (session.state.getState().equals(State.SUBSCRIBING)) {
                  session.applyTransition(event);
                }

                session.analyticsUtil.logGattError("Failed to subscribe status=" + Integer.toString(status), State.SUBSCRIBING.name(), session.id != null ? session.id : "");
              };

          // Discovers services, finds the command characteristic and picks what it offers,
          // preferring indicate, then notify. With only read, receipts are read later in
          // READING_INFO; with none, there are no receipts. Those two cases complete without
          // emitting, so onSubscribed never runs and SUBSCRIBE_OK is applied here, upstream of
          // observeOn, on whichever thread delivers discovery.
          session.notificationSubscription =
              session.rxBleConnection
                  .discoverServices(DISCOVERY_TIMEOUT, TimeUnit.MILLISECONDS)
                  .flatMapObservable(
                      services ->
                          services
                              .getCharacteristic(AssignedNumbers.Characteristic.COMMAND.uuid)
                              .flatMapObservable(
                                  characteristic -> {
                                    if ((characteristic.getProperties()
                                            & BluetoothGattCharacteristic.PROPERTY_INDICATE)
                                        != 0) {
                                      Timber.d(
                                          "[%s] Property 'indicate' available, setup indication to %s, rssi=%ddBm",
                                          session.getName(),
                                          AssignedNumbers.Characteristic.COMMAND,
                                          session.getRssi());
                                      // manualReadReceipts is set on every subscription, so each
                                      // connection decides afresh how receipts arrive.
                                      session.manualReadReceipts = false;
                                      return session.rxBleConnection.setupIndication(characteristic);
                                    } else if ((characteristic.getProperties()
                                            & BluetoothGattCharacteristic.PROPERTY_NOTIFY)
                                        != 0) {
                                      Timber.d(
                                          "[%s] Property 'notify' available, setup notification to %s, rssi=%ddBm",
                                          session.getName(),
                                          AssignedNumbers.Characteristic.COMMAND,
                                          session.getRssi());
                                      session.manualReadReceipts = false;
                                      return session.rxBleConnection.setupNotification(characteristic);
                                    } else if ((characteristic.getProperties()
                                            & BluetoothGattCharacteristic.PROPERTY_READ)
                                        != 0) {
                                      Timber.d(
                                          "[%s] Property 'read' available, skipping subscription, will 'read' receipts, rssi=%ddBm",
                                          session.getName(), session.getRssi());
                                      session.applyTransition(Event.SUBSCRIBE_OK);
                                      session.manualReadReceipts = true;
                                      return Completable.complete().toObservable();
                                    } else {
                                      Timber.d(
                                          "[%s] Property 'notify', 'indicate' and 'read' not available, skipping subscription, will not read receipts rssi=%ddBm",
                                          session.getName(),
                                          session.getRssi());
                                      session.applyTransition(Event.SUBSCRIBE_OK);
                                      session.manualReadReceipts = false;
                                      return Completable.complete().toObservable();
                                    }
                                  }))
                  .subscribeOn(Schedulers.newThread())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(onSubscribed, subscribeError);
        } else {
          String message =
              String.format(
                  Locale.US,
                  "[%s] Failed to subscribe to %s: RxBleClient is null or not READY, rssi=%ddBm",
                  session.getName(),
                  AssignedNumbers.Characteristic.COMMAND,
                  session.getRssi());
          Timber.e(new Exception(message));
          session.applyTransition(Event.ERROR);
          session.analyticsUtil.logGattError("RxBleClient is null or not READY", State.SUBSCRIBING.name(), session.id);
        }
      };

  /**
   * Disposes an in-flight nonce read; it also serves as the exit listener for READING_NONCE.
   */
  void unsubscribeReadNonceSubscription() {
    synchronized (this.state) {
      if (readNonceSubscription != null && !readNonceSubscription.isDisposed()) {
        readNonceSubscription.dispose();
        Timber.w("[%s] Read Nonce subscription disposed", getName());
      }
    }
  }

  /**
   * READING_NONCE reads a fresh nonce unless the read can be skipped. With queued commands and no
   * expired token, NONCE_OK skips it, although a config command still forces the read while no
   * nonce exists. With nothing queued, the read always happens.
   */
  static final StateListener<Session> onEnterReadingNonce =
      session -> {
        session.logState();

        session.readingNonceTime = System.currentTimeMillis();

        if (session.pendingCommands.size() > 0) {
          boolean hasExpiringToken = false;
          boolean hasConfigCommand = false;
          for (SessionResult pendingResult : session.pendingCommands) {
            if (pendingResult.isExpired()) {
              hasExpiringToken = true;
            }
            if (pendingResult.getType() != null && pendingResult.isConfigCommand()) {
              hasConfigCommand = true;
            }
          }

          if (hasConfigCommand && session.nonce == null) {
            // Config commands need a nonce: read one if it is missing
            Timber.i("[%s] Configuration command pending and nonce missing, proceeding with READING_NONCE, rssi=%ddBm",
                session.getName(), session.getRssi());
          } else if (!hasExpiringToken) {
            Timber.i(
              "[%s] Pending commands have non-expired token, skipping READING_NONCE & REQUESTING, rssi=%ddBm",
              session.getName(), session.getRssi());
            session.applyTransition(Event.NONCE_OK);
            return;
          }
        }

        if (session.rxBleClient != null && session.rxBleClient.getState().equals(RxBleClient.State.READY)) {

          if (session.signalEnabled == null || !session.signalEnabled.get()) {
            String message =
                String.format(
                    Locale.US,
                    "[%s] Failed to read %s: Proxy Signal is not enabled, rssi=%ddBm",
                    session.getName(),
                    AssignedNumbers.Characteristic.NONCE,
                    session.getRssi());
            Timber.e(new Exception(message));
            session.close();
            return;
          }

          if (!session.isConnected()) {
            String message =
                String.format(
                    Locale.US,
                    "[%s] Failed to read %s: device is not connected, rssi=%ddBm",
                    session.getName(),
                    AssignedNumbers.Characteristic.NONCE,
                    session.getRssi());
            Timber.e(new Exception(message));
            session.applyTransition(Event.ERROR);
            session.analyticsUtil.logGattError("device is not connected", State.READING_NONCE.name(), session.id);
            return;
          } else if (session.rxBleConnection == null) {
            Exception e = new NullPointerException("rxBleConnection null in onEnterReadingNonce");
            Timber.e(
              e,
              "[%s] Failed to read %s: %s, rssi=%ddBm",
              session.getName(),
              AssignedNumbers.Characteristic.NONCE,
              e.toString(),
              session.getRssi());
            session.applyTransition(Event.ERROR);
            session.analyticsUtil.logGattError("RxBleConnection has gone away (null)", State.READING_NONCE.name(), session.id != null ? session.id : "");
            return;
          }

          // Discovers services, then reads the nonce characteristic.
          session.readNonceSubscription =
              session
                  .rxBleConnection
                  .discoverServices(DISCOVERY_TIMEOUT, TimeUnit.MILLISECONDS)
                  .flatMap(
                      (service) ->
                          session.rxBleConnection.readCharacteristic(
                              AssignedNumbers.Characteristic.NONCE.uuid))
                  .subscribeOn(Schedulers.newThread())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(
                      bytes -> {
                        // The hex of the raw bytes becomes the nonce; with its timestamp it later
                        // travels in PresenceRequest and HealthRequest.
                        session.nonce = new String(Hex.encodeHex(bytes));
                        session.nonceCreatedAt = new Date();
                        session.readNonceTime = System.currentTimeMillis();
                        long delta = session.readNonceTime - session.readingNonceTime;
                        Timber.d("[%s] Nonce read, %d ms since READING_NONCE, rssi=%ddBm", session.getName(), delta, session.getRssi());
                        session.applyTransition(Event.READ_OK);
                      },
                      error -> {
                        // Mirrors the subscribe mapping, except that a callback timeout becomes
                        // RETRY and most GATT statuses become READ_ERROR; 133 still gives ERROR
                        // and clears the link. Unlike subscribing, the event is applied whatever
                        // the current state.
                        int status = -1;
                        Event event = Event.ERROR;

                        if (error instanceof BleCharacteristicNotFoundException) {
                          status = -4;
                          event = Event.MISSING_CHARACTERISTIC;
                          Timber.e(new Exception(session.generateReadExceptionMessage(error)));
                        } else if (error instanceof BleDisconnectedException) {
                          session.rxBleConnection = null;
                          status = GATT_CONN_TERMINATE_PEER;
                          event = Event.DISCONNECTED;
                          Timber.e(new Exception(session.generateReadExceptionMessage(error)));
                        } else if (error instanceof BleGattCannotStartException) {
                          status = -5;
                          event = Event.ERROR;
                          Timber.e(new Exception(session.generateReadExceptionMessage(error)));
                        } else if (error instanceof BleGattCallbackTimeoutException) {
                          status = -6;
                          event = Event.RETRY;
                          Timber.e(new Exception(session.generateReadExceptionMessage(error)));
                        } else if (error instanceof BleGattException) {
                          status = ((BleGattException) error).getStatus();
                          if (session.isSupportedDisconnection(status)) {
                            session.rxBleConnection = null;
                            status = status == BluetoothGatt.GATT_SUCCESS ? GATT_CONN_TERMINATE_PEER : status;
                            event = Event.DISCONNECTED;
                            Timber.e(new Exception(session.generateReadExceptionMessage(error)));
                          } else if (status == 10) {
                            event = Event.READ_ERROR;
                            Timber.e(new Exception(session.generateReadExceptionMessage(error)));
                          } else if (status == 133) {
                            session.rxBleConnection = null;
                            event = Event.ERROR;
                            Timber.e(new Exception(session.generateReadExceptionMessage(error)));
                          } else if (status == 149) {
                            event = Event.READ_ERROR;
                            Timber.e(new Exception(session.generateReadExceptionMessage(error)));
                          } else if (status == 146) {
                            event = Event.READ_ERROR;
                            Timber.e(new Exception(session.generateReadExceptionMessage(error)));
                          } else if (status == 129) {
                            event = Event.READ_ERROR;
                            Timber.e(new Exception(session.generateReadExceptionMessage(error)));
                          } else {
                            event = Event.READ_ERROR;
                            Timber.e(new Exception(session.generateReadExceptionMessage(error)));
                          }
                        } else {
                          event = Event.ERROR;
                          Timber.e(new Exception(session.generateReadExceptionMessage(error)));
                        }

                        if (status == BluetoothGatt.GATT_SUCCESS) {
                          Timber.w("[%s] Expected disconnection while reading %s: %s, rssi=%ddBm",
                              session.getName(), AssignedNumbers.Characteristic.NONCE,
                              error.toString(), session.getRssi());
                        }

                        sendOperationError(session, ProxyOperation.OperationErrorType.READING_NONCE,
                            ProxyOperation.OperationErrorCode.fromCode(status), status);

                        session.applyTransition(event);

                        session.analyticsUtil.logGattError("Failed to read nonce status=" + Integer.toString(status), State.READING_NONCE.name(), session.id != null ? session.id : "");

                      });

        } else {
          String message =
              String.format(
                  Locale.US,
                  "[%s] Failed to read %s: RxBleClient is null or not READY, rssi=%ddBm",
                  session.getName(),
                  AssignedNumbers.Characteristic.NONCE,
                  session.getRssi());
          Timber.e(new Exception(message));
          session.applyTransition(Event.ERROR);
          session.analyticsUtil.logGattError("RxBleClient is null or not READY", State.READING_NONCE.name(), session.id);
        }
      };

  static final StateListener<Session> onExitReading = Session::unsubscribeReadNonceSubscription;

  /**
   * REQUESTING fetches presence and tokens. With nothing queued it sends a DISCOVER request, and a
   * lone health command skips with REQUEST_OK. Otherwise expired commands are listed in a REFRESH
   * request; if none is expired, the offline cache is topped up and REQUEST_OK is applied.
   */
  static final StateListener<Session> onEnterRequesting =
    (session) -> {
      session.logState(session.pm.getPresenceInfo(session.address));
      session.requestingTime = System.currentTimeMillis();

      // Built from whatever nonce the session holds, which may come from an earlier cycle when the
      // read was skipped.
      final PresenceRequest request = new PresenceRequest(session.nonce, session.nonceCreatedAt);

      if (session.pendingCommands.size() == 0) {
        request.reason = PresenceRequest.Reason.DISCOVER;
      } else {
        if (session.pendingCommands.size() == 1) {
          // Only a health read is pending: skip requesting presence
          if (session.pendingCommands.get(0).isHealthCommand()) {
            Timber.w("[%s] In REQUESTING, next command is COMMAND_HEALTH_READ, skipping request presence", session.getName());
            session.applyTransition(Event.REQUEST_OK);
            return;
          }
        }
        // Request fresh tokens for every expired pending command
        boolean hasExpiringToken = true;
        // The flag stays true only when no queued command is expired; each expired one clears it
        // and adds its type to request.commands.
        for (SessionResult pendingResult : session.pendingCommands) {
          if (pendingResult.isExpired()) {
            hasExpiringToken = false;
            request.reason = PresenceRequest.Reason.REFRESH;
            request.commands.add(pendingResult.getType());
          }
        }
        if (hasExpiringToken) {
          // No expired token: nothing to request
          session.prepareOffline(session.pm.getImmediate(session.address));
          session.applyTransition(Event.REQUEST_OK);
          return;
        }
      }
      Timber.d(
          "[%s] Request reason=%s, rssi=%ddBm", session.getName(), request.reason.name(), session.getRssi());
      // Snapshot of the presence taken before the request, used to carry lastSuccessfulAutoCommand
      // over to the response.
      Presence cached = session.pm.getImmediate(session.address);
      session.pm.get(
        session.id,
        session.address,
        session,
        request,
        new PresenceCallback() {
          // On success, expired queued results take the command's new current token, notFound is
          // cleared and the earlier lastSuccessfulAutoCommand is kept. The presence is then
          // registered and cached offline before REQUEST_OK. networkResponse only changes the log
          // line.
          @Override
          public void onPresence(Presence presence, boolean networkResponse) {
            synchronized (session.state) {
              session.requestedTime = System.currentTimeMillis();

              // Update expired commands with new tokens
              for (SessionResult result : session.pendingCommands) {
                // Only expired results are refreshed; a result whose token is still valid keeps
                // it.
                if (result.isExpired()) {
                  Command command = presence.getCommand(result.getType());
                  if (command != null && command.hasCurrentToken()) {
                    result.setToken(command.useCurrentToken(true));
                  }
                }
              }

              // Keep the last successful auto command from the cached presence, even though it might have expired.
              presence.notFound = false;
              if (null != cached && null != cached.lastSuccessfulAutoCommand)  {
                  presence.lastSuccessfulAutoCommand = cached.lastSuccessfulAutoCommand;
              }

              session.pm.registerPresence(presence, session);
              session.prepareOffline(presence);
              long delta = session.requestedTime - session.requestingTime;

              if (networkResponse) {
                Timber.w("[%s] Presence resolved from network, %d ms since REQUESTING, rssi=%ddBm", session.getName(), delta, session.getRssi());
              } else {
                Timber.d("[%s] Presence resolved from cache, %d ms since REQUESTING, rssi=%ddBm", session.getName(), delta, session.getRssi());
              }

              session.applyTransition(Event.REQUEST_OK);
            }
          }

          // NotFound registers a placeholder presence marked notFound and applies
          // REQUEST_NOT_FOUND. A 'bad_request' message applies REQUEST_BAD_ERROR, and anything
          // else applies REQUEST_ERROR; those last two are guarded by accepts.
          @Override
          public void onFailure(Throwable throwable) {
            synchronized (session.state) {
              if (throwable instanceof PresenceManager.NotFound) {
                Timber.w(throwable, "[%s] Failed to request presence: 'NotFound', rssi=%ddBm", session.getName(), session.getRssi());
                // Built from the session id with a null second argument, then flagged notFound
                // before it replaces the cached entry.
                Presence notFoundPresence = new Presence(session.id, null);
                notFoundPresence.notFound = true;
                session.pm.registerPresence(notFoundPresence, session);
                session.applyTransition(Event.REQUEST_NOT_FOUND);
              } else if (throwable.getMessage() != null && throwable.getMessage().equals("bad_request")) {
                String message =
                    String.format(
                        Locale.US, "[%s] Failed to request presence: %s, %s, rssi=%ddBm", session.getName(), throwable.toString(), throwable.getLocalizedMessage(), session.getRssi());
                Timber.e(new Exception(message));
                if (session.state.accepts(Event.REQUEST_BAD_ERROR)) {
                  session.applyTransition(Event.REQUEST_BAD_ERROR);
                }
              } else {
                String message =
                  String.format(
                    Locale.US, "[%s] Failed to request presence: %s, rssi=%ddBm", session.getName(),
                    throwable.toString(), session.getRssi());
                Timber.e(new Exception(message));
                if (session.state.accepts(Event.REQUEST_ERROR)) {
                  session.applyTransition(Event.REQUEST_ERROR);
                }
              }
            }
          }
        });
    };

  /**
   * Waits before retrying the request. The next backoff interval schedules dispatchRetry, while -1
   * or an IOException ends the wait with RETRY_ERROR.
   */
  static final StateListener<Session> onEnterRequestingWait =
    session -> {
      session.logState();

      session.handler.removeCallbacks(session.dispatchRetry);

      try {
        long next = session.backoffRequest.nextBackOffMillis();
        if (next == -1L) {
          session.applyTransition(Event.RETRY_ERROR);
        } else {
          session.handler.postDelayed(session.dispatchRetry, next);
          Timber.i("[%s] Will retry in %d ms", session.getName(), next);
        }
      } catch (IOException e) {
        session.applyTransition(Event.RETRY_ERROR);
        String message =
            String.format(Locale.US, "[%s] Failed to retry: %s, rssi=%ddBm", session.getName(), e.toString(), session.getRssi());
        Timber.e(new Exception(message));
      }
    };

  static final StateListener<Session> onExitRequestingWait = session -> session.handler.removeCallbacks(session.dispatchRetry);

  /**
   * READY marks the session resolved, resets backoff and tells observers. Queued work is
   * dispatched; with nothing queued and no live link it applies DISCONNECTED. A deferred close
   * runs last, and since close removes dispatchPending callbacks and cancels queued commands, it
   * overrides the dispatch just posted.
   */
  static final StateListener<Session> onEnterReady =
      session -> {
        session.logState();

        session.backoffRequest.reset();
        session.resolved = true;

        session.notify(EnumSet.of(ObservableChange.READY));

        if (session.pendingCommands.size() > 0) {
          session.handler.post(session.dispatchPending);
        } else if (!session.isConnected()) {
          session.applyTransition(Event.DISCONNECTED);
        }

        if (session.closeOnReady) {
          session.closeOnReady = false;
          session.close();
        }
      };

  /**
   * Leaving READY stops receipt notifications.
   */
  static final StateListener<Session> onExitReady =
      session -> {
        session.unsubscribeNotificationStreamSubscription();
        session.unsubscribeNotificationSubscription();
      };

  /**
   * Cancels a connection attempt where the state allows it, then cancels queued commands with -2.
   * In any other state it only logs.
   */
  public void cancelConnect() {
    synchronized (this.state) {
      if (state.accepts(Event.CANCEL_CONNECT)) {
        this.applyTransition(Event.CANCEL_CONNECT);
        this.finalizeAll(-2);
      } else {
        Timber.w("[%s] Session in %s, not applying %s", getName(), this.getState(), Event.CANCEL_CONNECT);
      }
    }
  }

  /**
   * Full teardown: removes all three handler callbacks, disposes every subscription, cancels
   * queued commands with -2 and applies CLOSED.
   */
  public void close() {
    synchronized (this.state) {
      Timber.d("[%s] Remove all dispatches (retry, timeout, pending), rssi=%ddBm", getName(), getRssi());
      this.handler.removeCallbacks(this.dispatchRetry);
      this.handler.removeCallbacks(this.dispatchTimeout);
      this.handler.removeCallbacks(this.dispatchPending);

      unsubscribeAllSubscriptions();

      Timber.d("[%s] Finalize all pending commands, rssi=%ddBm", getName(), getRssi());
      this.finalizeAll(-2);
      applyTransition(Event.CLOSED);
    }
  }

  /**
   * Defers close until READY is next entered; entering INIT or IDLE drops the request.
   */
  public void closeOnReady() {
    this.closeOnReady = true;
  }

  /**
   * Disposes the notification stream before its setup subscription and leaves the connection for
   * last.
   */
  private void unsubscribeAllSubscriptions() {
    Timber.d("[%s] Cancel all subscriptions (connect, read, write, notification), rssi=%ddBm", getName(), getRssi());

    unsubscribeNotificationStreamSubscription();
    unsubscribeNotificationSubscription();
    unsubscribeReadInfoSubscription();
    unsubscribeWriteCommandSubscription();
    unsubscribeReadNonceSubscription();
    unsubscribeConnectSubscription();
  }

  private void unsubscribeConnectSubscription() {
    synchronized (this.state) {
      if (this.connectSubscription != null && !this.connectSubscription.isDisposed()) {
        this.connectSubscription.dispose();
      }
    }
  }

  void unsubscribeWriteCommandSubscription() {
    synchronized (this.state) {
      if (this.writeCommandSubscription != null && !this.writeCommandSubscription.isDisposed()) {
        this.writeCommandSubscription.dispose();
        Timber.w("[%s] Write subscription disposed", getName());
      }
    }
  }

  private void unsubscribeNotificationStreamSubscription() {
    synchronized (this.state) {
      if (notificationStreamSubscription != null && !notificationStreamSubscription.isDisposed()) {
        notificationStreamSubscription.dispose();
      }
    }
  }

  private void unsubscribeNotificationSubscription() {
    synchronized (this.state) {
      if (this.notificationSubscription != null && !this.notificationSubscription.isDisposed()) {
        this.notificationSubscription.dispose();
      }
    }
  }

  static final StateListener<Session> onEnterWriting = new OnEnterWritingStateListener();

  /**
   * Writes the first queued command's token to the command characteristic. An empty queue applies
   * WRITE_OK. A health command has nothing to write, so it applies WRITE_OK and then finalizes
   * with GATT_SUCCESS. An expired token applies WRITE_EXPIRED, with config commands first
   * finalized as 403.
   */
  static final class OnEnterWritingStateListener implements StateListener<Session> {

    @Override
    public void accept(final Session session) {
              session.logState();

              session.writingTime = System.currentTimeMillis();

              if (session.rxBleClient != null && session.rxBleClient.getState().equals(RxBleClient.State.READY)) {

                if (session.signalEnabled == null || !session.signalEnabled.get()) {
                  String message =
                      String.format(
                          Locale.US,
                          "[%s] Failed to write %s: Proxy Signal is not enabled, rssi=%ddBm",
                          session.getName(),
                          AssignedNumbers.Characteristic.COMMAND,
                          session.getRssi());
                  Timber.e(new Exception(message));
                  session.close();
                  return;
                }

                if (!session.isConnected()) {
                  String message =
                      String.format(
                          Locale.US,
                          "[%s] Failed to write %s: device is not connected, rssi=%ddBm",
                          session.getName(),
                          AssignedNumbers.Characteristic.COMMAND,
                          session.getRssi());
                  Timber.e(new Exception(message));
                  sendOperationError(session, ProxyOperation.OperationErrorType.WRITING,
                      ProxyOperation.OperationErrorCode.ERROR_WRITING_NOT_CONNECTED,
                      ProxyOperation.OperationErrorCode.ERROR_WRITING_NOT_CONNECTED.code);
                  session.applyTransition(Event.ERROR);
                  session.analyticsUtil.logGattError("device is not connected", State.WRITING.name(), session.id);
                  return;
                }

                if (session.rxBleConnection == null) {
                  Exception e = new NullPointerException("rxBleConnection null in onEnterWriting");
                  Timber.e(
                    e,
                    "[%s] Failed to write %s: %s, rssi=%ddBm",
                    session.getName(),
                    AssignedNumbers.Characteristic.COMMAND,
                    e.toString(),
                    session.getRssi());
                  sendOperationError(session, ProxyOperation.OperationErrorType.WRITING,
                      ProxyOperation.OperationErrorCode.ERROR_WRITING_NOT_CONNECTED,
                      ProxyOperation.OperationErrorCode.ERROR_WRITING_NOT_CONNECTED.code);
                  session.applyTransition(Event.ERROR);
                  session.analyticsUtil.logGattError("RxBleConnection has gone away (null)", State.WRITING.name(), session.id);
                  return;
                }

                if (session.pendingCommands.size() == 0) {
                  Timber.w("[%s] In WRITING, but nothing to write", session.getName());
                  session.applyTransition(Event.WRITE_OK);
                  return;
                }

                // Only index 0 is written on this entry into WRITING.
                final SessionResult result = session.pendingCommands.get(0);

                if (result.isHealthCommand()) {
                  Timber.w("[%s] In WRITING, next command is COMMAND_HEALTH_READ, skipping write", session.getName());
                  session.applyTransition(Event.WRITE_OK);

                  // health-read has nothing to write, finalize immediately
                  session.finalizeCommand(result, BluetoothGatt.GATT_SUCCESS);
                  return;
                }

                // A non-config command with an expired token stays queued with that token.
                if (result.isExpired()) {
                  Timber.w("[%s] In WRITING, but expired %s token", session.getName(), result.getType());
                  if (result.isConfigCommand()) {
                    // config commands never auto refresh, force error.
                    session.finalizeCommand(result, 403);
                  }
                  sendOperationError(session, ProxyOperation.OperationErrorType.WRITING,
                      ProxyOperation.OperationErrorCode.ERROR_WRITING_EXPIRED_TOKEN,
                      ProxyOperation.OperationErrorCode.ERROR_WRITING_EXPIRED_TOKEN.code);
                  session.applyTransition(Event.WRITE_EXPIRED);
                  session.analyticsUtil.logGattError("Command expired during writing", State.WRITING.name(), session.id);
                  return;
                }

                // The token is hex text. A decode failure or a null string finalizes the result
                // with 400 and applies WRITE_ERROR, leaving commandData null so nothing is
                // written.
                byte[] commandData = null;

                String tokenError = null;
                if (result.getToken().token != null) {
                  try {
                    commandData = Hex.decodeHex(result.getToken().token.toCharArray());
                  } catch (IllegalArgumentException e) {
                    tokenError =
                        String.format(
                            Locale.US, "[%s] Invalid token for %s: %s", session.getName(), result.getType(),
                            e.toString());
                  }
                } else {
                  tokenError =
                      String.format(
                          Locale.US, "[%s] Missing token for %s", session.getName(), result.getType());
                }
                if (tokenError != null) {
                  Timber.e(new Exception(tokenError));
                  sendOperationError(session, ProxyOperation.OperationErrorType.WRITING,
                      ProxyOperation.OperationErrorCode.ERROR_WRITING_INVALID_TOKEN,
                      ProxyOperation.OperationErrorCode.ERROR_WRITING_INVALID_TOKEN.code);
                  session.finalizeCommand(result, 400);
                  session.applyTransition(Event.WRITE_ERROR);
                  session.analyticsUtil.logGattError("Command invalid", State.WRITING.name(), session.id);
                }

                // A null token string leaves commandData null; it is handled as an invalid token
                // and nothing is written.
                if (commandData != null) {
                  Timber.d(
                      "[%s] Writing %s command=%s, rssi=%ddBm, data=%d",
                      session.getName(), result.getType(), result.getToken().toString(), session.getRssi(), commandData.length);
                  // Runs when the write succeeds. Type-specific follow-ups run first, then the
                  // result is finalized with GATT_SUCCESS, the command kind picks the notification
                  // and WRITE_OK is applied. The connected-to-write time goes to analytics last.
                  Consumer<byte[]> onSuccess =
                      (byte[] bytes) -> {
                        session.writtenTime = System.currentTimeMillis();
                        long connectingDelta = System.currentTimeMillis() - session.connectingTime;
                        long connectedDelta = System.currentTimeMillis() - session.connectedTime;
                        long writingDelta = session.writtenTime - session.writingTime;
                        long retries = session.getTotalConnectionAttempts() - session.getSuccessfulConnectionAttempts();
                        Timber.d(
                            "[%s] Characteristic written (%d ms since WRITING, %d ms since CONNECTED, %d ms since CONNECTING), %s command=%s, rssi=%ddBm, retries=%d",
                            session.getName(),
                            writingDelta,
                            connectedDelta,
                            connectingDelta,
                            result.getType(),
                            result.getToken().toString(),
                            session.getRssi(),
                            retries);
                        Presence presence = session.pm.getImmediate(session.address);
                        // An 'unlock-auto' token becomes the presence's lastSuccessfulAutoCommand,
                        // stamped with its write time. While that token is not expiring,
                        // CONNECTING can skip the radio.
                        if (result.getType().equals("unlock-auto")) {
                          CommandToken token = result.getToken();
                          if (token != null && presence != null) {
                            presence.lastSuccessfulAutoCommand = token;
                            presence.lastSuccessfulAutoCommand.writtenAt = System.currentTimeMillis();
                            session.pm.registerPresence(presence, session);
                          }

                          // On recent Samsung devices a token without a roaming id is logged as an
                          // exception, but the write still counts as a success.
                          if (token != null && TextUtils.isEmpty(token.roamingId) && BuildUtil.isRecentSamsung()) {
                            String message = String.format(Locale.US, "[%s] Token doesn't have roaming id associated!", session.getName());
                            Timber.e(new Exception(message));
                          }

                          if(token != null && token.roamingId != null && token.roamingIdExpiresAt != null) {
                            Timber.i(
                                "[%s] Token has roamingId=%s, expiresAt=%s, rssi=%ddBm",
                                session.getName(),
                                token.roamingId,
                                token.roamingIdExpiresAt,
                                session.getRssi());

                                // Self is replaced with the token's roaming id when self is
                                // missing, has no id, or has a different id with an earlier
                                // expiry. Example: self expires in one day and the token's
                                // different roaming id in two, so self is updated; with the same
                                // id it is left alone.
                                Presence self = session.pm.getImmediateSelf();
                                if (self == null || self.id == null || (!self.id.equals(token.roamingId) && token.roamingIdExpiresAt.compareTo(self.expiresAt) > 0)) {
                                    Timber.i(
                                        "[%s] RoamingId detected in token has a longer expiry date (old=%s, new=%s), updating self, rssi=%ddBm",
                                        session.getName(),
                                        self != null ? self.expiresAt : null,
                                        token.roamingIdExpiresAt,
                                        session.getRssi());
                                  session.pm.updateSelf(new Presence(token.roamingId, token.roamingIdExpiresAt));
                                }
                              }
                              session.pm.sendOperationEventType(presence,
                                  ProxyOperation.OperationEvent.AUTO_UNLOCK_TOKEN_WRITTEN,"");
                        } else if (result.getType().equals("configure-network")) {
                          // A written 'configure-network' queues a 'configure-network-host' user
                          // command for the same presence.
                          Timber.i("Enqueue configureNetworkHostCommand %s", presence.stickyId);
                          boolean _result = session.pm.enqueueUserCommand(presence.stickyId, "configure-network-host");
                          Timber.i("Enqueue configureNetworkHostCommand result: %s", _result);
                        } else if (result.getType().equals("unlock")) {
                          session.pm.sendOperationEventType(presence,
                              ProxyOperation.OperationEvent.UNLOCK_TOKEN_WRITTEN,"");
                        }
                        // The command is looked up before finalizing; its kind picks which update
                        // notification follows.
                        Command command = presence.getCommand(result.getType());
                        session.finalizeCommand(result, BluetoothGatt.GATT_SUCCESS);

                        // 'configure-id' closes the session first, which cancels other queued
                        // commands and applies CLOSED, then clears the cached presence and reports
                        // status before WRITE_OK.
                        if (result.getType().equals("configure-id")) {
                          session.close();

                          session.pm.clearPresenceCache(session.getAddress(), presence.stickyId);
                          session.pm.notifyConfigureStatus(0, 2);
                          session.applyTransition(Event.WRITE_OK);
                        } else if (result.getType().equals("configure-network")) {
                          session.pm.notifyConfigureNetworkStatus(presence.stickyId, 0, 2);
                          session.applyTransition(Event.WRITE_OK);
                        } else if (command.isUpdateCommand()) {
                            session.pm.notifySoftwareUpdate(0, 2);
                            session.applyTransition(Event.WRITE_OK);
                        } else if (command.isPresenceCommand()) {
                            session.pm.notifyCommandUpdate(presence.stickyId, result.getType(), 1, 2);
                            session.applyTransition(Event.WRITE_OK);
                        } else {
                          session.applyTransition(Event.WRITE_OK);
                        }
                        session.analyticsUtil.logBleConnectedToWrite(connectedDelta);
                      };

                  // Maps a write failure much like the reads: a timeout gives RETRY,
                  // disconnections give DISCONNECTED, 133 gives ERROR and clears the link, and
                  // other GATT statuses give WRITE_ERROR. It then decides whether the same command
                  // can be retried, finalizes the result with the status and applies the event.
                  Consumer<Throwable> onError =
                      (error) -> {
                        int status = -1;
                        Event event = Event.ERROR;
                        if (error instanceof BleCharacteristicNotFoundException) {
                          status = -4;
                          event = Event.MISSING_CHARACTERISTIC;
                          Timber.e(
                              new Exception(
                                  session.generateWriteExceptionMessage(error, result, -4)));
                        } else if (error instanceof BleDisconnectedException) {
                          session.rxBleConnection = null;
                          status = GATT_CONN_TERMINATE_PEER;
                          event = Event.DISCONNECTED;
                          Timber.e(
                              new Exception(
                                  session.generateWriteExceptionMessage(error, result, status)));
                        } else if (error instanceof BleGattCannotStartException) {
                          status = -5;
                          event = Event.ERROR;
                          Timber.e(
                              new Exception(
                                  session.generateWriteExceptionMessage(error, result, -5)));
                        } else if (error instanceof BleGattCallbackTimeoutException) {
                          status = -6;
                          event = Event.RETRY;
                          Timber.e(
                              new Exception(
                                  session.generateWriteExceptionMessage(error, result, -6)));
                        } else if (error instanceof BleGattException) {
                          status = ((BleGattException) error).getStatus();
                          if (session.isSupportedDisconnection(status)) {
                            session.rxBleConnection = null;
                            status = status == BluetoothGatt.GATT_SUCCESS ? GATT_CONN_TERMINATE_PEER : status;
                            event = Event.DISCONNECTED;
                            Timber.e(
                                new Exception(
                                    session.generateWriteExceptionMessage(error, result, status)));
                          } else if (status == -6) {
                            session.rxBleConnection = null;
                            event = Event.ERROR;
                            Timber.e(
                                new Exception(
                                    session.generateWriteExceptionMessage(error, result, status)));
                          } else if (status == 129) {
                            event = Event.WRITE_ERROR;
                            Timber.e(
                                new Exception(
                                    session.generateWriteExceptionMessage(error, result, status)));
                          } else if (status == 133) {
                            session.rxBleConnection = null;
                            event = Event.ERROR;
                            Timber.e(
                                new Exception(
                                    session.generateWriteExceptionMessage(error, result, status)));
                          } else if (status == 144) {
                            event = Event.WRITE_ERROR;
                            Timber.e(
                                new Exception(
                                    session.generateWriteExceptionMessage(error, result, status)));
                          } else if (status == 145) {
                            event = Event.WRITE_ERROR;
                            Timber.e(
                                new Exception(
                                    session.generateWriteExceptionMessage(error, result, status)));
                          } else if (status == 146) {
                            event = Event.WRITE_ERROR;
                            Timber.e(
                                new Exception(
                                    session.generateWriteExceptionMessage(error, result, status)));
                          } else if (status == 147) {
                            event = Event.WRITE_ERROR;
                            Timber.e(
                                new Exception(
                                    session.generateWriteExceptionMessage(error, result, status)));
                          } else if (status == 148) {
                            event = Event.WRITE_ERROR;
                            Timber.e(
                                new Exception(
                                    session.generateWriteExceptionMessage(error, result, status)));
                          } else if (status == 149) {
                            event = Event.WRITE_ERROR;
                            Timber.e(
                                new Exception(
                                    session.generateWriteExceptionMessage(error, result, status)));
                          } else if (status == 255) {
                            event = Event.WRITE_ERROR;
                            Timber.e(
                                new Exception(
                                    session.generateWriteExceptionMessage(error, result, status)));
                          } else {
                            event = Event.WRITE_ERROR;
                            Timber.e(
                                new Exception(
                                    session.generateWriteExceptionMessage(error, result, status)));
                          }
                        } else {
                          event = Event.ERROR;
                          Timber.e(
                              new Exception(session.generateWriteExceptionMessage(error, result, -1)));
                        }

                        if (status == BluetoothGatt.GATT_SUCCESS) {
                          Timber.w("[%s] Expected disconnection while writing %s: %s, rssi=%ddBm, status=%d",
                              session.getName(), result.getType(), error.toString(), session.getRssi(),
                              status);
                        }

                        sendOperationError(session, ProxyOperation.OperationErrorType.WRITING,
                            ProxyOperation.OperationErrorCode.fromCode(status), status);

                        // Handle states when avoiding rewriting same command
                        boolean retryingSameCommand = false;
                        Presence presence = session.pm.getImmediate(session.address);
                        Command command = presence.getCommand(result.getType());
                        if (status >= 144 && status <= 149) {
                          // Statuses 144-149: the token was rejected
                          String message =
                              String.format(
                                  Locale.US,
                                  "[%s] Rejected token, rssi=%ddBm, status=%d",
                                session.getName(), session.getRssi(), status);
                          Timber.e(new Exception(message));
                          if (command.isPresenceCommand()) {
                            session.pm.notifyCommandUpdate(presence.stickyId, result.getType(), 1, 3);
                          } else if (command.isUpdateCommand()) {
                            session.pm.notifySoftwareUpdate(1, 12);
                          } else if (command.isConfigureId()) {
                            session.pm.notifyConfigureStatus(1, 11);
                          } else if (command.isConfigureNetwork()) {
                            session.pm.notifyConfigureNetworkStatus(presence.stickyId, 1, 11);
                          }
                        } else {
                          // A token that is still current goes back to its command, and
                          // enqueueCommand is tried. Because this result is still queued under the
                          // same type, enqueueCommand replaces it only if it is expiring;
                          // otherwise it re-posts dispatchPending and returns false, and the
                          // failure is then reported by command kind.
                          CommandToken token = result.getToken();
                            if (command != null && token != null) {
                              if (token.isCurrent()) {
                              Timber.w("[%s] Token not written still current, putting back in cache, rssi=%ddBm",
                                  session.getName(), session.getRssi());
                              command.putCurrentToken(token);
                              session.pm.registerPresence(presence, session);
                              retryingSameCommand = session.enqueueCommand(command);
                            }
                          }

                          if (!retryingSameCommand) {
                            if (command.isPresenceCommand()) {
                              session.pm.notifyCommandUpdate(presence.stickyId, result.getType(), 1, 3);
                            } else if (command.isUpdateCommand()) {
                              session.pm.notifySoftwareUpdate(1, 12);
                            } else if (command.isConfigureId()) {
                              session.pm.notifyConfigureStatus(1, 11);
                            } else if (command.isConfigureNetwork()) {
                              session.pm.notifyConfigureNetworkStatus(presence.stickyId, 1, 11);
                            }
                          }
                        }

                        // The status is recorded after the retry attempt, and the event is applied
                        // last.
                        session.finalizeCommand(result, status);

                        session.applyTransition(event);
                        session.analyticsUtil.logGattError("Failed to write token status=" + Integer.toString(status), State.WRITING.name(), session.id  != null ? session.id  : "");
                      };

                  // Discover services before writing the command
                  final byte[] writeData = commandData;
                  // Services are discovered before every write, as before the nonce read.
                  session.writeCommandSubscription =
                      session
                          .rxBleConnection
                          .discoverServices(DISCOVERY_TIMEOUT, TimeUnit.MILLISECONDS)
                          .flatMap(
                              (service) ->
                                  session.rxBleConnection.writeCharacteristic(
                                      AssignedNumbers.Characteristic.COMMAND.uuid, writeData))
                          .subscribeOn(Schedulers.newThread())
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(/* onNext */ onSuccess, /* onError */ onError);
                }
              } else {
                String message =
                    String.format(
                        Locale.US,
                        "[%s] Failed to write %s: RxBleClient is null or not READY, rssi=%ddBm",
                        session.getName(),
                        AssignedNumbers.Characteristic.COMMAND,
                        session.getRssi());
                Timber.e(new Exception(message));
                session.applyTransition(Event.ERROR);
                session.analyticsUtil.logGattError("RxBleClient is null or not READY", State.WRITING.name(), session.id);

                sendOperationError(session, ProxyOperation.OperationErrorType.WRITING,
                    ProxyOperation.OperationErrorCode.ERROR_WRITING_DEVICE_NOT_READY,
                    ProxyOperation.OperationErrorCode.ERROR_WRITING_DEVICE_NOT_READY.code);
              }
    }
  }     

  static final StateListener<Session> onExitWriting =
      Session::unsubscribeWriteCommandSubscription;

  public int getSuccessfulConnectionAttempts() {
    return successfulConnectionAttempts;
  }

  public int getTotalConnectionAttempts() {
    return totalConnectionAttempts;
  }

  /**
   * Entering IDLE logs the connected-to-idle time when this cycle connected or skipped connecting,
   * and otherwise only notifies STATE. It then zeroes the cycle timers, clears closeOnReady,
   * resets backoff and arms the one-minute TIMEOUT.
   */
  static final StateListener<Session> onEnterIdle =
      session -> {
        String presenceInfo = session.pm.getPresenceInfo(session.address);
        if (session.connectedTime != 0) {
          long connectedDelta = System.currentTimeMillis() - session.connectedTime;
          String message = String.format(Locale.US, "%d ms since CONNECTED, %s", connectedDelta, presenceInfo);
          session.analyticsUtil.logBleConnectedToIdle(connectedDelta);
          session.logState(message);
        } else {
          session.getRssi();
          session.notify(EnumSet.of(ObservableChange.STATE));
        }

        session.closeOnReady = false;
        session.connectingTime = 0;
        session.connectingWaitTime = 0;
        session.connectedTime = 0;
        session.readingNonceTime = 0;
        session.readNonceTime = 0;
        session.requestingTime = 0;
        session.requestedTime = 0;
        session.writingTime = 0;
        session.writtenTime = 0;
        session.backoffRequest.reset();
        session.handler.removeCallbacks(session.dispatchTimeout);
        session.handler.postDelayed(session.dispatchTimeout, SESSION_TIMEOUT);
      };

  static final StateListener<Session> onExitIdle =
      session -> {
        session.handler.removeCallbacks(session.dispatchTimeout);
      };

  static final StateListener<Session> onExitIgnored =
      session -> {
        session.handler.removeCallbacks(session.dispatchTimeout);
      };

  /**
   * LOST stops both timers, drops the connection and notifies observers; while in LOST,
   * enqueueCommand refuses work.
   */
  static final StateListener<Session> onEnterLost =
      session -> {
        session.logState();

        session.handler.removeCallbacks(session.dispatchRetry);

        session.handler.removeCallbacks(session.dispatchTimeout);

        session.disconnect();

        session.notify(EnumSet.of(ObservableChange.LOST));
      };

  /**
   * IGNORED resets backoff, cancels queued commands, drops the connection and arms a twelve-hour
   * TIMEOUT.
   */
  static final StateListener<Session> onEnterIgnored =
      session -> {
        session.logState();

        session.backoffRequest.reset();

        session.handler.removeCallbacks(session.dispatchRetry);

        session.handler.removeCallbacks(session.dispatchTimeout);
        session.handler.postDelayed(session.dispatchTimeout, IGNORED_SESSION_TIMEOUT);

        session.finalizeAll(-2);

        session.disconnect();
      };

  /**
   * READING_INFO reads model, versions and health, plus the command characteristic when receipts
   * are read manually. It is skipped with READ_INFO_OK when the head of previousCommands reports
   * that it cannot read info.
   */
  static final StateListener<Session> onEnterReadingInfo =
          session -> {
              session.logState();

              session.readingInfoTime = System.currentTimeMillis();

              SessionResult lastResult = session.getLastResult();
              if (lastResult != null && !lastResult.canReadInfo()) {
                  Timber.d("[%s] In READING_INFO, last command was %s can skip read", session.getName(),
                          lastResult.getType());
                  session.applyTransition(Event.READ_INFO_OK);
                  return;
              }

              if (session.rxBleClient != null && session.rxBleClient.getState().equals(RxBleClient.State.READY)) {

                  if (session.signalEnabled == null || !session.signalEnabled.get()) {
                      String message =
                              String.format(
                                      Locale.US,
                                      "[%s] Failed to read %s: Proxy Signal is not enabled, rssi=%ddBm",
                                      session.getName(),
                                      AssignedNumbers.Characteristic.HEALTH,
                                      session.getRssi());
                      Timber.e(new Exception(message));
                      session.close();
                      return;
                  }

                  if (!session.isConnected()) {
                      String message =
                              String.format(
                                      Locale.US,
                                      "[%s] Failed to read %s: device is not connected, rssi=%ddBm",
                                      session.getName(),
                                      AssignedNumbers.Characteristic.HEALTH,
                                      session.getRssi());
                      Timber.e(new Exception(message));
                      sendOperationError(session, ProxyOperation.OperationErrorType.READING_HEALTH,
                              ProxyOperation.OperationErrorCode.ERROR_READING_NOT_CONNECTED,
                              ProxyOperation.OperationErrorCode.ERROR_READING_NOT_CONNECTED.code);
                      session.applyTransition(Event.ERROR);
                      session.analyticsUtil.logGattError("device is not connected", State.READING_INFO.name(), session.id);
                      return;
                  } else if (session.rxBleConnection == null) {
                      Exception e = new NullPointerException("rxBleConnection null in onEnterReadingInfo");
                      Timber.e(
                              e,
                              "[%s] Failed to read info: %s, rssi=%ddBm",
                              session.getName(),
                              e.toString(),
                              session.getRssi());
                      sendOperationError(session, ProxyOperation.OperationErrorType.READING_HEALTH,
                              ProxyOperation.OperationErrorCode.ERROR_READING_NOT_CONNECTED,
                              ProxyOperation.OperationErrorCode.ERROR_READING_NOT_CONNECTED.code);
                      session.applyTransition(Event.ERROR);
                      session.analyticsUtil.logGattError("RxBleConnection has gone away (null)", State.READING_INFO.name(), session.id);
                      return;
                  }

                  Timber.d(
                          "[%s] Read device info, rssi=%ddBm",
                          session.getName(), session.getRssi());

                  // Same mapping as the other reads, except that a missing characteristic gives
                  // READ_INFO_ERROR rather than MISSING_CHARACTERISTIC.
                  Consumer<Throwable> onError =
                          error -> {
                              int status = -1;
                              Event event = Event.ERROR;
                              if (error instanceof BleCharacteristicNotFoundException) {
                                  status = -4;
                                  event = Event.READ_INFO_ERROR;
                                  Timber.e(new Exception(session.generateReadInfoExceptionMessage(error)));
                              } else if (error instanceof BleDisconnectedException) {
                                  session.rxBleConnection = null;
                                  status = GATT_CONN_TERMINATE_PEER;
                                  event = Event.DISCONNECTED;
                                  Timber.e(new Exception(session.generateReadInfoExceptionMessage(error)));
                              } else if (error instanceof BleGattCannotStartException) {
                                  status = -5;
                                  event = Event.ERROR;
                                  Timber.e(new Exception(session.generateReadInfoExceptionMessage(error)));
                              } else if (error instanceof BleGattCallbackTimeoutException) {
                                  status = -6;
                                  event = Event.RETRY;
                                  Timber.e(new Exception(session.generateReadInfoExceptionMessage(error)));
                              } else if (error instanceof BleGattException) {
                                  status = ((BleGattException) error).getStatus();
                                  if (session.isSupportedDisconnection(status)) {
                                      session.rxBleConnection = null;
                                      status = status == BluetoothGatt.GATT_SUCCESS ? GATT_CONN_TERMINATE_PEER : status;
                                      event = Event.DISCONNECTED;
                                      Timber.e(new Exception(session.generateReadInfoExceptionMessage(error)));
                                  } else if (status == 129) {
                                      event = Event.READ_INFO_ERROR;
                                      Timber.e(new Exception(session.generateReadInfoExceptionMessage(error)));
                                  } else if (status == 133) {
                                      session.rxBleConnection = null;
                                      event = Event.ERROR;
                                      Timber.e(new Exception(session.generateReadInfoExceptionMessage(error)));
                                  } else if (status == 149) {
                                      event = Event.READ_INFO_ERROR;
                                      Timber.e(new Exception(session.generateReadInfoExceptionMessage(error)));
                                  } else {
                                      event = Event.READ_INFO_ERROR;
                                      Timber.e(new Exception(session.generateReadInfoExceptionMessage(error)));
                                  }
                              } else {
                                  event = Event.ERROR;
                                  Timber.e(new Exception(session.generateReadInfoExceptionMessage(error)));
                              }

                              if (status == BluetoothGatt.GATT_SUCCESS) {
                                  Timber.w("[%s] Expected disconnection while reading device info: %s, rssi=%ddBm",
                                          session.getName(), error.toString(), session.getRssi());
                              }
                              sendOperationError(session, ProxyOperation.OperationErrorType.READING_HEALTH,
                                      ProxyOperation.OperationErrorCode.fromCode(status), status);
                              session.applyTransition(event);
                              session.analyticsUtil.logGattError("Failed to read device info status=" + Integer.toString(status), State.READING_INFO.name(), session.id != null ? session.id : "");
                          };

                  // Builds PresenceHealth from the raw bytes, keeping updateAvailable from the
                  // earlier health. With a cached presence it stores the health, applies
                  // READ_INFO_OK and reports the health status; without one it only applies
                  // READ_INFO_OK.
                  Consumer<HealthResult> onSuccess =
                          (results) -> {
                              session.readInfoTime = System.currentTimeMillis();
                              long delta = session.readInfoTime - session.readingInfoTime;
                              Presence presence = session.pm.getImmediate(session.address);
                              PresenceHealth health =
                                      new PresenceHealth(
                                              session.bleName,
                                              new String(results.model),
                                              new String(Hex.encodeHex(results.health)),
                                              new String(results.fw),
                                              new String(results.hw),
                                              new String(results.sw),
                                              new Date(),
                                              results.healthStatus.version,
                                              (presence != null && presence.health != null) ? presence.health.updateAvailable : null);
                              Timber.d(
                                      "[%s] Obtained device info in %d ms: %s, rssi=%ddBm",
                                      session.getName(), delta, health.toString(), session.getRssi());
                              if (presence != null) {
                                presence.health = health;
                                session.pm.registerPresence(presence, session);

                                session.applyTransition(Event.READ_INFO_OK);
                                session.pm.notifyHealthRead(presence.stickyId, results.healthStatus);

                                // Without notifications, the receipt is read from the command characteristic
                                if (session.manualReadReceipts) {
                                  String hexReceipt = new String(Hex.encodeHex(results.receipt));
                                  Timber.i(
                                      "[%s] Read receipt found '%s', rssi=%ddBm",
                                      session.getName(),
                                      hexReceipt,
                                      session.getRssi());
                                  if (!TextUtils.isEmpty(hexReceipt)) {
                                    session.pm.postReceipt(hexReceipt);
                                  }
                                }

                                // Health is posted to the server only when a 'read-health' result
                                // succeeded less than 5000 ms ago, and only if the model, the
                                // health and the nonce with its time are all present. Example: a
                                // result finalized 3000 ms ago posts; one finalized 6000 ms ago
                                // does not.
                                SessionResult last = session.getResult("read-health");
                                if (last != null
                                        && last.isSuccess()
                                        && System.currentTimeMillis() - last.finalizedTime < 5000) {

                                  Timber.w("[%s] In READING_INFO, command was COMMAND_HEALTH_READ, posting health", session.getName());

                                  // A health read just succeeded: post the health
                                  HealthManager mgr = ProxySDK.getComponent().healthManager();
                                  if (TextUtils.isEmpty(presence.health.model)) {
                                      String message = String.format(Locale.US,
                                              "[%s] Not posting health, missing model for presence id=%s, name=%s", session.getName(),
                                              presence.id, presence.name());
                                      Timber.e(new Exception(message));
                                  } else if (TextUtils.isEmpty(presence.health.health)) {
                                      String message = String.format(Locale.US,
                                              "[%s] Not posting health, missing health for presence id=%s, name=%s", session.getName(),
                                              presence.id, presence.name());
                                      Timber.e(new Exception(message));
                                  } else if(session.getNonce() != null && session.getNonceCreatedAt() != null) {
                                      HealthRequest hr =
                                              new HealthRequest(
                                                      presence.health.bleName,
                                                      presence.health.model,
                                                      presence.health.health,
                                                      presence.health.fw,
                                                      presence.health.hw,
                                                      presence.health.sw,
                                                      session.getNonce(),
                                                      session.getNonceCreatedAt());
                                      HealthCallback callback = new HealthCallback() {
                                        @Override
                                        public void onResponse(HealthResponse response) {
                                          Timber.w("[%s] HealthResponse: %s", session.getName(), response);
                                          // A NotFound failure registers a null response for the
                                          // presence; other failures only log.
                                          session.pm.registerHealthResponse(presence, response);
                                        }

                                        @Override
                                        public void onFailure(Throwable t) {
                                          Timber.e(new Exception(t));
                                          if (t instanceof PresenceManager.NotFound) {
                                            session.pm.registerHealthResponse(presence, null);
                                          }
                                        }
                                      };
                                      mgr.postHealth(presence.id, hr, callback);
                                  } else {
                                      String message = String.format(Locale.US,
                                              "[%s] Not posting health, missing nonce for presence id=%s, name=%s", session.getName(),
                                              presence.id, presence.name());
                                      Timber.e(new Exception(message));
                                  }
                              }
                      } else {
                          session.applyTransition(Event.READ_INFO_OK);
                      }
                  };

                  // The six-way zip adds the COMMAND read for receipts. Like the other operations,
                  // results are delivered on the main thread.
                  if (session.manualReadReceipts) {
                      // zip combines the reads into one HealthResult only if every read succeeds;
                      // the first failure goes straight to onError.
                      session.readInfoSubscription =
                              Single.zip(
                                      session.rxBleConnection.readCharacteristic(
                                              AssignedNumbers.Characteristic.MODEL.uuid),
                                      session.rxBleConnection.readCharacteristic(
                                              AssignedNumbers.Characteristic.HW_VER.uuid),
                                      session.rxBleConnection.readCharacteristic(
                                              AssignedNumbers.Characteristic.FW_VER.uuid),
                                      session.rxBleConnection.readCharacteristic(
                                              AssignedNumbers.Characteristic.SW_VER.uuid),
                                      session.rxBleConnection.readCharacteristic(
                                              AssignedNumbers.Characteristic.HEALTH.uuid),
                                      session.rxBleConnection.readCharacteristic(
                                              AssignedNumbers.Characteristic.COMMAND.uuid),
                                      HealthResultSixFunction.INSTANCE)
                                      .observeOn(AndroidSchedulers.mainThread())
                                      .subscribe(
                                              /* onNext */ onSuccess, /* onError */ onError);
                  } else {
                      session.readInfoSubscription =
                              Single.zip(
                                      session.rxBleConnection.readCharacteristic(
                                              AssignedNumbers.Characteristic.MODEL.uuid),
                                      session.rxBleConnection.readCharacteristic(
                                              AssignedNumbers.Characteristic.HW_VER.uuid),
                                      session.rxBleConnection.readCharacteristic(
                                              AssignedNumbers.Characteristic.FW_VER.uuid),
                                      session.rxBleConnection.readCharacteristic(
                                              AssignedNumbers.Characteristic.SW_VER.uuid),
                                      session.rxBleConnection.readCharacteristic(
                                              AssignedNumbers.Characteristic.HEALTH.uuid),
                                      HealthResultFiveFunction.INSTANCE)
                                      .observeOn(AndroidSchedulers.mainThread())
                                      .subscribe(
                                              /* onNext */ onSuccess, /* onError */ onError);
                  }
              } else {
                  String message =
                          String.format(
                                  Locale.US,
                                  "[%s] Failed to read %s: RxBleClient is null or not READY, rssi=%ddBm",
                                  session.getName(),
                                  AssignedNumbers.Characteristic.HEALTH,
                                  session.getRssi());
                  Timber.e(new Exception(message));

                  sendOperationError(session, ProxyOperation.OperationErrorType.READING_HEALTH,
                          ProxyOperation.OperationErrorCode.ERROR_READING_DEVICE_NOT_READY,
                          ProxyOperation.OperationErrorCode.ERROR_READING_DEVICE_NOT_READY.code);

                  session.applyTransition(Event.ERROR);
                  session.analyticsUtil.logGattError("RxBleClient is null or not READY", State.READING_INFO.name(), session.id);
              }
          };

  /**
   * Disposes an in-flight info read; it also serves as READING_INFO's exit listener.
   */
  void unsubscribeReadInfoSubscription() {
    synchronized (this.state) {
      if (this.readInfoSubscription != null && !this.readInfoSubscription.isDisposed()) {
        this.readInfoSubscription.dispose();
        Timber.w("[%s] Read info subscription disposed", getName());
      }
    }
  }

  static final StateListener<Session> onExitReadingInfo =
      Session::unsubscribeReadInfoSubscription;

  /**
   * Returns Long.MAX_VALUE when no scan has been seen, which makes any "older than" test true.
   */
  public long timeSinceLastAdvertisement() {
    return lastAdvertisement > 0 ? System.currentTimeMillis() - lastAdvertisement : Long.MAX_VALUE;
  }

  private long timeSinceLastAdvertisementReport() {
    return lastAdvertisementReport > 0
        ? System.currentTimeMillis() - lastAdvertisementReport
        : Long.MAX_VALUE;
  }

  public long timeSinceLastConnection() {
    return lastConnectedAt > 0 ? System.currentTimeMillis() - lastConnectedAt : Long.MAX_VALUE;
  }

  void logState() {
    logState("");
  }

  /**
   * Logs entry into the current state and notifies STATE, so every enter listener that calls it
   * also informs observers.
   */
  private void logState(String extra) {
    Timber.d("[%s] Entered state %s", getName(), this.getState());
    notify(EnumSet.of(ObservableChange.STATE));
  }

  /**
   * ADVERTISEMENT in IDLE is not logged, since onScanResult can apply it on each scan.
   */
  private void logTransition(Event event) {
    if (event == Event.ADVERTISEMENT && this.getState().equals("IDLE")) {
      return;
    }
    Timber.d("[%s] Apply %s to %s", getName(), event, this.getState());
  }

  /**
   * Logs the event, lets the state machine run it together with its listeners, then mirrors the
   * event onto the cached presence.
   */
  void applyTransition(Event event) {
    this.logTransition(event);
    this.state.apply(event, this);
    updatePresenceState(event);

  }

  /**
   * Sets currentEvent and a coarse bluetoothState. Only CONNECT, CONNECTED, PENDING_WRITE,
   * WRITE_ERROR and WRITE_OK have their own label; every other event, READ_OK included, records
   * DISCONNECTED. Nothing is done without a cached presence.
   */
  private void updatePresenceState(Event event) {
    Presence presence = this.pm.getImmediate(this.address);

    if (presence != null) {
      presence.currentEvent = event.name();

      Presence.BluetoothState btState = Presence.BluetoothState.DISCONNECTED;
      if (event == Event.CONNECT) {
        btState = Presence.BluetoothState.CONNECTING;
      } else if (event == Event.CONNECTED) {
        btState = Presence.BluetoothState.CONNECTED;
      } else if (event == Event.PENDING_WRITE) {
        btState = Presence.BluetoothState.WRITING;
      } else if (event == Event.WRITE_ERROR) {
        btState = Presence.BluetoothState.WRITE_ERROR;
      } else if (event == Event.WRITE_OK) {
        btState = Presence.BluetoothState.WRITE_SUCCESS;
      }
      presence.bluetoothState = btState.name();
    }
  }

  /**
   * Statuses handled as an ordinary disconnection rather than a GATT error; the callers turn
   * GATT_SUCCESS among them into GATT_CONN_TERMINATE_PEER.
   */
  private boolean isSupportedDisconnection(int status) {
    return status == BluetoothGatt.GATT_SUCCESS
        || status == GATT_CONN_TERMINATE_PEER
        || status == GATT_CONN_TERMINATE_POWER_OFF
        || status == GATT_CONN_TERMINATE_RESOURCES
        || status == GATT_CONN_TERMINATE_LOCAL;
  }

  /**
   * Builds the message logged with each write failure; the status passed in may be one of the
   * local negative codes.
   */
  private String generateWriteExceptionMessage(Throwable error, SessionResult result, int status) {
    return String.format(
        Locale.US,
        "[%s] Failed to write %s: %s, type=%s, status=%d, rssi=%ddBm",
        getName(),
        AssignedNumbers.Characteristic.COMMAND,
        error.toString(),
        result.getType(),
        status,
        getRssi());
  }

  private String generateReadExceptionMessage(Throwable error) {
    return String.format(
        Locale.US,
        "[%s] Failed to read %s: %s, rssi=%ddBm",
        getName(),
        AssignedNumbers.Characteristic.NONCE,
        error.toString(),
        getRssi());
  }

  private String generateSubscribeExceptionMessage(Throwable error) {
    return String.format(
        Locale.US,
        "[%s] Failed to subscribe %s: %s, rssi=%ddBm",
        getName(),
        AssignedNumbers.Characteristic.COMMAND,
        error.toString(),
        getRssi());
  }

  private String generateReadInfoExceptionMessage(Throwable error) {
    return String.format(
            Locale.US,
            "[%s] Failed to read device info: %s, rssi=%ddBm",
            getName(),
            error.toString(),
            getRssi());
  }

  /**
   * Prunes the presence's tokens and registers it with the expirable manager under its cache key.
   * When needTokens reports a low supply and the network is up, it fetches more in the background,
   * and both outcomes only log. MIN_TOKEN_THRESHOLD is divided by 3,600,000 for the log, so it is
   * held in milliseconds.
   */
  private void prepareOffline(Presence presence) {
    this.pm.cleanUpTokens(presence, this);
    this.em.add(presence, pm.formatCacheKey(address));

    if (this.pm.needTokens(presence) && NetworkUtil.isNetworkUp(cm)) {
      Timber.d(
          "[%s] Network available and less than %d hours worth of tokens, fetching more, rssi=%ddBm",
          getName(), PresenceManager.MIN_TOKEN_THRESHOLD / (60 * 60 * 1000), getRssi());
      this.pm.getTokens(
          this.pm.getImmediate(address),
          new TokensCallback() {
            @Override
            public void onTokens(TokensResponse response) {
              Timber.d("[%s] Successfully fetched tokens, rssi=%ddBm", getName(), getRssi());
            }

            @Override
            public void onFailure(Throwable throwable, int statusCode) {
              Timber.e(new Exception(throwable), "[%s] Failed to fetch tokens: %s, rssi=%ddBm", getName(),
                  throwable.getMessage(), getRssi());
            }
          });
    }
  }

  /**
   * Returns the delay of the first adjusted band the current RSSI falls below. Example on PIXEL_2
   * (-4): the bounds become -84, -78, -72, -66 and -60, so -70 is first below -66 and waits 1500
   * ms.
   */
  private long getConnectingWaitRetryDelayByRssi() {
    int rssi = this.getRssi();
    if (rssi < getRssiAdjusted(RSSI_L0)) {
      return CONNECTING_WAIT_RETRY_L0;
    } else if (rssi < getRssiAdjusted(RSSI_L1)) {
      return CONNECTING_WAIT_RETRY_L1;
    } else if (rssi < getRssiAdjusted(RSSI_L2)) {
      return CONNECTING_WAIT_RETRY_L2;
    } else if (rssi < getRssiAdjusted(RSSI_L3)) {
      return CONNECTING_WAIT_RETRY_L3;
    } else if (rssi < getRssiAdjusted(RSSI_L4)) {
      return CONNECTING_WAIT_RETRY_L4;
    } else {
      return CONNECTING_WAIT_RETRY_L5;
    }
  }

  /**
   * Adds the model offset when one is known; for example, -68 on UNKNOWN becomes -64.
   */
  private int getRssiAdjusted(int baseRssi) {
    Integer adjustmentCoefficient = getAdjustmentCoefficient();
    if (adjustmentCoefficient != null) {
      return baseRssi + adjustmentCoefficient;
    } else {
      return baseRssi;
    }
  }

  /**
   * Looked up from the SDK component's model and cached. A model missing from the map yields null,
   * which is not cached, so the lookup repeats on every call and no offset is applied.
   */
  private Integer getAdjustmentCoefficient() {
    if (this.adjustmentCoefficient == null) {
      BuildUtil.AndroidModel model = ProxySDK.getComponent().model();
      this.adjustmentCoefficient = MIN_CONNECT_RSSI_MAP.get(model);
    }
    return this.adjustmentCoefficient;
  }

}
