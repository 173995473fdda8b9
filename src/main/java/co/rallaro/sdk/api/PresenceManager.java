/*
 * Tracks nearby presences and the sessions that see them, keeping one in-memory entry per sticky
 * id and a DualCache copy per normalized session address, plus a separate self presence stored
 * under the key "self". A presence enters through get(), which serves it from the cache when its
 * tokens are still current and otherwise resolves it through the Retrofit API, then binds it to a
 * session with registerPresence. Sessions added with registerSession report changes to update(),
 * which drives enter, exit and change callbacks to listeners and re-enqueues the auto command when
 * needed. Token, health, fixture and name calls merge their results back through registerTokens,
 * registerCommands and registerPresence. Many methods synchronize on this manager because the
 * three maps are shared between callers and network callbacks.
 */
package co.rallaro.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import co.rallaro.sdk.api.http.FixtureCallback;
import co.rallaro.sdk.api.http.TokensCallback;
import co.rallaro.sdk.services.BaseChapMessage;
import co.rallaro.sdk.services.BleAdvertiserService;
import co.rallaro.sdk.services.ChapRequest;
import co.rallaro.sdk.services.GeoFencesManager;
import co.rallaro.sdk.services.ProxyOperation;
import co.rallaro.sdk.services.Session;
import co.rallaro.sdk.services.SessionResult;
import co.rallaro.sdk.settings.Setting;
import co.rallaro.sdk.util.AnalyticsUtil;
import co.rallaro.sdk.util.BuildUtil;
import co.rallaro.sdk.util.NetworkUtil;
import co.rallaro.sdk.util.NotificationUtil;

import com.polidea.rxandroidble2.RxBleClient;
import com.vincentbrison.openlibraries.android.dualcache.DualCache;

import java.io.IOException;
import java.net.ConnectException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Acts as the Observer for every session passed to registerSession; update() is the only entry
 * point for session notifications, and it turns them into listener events and cache writes.
 */
public class PresenceManager implements Observer {

  /**
   * Equals 1000 * 60 * 60 * 2 = 7,200,000 ms; needTokens reports true once a presence expires in
   * less than this, so a presence expiring in 90 minutes (5,400,000 ms) needs tokens and one
   * expiring in 3 hours does not.
   */
  public static int MIN_TOKEN_THRESHOLD = 1000 * 60 * 60 * 2; // 2 hours
  /**
   * Formats times such as 3:05:09 PM for the token summaries built by buildCachedTokensInfo and
   * getPresenceInfo.
   */
  private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm:ss a", Locale.US);
  private Context context;
  private Api api;
  private Api.ErrorConverter apiErrorConverter;
  /**
   * Holds presences keyed by formatCacheKey(address) for scanned presences and by the literal key
   * "self" for the device's own presence; every read and write goes through a try/catch that only
   * logs, so a cache failure is treated as a miss.
   */
  private DualCache<Presence> presenceCache;
  /**
   * Keyed by sticky id and replaced on each registerPresence; it holds the latest Presence object
   * for a sticky id, while the sessions for that id live in presenceSessionMap under the same key.
   */
  private Map<String, Presence> presenceMap = new ArrayMap<>();
  /**
   * Maps a sticky id to every session currently bound to it; update() removes a session on LOST
   * and drops the whole entry once the set becomes empty.
   */
  private Map<String, Set<Session>> presenceSessionMap = new ArrayMap<>();
  /**
   * Maps a session address to its session; filled by registerSession and emptied by removeSession,
   * clearSession and closeAllSessions.
   */
  private Map<String, Session> sessionStore = new ArrayMap<>();
  /**
   * Receives every notify* callback in insertion order; addListener ignores a listener that is
   * already present.
   */
  private List<PresenceListener> listeners = new ArrayList<>();
  private ConnectivityManager cm;
  /**
   * Receives the self presence in updateSelf so its expiry can be tracked.
   */
  private ExpirableManager em;
  /**
   * Read in updateSelf; the advertiser is only restarted when this setting returns true.
   */
  private Setting<Boolean> signalEnabled;
  private RxBleClient rxBleClient;
  private AnalyticsUtil analyticsUtil;
  private GeoFencesManager geoFencesManager;
  private HealthManager healthManager;

  /**
   * Only stores the collaborators; no map is loaded from the cache here, so presenceMap and
   * presenceSessionMap start empty until sessions and presences are registered.
   */
  PresenceManager(Context context, Api api, Api.ErrorConverter apiErrorConverter,
                  DualCache<Presence> presenceCache, ConnectivityManager cm, ExpirableManager em,
                  Setting<Boolean> signalEnabled, RxBleClient rxBleClient,
                  AnalyticsUtil analyticsUtil, GeoFencesManager geoFencesManager,
                  HealthManager healthManager) {
    this.context = context;
    this.api = api;
    this.apiErrorConverter = apiErrorConverter;
    this.presenceCache = presenceCache;
    this.cm = cm;
    this.em = em;
    this.signalEnabled = signalEnabled;
    this.rxBleClient = rxBleClient;
    this.analyticsUtil = analyticsUtil;
    this.geoFencesManager = geoFencesManager;
    this.healthManager = healthManager;
  }

  /**
   * Public factory that passes every argument to the package-private constructor unchanged.
   */
  public static PresenceManager create(Context context, Api api,
                                       Api.ErrorConverter apiErrorConverter,
                                       DualCache<Presence> presenceCache, ConnectivityManager cm,
                                       ExpirableManager em, Setting<Boolean> signalEnabled,
                                       RxBleClient rxBleClient, AnalyticsUtil analyticsUtil,
                                       GeoFencesManager geoFencesManager,
                                       HealthManager healthManager) {
    return new PresenceManager(context, api, apiErrorConverter, presenceCache, cm, em,
        signalEnabled, rxBleClient, analyticsUtil, geoFencesManager, healthManager);
  }

  /**
   * Binds a presence to a session and persists it: the session is added to the sticky id's set,
   * the new object replaces the old one in presenceMap while inheriting its runtime fields, and
   * the result is written to the cache under the session's address key. Because the cache key
   * comes from the session address, one presence seen through two sessions with different
   * addresses gets two cache entries.
   */
  public synchronized void registerPresence(Presence presence, Session session) {
    // Map sessions to presence
    Set<Session> sessions = presenceSessionMap.get(presence.stickyId);
    // The set is created the first time a sticky id is seen; because it is a set, registering the
    // same session again leaves one entry.
    if (sessions != null) {
      sessions.add(session);
    } else {
      sessions = new ArraySet<>();
      sessions.add(session);
      presenceSessionMap.put(presence.stickyId, sessions);
    }

    // Map presence by sticky id
    Presence previous = presenceMap.put(presence.stickyId, presence);

    // Copy properties from previous presence
    if (previous != null) {
      // Fields that describe what is happening right now (state, range, RSSI, user result, session
      // details and CHAP exchange data) move from the previous object to the new one, so a freshly
      // resolved presence keeps its ENTERED state and debug info. Commands, health, autoResult and
      // lastSuccessfulAutoCommand are not copied and come from the incoming object.
      presence.createdAt = previous.createdAt;
      presence.state = previous.state;
      presence.range = previous.range;
      presence.rssi = previous.rssi;
      presence.result = previous.result;
      presence.sessionAddresses = previous.sessionAddresses;
      presence.sessionInfo = previous.sessionInfo;
      presence.sessionState = previous.sessionState;
      presence.chapRequest = previous.chapRequest;
      presence.chapResponseFeedback = previous.chapResponseFeedback;
      presence.chapIntentFeedback = previous.chapIntentFeedback;
      // Rebuilt from the CHAP fields just copied, so the text always matches the chapRequest and
      // feedback now held by the presence.
      presence.chapDebugInfo = getChapDebugInfo(presence);
    }

    // Save the presence with session specific properties in a cache
    final String key = formatCacheKey(session.getAddress());
    // cacheKey is stored on the presence so registerTokens and registerHealthResponse can later
    // read and write the same cache entry without knowing the session address.
    presence.cacheKey = key;
    // A failing cache write is logged and otherwise ignored; presenceMap and presenceSessionMap
    // were already updated, so memory and cache can disagree after a failure.
    try {
      presenceCache.put(key, presence);
    } catch (Exception exception) {
      Timber.e(new Exception(exception));
    }

    // Add the health command if it doesn't exist
    if (presence.getCommand("read-health") == null) {
      // The health command is appended to the in-memory presence after the cache write above, and
      // only when a command list exists; a null list leaves the presence without it.
      Command command = Command.getHealthCommand();
      if (presence.commands != null) {
        Timber.i("Saving '%s' command to presence cache", "read-health");
        presence.commands.add(command);
      }
    }
  }

  /**
   * Subscribes this manager to the session's notifications before storing it by address; a later
   * session with the same address replaces the stored one in sessionStore.
   */
  public void registerSession(Session session) {
    session.addObserver(this);
    sessionStore.put(session.getAddress(), session);
  }

  /**
   * Stops notifications first, so update() is no longer called for this session, then drops it
   * from sessionStore by address.
   */
  private void removeSession(Session session) {
    session.deleteObserver(this);
    sessionStore.remove(session.getAddress());
  }

  /**
   * Merges freshly fetched tokens into the cached copy of the presence, falling back to the given
   * object on a cache miss or error. Every token-bearing command has its expired tokens removed
   * and its tokens sorted by expiry; only the command whose id equals commandId receives the new
   * items. The merged presence is written back under the given presence's cacheKey.
   */
  private synchronized void registerTokens(Presence presenceParam, TokensResponse tokenResponse,
                                           String commandId) {
    Presence presence = null;
    try {
      presence = presenceCache.get(presenceParam.cacheKey);
    } catch (Exception exception) {
      Timber.e(new Exception(exception));
    }
    // Fall back to the given presence if not cached
    if (presence == null) {
      presence = presenceParam;
    }

    // Without a command list there is nothing to attach tokens to, and the method returns before
    // writing anything to the cache.
    if (presence.commands == null) {
      return;
    }

    for (Command command : presence.commands) {
      // Commands that do not require tokens are left as they are; they are neither pruned nor
      // sorted.
      if (!command.requiresToken()) {
        continue;
      }

      // Remove all expired tokens
      command.removeExpiredTokens();

      // New tokens go only to the requested command, and only if it already has a token list; a
      // null commandId attaches nothing, yet the pruning and sorting still run for every token
      // command.
      if (commandId != null && commandId.equals(command.id) && command.tokens != null) {
        // If the command id matches the command id requested, add all tokens to it
        if (commandId.equals("unlock-auto")) {
          // For "unlock-auto" the old tokens are dropped before adding, so the list becomes
          // exactly the fetched batch; for any other command id the batch is appended to whatever
          // unexpired tokens remain.
          command.tokens.clear();
        }
        command.tokens.addAll(tokenResponse.items);
      }

      // If the command tokens have elements
      if (command.tokens != null) {
        // Sorts by expiresAt ascending so the soonest-expiring token comes first: tokens expiring
        // at 10:00 and 09:00 end up as 09:00, 10:00. If either token has no expiresAt the pair
        // compares as equal.
        Collections.sort(command.tokens, (a, b) -> {
          if (a.expiresAt != null && b.expiresAt != null) {
            return a.expiresAt.compareTo(b.expiresAt);
          }
          return 0;
        });
      }
    }
    // The write uses presenceParam.cacheKey, the same key the read above used.
    try {
      // Save the presence with token specific properties
      presenceCache.put(presenceParam.cacheKey, presence);
    } catch (Exception exception) {
      Timber.e(new Exception(exception));
    }
  }

