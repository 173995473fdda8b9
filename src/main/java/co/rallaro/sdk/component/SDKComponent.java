/*
 * Builds and keeps the objects the rest of the SDK works with: Retrofit services for the main,
 * OAuth and trace endpoints, Moshi-backed error converters, RAM-and-disk DualCaches, Picasso with
 * its own OkHttp client, Bluetooth and connectivity handles, persisted settings, and the managers
 * that combine them. Instances come only from create(), which stores the context, client id, token
 * store and environment before anything else is built. Each public accessor builds its object on
 * first call, caches it in a field and gets its dependencies through the other accessors, so
 * calling presenceManager() alone also brings up the Api, caches, BLE client and more. The
 * invalidate methods discard a cache so the next accessor call rebuilds it.
 */
package co.rallaro.sdk.component;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.StatFs;

import co.rallaro.sdk.ProxySDKConstants;
import co.rallaro.sdk.ProxySDKEnv;
import co.rallaro.sdk.api.Api;
import co.rallaro.sdk.api.Card;
import co.rallaro.sdk.api.CardsCacheSerializer;
import co.rallaro.sdk.api.ExpirableManager;
import co.rallaro.sdk.api.ExpirablesCacheSerializer;
import co.rallaro.sdk.api.GeoFenceInfo;
import co.rallaro.sdk.api.GeoFencesCacheSerializer;
import co.rallaro.sdk.api.HealthManager;
import co.rallaro.sdk.api.HistoryEntry;
import co.rallaro.sdk.api.JsonLocalTimestampAdapter;
import co.rallaro.sdk.api.JsonRelativeTimestampAdapter;
import co.rallaro.sdk.api.OAuth;
import co.rallaro.sdk.api.Presence;
import co.rallaro.sdk.api.PresenceCacheSerializer;
import co.rallaro.sdk.api.PresenceManager;
import co.rallaro.sdk.api.TimelineCacheSerializer;
import co.rallaro.sdk.api.TraceApi;
import co.rallaro.sdk.api.http.AuthenticatedInterceptor;
import co.rallaro.sdk.api.http.RequestInterceptor;
import co.rallaro.sdk.api.http.UnauthenticatedInterceptor;
import co.rallaro.sdk.services.BleAdvertiserGuardManager;
import co.rallaro.sdk.services.BleScannerGuardManager;
import co.rallaro.sdk.services.FileLoggingManager;
import co.rallaro.sdk.services.GeoFencesManager;
import co.rallaro.sdk.services.PushNotificationsClientManager;
import co.rallaro.sdk.settings.BooleanSetting;
import co.rallaro.sdk.settings.Setting;
import co.rallaro.sdk.settings.Settings;
import co.rallaro.sdk.settings.StringSetting;
import co.rallaro.sdk.util.AnalyticsUtil;
import co.rallaro.sdk.util.BuildUtil;
import co.rallaro.sdk.util.LocationUtil;
import co.rallaro.sdk.util.MarketAwareAnalyticsLogListener;
import co.rallaro.sdk.util.OAuthTokenStore;
import co.rallaro.sdk.util.ProxyEventListener;
import co.rallaro.sdk.util.ProxyEventUtil;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.polidea.rxandroidble2.RxBleClient;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter;
import com.squareup.picasso.Picasso;
import com.vincentbrison.openlibraries.android.dualcache.Builder;
import com.vincentbrison.openlibraries.android.dualcache.DualCache;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

import timber.log.Timber;

public class SDKComponent {

    /**
     * Supplies apiBaseUrl for the main and OAuth Retrofits and traceApiBaseUrl for the trace one.
     * It is read only when a Retrofit is built, so it must be set before any network accessor
     * runs.
     */
    private ProxySDKEnv env;

    private Context context;

    /**
     * Handed to the single shared AuthenticatedInterceptor and returned as is by oAuthResolver().
     */
    private OAuthTokenStore oAuthTokenStore;

    /**
     * Starts null and changes only through setUserId.
     */
    private String userId;

    private String clientId;

    private BuildUtil.AndroidModel model;

    private DualCache<Presence> presenceCache;

    private DualCache<List<HistoryEntry>> timelineCache;

    private DualCache<Map<String, Presence>> expirablesCache;

    private DualCache<List<GeoFenceInfo>> geoFenceCache;