  // Merges the given commands into the presence commands, adding tokens to existing ones
  private synchronized void registerCommands(Presence presenceParam, List<Command> newCommands) {
    // Mutates the given presence in place and never writes the cache; callers persist the result
    // through registerPresence or the cache write in registerHealthResponse. A null command list
    // makes the whole merge a no-op.
    if (presenceParam.commands == null) {
      return;
    }
    // Merge old and new commands
    for (Command command : newCommands) {
      // Commands are matched by id; every new command either merges into the existing one with
      // that id or is appended.
      Command oldCommand = presenceParam.getCommand(command.id);
      if (oldCommand != null) {
        // An existing command that does not require tokens is kept as is and the incoming copy
        // with the same id is discarded.
        if (!oldCommand.requiresToken()) {
          continue;
        }
        // Remove all expired tokens
        oldCommand.removeExpiredTokens();
        // New tokens are appended to the existing token command after its expired tokens are
        // pruned, then the list is re-sorted by expiry with the same null-tolerant rule as in
        // registerTokens.
        oldCommand.tokens.addAll(command.tokens);
        Collections.sort(oldCommand.tokens, (a, b) -> {
          if (a.expiresAt != null && b.expiresAt != null) {
            return a.expiresAt.compareTo(b.expiresAt);
          }
          return 0;
        });
      } else {
        // An unknown id is appended as a whole; after the loop, removeEmptyCommands runs on the
        // merged list.
        presenceParam.commands.add(command);
      }
    }
    // Remove any empty commands
    presenceParam.removeEmptyCommands();
  }

  /**
   * Applies a health post result to the cached copy of the presence, falling back to the given
   * object on a miss or error. It marks the health as posted, merges both the response commands
   * and the update commands, records or clears the available update, and writes the result back
   * under the given presence's cacheKey.
   */
  public synchronized void registerHealthResponse(Presence presenceParam, HealthResponse response) {
    Presence presence = null;
    try {
      presence = presenceCache.get(presenceParam.cacheKey);
    } catch (Exception exception) {
      Timber.e(new Exception(exception));
    }
    // Fall back to the given presence if not cached
    if (presence == null) {
      presence = presenceParam;
    }

    if (presence.health != null) {
      // The posted flag is set even when the response is null, so a failed post still counts as
      // posted here.
      presence.health.posted = true;
    }

    if (response != null) {
      // The regular commands are merged first and the update commands second; a command id present
      // in both is handled by registerCommands' merge rule on the second pass.
      if (response.commands != null && response.commands.size() > 0) {
        registerCommands(presence, response.commands);
      }
      if (response.updateAvailable != null && response.updateAvailable.commands != null &&
          response.updateAvailable.commands.size() > 0) {
        registerCommands(presence, response.updateAvailable.commands);
      }
      // updateAvailable is only kept when the response carries one whose type is not NONE; a
      // missing updateAvailable or type NONE clears any earlier value, so health.updateAvailable
      // always reflects the latest response.
      if (presence.health != null) {
        if (response.updateAvailable != null) {
          UpdateAvailable.UpdateType updateType = response.updateAvailable.getUpdateType();

          if (updateType != UpdateAvailable.UpdateType.NONE) {
            Timber.i("[%s] [%s] registerHealthResponse updateAvailable: %s -> %s",
                presenceParam.id, presenceParam.name, updateType.name(),
                response.updateAvailable.url);
            presence.health.updateAvailable = response.updateAvailable;
          } else {
            presence.health.updateAvailable = null;
          }
        } else {
          presence.health.updateAvailable = null;
        }
      }
    }
    // The presence is saved even for a null response, so the posted flag above is persisted.
    try {
      presenceCache.put(presenceParam.cacheKey, presence);
    } catch (Exception exception) {
      Timber.e(new Exception(exception));
    }
  }

  /**
   * Looks only in sessionStore, so a session removed by removeSession or clearSession is no longer
   * returned.
   */
  public Session getSession(String address) {
    return sessionStore.get(address);
  }

  /**
   * Reads the cache only and never calls the API; returns null on a miss or when the cache throws.
   */
  public Presence getImmediate(String address) {
    final String key = formatCacheKey(address);
    Presence presence = null;
    try {
      presence = presenceCache.get(key);
    } catch (Exception exception) {
      Timber.e(new Exception(exception));
    }
    return presence;
  }

  /**
   * Returns the entry saved by updateSelf, or null when none exists or the cache read fails.
   */
  public Presence getImmediateSelf() {
    Presence presence = null;
    try {
      presence = presenceCache.get("self");
    } catch (Exception exception) {
      Timber.e(new Exception(exception));
    }
    return presence;
  }

  /**
   * Returns an empty string when no self presence is cached, so it can be appended to logs without
   * a null check.
   */
  public String getImmediateSelfInfo() {
    Presence presence = getImmediateSelf();
    return (presence != null) ? String.format(Locale.US, "Self-presence: roamingId=%s, " +
        "expiresAt=%s", presence.id, presence.expiresAt) : "";
  }

  /**
   * Resolves a presence for a session, preferring the cache. A cached presence is returned with
   * fresh=false when the request can be served from its tokens; otherwise the API is called and
   * the result is registered and returned with fresh=true. The callback gets NotFound for HTTP 403
   * or 404, a ConnectException when the network is down, and a converted error message for other
   * failures.
   */
  public synchronized void get(String presenceId, String address, Session session,
                               PresenceRequest request, PresenceCallback callback) {
    final String key = formatCacheKey(address);
    // First look in the cache
    Presence presence = null;
    try {
      presence = presenceCache.get(key);
    } catch (Exception exception) {
      Timber.e(new Exception(exception));
    }
    // A cached presence marked notFound is skipped so it is re-resolved; a usable cached one is
    // registered with the session first, even when the API is called afterwards.
    if (presence != null && !presence.notFound) {
      // Register the presence found with this session
      registerPresence(presence, session);
      // If this is a request for commands discovery
      if (request.reason == PresenceRequest.Reason.DISCOVER) {
        // For discovery the cache is enough when the presence has no auto command at all or its
        // auto command still has a current token; an auto command without a current token falls
        // through to the API.
        Command command = presence.getAutoCommand();
        // If a token for the auto command is found
        if (command == null || command.hasCurrentToken()) {
          // Don't fetch the presence from the api again
          callback.onPresence(presence, false);
          return;
        }
      // If this is a request for commands encounter
      } else if (request.commands.size() > 0) {
        // Every requested command must have a current token: for ids "a" and "b" where "b" has
        // only expired tokens, the flag ends false and the API is called. A requested id the
        // presence does not have counts as satisfied. A non-discovery request with an empty
        // command list always goes to the API.
        boolean hasCurrentTokens = true;
        for (String commandId : request.commands) {
          Command command = presence.getCommand(commandId);
          if (command != null && !command.hasCurrentToken()) {
            // One of the commands requested for the time being doesn't have a token
            hasCurrentTokens = false;
          }
        }
        if (hasCurrentTokens) {
          // Don't fetch the presence from the api again
          callback.onPresence(presence, false);
          return;
        }
      }
    }

    // With no network the failure is reported at once, even if a cached presence exists but did
    // not qualify above.
    if (!NetworkUtil.isNetworkUp(cm)) {
      final Throwable throwable =
          new ConnectException("Network not available");
      Timber.w("Failed: %s", throwable.getMessage());
      callback.onFailure(throwable);
      return;
    }
    // Captured before the call so the callback can log the full round trip in milliseconds to
    // analytics.
    final long timestamp = System.currentTimeMillis();
    // Fetch presence from the api
    api.resolvePresence(presenceId, request).enqueue(new Callback<Presence>() {
      @Override
      public void onResponse(@NonNull Call<Presence> call,
                             @NonNull Response<Presence> response) {
        // Runs later on a Retrofit callback thread after this method has released the lock; the
        // cache and map updates inside rely on clearPresenceCache and registerPresence taking the
        // lock themselves.
        if (response.isSuccessful()) {
          final long roundTrip = System.currentTimeMillis() - timestamp;
          analyticsUtil.logNetPresenceResolve(roundTrip);
          Presence presence = response.body();
          Timber.i("[%s] Presence resolved in %d ms", presence.name(), roundTrip);
          // Only affects logging: a presence without any unlock command, or without commands at
          // all, is still registered and returned.
          boolean unlockAvailable = false;
          if (presence.commands != null) {
            Timber.i("[%s] resolvePresence with commands: %d", presence.name(),
                presence.commands.size());
            for (Command command : presence.commands) {
              if (command != null && command.isUnlock()) {
                unlockAvailable = true;
                break;
              }
            }
            if (!unlockAvailable) {
              Timber.e(new Exception(), "[%s] Presence resolved but doesn't have any unlock (auto " +
                  "or manual) commands!", presence.name());
            }
          } else {
            Timber.e(new Exception(), "[%s] Presence resolved but doesn't have any commands!",
                presence.name());
          }
          // Clear previous cached presence
          clearPresenceCache(session.getAddress(), null);
          // Set the refresh time
          presence.refreshedAt = System.currentTimeMillis();
          // Register presence mapping it to sticky id and storing it in cache
          registerPresence(presence, session);
          // The old cache entry for the session address is deleted and refreshedAt stamped before
          // registering, so the new object replaces the cached copy while registerPresence still
          // carries runtime fields over from the in-memory one.
          callback.onPresence(presence, true);
        } else if (response.code() == 403 || response.code() == 404) {
          // 403 and 404 are both reported as NotFound so callers can tell an unknown presence from
          // a transient error.
          callback.onFailure(new NotFound());
        } else {
          // Other statuses are converted from the error body; if conversion throws, the callback
          // gets a message with just the status code, such as "Status 500".
          try {
            Api.Error error = apiErrorConverter.convert(response.errorBody());
            Timber.w("Failed: %s, status=%d", error, response.code());
            callback.onFailure(new Throwable(error.toString()));
          } catch (Exception exception) {
            Timber.e(new Exception(exception));
            callback.onFailure(
                new Throwable(String.format(Locale.US, "Status %d", response.code())));
          }
        }
      }

      @Override
      public void onFailure(@NonNull Call<Presence> call, @NonNull Throwable throwable) {
        // Transport failures pass the original Throwable to the callback unchanged.
        Timber.w("Failed: %s", throwable.getMessage());
        callback.onFailure(throwable);
      }
    });
  }

  /**
   * Serves the cached self presence when it is unexpired or the network is down, even if expired,
   * so offline callers still get a value. Example: expired and online leads to requestSelf; no
   * cache and offline leads to onFailure(null).
   */
  public synchronized void getSelf(PresenceCallback callback) {
    Presence presence = getImmediateSelf();
    boolean networkUp = NetworkUtil.isNetworkUp(cm);
    if (presence != null && (!presence.isExpired() || !networkUp)) {
      callback.onPresence(presence, false);
    } else if (networkUp) {
      requestSelf(callback);
    } else {
      // The failure Throwable is null in this branch, so callbacks must not dereference it.
      callback.onFailure(null);
    }
  }

  /**
   * Replaces the cached self presence unless the new one expires earlier than the current one.
   * After saving, it registers the presence with the expiration manager and, when the id changed,
   * restarts the advertiser so it uses the new id.
   */
  public synchronized void updateSelf(Presence presence) {
    // Get the current self presence
    Presence current = getImmediateSelf();
    // A new expiry equal to the current one is accepted, since only a strictly earlier date is
    // rejected; both expiresAt values must be non-null when a current presence exists, because
    // compareTo is called on them.
    if (current != null && presence.expiresAt.compareTo(current.expiresAt) < 0) {
      Timber.w("This presence (%s) has a lower expiry date than current %s, not updating",
          presence.expiresAt, current.expiresAt);
      return;
    }
    // Save the self presence
    presence.cacheKey = "self";
    // cacheKey is set to "self" first so later lookups through the presence itself point back to
    // this entry.
    try {
      presenceCache.put("self", presence);
    } catch (Exception exception) {
      Timber.e(new Exception(exception));
    }
    // Start expiration for this presence
    em.add(presence, "self");
    // If the current difference between self presence old and new is relevant (id)
    boolean idDifference = current != null && current.id != null &&
        !current.id.equals(presence.id);
    // Make a reboot of the advertiser if necessary
    if (signalEnabled.get() && idDifference && rxBleClient.getState().equals(RxBleClient.State.READY)) {
      // All three must hold: the signal setting is on, the id differs from a non-null previous id,
      // and the BLE client reports READY. A first save with no current presence never restarts the
      // advertiser.
      restartAdvertiser();
    }
  }

  /**
   * Asynchronous refresh of the self presence; success goes through requestSelfSuccess, which
   * saves it via updateSelf before invoking the callback.
   */
  public void requestSelf(PresenceCallback callback) {
    final long timestamp = System.currentTimeMillis();
    api.refreshSelfPresence().enqueue(new Callback<Presence>() {
      @Override
      public void onResponse(@NonNull Call<Presence> call, @NonNull Response<Presence> response) {
        if (response.isSuccessful()) {
          // The timestamp captured before enqueueing lets requestSelfSuccess compute the round
          // trip.
          requestSelfSuccess(response, timestamp, callback);
        } else {
          // Same error conversion as in get(): a converted message, or "Status N" when conversion
          // itself fails.
          try {
            Api.Error error = apiErrorConverter.convert(response.errorBody());
            Timber.w("Failed: %s, status=%d", error, response.code());
            callback.onFailure(new Throwable(error.toString()));
          } catch (Exception e) {
            Timber.e(new Exception(e));
            callback.onFailure(new Throwable(String.format(Locale.US, "Status %d", response.code())));
          }
        }
      }

      @Override
      public void onFailure(@NonNull Call<Presence> call, @NonNull Throwable throwable) {
        // Unlike get(), a transport failure here is logged at error level before being passed on.
        Timber.e(new Exception(throwable), "Failed: %s", throwable.getMessage());
        callback.onFailure(throwable);
      }
    });
  }

  /**
   * Blocking variant built on Retrofit's execute(), so it must run off the main thread;
   * unsuccessful responses are dropped silently and only IOExceptions are logged.
   */
  public void requestSelf() {
    final long timestamp = System.currentTimeMillis();
    try {
      Response<Presence> response = api.refreshSelfPresence().execute();
      // A null or unsuccessful response leaves the cached self presence untouched.
      if (response != null && response.isSuccessful()) {
        requestSelfSuccess(response, timestamp, null);
      }
    } catch (IOException e) {
      Timber.e(new Exception(e), "Failed: %s", e.getMessage());
    }
  }

  /**
   * Shared success path for both requestSelf variants; a null callback, as passed by the blocking
   * variant, only skips the notification.
   */
  private void requestSelfSuccess(Response<Presence> response,
                                  long requestTimestamp,
                                  PresenceCallback callback){
    final long roundTrip = System.currentTimeMillis() - requestTimestamp;
    analyticsUtil.logNetPresenceResolve(roundTrip);
    // The save and the callback run under the manager lock so they are ordered against other
    // synchronized updates; the response body is expected to be non-null here.
    synchronized (this) {
      Presence presence = response.body();
      Timber.i("[%s] Presence resolved in %d ms", presence.name(), roundTrip);
      updateSelf(presence);
      if (callback != null)
        callback.onPresence(presence, true);
    }
  }

  /**
   * Fetches tokens for every unlock command that has a tokenCursor, one request per command, so
   * the callback may be invoked several times: once per request, with either onTokens or
   * onFailure. If the presence has no commands or no qualifying command, the callback is never
   * called.
   */
  public synchronized void getTokens(Presence presence, TokensCallback callback) {
    if (presence.commands == null) {
      return;
    }

    for (Command command : presence.commands) {
      if (!command.isUnlock()) {
        continue;
      }
      // The cursor is what the request is built from; a command without one is skipped with a
      // warning.
      final String tokenCursor = command.tokenCursor;
      if (tokenCursor == null) {
        Timber.w("[%s] tokenCursor null, not requesting tokens", presence.name());
        continue;
      }

      final String commandId = command.id;
      final TokensRequest tokenRequest = new TokensRequest(tokenCursor);
      Timber.i("[%s] Requesting '%s' tokens", presence.name(), commandId);
      // Each callback captures its own commandId so getTokensSuccess attaches the tokens to the
      // command that asked for them.
      api.getTokens(presence.id, tokenRequest).enqueue(new Callback<TokensResponse>() {
        @Override
        public void onResponse(@NonNull Call<TokensResponse> call,
                               @NonNull Response<TokensResponse> response) {
          if (response.isSuccessful()) {
            getTokensSuccess(response, presence, commandId, callback);
          } else {
            // The HTTP status is passed to onFailure so callers can react to specific codes.
            int status = response.code();
            try {
              Api.Error error = apiErrorConverter.convert(response.errorBody());
              Timber.w("Failed: %s, status=%d", error, status);
              callback.onFailure(new Exception(error.toString()), status);
            } catch (Exception e) {
              Timber.e(new Exception(e));
              callback.onFailure(
                  new Throwable(String.format(Locale.US, "Status %d", status)), status);
            }
          }
        }

        @Override
        public void onFailure(@NonNull Call<TokensResponse> call, @NonNull Throwable throwable) {
          Timber.e(new Exception(throwable), "Failed: %s", throwable.getMessage());
          // Status 0 marks a transport failure with no HTTP status.
          callback.onFailure(throwable, 0);
        }
      });
    }
  }

  /**
   * Blocking variant that calls execute() for each unlock command while holding the manager lock,
   * so other synchronized methods wait until every request returns; failures are logged or ignored
   * and nothing is reported to a caller.
   */
  public synchronized void getTokens(Presence presence) {
    if (presence.commands == null) {
      return;
    }

    for (Command command : presence.commands) {
      if (!command.isUnlock()) {
        continue;
      }
      final String tokenCursor = command.tokenCursor;
      if (tokenCursor == null) {
        continue;
      }

      final String commandId = command.id;
      final TokensRequest tokenRequest = new TokensRequest(tokenCursor);
      Timber.i("[%s] Requesting '%s' tokens", presence.name(), commandId);
      try {
        // Unsuccessful responses are skipped without logging; only IOExceptions reach the catch
        // below.
        Response<TokensResponse> response = api.getTokens(presence.id, tokenRequest).execute();
        if (response.isSuccessful()) {
          getTokensSuccess(response, presence, commandId, null);
        }
      } catch (IOException e) {
          Timber.e(new Exception(e), "Failed: %s", e.getMessage());
      }

    }
  }

  /**
   * Shared success path for both getTokens variants: stamps the refresh time on the given
   * presence, merges the tokens into the cached presence through registerTokens, then notifies the
   * callback if one was given.
   */
  private void getTokensSuccess(Response<TokensResponse> response,
                                Presence presence,
                                String commandId,
                                TokensCallback callback) {
    // The X-Request-Id header is read only so the diagnostic log below can name the request.
    String requestId = response.headers().get("X-Request-Id");
    TokensResponse tokenResponse = response.body();
    // Set the tokens refresh time
    presence.autoTokensRefreshedAt = System.currentTimeMillis();
    // Register the tokens with the corresponding presence
    registerTokens(presence, tokenResponse, commandId);
    // The callback runs after the tokens are merged and saved, so a callback that reads the cache
    // sees them.
    if (callback != null)
      callback.onTokens(tokenResponse);
    // Log some info on the tokens that we are receiving (detect weird roaming ids)
    if (tokenResponse != null && tokenResponse.items != null &&
        tokenResponse.items.size() > 0) {
      // Purely diagnostic: tokens with an empty roamingId are logged as errors when
      // BuildUtil.isRecentSamsung() returns true; the tokens are kept either way.
      for (CommandToken token : tokenResponse.items) {
        if (token != null && TextUtils.isEmpty(token.roamingId) && BuildUtil.isRecentSamsung()) {
          Timber.e(new Exception(), "[%s] Token '%s' doesn't have roaming id " +
                  "associated! req_id=%s",
              presence.name(), token.token, requestId);
        }
      }
    }
  }

  /**
   * Picks a token to sign a CHAP challenge, trying three sources in order: the cached last
   * successful auto command if not expired, a current token from the auto command, then the token
   * of a pending auto result that is not about to expire. Returns the signature of the challenge
   * data, or null when there is no address or no source yields a token.
   */
  public byte[] getChallengeResponse(BaseChapMessage request, String address) {
    if (address == null) {
      Timber.i("[(none) | (none)] Missing address (%s), not signing", request.getDeviceId());
      return null;
    }

    // Gets the presence in memory for the given address
    Presence presence = getImmediate(address);
    // The name is used only for log prefixes; it is "(none)" when nothing is cached for the
    // address.
    String name = getPresenceName(address);
    // Retrieve possible existing unlock-auto command in presence cache
    CommandToken autoCommand = null;
    // There's information cached for this presence
    if (presence != null && presence.lastSuccessfulAutoCommand != null) {
      // The last successful command in the cache is not expired
      if (!presence.lastSuccessfulAutoCommand.isExpired()) {
        // First choice; an expired last successful command is logged and the next sources are
        // tried.
        Timber.i("[%s | %s] Signing challenge with last " +
            "successful auto command: %s", address, name,
            presence.lastSuccessfulAutoCommand.toString());
        autoCommand = presence.lastSuccessfulAutoCommand;
      } else { // expired
        Timber.i("[%s | %s] Last successful auto command found in " +
            "cache is expired (%s), not signing challenge with it", address, name,
            presence.lastSuccessfulAutoCommand.toString());
      }
    } else {
      Timber.i("[%s | %s] No presence or last successful auto command " +
          "in cache for %s, not signing challenge", address, name,
          request.getDeviceId());
    }

    // Second choice, used when the cached last successful command is missing or expired.
    if (autoCommand == null) {
      // Get existing current unlock-auto presence token
      autoCommand = getCurrentAutoUnlockCommand(address);
      if (autoCommand != null) {
        Timber.i("[%s | %s] Signing challenge with current token: %s", address, name, autoCommand.toString());
      }
    }

    // Last choice: the token from the session's pending auto result, taken only when the result is
    // pending and not expiring; update() refreshes autoResult on every notification.
    if (autoCommand == null && presence != null && presence.autoResult != null) {
      Timber.i("[%s | %s] Presence has result", address, name);
      // Ensure result is pending and not expiring
      if (presence.autoResult.isPending() && !presence.autoResult.isExpiring()) {
        // Sign challenge with pending token
        Timber.i("[%s | %s] Presence has pending unlock-auto command not " +
                "expiring, signing challenge with it: %s", address, name,
            presence.autoResult.getToken().toString());
        autoCommand = presence.autoResult.getToken();
      }
    }

    // Let's make sure the session notifies of its state and updated presence on next step 2
    if (autoCommand != null && presence != null) {
      // Store token for useful logging information
      presence.lastChallengeAutoCommand = autoCommand;
      // With a token chosen, the presence records it and, if a session is stored for the address,
      // saves the request as its chapRequest, re-registers the presence and notifies the session
      // with CHALLENGE. The request is cast to ChapRequest at this point. Without a stored session
      // the signature is still returned but nothing is re-registered.
      Session session = getSession(address);
      if (session != null) {
        // Update the support presence properties (might need it later on step 2)
        presence.chapRequest = (ChapRequest) request;
        // Force this presence in the cache
        registerPresence(presence, session);
        // Finally notify the interested parts
        session.notify(EnumSet.of(Session.ObservableChange.CHALLENGE));
      }
    }

    // Sign challenge if the token is valid
    return (autoCommand != null) ? autoCommand.sign(request.getChallengeData()) : null;
  }