    private DualCache<List<Card>> cardsCache;

    private Api api;

    private AuthenticatedInterceptor authenticatedInterceptor;

    private Api.ErrorConverter authenticatedErrorConverter;

    private OAuth oAuth;

    private UnauthenticatedInterceptor oAuthUnauthenticatedInterceptor;

    private OAuth.ErrorConverter oAuthErrorConverter;

    private TraceApi traceApi;

    private Api.ErrorConverter traceAuthenticatedErrorConverter;

    // Picasso
    private Picasso picasso;
    private OkHttpClient picassoClient;
    /**
     * Each Setting wrapper is created on first access over the one Settings instance from
     * provideSettings().
     */
    private Setting<Boolean> signalEnabledSetting;
    private Setting<Boolean> logsEnabledSetting;
    private Setting<Boolean> fileLoggingEnabledSetting;
    private Setting<Boolean> debugNotificationsSetting;
    private Setting<String> fcmTokenSetting;

    private AnalyticsUtil analyticsUtil;

    private ProxyEventUtil eventUtil;

    private FileLoggingManager loggingManager;

    private BleAdvertiserGuardManager bleAdvertiserGuardManager;
    private BleScannerGuardManager bleScannerGuardManager;

    private RxBleClient rxBleClient;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeAdvertiser bluetoothLeAdvertiser;

    private ConnectivityManager connectivityManager;

    private PresenceManager presenceManager;
    private Settings settings;

    private ExpirableManager expirableManager;

    private HealthManager healthManager;

    private GeoFencesManager geoFencesManager;

    private LocationUtil locationUtil;

    private PushNotificationsClientManager pushNotificationsClientManager;

    /**
     * Builds its own Retrofit through createRetrofit instead of reusing the one behind api(). It
     * has the same base URL and Moshi adapters, so error bodies are decoded the same way as
     * successful ones. The converter is built once and then cached.
     */
    public Api.ErrorConverter apiErrorConverter() {
        if (authenticatedErrorConverter == null) {
            Retrofit retrofit = createRetrofit();
            authenticatedErrorConverter = new Api.ErrorConverter(retrofit.<Api.Error>responseBodyConverter(Api.Error.class, new Annotation[0]));
        }
        return authenticatedErrorConverter;
    }

    /**
     * One instance is shared by the main API, trace API and Picasso clients, so all three read
     * from the same token store.
     */
    private AuthenticatedInterceptor getAuthenticatedInterceptor() {
        if (authenticatedInterceptor == null) {
            authenticatedInterceptor = new AuthenticatedInterceptor(this.oAuthTokenStore);
        }
        return authenticatedInterceptor;
    }

    /**
     * Used only by the OAuth Retrofit, so requests made through oAuth() do not pass the
     * authenticated interceptor.
     */
    private UnauthenticatedInterceptor getOauthInterceptor() {
        if (oAuthUnauthenticatedInterceptor == null) {
            oAuthUnauthenticatedInterceptor = new UnauthenticatedInterceptor();
        }
        return oAuthUnauthenticatedInterceptor;
    }

    /**
     * All five cache builders have the same layout. Up to 100 entries stay in RAM, each weighing 1
     * through the size lambda. They are backed by a disk store of 50 * 1024 * 1024 = 52,428,800
     * bytes, written through a serializer specific to the type. Each cache has its own name and
     * its own version constant from ProxySDKConstants.
     */
    private DualCache<Map<String, Presence>> createExpirablesCache() {
        return new Builder<Map<String, Presence>>("expirables-cache", ProxySDKConstants.EXPIRABLES_CACHE_VER)
                .useReferenceInRam(100, expirables -> 1)
                .useSerializerInDisk(
                        50 * 1024 * 1024,
                        true,
                        new ExpirablesCacheSerializer(),
                        this.context
                )
                .build();
    }

    /**
     * Same layout as createExpirablesCache, holding single Presence values.
     */
    private DualCache<Presence> createPresenceCache() {
        return new Builder<Presence>("presence-cache", ProxySDKConstants.PRESENCE_CACHE_VER)
                .useReferenceInRam(100, presence -> 1)
                .useSerializerInDisk(
                        50 * 1024 * 1024,
                        true,
                        new PresenceCacheSerializer(),
                        this.context)
                .build();
    }