  /**
   * Handles every session notification. LOST unbinds the session and fires onExited once no
   * session remains; STATE refreshes the debug fields; READY or RESULT enter the presence or
   * report user results; RSSI updates range and signal. Finally it re-enqueues the auto command
   * when the cached state shows no usable or a soon-expiring token.
   */
  @Override
  public synchronized void update(Observable observable, Object arg) {
    // The notification argument is expected to be an EnumSet of ObservableChange and the
    // observable a Session; other types would fail these casts.
    EnumSet<Session.ObservableChange> changes = (EnumSet<Session.ObservableChange>) arg;
    Session session = (Session) observable;
    // A session not bound to any presence is only removed on LOST; every other change is ignored
    // until registerPresence binds it.
    Presence presence = findPresenceBySession(session);
    if (presence == null) {
      if (changes.contains(Session.ObservableChange.LOST)) {
        Timber.w("[%s] LOST session and no presence, removing", session.getName());
        // Remove
        removeSession(session);
      }
      return;
    }
    // LOST is handled alone: the method returns afterwards without looking at any other change in
    // the same notification.
    if (changes.contains(Session.ObservableChange.LOST)) {
      Timber.i("[%s] LOST session, removing", session.getName());
      // Remove session from the map
      Set<Session> sessions = presenceSessionMap.get(presence.stickyId);
      // The session is unbound from the presence and from sessionStore; the presence stays in the
      // maps while other sessions still see it.
      sessions.remove(session);
      removeSession(session);
      // Only exit if a presence doesn't have any more active session
      if (sessions.isEmpty()) {
        Timber.w("[%s] No more active sessions for this presence",
            session.getName());

        // The last session is gone, so both map entries for the sticky id are dropped; the cache
        // entry by address is kept.
        presenceSessionMap.remove(presence.stickyId);
        presenceMap.remove(presence.stickyId);

        // The add result gates the event: onExited fires only when add reports EXITED as newly
        // added, and ENTERED is cleared at the same time.
        if (presence.state.add(Presence.State.EXITED)) {
          presence.state.remove(Presence.State.ENTERED);
          Timber.i("[%s] Exited", session.getName());
          notifyExited(presence);
        }
      }
      return;
    }

    // The range is derived from the current RSSI, and ranged is computed before the READY/RESULT
    // branch overwrites presence.range, so it tells whether this reading falls outside the range
    // known before the notification.
    final int rssi = session.getRssi();
    final Presence.Range range = Presence.Range.fromRssi(rssi);
    final boolean ranged = !presence.range.contains(range);

    // State update
    if (changes.contains(Session.ObservableChange.STATE)) {
      // Session addresses are stored in freshness order, the same order getFreshestSession uses to
      // pick the first.
      List<Session> sessions = getSortedSessions(presence.stickyId);
      presence.sessionAddresses = new ArrayList<>(sessions.size());
      // Build a list of sorted session addresses for useful debugging later on
      for (Session sortedSession : sessions) {
        presence.sessionAddresses.add(sortedSession.getAddress());
      }
      // sessionInfo gets one block per command: the token summary from buildCachedTokensInfo, then
      // any pending and last result from this session, blocks separated by newlines, for example
      // "unlock: no tokens" followed by a "pending since" line.
      StringBuilder sb = new StringBuilder();
      // Build commands stats info for empty or expired commands token
      if (presence.commands != null) {
        for (Command command : presence.commands) {
          // Add a line break if we are going add command stats info
          if (sb.length() > 0) {
            sb.append("\n");
          }
          // Build command information
          sb.append(buildCachedTokensInfo(command));
          // Pending and final results are both listed when present, the pending one first.
          SessionResult pending = session.getPending(command.id);
          SessionResult result = session.getResult(command.id);
          if (pending != null) {
            buildResultInfo(pending, sb);
          }
          if (result != null) {
            buildResultInfo(result, sb);
          }
        }
      }
      // Set the session information of this presence
      presence.sessionInfo = sb.toString();
      // Build the CHAP debug info and store it in the presence
      presence.chapDebugInfo = getChapDebugInfo(presence);
      // Set the session state
      presence.sessionState = session.getState();
      // STATE changes alone never enter a presence; listeners hear about them only if it is
      // already ENTERED.
      if (presence.state.contains(Presence.State.ENTERED)) {
        notifyChanged(presence);
      }
    }

    // This last result is overwritten in every loop
    presence.autoResult = session.getLastAutoResult();

    // Entered presence
    if (changes.contains(Session.ObservableChange.READY) ||
        changes.contains(Session.ObservableChange.RESULT)) {
      // READY or RESULT sets the RSSI and range from this reading; the first time ENTERED is
      // added, a trace event is posted, EXITED is cleared and onEntered fires.
      presence.rssi = rssi;
      presence.range = EnumSet.of(range);
      if (presence.state.add(Presence.State.ENTERED)) {

        Trace trace = new Trace(Trace.TraceType.AutoUnlockTrace);
        trace.setEvent("entered_range");
        trace.post();

        presence.state.remove(Presence.State.EXITED);
        Timber.i("[%s] Entered %s", session.getName(), presence.range);
        notifyEntered(presence);
      } else {
        // When the presence was already entered, the session's last user result is stored and, if
        // finished, posted to history with its type, status and the current RSSI.
        presence.result = session.getLastUserResult();
        if (presence.result != null && !presence.result.isPending()) {
          // Post the finished user command result to the history
          postHistoryEntry(presence, HistoryEntry.Event.EXECUTE,
                  HistoryEntryData.buildExecuteData(presence.result.getType(),
                          presence.result.getStatus(),
                          presence.rssi));
        }
        // onChanged fires after every READY or RESULT on an already entered presence, even if
        // nothing visible changed.
        if (presence.state.contains(Presence.State.ENTERED)) {
          notifyChanged(presence);
        }
      }
    }

    // A reading in a different range replaces both RSSI and range; a reading in the same range
    // with a different value updates only the RSSI. Either case notifies listeners when the
    // presence is entered; an identical reading changes nothing.
    if (changes.contains(Session.ObservableChange.RSSI)) {
      if (!presence.range.contains(range)) {
        presence.rssi = rssi;
        presence.range = EnumSet.of(range);
        if (presence.state.contains(Presence.State.ENTERED)) {
          notifyChanged(presence);
        }
      } else if (presence.rssi != rssi) {
        presence.rssi = rssi;
        if (presence.state.contains(Presence.State.ENTERED)) {
          notifyChanged(presence);
        }
      }
      // Dispatch a new range event type
      if (ranged) {
        // The range event is sent whenever ranged is true, even when the presence is not entered.
        Timber.d("[%s] New Range reported for %s - %s", presence.stickyId, presence.name(),
            range);
        sendOperationEventType(presence, ProxyOperation.OperationEvent.CHANGE_RANGE,
            "Range = " + range + " RSSI = " + rssi);
      }
    }

    // Re-enqueue check based on the cached presence for this session's address, which may be a
    // different object than the one in presenceMap.
    Presence cached = getImmediate(session.getAddress());
    if (cached != null) {
      Command command = cached.getAutoCommand();
      if (command != null) {
        SessionResult result = session.getResult(command.id);
        boolean enqueueCommand = false;
        // With no session result for the auto command, it is enqueued when there is no last
        // successful auto command or that one is expiring. With a result, it is enqueued when the
        // result is expiring or ended in error, the latter as a soft retry.
        if (result == null) {
          if (cached.lastSuccessfulAutoCommand == null) {
            Timber.w("[%s] Last successful auto-command is null", session.getName());
            enqueueCommand = true;
          } else if (cached.lastSuccessfulAutoCommand.isExpiring()) {
            enqueueCommand = true;
          }
        } else {
          // If an auto-command doesn't match current result status
          if (result.isExpiring()) {
            enqueueCommand = true;
          } else if (result.isError()) {
            Timber.w("[%s] Session result of type %s has previously failed",
              session.getName(), command.id);
            // Soft retry connection when problem occurred
            enqueueCommand = true;
          }
        }
        // Any non-null restrictions value blocks the auto command; otherwise the cached presence
        // is re-registered only when the session accepts the command.
        if (enqueueCommand) {
          // Check if command can be enqueued (restrictions)
          if (cached.restrictions == null) {
            // Enqueue auto command
            if (session.enqueueCommand(command)) {
                registerPresence(cached, session);
            }
          } else {
            Timber.d("[%s] Restricted: %s", session.getName(), cached.restrictions);
          }
        }
      }
    }
  }

  /**
   * Linear scan over the sticky id sets; returns the presenceMap entry for the first set
   * containing the session, which can be null if that entry was removed. An
   * ArrayIndexOutOfBoundsException during the scan is logged and the scan continues.
   */
  private Presence findPresenceBySession(Session session) {
    for (Map.Entry<String, Set<Session>> entry : presenceSessionMap.entrySet()) {
      try {
        if (entry.getValue().contains(session)) {
          return presenceMap.get(entry.getKey());
        }
      } catch (ArrayIndexOutOfBoundsException exception) {
        Timber.e(new Exception(exception));
      }
    }
    return null;
  }

  /**
   * Queues a command on the freshest session of a presence; presenceId is looked up as a sticky id
   * key. Returns false when the presence, a session or the command is missing, or when the session
   * refuses; on success the presence is re-registered with that session.
   */
  public boolean enqueueUserCommand(String presenceId, String commandId) {
    Presence presence = presenceMap.get(presenceId);
    if (presence == null) {
      Timber.w("[(none) | (none)] Missing presence (%s)", presenceId);
      return false;
    }
    Session session = getFreshestSession(presenceId);
    if (session == null) {
      Timber.w("[(none) | %s] Missing session (%s)", presence.name(), presenceId);
      return false;
    }
    Command command = presence.getCommand(commandId);
    if (command == null) {
      Timber.w("[%s] Missing command %s (%s)", session.getName(), commandId, presenceId);
      return false;
    }
    if (session.enqueueCommand(command)) {
      registerPresence(presence, session);
      return true;
    }
    return false;
  }

  /**
   * Returns the live values view of presenceMap, so it changes as presences are registered or
   * removed.
   */
  public Collection<Presence> values() {
    return presenceMap.values();
  }

  public int size() {
    return presenceMap.size();
  }

  /**
   * Duplicate registrations are ignored, so a listener receives each event once.
   */
  public void addListener(PresenceListener listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  /**
   * After notifying listeners, presences with a non-null id also get a geofence watch scheduled.
   */
  private void notifyEntered(Presence presence) {
    for (PresenceListener listener : this.listeners)
      listener.onEntered(presence);
    if (presence.id != null) {
      geoFencesManager.scheduleAddWatch(presence.id);
    }
  }

  private void notifyExited(Presence presence) {
    for (PresenceListener listener : this.listeners)
      listener.onExited(presence);
  }

  private void notifyChanged(Presence presence) {
    for (PresenceListener listener : this.listeners)
      listener.onChanged(presence);
  }

  /**
   * Overload that forwards a null description.
   */
  public void notifyConfigureStatus(int status, int step) {
    notifyConfigureStatus(status, step, null);
  }

  /**
   * In this class status 0 is sent on success paths and 1 on failure paths, with step telling
   * which check or stage was reached.
   */
  public void notifyConfigureStatus(int status, int step, String desc) {
    for (PresenceListener listener : this.listeners)
      listener.onConfigureStatus(status, step, desc);
  }

  public void notifySoftwareUpdate(int status, int step) {
    notifySoftwareUpdate(status, step, null);
  }

  public void notifySoftwareUpdate(int status, int step, String desc) {
    for (PresenceListener listener : this.listeners)
      listener.onPresenceSoftwareUpdate(status, step, desc);
  }

  public void notifyNameUpdateStatus(String presenceId, int status, int step) {
    for (PresenceListener listener : this.listeners)
      listener.onNameUpdateStatus(presenceId, status, step);
  }

  public void notifyClearCacheStatus(String presenceId, int status, int step) {
    for (PresenceListener listener : this.listeners)
      listener.onFixtureClearCacheStatus(presenceId, status, step);
  }

  public void notifyCommandUpdate(String presenceId, String commandName, int status, int step) {
    for (PresenceListener listener : this.listeners)
      listener.onCommandUpdate(presenceId, commandName, status, step);
  }

  public void notifyConfigureNetworkStatus(String presenceId, int status, int step, String desc) {
    for (PresenceListener listener : this.listeners)
      listener.onConfigureNetworkStatus(presenceId, status, step, desc);
  }

  public void notifyConfigureNetworkStatus(String presenceId, int status, int step) {
    notifyConfigureNetworkStatus(presenceId, status, step, null);
  }

  /**
   * A health read reschedules the health manager with false before listeners are told.
   */
  public void notifyHealthRead(String presenceId, HealthStatus healthStatus) {
    healthManager.schedule(false);
    for (PresenceListener listener : this.listeners)
      listener.onHealthRead(presenceId, healthStatus);
  }

  public void notifyDeleteFixtureStatus(String presenceId, int status, int step) {
    for (PresenceListener listener : this.listeners)
      listener.onFixtureDeleteStatus(presenceId, status, step);
  }

  /**
   * Builds a history target from the presence's id, sticky id, type and name; the second target
   * argument is always null here.
   */
  private void postHistoryEntry(Presence presence,
                                HistoryEntry.Event event,
                                HistoryEntryData historyEntryData) {
    HistoryEntryTarget historyEntryTarget =
            new HistoryEntryTarget(presence.id, null, presence.stickyId, presence.type,
                    presence.name);
    postHistoryEntry(historyEntryTarget, event, historyEntryData);
  }

  /**
   * Posts a history entry only while the network is up; otherwise it is dropped with a warning and
   * never retried.
   */
  private void postHistoryEntry(HistoryEntryTarget entryTarget,
                                HistoryEntry.Event event,
                                HistoryEntryData historyEntryData) {
    if (NetworkUtil.isNetworkUp(cm)) {
      HistoryEntry historyEntry = new HistoryEntry(event.toString());
      historyEntry.target = entryTarget;
      historyEntry.data = historyEntryData;

      api.postHistoryEntry(historyEntry).enqueue(new Callback<HistoryEntry>() {
        @Override
        public void onResponse(@NonNull Call<HistoryEntry> call,
                               @NonNull Response<HistoryEntry> response) {
          // 403 and 404 responses are ignored silently; other error statuses are logged, and
          // nothing is reported to callers in any case.
          if (!response.isSuccessful() && (response.code() != 403) && (response.code() != 404)) {
            try {
              Timber.w("postHistoryEntry Failed: %s, status=%d",
                  apiErrorConverter.convert(response.errorBody()), response.code());
            } catch (Exception e) {
              Timber.e(new Exception(e));
            }
          }
        }

        @Override
        public void onFailure(@NonNull Call<HistoryEntry> call, @NonNull Throwable error) {
          Timber.w(error, "postHistoryEntry Failed: %s", error.getMessage());
        }
      });
    } else {
      Timber.w("postHistoryEntry Network not strong enough, not sending receipt");
    }
  }

  /**
   * The cast picks the target overload; receipts are posted with no target.
   */
  public void postReceipt(String receipt) {
    postHistoryEntry((HistoryEntryTarget) null, HistoryEntry.Event.RECEIPT,
            HistoryEntryData.buildReceiptData(receipt));
  }

  /**
   * Returns false when nothing is cached for the address, commandType is null or the command is
   * missing; otherwise it reports whether that command has a current token.
   */
  public boolean hasCurrentPresenceCache(String address, String commandType) {
    Presence presence = getImmediate(address);
    if (presence != null && commandType != null) {
      Command command = presence.getCommand(commandType);
      if (command != null) {
        return command.hasCurrentToken();
      }
    }
    return false;
  }

  /**
   * Reads the cached presence, not presenceMap, and returns null when there is no auto command or
   * no current token.
   */
  private CommandToken getCurrentAutoUnlockCommand(String address) {
    Presence presence = getImmediate(address);
    if (presence != null) {
      Command command = presence.getAutoCommand();
      if (command != null && command.hasCurrentToken()) {
        return command.useCurrentToken(false);
      }
    }
    return null;
  }

  /**
   * Strips colons and lowercases, so "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff"; the address must
   * not be null.
   */
  public String formatCacheKey(String address) {
    return address.replaceAll(":", "").toLowerCase(Locale.US);
  }

  /**
   * Either argument may be null to skip that part: a sticky id removes both map entries, an
   * address deletes the cache entry; a cache delete failure is only logged.
   */
  public synchronized void clearPresenceCache(String address, String stickyId) {
    // Delete the entry from the maps
    if (stickyId != null) {
      presenceSessionMap.remove(stickyId);
      presenceMap.remove(stickyId);
    }
    if (address != null) {
      final String key = formatCacheKey(address);
      try {
        presenceCache.delete(key);
      } catch (Exception e) {
        Timber.e(new Exception(e));
      }
    }
  }

  /**
   * Reports status 0, step 1 after refreshing, whether or not any session was found for the id.
   */
  public synchronized void clearCache(String presenceId) {
    refreshPresenceCache(presenceId);
    notifyClearCacheStatus(presenceId, 0, 1);
  }

  /**
   * Refreshes each id in turn; a null or empty list only logs a warning.
   */
  public synchronized void refreshPresenceListCache(List<String> cachedPresenceIds) {
    if (cachedPresenceIds == null || cachedPresenceIds.size() == 0) {
      Timber.w("Presence list empty while trying to refresh");
      return;
    }
    for (String presenceId : cachedPresenceIds) {
      refreshPresenceCache(presenceId);
    }
  }

  /**
   * Creates a fixture through the API after checking, in order, each argument, the freshest
   * session, the cached presence, the health model and the session nonce and its timestamp; each
   * failed check reports status 1 with steps 1 to 8. On success it reports 0/1 and then queues the
   * configure-id command from the response. API errors report step 10 with a message, and a
   * refused enqueue reports step 9.
   */
  public synchronized void provisionFixture(final String presetName,
                           final String teamId,
                           final String presenceId) {
    if ((presetName == null)) {
      Timber.e(new Exception(), "provisionFixture name is null");
      notifyConfigureStatus(1, 1);
      return;
    }
    if ((teamId == null)) {
      Timber.e(new Exception(), "provisionFixture orgId is null");
      notifyConfigureStatus(1, 2);
      return;
    }
    if ((presenceId == null)) {
      Timber.e(new Exception(), "provisionFixture presenceId is null");
      notifyConfigureStatus(1, 3);
      return;
    }
    Timber.i("provisionFixture with name=%s for orgId=%s and presenceId=%s",
            presetName, teamId, presenceId);

    // presenceId is used as a sticky id key to find the freshest session, whose address then
    // selects the cached presence.
    Session session = getFreshestSession(presenceId);
    if (session == null) {
      notifyConfigureStatus(1, 4);
      Timber.e(new Exception(), "provisionFixture session is null");
      return;
    }
    final Presence presence = getImmediate(session.getAddress());

    if (presence == null) {
      notifyConfigureStatus(1, 5);
      Timber.e(new Exception(), "provisionFixture presence is null");
      return;
    }

    // The health model is required because it is sent in the fixture request.
    if ((presence.health == null) || (presence.health.model == null)) {
      notifyConfigureStatus(1, 6);
      Timber.e(new Exception(), "provisionFixture model is null");
      return;
    }
    // The nonce and its creation time come from the session and are sent with the request.
    if (session.getNonce() == null) {
      notifyConfigureStatus(1, 7);
      Timber.e(new Exception(), "provisionFixture nonce is null");
      return;
    }
    if (session.getNonceCreatedAt() == null) {
      notifyConfigureStatus(1, 8);
      Timber.e(new Exception(), "provisionFixture nonce timestamp is null");
      return;
    }

    FixtureRequest fixtureRequest = new FixtureRequest(new Name(presetName),
            teamId,
            presence.id,
            presence.health.model,
            session.getNonce(),
            session.getNonceCreatedAt());

    // Success is reported as 0/1 before the configure-id command is queued, so a listener may
    // receive 0/1 followed by 1/9 when the enqueue fails.
    FixtureCallback callback = new FixtureCallback() {
      @Override
      public void onResponse(Fixture fixture) {
        Timber.i("Successfully created new fixture: %s", fixture);
        notifyConfigureStatus(0, 1);

        if (fixture != null) {
          Command command = fixture.getConfigureIdCommand();
          if (command != null) {
            Timber.i("Command '%s' available, saving to presence cache",
                    "configure-id");
            // The command is appended, the presence re-registered so the command is cached, then
            // enqueueUserCommand looks it up by sticky id; with a null command list nothing is
            // queued and no further status is sent.
            if (presence.commands != null) {
              presence.commands.add(command);
              // Register the configure-id command so it can be invoked
              registerPresence(presence, session);
              // Fire a user enqueue configure-id command
              boolean result = enqueueUserCommand(presence.stickyId, "configure-id");
              Timber.i("Enqueue command result: %s", result);
              if (!result) {
                notifyConfigureStatus(1, 9);
                Timber.e(new Exception(), "Command '%s' could not be enqueued",
                        "configure-id");
              }
            }
          }
        }
      }

      @Override
      public void onFailure(Throwable throwable) {
        // API failures report step 10 with the error message.
        notifyConfigureStatus(1, 10, throwable.getMessage());
      }
    };

    // A failed error-body conversion reports the IOException itself; a successful conversion
    // reports the server's error text.
    api.postFixture(teamId, fixtureRequest).enqueue(new Callback<Fixture>() {
      @Override
      public void onResponse(@NonNull Call<Fixture> call,
                             @NonNull Response<Fixture> response) {
        if (!response.isSuccessful()) {
          try {
            Api.Error error = apiErrorConverter.convert(response.errorBody());
            Timber.w("Failed: %s, status=%d", error, response.code());
            callback.onFailure(new Exception(error.error));
          } catch (IOException e) {
            Timber.w("Failed: status=%d", response.code());
            Timber.w("Failed: %s", e.getMessage());
            Timber.e(new Exception(e));
            callback.onFailure(e);
          }
        } else {
          Fixture fixture = response.body();
          callback.onResponse(fixture);
        }
      }

      @Override
      public void onFailure(@NonNull Call<Fixture> call, @NonNull Throwable error) {
        Timber.e(new Exception(error), "Failed: %s", error.getMessage());
        callback.onFailure(error);
      }
    });
  }

  /**
   * Deletes a fixture on the server; fixtureId is also used as the sticky id key to find the
   * freshest session and its cached presence. Missing id, session or presence report steps 1 to 3,
   * and both HTTP and transport failures report step 4.
   */
  public void deleteFixture(final String fixtureId) {
    if (fixtureId == null) {
      Timber.e(new Exception(), "deleteFixture fixtureId is null");
      notifyDeleteFixtureStatus(fixtureId, 1, 1);
      return;
    }

    Session session = getFreshestSession(fixtureId);
    if (session == null) {
      notifyDeleteFixtureStatus(fixtureId, 1, 2);
      Timber.e(new Exception(), "[%s] configureFixtureNetwork session is null", fixtureId);
      return;
    }
    final Presence presence = getImmediate(session.getAddress());
    if (presence == null) {
      notifyDeleteFixtureStatus(fixtureId, 1, 3);
      Timber.e(new Exception(), "[%s] configureFixtureNetwork presence is null",
              fixtureId);
      return;
    }
    api.deleteFixture(fixtureId).enqueue(new Callback<Void>() {
      @Override
      public void onResponse(Call call, Response response) {
        if (!response.isSuccessful()) {
          Timber.w("[%s] deleteFixture Failed status=%d", fixtureId,
                  response.code());
          notifyDeleteFixtureStatus(fixtureId, 1, 4);
        } else {
          Timber.d("[%s] deleteFixture success", fixtureId);
          // Fire a user enqueue factory reset command
          enqueueUserCommand(fixtureId, "reset");
          // The reset command is queued before the local state is cleared, because
          // enqueueUserCommand needs the map entries that clearPresenceCache removes; its result
          // is not checked, and 0/1 is reported afterwards either way.
          clearPresenceCache(session.getAddress(), presence.stickyId);
          notifyDeleteFixtureStatus(fixtureId, 0, 1);
        }
      }

      @Override
      public void onFailure(Call call, Throwable throwable) {
        Timber.e(new Exception(throwable), "[%s] deleteFixture Failed: %s",
                fixtureId,
                throwable.getMessage());
        notifyDeleteFixtureStatus(fixtureId, 1, 4);
      }
    });
  }

  /**
   * Sends network credentials for a fixture and, on success, queues the configure-network command
   * from the response and stores the configure-network-host command. fixtureId is used as the
   * sticky id key. Missing id, session or presence report steps 2, 4 and 5 through
   * notifyConfigureNetworkStatus; a missing fixture or command in the response reports step 10,
   * and a refused enqueue step 9.
   */
  public synchronized void configureFixtureNetwork(final String fixtureId,
                               final String ssid,
                               final String password) {
    Timber.i("configureFixtureNetwork for fixtureId=%s to ssid=%s", fixtureId,
            ssid);

    if ((fixtureId == null)) {
      Timber.e(new Exception(), "configureFixtureNetwork fixtureId is null");
      notifyConfigureNetworkStatus(fixtureId, 1, 2);
      return;
    }
    Session session = getFreshestSession(fixtureId);
    if (session == null) {
      notifyConfigureNetworkStatus(fixtureId, 1, 4);
      Timber.e(new Exception(), "configureFixtureNetwork session is null");
      return;
    }
    // The nonce checks report through notifyConfigureStatus with steps 7 and 8, not through the
    // network status callback.
    if (session.getNonce() == null) {
      notifyConfigureStatus(1, 7);
      Timber.e(new Exception(), "configureFixtureNetwork nonce is null");
      return;
    }
    if (session.getNonceCreatedAt() == null) {
      notifyConfigureStatus(1, 8);
      Timber.e(new Exception(), "configureFixtureNetwork nonce timestamp is null");
      return;
    }
    final Presence presence = getImmediate(session.getAddress());
    if (presence == null) {
      notifyConfigureNetworkStatus(fixtureId, 1, 5);
      Timber.e(new Exception(), "configureFixtureNetwork presence is null");
      return;
    }

    // The request carries only the nonce, its timestamp and the credentials.
    FixtureRequest fixtureRequest = new FixtureRequest(session.getNonce(),
            session.getNonceCreatedAt(), new Network(ssid, password));
    FixtureCallback callback = new FixtureCallback() {
      @Override
      public void onResponse(Fixture fixture) {
        Timber.i("Successfully sent wifi credentials: %s", fixture);
        // 0/1 is sent before the command handling below, so a later 1/9 or 1/10 can follow it.
        notifyConfigureNetworkStatus(fixtureId, 0, 1);

        if (fixture != null) {
            Command command = fixture.getConfigureNetworkCommand();
            if (command != null) {
              Timber.i("Command '%s' available - enqueueing command for " +
                          "session: %s, saving to presence cache",
                      "configure-network", session.id);
              if (presence.commands != null) {
                presence.commands.add(command);
                // Register the configure-network command so it can be invoked
                registerPresence(presence, session);
                // Fire a user enqueue configure-network command
                boolean result = enqueueUserCommand(fixtureId,
                        "configure-network");
                Timber.i("Enqueue command result: %s", result);
                if (!result) {
                  notifyConfigureNetworkStatus(fixtureId, 1, 9);
                } else {
                  // The host command is appended only after configure-network was queued, and the
                  // presence is not re-registered afterwards.
                  command = fixture.getConfigureNetworkHostCommand();
                  if (command != null) {
                    Timber.i("Command '%s' available - storing command " +
                                    "for session: %s, saving to presence cache",
                            "configure-network-host", session.id);
                    presence.commands.add(command);
                  }
                }
              }
            } else {
                // A fixture without a configure-network command is treated like a missing fixture
                // and reports step 10.
                notifyConfigureNetworkStatus(fixtureId, 1, 10);
            }
          } else {
            notifyConfigureNetworkStatus(fixtureId, 1, 10);
          }
      }

      @Override
      public void onFailure(Throwable throwable) {
        notifyConfigureNetworkStatus(fixtureId, 1, 10, throwable.getMessage());
      }
    };

    api.updateFixture(fixtureId, fixtureRequest).enqueue(new Callback<Fixture>() {
      @Override
      public void onResponse(@NonNull Call<Fixture> call,
                             @NonNull Response<Fixture> response) {
        if (!response.isSuccessful()) {
          try {
            Api.Error error = apiErrorConverter.convert(response.errorBody());
            Timber.w("Failed: %s, status=%d", error, response.code());
            callback.onFailure(new Exception(error.error));
          } catch (IOException e) {
            Timber.w("Failed: status=%d", response.code());
            Timber.w("Failed: %s", e.getMessage());
            Timber.e(new Exception(e));
            callback.onFailure(e);
          }
        } else {
          Fixture fixture = response.body();
          callback.onResponse(fixture);
        }
      }

      @Override
      public void onFailure(@NonNull Call<Fixture> call, @NonNull Throwable error) {
        Timber.e(new Exception(error), "Failed: %s", error.getMessage());
        callback.onFailure(error);
      }
    });
  }

  /**
   * Posts the cached health with the session nonce and, on success, merges the returned commands
   * plus any software and firmware update commands into the presence, re-registers it and queues
   * the command whose id is updateTypeId. Argument checks report steps 3, 2 and 11; missing
   * session, presence, health, nonce and timestamp report 4, 5, 1, 7 and 8. presenceId names the
   * presence in the API path, while fixtureId is the sticky id key for the session lookup.
   */
  public synchronized void triggerSoftwareUpdate(final String presenceId, final String fixtureId,
                                                 final String updateTypeId) {
    if (presenceId == null) {
      Timber.e(new Exception(), "triggerSoftwareUpdate presenceId is null");
      notifySoftwareUpdate(1, 3);
      return;
    }
    if (fixtureId == null) {
      Timber.e(new Exception(), "triggerSoftwareUpdate fixtureId is null");
      notifySoftwareUpdate(1, 2);
      return;
    }
    if (updateTypeId == null) {
      Timber.e(new Exception(), "triggerSoftwareUpdate updateTypeId is null");
      notifySoftwareUpdate(1, 11);
      return;
    }
    Timber.i("triggerSoftwareUpdate for presenceId=%s, fixtureId=%s, updateTypeId=%s", presenceId,
            fixtureId, updateTypeId);

    Session session = getFreshestSession(fixtureId);
    if (session == null) {
      notifySoftwareUpdate(1, 4);
      Timber.e(new Exception(), "triggerSoftwareUpdate session is null");
      return;
    }
    final Presence presence = getImmediate(session.getAddress());
    if (presence == null) {
      notifySoftwareUpdate(1, 5);
      Timber.e(new Exception(), "triggerSoftwareUpdate presence is null");
      return;
    }
    PresenceHealth presenceHealth = presence.health;
    if (presenceHealth == null) {
      notifySoftwareUpdate(1, 1);
      Timber.e(new Exception(), "triggerSoftwareUpdate health is null");
      return;
    }
    if (session.getNonce() == null) {
      notifySoftwareUpdate(1, 7);
      Timber.e(new Exception(), "triggerSoftwareUpdate nonce is null");
      return;
    }
    if (session.getNonceCreatedAt() == null) {
      notifySoftwareUpdate(1, 8);
      Timber.e(new Exception(), "triggerSoftwareUpdate nonce timestamp is null");
      return;
    }

    // All hardware and software fields come from the cached health, so the post reflects the last
    // health read.
    HealthRequest healthRequest =
            new HealthRequest(presenceHealth.bleName, presenceHealth.model,
                    presenceHealth.health, presenceHealth.fw,
                    presenceHealth.hw, presenceHealth.sw,
                    session.getNonce(), session.getNonceCreatedAt());

    api.postHealth(presenceId, healthRequest).enqueue(new Callback<HealthResponse>() {
      @Override
      public void onResponse(@NonNull Call<HealthResponse> call,
                             @NonNull Response<HealthResponse> response) {
        if (!response.isSuccessful()) {
          try {
            Api.Error error = apiErrorConverter.convert(response.errorBody());
            Timber.w("Failed to post health: %s, code=%d", error, response.code());
            notifySoftwareUpdate(1, 10, error.error);
          } catch (Exception exception) {
            Timber.e(new Exception(exception), "Failed to post health: message=%s, code=%d",
                    response.message(), response.code());
            notifySoftwareUpdate(1, 10);
          }
        } else {
          Timber.i("Health posted successfully for presence id=%s", presenceId);
          // Success of the post is reported as 0/1 before the commands are examined, so 1/9 may
          // follow.
          notifySoftwareUpdate(0, 1);
          // There's a response body
          List<Command> commands = new ArrayList<>();
          if ((response.body() != null) && (response.body().commands != null)) {
            for (Command command : response.body().commands) {
              Timber.i("Command '%s' available, saving to presence cache", command.id);
              commands.add(command);
            }
          } else {
            Timber.i("postHealth no commands available");
          }

          // Only the software and firmware update commands are taken from updateAvailable, and
          // only when its command list is non-empty.
          if ((response.body() != null) && (response.body().updateAvailable != null) &&
                  (response.body().updateAvailable.commands != null) &&
                  (response.body().updateAvailable.commands.size() > 0)) {
            Command command = response.body().updateAvailable.getUpdateSwCommand();
            Command fwCommand = response.body().updateAvailable.getUpdateFwCommand();
            if (command != null) {
              commands.add(command);
            }
            if (fwCommand != null) {
              commands.add(fwCommand);
            }
          } else {
            Timber.i("postHealth no update commands available");
          }

          // With no collected commands at all, step 9 is reported without calling
          // enqueueUserCommand; otherwise a refused or missing updateTypeId command also ends in
          // step 9.
          if (commands.size() > 0) {
            registerCommands(presence, commands);
            // Register the update-sw/fw command so it can be invoked
            registerPresence(presence, session);
            // Trigger the update command
            boolean result = enqueueUserCommand(fixtureId, updateTypeId);
            if (!result) {
              notifySoftwareUpdate(1, 9);
              Timber.e(new Exception(), "Command '%s' could not be enqueued", updateTypeId);
            }
          } else {
            Timber.e(new Exception(), "Command '%s' command not available", updateTypeId);
            notifySoftwareUpdate(1, 9);
          }

        }
      }

      @Override
      public void onFailure(@NonNull Call<HealthResponse> call, @NonNull Throwable error) {
        Timber.e(new Exception(error), "Failed: %s", error.getMessage());
        notifySoftwareUpdate(1, 10, error.getMessage());
      }
    });
  }

  /**
   * Closes and unregisters every session bound to the sticky id and clears the maps and the cache
   * entry for each session's address. An id with no session set only logs a warning, leaving any
   * cache entries in place.
   */
  private void refreshPresenceCache(String presenceId) {
    // Gets the sessions associated with the given id
    Timber.d("Refreshing presence presenceId=%s", presenceId);
    Set<Session> sessions = presenceSessionMap.get(presenceId);
    if (sessions == null) {
      Timber.w("Presence presenceId=%s doesn't have any active session", presenceId);
      return;
    }
    // Close each session and clear the presence cache for it
    for (Session session : sessions) {
      if (session != null) {
        final String address = session.getAddress();
        final String name = session.getName();
        // Close the current session and remove it from session store
        clearSession(session);
        // Clearing presence cache
        Timber.i("[%s] Clearing presence cache", name);
        // The map removal repeats for each session but only has an effect the first time; the
        // cache delete runs once per session address.
        clearPresenceCache(address, presenceId);
      }
    }
  }

  /**
   * Looks in all the presence map to find presences with the given card id and refreshes their
   * caches, closing their sessions
   * @param cardId - card id to match
   */
  public synchronized void refreshCardPresencesCache(String cardId) {
    // Traverse the presence map looking for cards matching the given card id
    for (Presence presence : new ArrayList<>(presenceMap.values())) {
      if (presence != null && presence.cardId != null && presence.cardId.equals(cardId)) {
        // A matching presence with the given card id is found refresh the corresponding cache
        refreshPresenceCache(presence.stickyId);
      }
    }
  }

  /**
   * Iterates a copy because clearSession removes entries from sessionStore during the loop.
   */
  public synchronized void closeAllIgnoredSessions() {
    // Traverse all the session store
    for (Session session : new ArrayList<>(sessionStore.values())) {
      // It checks if the session is not null and ignored then clear his session
      if (session != null && session.isIgnored()) {
        clearSession(session);
      }
    }
  }

  /**
   * Results are cleared and the session closed before it is unsubscribed, so notifications raised
   * while closing can still reach update().
   */
  private void clearSession(Session session) {
    if (session != null) {
      Timber.i("[%s] Clearing session results", session.getName());
      session.clearResults();

      Timber.i("[%s] Closing session", session.getName());
      session.close();

      Timber.i("[%s] Clearing session in store", session.getName());
      removeSession(session);
    }
  }

  /**
   * Compares the presence's remaining lifetime with MIN_TOKEN_THRESHOLD; see that field for a
   * worked example.
   */
  public boolean needTokens(Presence presence) {
    return presence.expiresIn() < MIN_TOKEN_THRESHOLD;
  }

  /**
   * Prunes expired tokens from the auto command and the "unlock" command, then re-registers the
   * presence so the pruned lists are written to the cache.
   */
  public void cleanUpTokens(Presence presence, Session session) {
    Command command = presence.getAutoCommand();
    // Remove all expired tokens
    if (command != null) {
      command.removeExpiredTokens();
    }
    command = presence.getCommand("unlock");
    if (command != null) {
      command.removeExpiredTokens();
    }
    registerPresence(presence, session);
  }

  /**
   * Returns "(none)" when nothing is cached for the address, matching the log prefixes used in
   * getChallengeResponse.
   */
  public String getPresenceName(String address) {
    final Presence presence = getImmediate(address);
    return (presence != null) ? presence.name() : "(none)";
  }

  public String getPresenceInfo(String address) {
    Presence presence = getImmediate(address);
    return getPresenceInfo(presence);
  }

  /**
   * Concatenates the last successful auto command's validity window and the token summaries of the
   * auto and "unlock" commands, each followed by ", "; a null presence gives an empty string.
   */
  private String getPresenceInfo(Presence presence) {
    StringBuilder info = new StringBuilder();
    if (presence != null) {
      // Print last successful auto-command information
      if (presence.lastSuccessfulAutoCommand != null) {
        info.append(String.format(Locale.US, "last-auto-command: %s - %s, ",
            simpleDateFormat.format(presence.lastSuccessfulAutoCommand.validAt),
            simpleDateFormat.format(presence.lastSuccessfulAutoCommand.expiresAt)));
      }
      // Print auto-unlock command information
      Command command = presence.getAutoCommand();
      if (command != null) {
        info.append(buildCachedTokensInfo(command)).append(", ");
      }
      // Print commands unlock command tokens
      command = presence.getCommand("unlock");
      if (command != null) {
        info.append(buildCachedTokensInfo(command)).append(", ");
      }
    }
    // Return the collected presence information
    return info.toString();
  }

  /**
   * Uses validAt of the first token and expiresAt of the last one, which relies on the lists being
   * sorted by expiry, as registerTokens and registerCommands leave them: three tokens give for
   * example "unlock-auto: 3 token(s) 9:00:00 AM - 3:00:00 PM".
   */
  private String buildCachedTokensInfo(Command command) {
    if ((command.tokens != null) && (command.tokens.size() > 0)) {
      return String.format(Locale.US, "%s: %d token(s) %s - %s",
          command.id,
          command.tokens.size(),
          simpleDateFormat.format(command.tokens.get(0).validAt),
          simpleDateFormat.format(command.tokens.get(command.tokens.size() - 1).expiresAt));
    } else {
      return String.format(Locale.US, "%s: no tokens", command.id);
    }
  }

  /**
   * Closes every session in sessionStore, then every session still reachable through
   * presenceSessionMap, and finally replaces sessionStore with an empty map. presenceMap and
   * presenceSessionMap are kept, so a session present in both places is closed twice.
   */
  public synchronized void closeAllSessions() {
    // Close and remove all sessions from session store
    for (Session session : new ArrayList<>(sessionStore.values())) {
      // Skip null sessions
      if (session != null && session != null) {
        try {
          // Close the session and remove it from the store
          Timber.i("[%s] Closing session", session.getName());
          session.close();
          removeSession(session);
        } catch (ArrayIndexOutOfBoundsException exception) {
          Timber.e(new Exception(exception));
        }
      }
    }
    // Finally close all the session that remains in the presence session map
    List<Session> sessions = new ArrayList<>();
    // Collects first and closes afterwards, so closing cannot disturb the iteration over
    // presenceMap.
    for (Map.Entry<String, Presence> entry : presenceMap.entrySet()) {
      if (entry != null) {
        try {
          Presence presence = entry.getValue();
          if (presence != null && presenceSessionMap.get(presence.stickyId) != null) {
            sessions.addAll(presenceSessionMap.get(presence.stickyId));
          }
        } catch (ArrayIndexOutOfBoundsException exception) {
          Timber.e(new Exception(exception));
        }
      }

    }
    // Now loop through the collected sessions for closing
    for (Session session : sessions) {
      if (session != null) {
        Timber.i("[%s] Closing session", session.getName());
        session.close();
      }
    }
    // Create a new session store
    sessionStore = new ArrayMap<>();
  }

  /**
   * Starts the advertiser service with the command extra set to 3; from Android O on, starting a
   * service from the background requires startForegroundService.
   */
  private void restartAdvertiser() {
    Timber.i("Sending intent to restart advertiser");
    Intent intent = new Intent(context.getApplicationContext(), BleAdvertiserService.class);
    intent.putExtra("co.rallaro.sdk.services.command", 3);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      context.startForegroundService(intent);
    } else {
      context.startService(intent);
    }

  }