    /**
     * Same layout, holding lists of HistoryEntry.
     */
    private DualCache<List<HistoryEntry>> createTimelineCache() {
        return new Builder<List<HistoryEntry>>("timeline-cache", ProxySDKConstants.TIMELINE_CACHE_VER)
                .useReferenceInRam(100, timeline -> 1)
                .useSerializerInDisk(
                        50 * 1024 * 1024,
                        true,
                        new TimelineCacheSerializer(),
                        this.context)
                .build();
    }

    private DualCache<List<GeoFenceInfo>> createGeoFencesCache() {
        return new Builder<List<GeoFenceInfo>>("geofences-cache", ProxySDKConstants.GEOFENCES_CACHE_VER)
                .useReferenceInRam(100, geofences -> 1)
                .useSerializerInDisk(
                        50 * 1024 * 1024,
                        true,
                        new GeoFencesCacheSerializer(),
                        this.context)
                .build();
    }

    private DualCache<List<Card>> createCardsCache() {
        return new Builder<List<Card>>("cards-cache", ProxySDKConstants.CARDS_CACHE_VER)
                .useReferenceInRam(100, cards -> 1)
                .useSerializerInDisk(
                        50 * 1024 * 1024,
                        true,
                        new CardsCacheSerializer(),
                        this.context)
                .build();
    }

    public Context context() {
        return this.context;
    }

    /**
     * Created on first call. This same AnalyticsUtil goes into every RequestInterceptor, so a
     * listener set through setAnalyticsLogListener reaches all HTTP clients, whether they were
     * built before or after it.
     */
    public AnalyticsUtil answersUtil() {
        if (this.analyticsUtil == null) {
            this.analyticsUtil = new AnalyticsUtil();
        }

        return this.analyticsUtil;
    }

    /**
     * Created on first call; it holds the listener passed to setProxyEventListener.
     */
    public ProxyEventUtil proxyEventUtil() {
        if (this.eventUtil == null) {
            this.eventUtil = new ProxyEventUtil();
        }

        return this.eventUtil;
    }

    /**
     * Built once, with every dependency fetched through its accessor, so the first call forces all
     * of those objects to exist.
     */
    public PresenceManager presenceManager() {
        if (this.presenceManager == null) {
            this.presenceManager = PresenceManager.create(
                    this.context,
                    this.api(),
                    this.apiErrorConverter(),
                    this.presenceCache(),
                    this.connectivityManager(),
                    this.expirableManager(),
                    this.signalEnabledSetting(),
                    this.rxBleClient(),
                    this.answersUtil(),
                    this.geoFencesManager(),
                    this.healthManager());
        }

        return this.presenceManager;
    }

    public FileLoggingManager fileLoggingManager() {
        if (this.loggingManager == null) {
            this.loggingManager = new FileLoggingManager(context);
        }
        return this.loggingManager;
    }

    public ExpirableManager expirableManager() {
        if (this.expirableManager == null) {
            // Uses the same DualCache instance as expirablesCache(), so
            // invalidateExpirablesCache() also clears the entries this manager holds.
            this.expirableManager = new ExpirableManager(this.context, this.expirablesCache());
        }
        return this.expirableManager;
    }

    public BleAdvertiserGuardManager advertiserGuardManager() {
        if (this.bleAdvertiserGuardManager == null) {
            this.bleAdvertiserGuardManager = new BleAdvertiserGuardManager(this.context);
        }
        return this.bleAdvertiserGuardManager;
    }

    public BleScannerGuardManager scannerGuardManager() {
        if (this.bleScannerGuardManager == null) {
            this.bleScannerGuardManager = new BleScannerGuardManager(this.context);
        }
        return this.bleScannerGuardManager;
    }

    /**
     * Shares the cached Api and its error converter with PresenceManager.
     */
    public HealthManager healthManager() {
        if (this.healthManager == null) {
            this.healthManager = new HealthManager(this.context, this.api(), this.apiErrorConverter());
        }

        return this.healthManager;
    }

    public GeoFencesManager geoFencesManager() {
        if (this.geoFencesManager == null) {
            this.geoFencesManager = new GeoFencesManager(this.context);
        }

        return this.geoFencesManager;
    }

    public LocationUtil locationUtil() {
        if (this.locationUtil == null) {
            this.locationUtil = new LocationUtil();
        }

        return this.locationUtil;
    }