  /**
   * Appends an indented block for one command result: a status line with start time, the token
   * validity window for successes that carry a token with both dates, then one line per timing
   * mark. formatSameDayTime shows only the time for today and a date otherwise.
   */
  private void buildResultInfo(CommandResult result, StringBuilder sb) {
    sb.append("\n");
    if (result.isError()) {
      sb.append(String.format(Locale.US, "   last error <%d> at ", result.getStatus()));
    } else if (result.isSuccess()) {
      sb.append("   last success at ");
    } else {
      sb.append("   pending since ");
    }
    sb.append(DateUtils.formatSameDayTime(result.startMillis(),
        System.currentTimeMillis(), DateFormat.SHORT, DateFormat.MEDIUM));
    if (result.isSuccess() && result.getToken() != null) {
      CommandToken token = result.getToken();
      if (token.validAt != null && token.expiresAt != null) {
        sb.append("\n   valid from ");
        sb.append(DateUtils.formatSameDayTime(token.validAt.getTime(),
            System.currentTimeMillis(), DateFormat.SHORT, DateFormat.MEDIUM));
        sb.append(" to ");
        sb.append(DateUtils.formatSameDayTime(token.expiresAt.getTime(),
            System.currentTimeMillis(), DateFormat.SHORT, DateFormat.MEDIUM));
      }
    }
    // Each non-negative mark becomes "+N ms" with thousands grouping, and the last mark uses the
    // closing bullet. A negative mark ends the list with an ellipsis line: marks {120, 1500, -1}
    // give "+120 ms", "+1,500 ms" and the ellipsis, all but the final line with the middle bullet.
    long[] marks = result.markMillis();
    for (int i = 0; i < marks.length; i++) {
      if (marks[i] >= 0) {
        if (i < marks.length - 1) {
          sb.append("\n      \u251C  "); // middle bullet
        } else {
          sb.append("\n      \u2514  "); // last bullet
        }
        sb.append(String.format(Locale.US, "+%,d ms", marks[i]));
      } else {
        sb.append("\n      \u2514  \u00B7\u00B7\u00B7"); // could not determine
        break;
      }
    }
  }

  /**
   * Returns a list of sessions sorted by freshness
   * @param presenceId
   * @return list of sessions sorted by freshness
   */
  private List<Session> getSortedSessions(String presenceId) {
    // Sorted ascending by FreshnessComparator, so the first element is the one getFreshestSession
    // returns; an unknown id gives an empty list.
    Set<Session> sessions = presenceSessionMap.get(presenceId);
    if (sessions != null) {
      // Create a list using the existing sessions
      List<Session> sessionList = new ArrayList<>(sessions);
      // Ordering the sessions by freshness property
      Collections.sort(sessionList, new Session.FreshnessComparator());
      // Return the sortedSession
      return sessionList;
    } else {
      return (new ArrayList<>());
    }
  }

  /**
   * Returns the freshest session according to Session.FreshnessComparator
   * @param presenceId
   * @return a session or null if it's not available
   */
  public Session getFreshestSession(String presenceId) {
    // Collections.min with the same comparator picks the first session in the sorted order; null
    // when the id is unknown or its set is empty.
    Set<Session> sessions = presenceSessionMap.get(presenceId);
    return ((sessions != null) && !sessions.isEmpty()) ?
        Collections.min(sessions, new Session.FreshnessComparator()) : null;
  }

  /**
   * Calls cancelConnect on every session belonging to a presence other than exceptPresenceId,
   * found both through presenceSessionMap and through sessionStore. Each session is re-checked
   * against its cached presence, so a session with no cache entry is left alone; a session found
   * through both paths is cancelled twice.
   */
  public synchronized void cancelAllPendingConnections(String exceptPresenceId) {
    // Collect the sessions of all the other presences in the presence session map
    List<Session> sessions = new ArrayList<>();
    for (Map.Entry<String, Presence> entry : presenceMap.entrySet()) {
      try {
        Presence presence = entry.getValue();
        if (presence != null &&
            !presence.stickyId.equals(exceptPresenceId) &&
                presenceSessionMap.get(presence.stickyId) != null) {
          sessions.addAll(presenceSessionMap.get(presence.stickyId));
        }
      } catch (ArrayIndexOutOfBoundsException exception) {
        Timber.e(new Exception(exception));
      }
    }
    // Now loop through the collected sessions for canceling pending connections
    for (Session session : sessions) {
      if (session != null) {
        Presence presence = getImmediate(session.getAddress());
        if (presence != null && !presence.stickyId.equals(exceptPresenceId)) {
          Timber.i("[%s] Cancel pending connection if any for session", session.getName());
          session.cancelConnect();
        }
      }
    }
    // Now loop through all the existing sessions for canceling pending connections
    for (Map.Entry<String, Session> entry : sessionStore.entrySet()) {
      // The second pass also covers sessions in sessionStore that are not bound to any presence in
      // presenceMap.
      if (entry != null) {
        try {
          Session session = entry.getValue();
          if (session != null) {
            Presence presence = getImmediate(session.getAddress());
            if (presence != null && !presence.stickyId.equals(exceptPresenceId)) {
              Timber.i("[%s] Cancel pending connection if any for session", session.getName());
              session.cancelConnect();
            }
          }
        } catch (ArrayIndexOutOfBoundsException exception) {
          Timber.e(new Exception(exception));
        }
      }
    }

  }

  /**
   * Logs each sticky id key with the presence name, id and sticky id; logAllPresenceSession calls
   * it.
   */
  private void logPresenceMap() {
    if (presenceMap != null) {
      Timber.i("Presence Map (size=%d):",
              presenceMap.size());
      for (Map.Entry<String, Presence> entry : presenceMap.entrySet()) {
        if (entry != null) {
          String stickyId = entry.getKey();
          try {
            Presence presence = entry.getValue();
            if (presence != null) {
              Timber.i(" - key=%s, presence=%s, id=%s, stickyId=%s",
                      stickyId,
                      presence.name(),
                      presence.id,
                      presence.stickyId);
            } else {
              Timber.i(" - key=%s, presence null", stickyId);
            }
          } catch (ArrayIndexOutOfBoundsException exception) {
            Timber.e(new Exception(exception));
          }
        }
      }
    }
  }