    public PushNotificationsClientManager pushNotificationsClientManager() {
        if (this.pushNotificationsClientManager == null) {
            this.pushNotificationsClientManager = new PushNotificationsClientManager();
        }
        return this.pushNotificationsClientManager;
    }

    public String clientId() {
        return this.clientId;
    }

    /**
     * Not cached: reads ANDROID_ID from the secure settings on every call.
     */
    public String deviceId() {
        String androidId = android.provider.Settings.Secure.getString(this.context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        return androidId;
    }

    public OAuthTokenStore oAuthResolver() {
        return this.oAuthTokenStore;
    }

    public String userId() {
        return this.userId;
    }

    /**
     * Build.MODEL does not change on a device, so the mapped AndroidModel is computed once and
     * reused.
     */
    public BuildUtil.AndroidModel model() {
        if (this.model == null) {
            this.model = BuildUtil.AndroidModel.fromModel(Build.MODEL);
        }
        return this.model;
    }

    public DualCache<Presence> presenceCache() {
        if (this.presenceCache == null) {
            this.presenceCache = this.createPresenceCache();
        }
        return this.presenceCache;
    }

    /**
     * Invalidates the stored entries and drops the instance, so the next presenceCache() call
     * builds a fresh DualCache. Does nothing when the cache was never created.
     */
    public void invalidatePresenceCache() {
        if (presenceCache != null) {
            presenceCache.invalidate();
            presenceCache = null;
        }
    }

    public DualCache<List<HistoryEntry>> timelineCache() {
        if (this.timelineCache == null) {
            this.timelineCache = this.createTimelineCache();
        }
        return this.timelineCache;
    }

    /**
     * Same pattern as invalidatePresenceCache, for the timeline cache.
     */
    public void invalidateTimelineCache() {
        if (timelineCache != null) {
            timelineCache.invalidate();
            timelineCache = null;
        }
    }

    public DualCache<List<GeoFenceInfo>> geoFencesCache() {
        if (this.geoFenceCache == null) {
            this.geoFenceCache = this.createGeoFencesCache();
        }
        return geoFenceCache;
    }

    /**
     * Same pattern, for the geofence cache.
     */
    public void invalidateGeoFencesCache() {
        if (this.geoFenceCache != null) {
            geoFenceCache.invalidate();
            geoFenceCache = null;
        }
    }

    public DualCache<Map<String, Presence>> expirablesCache() {
        if (this.expirablesCache == null) {
            this.expirablesCache = this.createExpirablesCache();
        }
        return expirablesCache;
    }

    /**
     * The entries are always invalidated, but the field is cleared only while no ExpirableManager
     * exists. Once expirableManager() has taken this instance, clearing the field would let
     * expirablesCache() hand out a second DualCache that the manager never sees.
     */
    public void invalidateExpirablesCache() {
        if (this.expirablesCache != null) {
            expirablesCache.invalidate();
            if (this.expirableManager == null) {
                expirablesCache = null;
            }
        }
    }

    public DualCache<List<Card>> cardsCache() {
        if (this.cardsCache == null) {
            this.cardsCache = this.createCardsCache();
        }
        return cardsCache;
    }

    /**
     * Same pattern as invalidatePresenceCache, for the cards cache.
     */
    public void invalidateCardsCache() {
        if (this.cardsCache != null) {
            cardsCache.invalidate();
            cardsCache = null;
        }
    }

    /**
     * The Retrofit used to generate the service is not kept; only the Api proxy is cached.
     */
    public Api api() {
        if (this.api == null) {
            this.api = this.createRetrofit().create(Api.class);
        }
        return this.api;
    }

    /**
     * OAuth calls go to the same apiBaseUrl as Api, but through a client that carries the
     * UnauthenticatedInterceptor.
     */
    public OAuth oAuth() {
        if (oAuth == null) {
            oAuth = this.createOAuthRetrofit().create(OAuth.class);
        }
        return oAuth;
    }

    public OAuth.ErrorConverter oAuthErrorConverter() {
        if (this.oAuthErrorConverter == null) {
            Retrofit retrofit = createOAuthRetrofit();
            this.oAuthErrorConverter = new OAuth.ErrorConverter(retrofit.<OAuth.Error>responseBodyConverter(OAuth.Error.class, new Annotation[0]));
        }
        return this.oAuthErrorConverter;
    }

    /**
     * Built against traceApiBaseUrl, using the same authenticated interceptor as Api.
     */
    public TraceApi traceApi() {
        if (traceApi == null) {
            traceApi = this.createTraceRetrofit().create(TraceApi.class);
        }
        return traceApi;
    }

    /**
     * Decodes trace errors into the same Api.Error type the main API uses, through a separate
     * trace Retrofit.
     */
    public Api.ErrorConverter traceApiErrorConverter() {
        if (traceAuthenticatedErrorConverter == null) {
            Retrofit retrofit = createTraceRetrofit();
            traceAuthenticatedErrorConverter = new Api.ErrorConverter(retrofit.<Api.Error>responseBodyConverter(Api.Error.class, new Annotation[0]));
        }
        return traceAuthenticatedErrorConverter;
    }

    /**
     * Picasso downloads through picassoClient(). Image requests therefore pass the authenticated
     * interceptor and use the on-disk HTTP cache sized by calculateDiskCacheSize.
     */
    public Picasso picasso() {
        if (picasso == null) {
            OkHttpClient client = picassoClient();
            picasso = new Picasso.Builder(context)
                    .downloader(new OkHttp3Downloader(client))
                    .build();
        }
        return picasso;
    }

    /**
     * The HTTP disk cache is created only here, on the first call, so the cache directory is not
     * created until Picasso or this client is asked for.
     */
    public OkHttpClient picassoClient() {
        if (picassoClient == null) {
            picassoClient = createPicassoClient(getAuthenticatedInterceptor(), createPicassoCache(), answersUtil());
        }
        return picassoClient;
    }

    /**
     * The same instance is passed to PresenceManager; the third argument is the default handed to
     * BooleanSetting.
     */
    public Setting<Boolean> signalEnabledSetting() {
        if (signalEnabledSetting == null) {
            signalEnabledSetting = new BooleanSetting(this.provideSettings(), "signalEnabled", true);
        }

        return signalEnabledSetting;

    }

    public Setting<Boolean> logsEnabledSetting() {
        if (logsEnabledSetting == null) {
            logsEnabledSetting = new BooleanSetting(this.provideSettings(), "logsEnabled", true);
        }
        return logsEnabledSetting;
    }

    /**
     * create() writes its fileLoggingEnabled argument into this setting right after the component
     * is constructed.
     */
    public Setting<Boolean> fileLoggingEnabledSetting() {
        if (fileLoggingEnabledSetting == null) {
            fileLoggingEnabledSetting = new BooleanSetting(this.provideSettings(), "fileLoggingEnabled", true);
        }
        return fileLoggingEnabledSetting;
    }

    /**
     * create() writes its debugNotifications argument into this setting right after the component
     * is constructed.
     */
    public Setting<Boolean> debugNotificationsSetting() {
        if (debugNotificationsSetting == null) {
            debugNotificationsSetting = new BooleanSetting(this.provideSettings(), "debugNotificationsEnabled", false);
        }
        return debugNotificationsSetting;
    }

    public Setting<String> fcmTokenSetting() {
        if (fcmTokenSetting == null) {
            fcmTokenSetting = new StringSetting(this.provideSettings(), "fcmToken", "");
        }
        return fcmTokenSetting;
    }

    /**
     * One RxBleClient per component, passed to PresenceManager.
     */
    public RxBleClient rxBleClient() {
        if (this.rxBleClient == null) {
            this.rxBleClient = RxBleClient.create(this.context);
        }

        return this.rxBleClient;
    }

    public BluetoothManager bluetoothManager() {
        if (this.bluetoothManager == null) {
            this.bluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        return this.bluetoothManager;
    }

    /**
     * Taken from the system BluetoothManager. The field is filled only once a non-null adapter
     * comes back, so a null result is fetched again on the next call.
     */
    public BluetoothAdapter bluetoothAdapter() {
        if (this.bluetoothAdapter == null) {
            BluetoothManager manager = this.bluetoothManager();
            this.bluetoothAdapter = manager.getAdapter();
        }
        return this.bluetoothAdapter;
    }

    /**
     * Stays null while the adapter or the BLE feature is unavailable. Because null is never
     * cached, each call tries again until an advertiser is obtained.
     */
    public BluetoothLeAdvertiser bluetoothLeAdvertiser() {
        if (this.bluetoothLeAdvertiser == null) {
            this.bluetoothLeAdvertiser = this.createBluetoothLeAdvertiser();
        }
        return this.bluetoothLeAdvertiser;
    }

    /**
     * Cached system service, passed to PresenceManager.
     */
    public ConnectivityManager connectivityManager() {
        if (this.connectivityManager == null) {
            this.connectivityManager =
                    (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }

    /**
     * Plain setter; no other object in this class is derived from userId.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAnalyticsLogListener(MarketAwareAnalyticsLogListener analyticsLogListener) {
        this.answersUtil().setAnalyticsLogListener(analyticsLogListener);
    }

    public void setProxyEventListener(ProxyEventListener listener) {
        this.proxyEventUtil().setEventListener(listener);
    }

    /**
     * Application interceptors run in the order they are added: first the logging interceptor, set
     * to Level.NONE so it records nothing, then the authenticated interceptor. The
     * RequestInterceptor is a network interceptor, so it runs after them and sees each request as
     * sent over the network, redirects included. All three timeouts use HTTP_TIMEOUT in
     * milliseconds. Moshi gets an RFC 3339 Date adapter plus the two timestamp adapters.
     */
    private Retrofit createRetrofit() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.level(HttpLoggingInterceptor.Level.NONE);

        return new Retrofit.Builder()
                .baseUrl(this.env.apiBaseUrl)
                .client(
                        new OkHttpClient.Builder()
                                .addNetworkInterceptor(new RequestInterceptor(RequestInterceptor.Level.Network, context, answersUtil()))
                                .addInterceptor(logging)
                                .addInterceptor(getAuthenticatedInterceptor())
                                .connectTimeout(ProxySDKConstants.HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                                .writeTimeout(ProxySDKConstants.HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                                .readTimeout(ProxySDKConstants.HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                                .build()
                )
                .addConverterFactory(MoshiConverterFactory.create(
                        new Moshi.Builder()
                                .add(Date.class, new Rfc3339DateJsonAdapter())
                                .add(new JsonRelativeTimestampAdapter())
                                .add(new JsonLocalTimestampAdapter())
                                .build()
                ))
                .build();
    }

    /**
     * Same as createRetrofit, except that the UnauthenticatedInterceptor takes the authenticated
     * interceptor's place.
     */
    private Retrofit createOAuthRetrofit() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.level(HttpLoggingInterceptor.Level.NONE);

        return new Retrofit.Builder()
                .baseUrl(this.env.apiBaseUrl)
                .client(
                        new OkHttpClient.Builder()
                                .addNetworkInterceptor(new RequestInterceptor(RequestInterceptor.Level.Network, context, answersUtil()))
                                .addInterceptor(logging)
                                .addInterceptor(getOauthInterceptor())
                                .connectTimeout(ProxySDKConstants.HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                                .writeTimeout(ProxySDKConstants.HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                                .readTimeout(ProxySDKConstants.HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                                .build()
                )
                .addConverterFactory(MoshiConverterFactory.create(
                        new Moshi.Builder()
                                .add(Date.class, new Rfc3339DateJsonAdapter())
                                .add(new JsonRelativeTimestampAdapter())
                                .add(new JsonLocalTimestampAdapter())
                                .build()
                ))
                .build();
    }

    /**
     * Same as createRetrofit, except that the base URL is traceApiBaseUrl.
     */
    private Retrofit createTraceRetrofit() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.level(HttpLoggingInterceptor.Level.NONE);

        return new Retrofit.Builder()
                .baseUrl(this.env.traceApiBaseUrl)
                .client(
                        new OkHttpClient.Builder()
                                .addNetworkInterceptor(new RequestInterceptor(RequestInterceptor.Level.Network, context, answersUtil()))
                                .addInterceptor(logging)
                                .addInterceptor(getAuthenticatedInterceptor())
                                .connectTimeout(ProxySDKConstants.HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                                .writeTimeout(ProxySDKConstants.HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                                .readTimeout(ProxySDKConstants.HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                                .build()
                )
                .addConverterFactory(MoshiConverterFactory.create(
                        new Moshi.Builder()
                                .add(Date.class, new Rfc3339DateJsonAdapter())
                                .add(new JsonRelativeTimestampAdapter())
                                .add(new JsonLocalTimestampAdapter())
                                .build()
                ))
                .build();
    }

    /**
     * Unlike the Retrofit clients, this one sets no explicit timeouts and does not follow
     * redirects, so a 3xx reply is returned to Picasso as is. Because it has a cache, the
     * RequestInterceptor, added as a network interceptor, sees only requests that actually reach
     * the network, not ones answered from the cache.
     */
    private OkHttpClient createPicassoClient(AuthenticatedInterceptor interceptor, Cache cache, AnalyticsUtil analyticsUtil) {
        return new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addNetworkInterceptor(new RequestInterceptor(RequestInterceptor.Level.Network, context, analyticsUtil))
                .followRedirects(false)
                .cache(cache)
                .build();
    }

    /**
     * The size comes from the filesystem that holds the cache directory.
     */
    private Cache createPicassoCache() {
        File cache = createDefaultCacheDir();
        long size = calculateDiskCacheSize(cache);
        return new Cache(cache, size);
    }

    /**
     * Lives under the app's cache directory. Returns null when the directory is missing and cannot
     * be created.
     */
    private File createDefaultCacheDir() {
        File cache = new File(this.context.getCacheDir(), "picasso-cache");
        if (!cache.exists()) {
            if (!cache.mkdirs()) {
                cache = null;
            }
        }
        return cache;
    }

    /**
     * Starts from MIN_DISK_CACHE_SIZE, so if StatFs fails the minimum stays in place and the
     * exception is logged through Timber. For example, 1,000,000 blocks of 4096 bytes give
     * 4,096,000,000 / 20 = 204,800,000 bytes. The return line then keeps that between
     * MIN_DISK_CACHE_SIZE and MAX_DISK_CACHE_SIZE.
     */
    private long calculateDiskCacheSize(File dir) {
        long size = ProxySDKConstants.MIN_DISK_CACHE_SIZE;
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            // Takes one twentieth (5%) of the volume's total size, not its free space.
            size = (statFs.getBlockCountLong() * statFs.getBlockSizeLong()) / 20;
        } catch (Exception e) {
            Timber.e(new Exception(e));
        }
        // Min then max: a value above MAX_DISK_CACHE_SIZE is cut down to it, and a value below
        // MIN_DISK_CACHE_SIZE is raised to it.
        return Math.max(Math.min(size, ProxySDKConstants.MAX_DISK_CACHE_SIZE), ProxySDKConstants.MIN_DISK_CACHE_SIZE);
    }

    /**
     * One Settings object backs every Setting wrapper. It is built from the context, so it must
     * not be reached before create() assigns the context.
     */
    private Settings provideSettings() {
        if (this.settings == null) {
            this.settings = new Settings(this.context);
        }

        return this.settings;
    }

    /**
     * The first check repeats the one in the accessor. The adapter is checked before the BLE
     * feature, and getBluetoothLeAdvertiser can itself return null, for example while Bluetooth is
     * turned off.
     */
    private BluetoothLeAdvertiser createBluetoothLeAdvertiser() {
        if (this.bluetoothLeAdvertiser == null &&
                this.bluetoothAdapter() != null && // bluetooth available
                this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            this.bluetoothLeAdvertiser = this.bluetoothAdapter().getBluetoothLeAdvertiser();
        }
        return this.bluetoothLeAdvertiser;
    }

    /**
     * Private, so instances come only through create().
     */
    private SDKComponent() {
        Timber.i("SDKComponent created");
    }

    /**
     * Order matters: context is assigned before the two setting writes, because those go through
     * provideSettings(), which builds Settings from the context. env and the token store are only
     * stored here; no network object is built until one of its accessors is called.
     */
    public static SDKComponent create(Context context, String clientId, OAuthTokenStore oAuthTokenStore, ProxySDKEnv env, boolean fileLoggingEnabled, boolean debugNotifications) {
        SDKComponent component = new SDKComponent();

        component.context = context;
        component.clientId = clientId;
        component.oAuthTokenStore = oAuthTokenStore;
        component.env = env;
        component.fileLoggingEnabledSetting().set(fileLoggingEnabled);
        component.debugNotificationsSetting().set(debugNotifications);
        return component;
    }
}