  /**
   * Logs each sticky id with its session count and each session's name and state.
   */
  private void logPresenceSessionMap() {
    if (presenceSessionMap != null) {
      Timber.i("Presence Session Map (size=%d):",
              presenceSessionMap.size());
      for (Map.Entry<String, Set<Session>> entry : presenceSessionMap.entrySet()) {
        if (entry != null) {
          try {
            String stickyId = entry.getKey();
            Set<Session> sessions = entry.getValue();
            if (sessions != null) {
              Timber.i(" - presenceId=%s, sessions (size=%d):",
                      stickyId,
                      sessions.size());
              for (Session session : sessions) {
                if (session != null) {
                  Timber.i(" -- session=%s, state=%s",
                          session.getName(),
                          session.getState());
                } else {
                  Timber.i(" -- session null");
                }
              }
            } else {
              Timber.i(" - presenceId=%s, no sessions", stickyId);
            }
          } catch (ArrayIndexOutOfBoundsException exception) {
            Timber.e(new Exception(exception));
          }
        }
      }
    }
  }

  /**
   * Logs one block per stored session with RSSI, state, connection counts and timings, plus the
   * cached presence's lifetime, refresh age, auto command timings and CHAP codes. The CHAP values
   * stay -1 when there is no cached presence or the field is missing.
   */
  public void logSessionStore() {
    if (sessionStore != null) {
      Timber.i("******************** " +
              "Session Store (size=%d): " +
              "********************",
              sessionStore.size());

      long secondsSinceLastAdvertisement;
      long minutesSinceLastConnection;
      String strAdvTime;
      String strConnectionTime;
      for (Map.Entry<String, Session> entry : sessionStore.entrySet()) {
        if (entry != null) {
          try {
            Session session = entry.getValue();
            if (session != null) {
              Presence presence = getImmediate(session.getAddress());
              int chapCount = -1;
              int chapCodeResponse = -1;
              int chapCodeIntentResult = -1;
              if (presence != null) {
                if (presence.chapRequest != null) {
                  chapCount = presence.chapRequest.challengeCounter;
                }
                if (presence.chapResponseFeedback != null &&
                        presence.chapResponseFeedback.challegeResultCode != null) {
                  chapCodeResponse = presence.chapResponseFeedback.challegeResultCode.id;
                }
                if (presence.chapIntentFeedback != null &&
                        presence.chapIntentFeedback.intentResultCode != null) {
                  chapCodeIntentResult = presence.chapIntentFeedback.intentResultCode.id;
                }
              }

              // Long.MAX_VALUE is treated as "never happened" and logged as "Never" instead of a
              // duration.
              if (session.timeSinceLastAdvertisement() != Long.MAX_VALUE) {
                secondsSinceLastAdvertisement = TimeUnit.MILLISECONDS
                        .toSeconds(session.timeSinceLastAdvertisement());
                strAdvTime = String.format(Locale.US, "%d s ago", secondsSinceLastAdvertisement);
              } else {
                strAdvTime = "Never";
              }
              if (session.timeSinceLastConnection() != Long.MAX_VALUE) {
                minutesSinceLastConnection = TimeUnit.MILLISECONDS
                        .toMinutes(session.timeSinceLastConnection());
                strConnectionTime = String.format(Locale.US, "%d min ago", minutesSinceLastConnection);
              } else {
                strConnectionTime = "Never";
              }

              // Defaults used when no presence is cached for the session.
              String expirationLife = "Zero";
              String timeSinceLastRefreshed = "Never";
              String timeSinceAutoCommandWritten = "Never";
              String timeSinceAutoCommandExpires = "Never";

              if (presence != null) {
                expirationLife = presence.expiresInBreakdown();
                long millisSinceLastRefreshed = presence.timeSinceLastRefreshed();
                if (millisSinceLastRefreshed != Long.MAX_VALUE) {
                  long minutesSinceLastRefreshed = TimeUnit.MILLISECONDS
                          .toMinutes(millisSinceLastRefreshed);
                  timeSinceLastRefreshed = String.format(Locale.US, "%d min ago", minutesSinceLastRefreshed);
                }
                if (presence.lastSuccessfulAutoCommand != null) {
                  long millisSinceAutoCommandWritten =
                          presence.lastSuccessfulAutoCommand.timeSinceWritten();
                  if (millisSinceAutoCommandWritten != Long.MAX_VALUE) {
                    long minutesSinceAutoCommandWritten = TimeUnit.MILLISECONDS
                            .toMinutes(millisSinceAutoCommandWritten);
                    timeSinceAutoCommandWritten = String.format(Locale.US, "%d min ago",
                            minutesSinceAutoCommandWritten);
                  }
                  long millisSinceAutoCommandExpires =
                          presence.lastSuccessfulAutoCommand.expiresIn();
                  if (millisSinceAutoCommandExpires != Long.MAX_VALUE) {
                    long secondsSinceAutoCommandExpires = TimeUnit.MILLISECONDS
                            .toSeconds(millisSinceAutoCommandExpires);
                    timeSinceAutoCommandExpires = String.format(Locale.US, "in %d s",
                            secondsSinceAutoCommandExpires);
                  }
                }
              }

              Timber.i(" - %s: " +
                      "[%s ddBm] [%s], " +
                      "connect: [%d/%d] [%s], " +
                      "seen: [%s]",
                      session.getName(),
                      session.getRssi(),
                      session.getState(),
                      session.getSuccessfulConnectionAttempts(),
                      session.getTotalConnectionAttempts(),
                      strConnectionTime,
                      strAdvTime);
              Timber.i(" -- life: [%s], " +
                      "refreshed: [%s], " +
                      "written: [%s], " +
                      "exp: [%s]",
                      expirationLife,
                      timeSinceLastRefreshed,
                      timeSinceAutoCommandWritten,
                      timeSinceAutoCommandExpires);

              Timber.i(" -- chap count: [%d], " +
                              "resp code: [%d], " +
                              "intent res: [%d]",
                      chapCount,
                      chapCodeResponse,
                      chapCodeIntentResult);

            } else {
              Timber.i(" - session null");
            }
          } catch (ArrayIndexOutOfBoundsException exception) {
            Timber.e(new Exception(exception));
          }
        }
      }
      Timber.i("********************** " +
              "End of Session Store " +
              "**********************");
    }
  }

  public void logAllPresenceSession() {
    logPresenceMap();
    logPresenceSessionMap();
  }

  /**
   * Builds labelled sections for the CHAP request, response feedback and intent feedback, skipping
   * any that is null or prints as empty; sections are separated by a blank line.
   */
  private String getChapDebugInfo(Presence presence) {
    StringBuilder stringBuilder = new StringBuilder();
    if (presence.chapRequest != null && presence.chapRequest.toString().length() > 0) {
      stringBuilder.append("CHAP Request:\n");
      stringBuilder.append(presence.chapRequest.toString());
      // Add empty lines for next stuff
      stringBuilder.append("\n\n");
    }
    if (presence.chapResponseFeedback != null &&
            presence.chapResponseFeedback.toString().length() > 0) {
      stringBuilder.append("CHAP Response Feedback:\n");
      stringBuilder.append(presence.chapResponseFeedback.toString());
      // Add empty lines for next stuff
      stringBuilder.append("\n\n");
    }
    if (presence.chapIntentFeedback != null &&
            presence.chapIntentFeedback.toString().length() > 0) {
      stringBuilder.append("CHAP Intent Feedback:\n");
      stringBuilder.append(presence.chapIntentFeedback.toString());
    }
    // Return the string
    return stringBuilder.toString();
  }

  /**
   * Renames a fixture on the server and, on success, updates the cached presence's name and
   * re-registers it. Missing session, presence or nonce report steps 1 to 3; any failed call
   * reports step 4; success reports 0/0.
   */
  public void updateName(final String presenceId, String name) {
    Session session = getFreshestSession(presenceId);
    if (session == null) {
      notifyNameUpdateStatus(presenceId, 1, 1);
      Timber.e(new Exception(), "[%s] updateName session is null", presenceId);
      return;
    }
    final Presence presence = getImmediate(session.getAddress());
    if (presence == null) {
      notifyNameUpdateStatus(presenceId, 1, 2);
      Timber.e(new Exception(), "[%s] updateName presence is null", presenceId);
      return;
    }

    if (session.getNonce() == null || session.getNonceCreatedAt() == null) {
      notifyNameUpdateStatus(presenceId, 1, 3);
      Timber.e(new Exception(), "[%s] updateName nonce or timestamp is null",
              presenceId);
      return;
    }

    final Name fixtureName = new Name(name);
    FixtureRequest fixtureRequest = new FixtureRequest(fixtureName,
            session.getNonce(),
            session.getNonceCreatedAt());

    // The API path uses the cached presence's sticky id, not the presenceId argument.
    api.updateFixture(presence.stickyId, fixtureRequest)
            .enqueue(new Callback<Fixture>() {
              @Override
              public void onResponse(@NonNull Call<Fixture> call,
                                     @NonNull Response<Fixture> response) {
                if (!response.isSuccessful()) {
                  try {
                    Api.Error error = apiErrorConverter.convert(response.errorBody());
                    Timber.w("[%s] updateName Failed: %s, status=%d", presenceId,
                            error, response.code());
                    notifyNameUpdateStatus(presenceId, 1, 4);
                  } catch (IOException e) {
                    Timber.w("[%s] updateName Failed: status=%d message=%s",
                            presenceId, response.code(), e.getMessage());
                    Timber.e(new Exception(e));
                    notifyNameUpdateStatus(presenceId, 1, 4);
                  }
                } else {
                  Fixture fixture = response.body();
                  // The response body is dereferenced for logging right after success is reported,
                  // and the local name is changed only after that.
                  notifyNameUpdateStatus(presenceId, 0, 0);
                  Timber.w("[%s] updateName Success: %s", presenceId, fixture.toString());

                  // Update local name
                  presence.name = fixtureName;
                  registerPresence(presence, session);
                }
              }

              @Override
              public void onFailure(@NonNull Call<Fixture> call, @NonNull Throwable error) {
                Timber.e(new Exception(error), "[%s] updateName Failed: %s", presenceId,
                        error.getMessage());
                notifyNameUpdateStatus(presenceId, 1, 4);
              }
            });
  }

  /**
   * Shows the error as a notification and forwards it to every listener; always returns true.
   */
  public boolean sendOperationError(String presenceId, String experience,
                                    ProxyOperation.OperationErrorType type,
                                    ProxyOperation.OperationErrorCode errorCode,
                                    int errorCodesDataset) {

    Timber.d("[%s] sendOperationError for %s - type:%s  errorCode:%s code:%d",
            presenceId, experience, type.toString(), errorCode.toString(), errorCodesDataset);
    // Show the error in notification
    NotificationUtil.showExperienceNotification(experience, type, errorCode, errorCodesDataset);

    for (PresenceListener listener : this.listeners)
      listener.onOperationError(presenceId, experience, type, errorCode, errorCodesDataset);

    return true;
  }

  /**
   * Forwards the event to every listener with the given data string; always returns true.
   */
  public boolean sendOperationEventType(Presence presence, ProxyOperation.OperationEvent eventType,
                                        String data) {

    Timber.d("[%s] sendOperationEventType for %s - eventType:%s data:%s",
            presence.stickyId, presence.name(),
            eventType.toString(), data);

    for (PresenceListener listener : this.listeners)
      listener.onProxyEvent(presence, eventType, data);

    return true;
  }

  /**
   * Passed to PresenceCallback.onFailure by get() when the API answers 403 or 404, so callers can
   * tell an unknown presence from other failures.
   */
  public static class NotFound extends Throwable {
  }
}
