/*
 * Runs the SDK as one static facade: init builds a shared SDKComponent, saves the config as JSON
 * so init(Context) can rebuild it later, and sets up notification channels, RxJava error handling
 * and BLE logging. Most later methods start from getComponent(), which returns null until init has
 * succeeded, so init must come first. Network methods queue Retrofit or OkHttp calls and report to
 * the passed callback; the token calls also save the returned token through the component's OAuth
 * resolver. The scanner and advertiser services are started and then bound. When a service
 * connects, its outbox Messenger is stored and a status request goes out carrying the local inbox
 * Messenger. Each later command is dropped while that outbox is null, and replies are dispatched
 * on the main looper by message code to the listener given at start.
 */
package co.rallaro.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.ConfigurationCompat;

import co.rallaro.sdk.api.AlertRequest;
import co.rallaro.sdk.api.Api;
import co.rallaro.sdk.api.Card;
import co.rallaro.sdk.api.CardCallback;
import co.rallaro.sdk.api.CardRequest;
import co.rallaro.sdk.api.CommandRequest;
import co.rallaro.sdk.api.CommandSetting;
import co.rallaro.sdk.api.CommandSettings;
import co.rallaro.sdk.api.CreateOrgRequest;
import co.rallaro.sdk.api.Fixture;
import co.rallaro.sdk.api.HealthStatus;
import co.rallaro.sdk.api.HistoryEntry;
import co.rallaro.sdk.api.Name;
import co.rallaro.sdk.api.OAuth;
import co.rallaro.sdk.api.Org;
import co.rallaro.sdk.api.OrgRequest;
import co.rallaro.sdk.api.OrgsResponse;
import co.rallaro.sdk.api.Presence;
import co.rallaro.sdk.api.Token;
import co.rallaro.sdk.api.Trace;
import co.rallaro.sdk.api.TraceApi;
import co.rallaro.sdk.api.User;
import co.rallaro.sdk.api.UserRequest;
import co.rallaro.sdk.api.http.CreateOrgCallback;
import co.rallaro.sdk.api.http.FixtureCallback;
import co.rallaro.sdk.api.http.OAuthException;
import co.rallaro.sdk.api.http.OrgCallback;
import co.rallaro.sdk.api.http.OrgsCallback;
import co.rallaro.sdk.api.http.PhotoCallback;
import co.rallaro.sdk.api.http.PicassoCallback;
import co.rallaro.sdk.api.http.RangeCallback;
import co.rallaro.sdk.api.http.RequestTokenCallback;
import co.rallaro.sdk.api.http.RequestTokenForCodeCallback;
import co.rallaro.sdk.api.http.RequestVerificationCallback;
import co.rallaro.sdk.api.http.RevokeTokenCallback;
import co.rallaro.sdk.api.http.TimelineCallback;
import co.rallaro.sdk.api.http.TraceCallback;
import co.rallaro.sdk.api.http.UserCallback;
import co.rallaro.sdk.component.SDKComponent;
import co.rallaro.sdk.services.BleAdminScannerServiceListener;
import co.rallaro.sdk.services.BleAdvertiserService;
import co.rallaro.sdk.services.BleAdvertiserServiceListener;
import co.rallaro.sdk.services.BleScannerService;
import co.rallaro.sdk.services.BleScannerServiceListener;
import co.rallaro.sdk.services.NotificationInfo;
import co.rallaro.sdk.services.ProxyOperation;
import co.rallaro.sdk.services.RxBleClientStateListener;
import co.rallaro.sdk.settings.Setting;
import co.rallaro.sdk.util.LocationSettingsRequestListener;
import co.rallaro.sdk.util.LocationSettingsResponseListener;
import co.rallaro.sdk.util.MarketAwareAnalyticsLogListener;
import co.rallaro.sdk.util.MigrationUtil;
import co.rallaro.sdk.util.OAuthTokenStore;
import co.rallaro.sdk.util.ProxyEventListener;
import co.rallaro.sdk.util.ProxySDKPreferences;
import co.rallaro.sdk.util.TimberUtil;

import com.github.slugify.Slugify;
import com.polidea.rxandroidble2.LogOptions;
import com.polidea.rxandroidble2.RxBleClient;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

@SuppressWarnings("WeakerAccess")
public class ProxySDK {
    /**
     * Starts as PROD and is replaced only when a config supplies an env, so a re-init whose config
     * has no env keeps the previous value. isProduction, the photo and API URL builders and
     * sendTrace all read this field.
     */
    private static ProxySDKEnv env = ProxySDKEnv.PROD;
    /**
     * Assigned only inside init(Context, ProxySDKConfig); getComponent hides it until initSuccess
     * is also true.
     */
    private static SDKComponent component;
    /**
     * Built once per init by createUserAgent, before the notification check, so it is set even
     * when init returns false.
     */
    private static String UA;
    private static String clientId;
    private static String appId;
    /**
     * Must be set before any channel name getter runs, since those getters dereference it; init
     * refuses to continue without it.
     */
    private static NotificationInfo defaultNotificationInfo;
    private static ProxySDKUITheme UITheme;
    /**
     * Cleared at the start of every init and set once the component exists. Steps after that point
     * do not reset it, so init returns true from there on.
     */
    private static boolean initSuccess;
    /**
     * Tracks whether bindService succeeded for the scanner. The unbind paths use it to skip
     * unbindService when nothing was bound.
     */
    private static boolean scannerBound;
    private static boolean advertiserBound;
    /**
     * Messenger to the bound scanner service. Set in onServiceConnected and cleared in
     * onServiceDisconnected; each scanner command is sent only while it is non-null.
     */
    private static Messenger scannerOutboxMessenger;
    private static Messenger advertiserOutboxMessenger;
    /**
     * Messenger wrapping the local handler, attached as replyTo on every outgoing message. It is
     * replaced on each successful start, so replies go to the newest listener.
     */
    private static Messenger scannerInboxMessenger;
    private static Messenger advertiserInboxMessenger;
    /**
     * Holds at most one state subscription; observeRxBleClientState creates it only when it is
     * null or already disposed.
     */
    private static Disposable rxBleClientSubscription;

    /**
     * Values are looked up with valueOf on RxBleClient.State names. Each constant must keep the
     * exact name of its library counterpart, or valueOf throws for that state.
     */
    public enum RxBleClientState {
        BLUETOOTH_NOT_AVAILABLE,
        LOCATION_PERMISSION_NOT_GRANTED,
        BLUETOOTH_NOT_ENABLED,
        LOCATION_SERVICES_NOT_ENABLED,
        READY
    }

    /**
     * Logs with a new Exception so the log carries the caller's stack trace. Callers that chain
     * calls on the result throw NullPointerException before init, because the null is not wrapped.
     */
    public static SDKComponent getComponent() {
        if (!initSuccess || component == null) {
            Timber.e(new Exception(), "ProxySDK has not been initialized");
            return null;
        }
        return component;
    }

    /**
     * Initialize the ProxySDK and start any internal jobs.
     *
     * @param context activity context
     * @param sdkConfig sdk config
     * @return success or not
     */
    public static boolean init(@NonNull Context context, @NonNull ProxySDKConfig sdkConfig) {
        Timber.i("ProxySDK init");

        // Cleared first so that a re-init which fails the notification check leaves getComponent
        // returning null, even though the old component is still held.
        initSuccess = false;

        // Runs before any preference read or write in this method, including saveConfig below.
        MigrationUtil.checkForPreferencesMigration(context);

        createUserAgent(context);

        // Without notification info the channel names cannot be built, so init stops here and
        // leaves initSuccess false.
        if (sdkConfig.defaultNotificationInfo == null) {
            Timber.e(new Exception(), "ProxySDK Notification Info not provided - not able to init SDK");
            return false;
        }

        // appId becomes the id of the base notification channel and the prefix of the alerts,
        // battery and experience channel ids.
        appId = sdkConfig.appId;
        clientId = sdkConfig.clientId;
        env = sdkConfig.env != null ? sdkConfig.env : env;
        // The hosts come from the proxy_sdk_*_base_url settings when those are not empty.
        env.setBaseUrls(context.getString(R.string.proxy_sdk_api_base_url),
            context.getString(R.string.proxy_sdk_photo_base_url),
            context.getString(R.string.proxy_sdk_trace_api_base_url));
        defaultNotificationInfo = sdkConfig.defaultNotificationInfo;

        // Used only when the config carries no theme, so the getter never returns null after a
        // successful init.
        ProxySDKUITheme defaultUITheme = new ProxySDKUITheme.Builder()
            .setProxySDKUIThemeMode(ProxySDKUITheme.ProxySDKUIThemeMode.NORMAL)
            .build();
        UITheme = (sdkConfig.uiTheme != null) ? sdkConfig.uiTheme : defaultUITheme;

        // The component gets the clientId straight from the config, while clientId() is what the
        // OAuth methods later read back from it.
        component = SDKComponent.create(
            context,
            sdkConfig.clientId,
            new OAuthTokenStore(context),
            env,
            sdkConfig.fileLoggingEnabled,
            sdkConfig.debugNotifications
        );

        // Set before the config is saved and before the jobs are scheduled, because the isAuth
        // check below goes through getComponent, which needs this flag.
        initSuccess = true;

        // Saves the whole config under a fixed preference key. init(Context) reads it back in a
        // later process when the SDK has not been set up there.
        saveConfig(context, sdkConfig);

        // Silence undeliverable rx errors
        RxJavaPlugins.setErrorHandler(throwable -> {
            // noop
        });

        // Configure rx ble logging
        RxBleClient.updateLogOptions(new LogOptions.Builder()
            .setLogLevel(4)
            .setMacAddressLogSetting(2)
            .setUuidsLogSetting(2)
            .setShouldLogAttributeValues(true)
            .setShouldLogScannedPeripherals(false)
            .setLogger((level, tag, msg) -> Timber.tag(tag).log(level, msg))
            .build());

        // Creates four channels: the base channel with id appId, plus the alerts, battery and
        // experience channels.
        createNotificationChannel(context, appId);

        // if auth already at init, soft schedule jobs
        if (isAuth()) {
            // Reads logsEnabledSetting, while softJobsSchedule checks fileLoggingEnabledSetting
            // for the logging job, so planting the tree and scheduling the job depend on two
            // separate settings.
            if (getComponent().logsEnabledSetting().get()) {
                Timber.i("ProxySDK Planting file logging timber tree");
                TimberUtil.plantFileLoggingTree(getComponent().context());
            }
            softJobsSchedule();
        }

        return true;
    }

    /**
     * Initiliaze the ProxySDK and start any internal jobs.
     * If non-provided, this will fetch the config from
     * ProxySDKPreferences.
     *
     * @param context activity context
     */
    public static void init(@NonNull Context context) {
        // Does nothing once the SDK is set up, so repeated calls, for example from several entry
        // points, are cheap. Otherwise the last saved config is rebuilt and passed to the full
        // init, whose boolean result is dropped.
        if (!initSuccess || component == null) {
            ProxySDKConfig sdkConfig = fetchConfig(context);

            // A null config means init was never run with a full config, clearConfig removed it,
            // or the stored JSON could not be parsed.
            if (sdkConfig == null) {
                Timber.e(new Exception(), "ProxySDK config not found!");
                return;
            }
            init(context, sdkConfig);
        }
    }

    /**
     * return if access/refresh token is in caches or not
     */
    public static boolean isAuth() {
        // Returns false before init rather than throwing, because getComponent returns null there.
        // True only when a token object is stored; its expiry is not checked here.
        boolean auth = (getComponent() != null)
            && (getComponent().oAuthResolver() != null)
            && (getComponent().oAuthResolver().loadToken() != null);
        return auth;
    }

    public static boolean isProduction() {
        return env == ProxySDKEnv.PROD;
    }

    /**
     * Save ProxySDKConfig to ProxySDKPreferences
     *
     * @param context activity context
     */
    private static void saveConfig(@NonNull Context context, @NonNull ProxySDKConfig sdkConfig) {
        // A new Moshi instance and adapter are built on each call. The key string must match
        // fetchConfig and clearConfig exactly, or the saved config is never found.
        JsonAdapter<ProxySDKConfig> jsonAdapter = new Moshi.Builder().build().adapter(ProxySDKConfig.class);
        String sdkConfigJsonString = jsonAdapter.toJson(sdkConfig);

        ProxySDKPreferences preferences = new ProxySDKPreferences(context);
        preferences.put("co.rallaro.sdk.tray.PREFERENCE_CONFIG_KEY", sdkConfigJsonString);
    }

    /**
     * Fetch ProxySDKConfig from ProxySDKPreferences
     *
     * @param context activity context
     * @return ProxySdkConfig
     */
    @Nullable
    private static ProxySDKConfig fetchConfig(@NonNull Context context) {
        JsonAdapter<ProxySDKConfig> jsonAdapter = new Moshi.Builder().build().adapter(ProxySDKConfig.class);
        ProxySDKPreferences preferences = new ProxySDKPreferences(context);
        ProxySDKConfig config = null;

        // A missing key yields the null default and skips parsing. Malformed JSON raises an
        // IOException subclass, which is logged, and null is returned.
        String sdkConfigJsonString = preferences.getString("co.rallaro.sdk.tray.PREFERENCE_CONFIG_KEY", null);
        if (sdkConfigJsonString != null) {
            try {
                config = jsonAdapter.fromJson(sdkConfigJsonString);
            } catch (IOException e) {
                Timber.e(new IOException(e), "Could not de-serialize sdk config");
            }
        }
        return config;
    }

    /**
     * Clear ProxySDKConfig from ProxySDKPreferences
     *
     * @param context activity context
     */
    public static void clearConfig(@NonNull Context context) {
        // Only the stored JSON is removed. The static fields and component stay live, so the SDK
        // keeps working in this process until it restarts.
        ProxySDKPreferences preferences = new ProxySDKPreferences(context);
        preferences.remove("co.rallaro.sdk.tray.PREFERENCE_CONFIG_KEY");
    }

    /**
     * Schedule any persistent jobs
     */
    private static void softJobsSchedule() {
        // check file logging is enabled
        if (getComponent().fileLoggingEnabledSetting().get()) {
            Timber.i("ProxySDK schedule file logging job");
            getComponent().fileLoggingManager().schedule(false);
        }

        Timber.i("ProxySDK schedule expirable job");
        // The arguments (0, false) are passed through to the manager unchanged.
        getComponent().expirableManager().reschedule(0, false);

        // check signal enabled
        if (getComponent().signalEnabledSetting().get()) {
            // make sure client is ready before scheduling jobs
            if (getComponent().rxBleClient().getState().equals(RxBleClient.State.READY)) {
                Timber.i("ProxySDK schedule scanner guard manager job");
                getComponent().scannerGuardManager().schedule(false);

                Timber.i("ProxySDK schedule advertiser guard manager job");
                getComponent().advertiserGuardManager().schedule(false);

                Timber.i("ProxySDK schedule health manager job");
                getComponent().healthManager().schedule(false);
            }
        }
    }

    public static void setAnalyticsLogListener(@Nullable MarketAwareAnalyticsLogListener listener) {
        getComponent().setAnalyticsLogListener(listener);
    }

    public static void setProxyEventListener(@Nullable ProxyEventListener listener) {
        getComponent().setProxyEventListener(listener);
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAlertsChannelId() {
        // Example: appId "myapp" gives "myapp.alerts". A null appId would give "null.alerts",
        // since string concatenation turns null into "null".
        return appId + ".alerts";
    }

    public static String getBatteryChannelId() {
        return appId + ".battery";
    }

    public static String getExperienceChannelId() {
        return appId + ".experience";
    }

    public static String getAlertsChannelName() {
        // Example: a channel name "Door" gives "Door Alerts". This throws NullPointerException if
        // called before a successful init has set defaultNotificationInfo.
        return defaultNotificationInfo.getNotificationChannelName() + " Alerts";
    }

    public static String getBatteryChannelName() {
        return defaultNotificationInfo.getNotificationChannelName() + " Battery Saver";
    }

    public static String getExperienceChannelName() {
        return defaultNotificationInfo.getNotificationChannelName() + " Experience";
    }

    public static String getDefaultCardPicture() {
        // The photo base URL is followed at once by ".default/coral" with no separator added, so
        // the base URL decides the full path.
        return String.format("%s.default/coral", env.photoBaseUrl);
    }

    public static String getUserAgent() {
        return UA;
    }

    public static NotificationInfo getDefaultNotificationInfo() {
        return defaultNotificationInfo;
    }

    private static void createNotificationChannel(@NonNull Context context, @NonNull String channelId) {
        Timber.d("ProxySDK create notification channels");
        // Channels exist only on API 26 and above. On older devices nothing is created, and
        // notifications are not tied to a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            List<NotificationChannel> channels = new ArrayList<>();
            // The base channel uses the importance MIN level and the other three use DEFAULT.
            // Android keeps the importance of an existing channel id, so changing these values
            // does not affect installs that already created the channels.
            NotificationChannel channel = new NotificationChannel(
                channelId,
                defaultNotificationInfo.getNotificationChannelName(),
                NotificationManager.IMPORTANCE_MIN);
            NotificationChannel alertsChannel = new NotificationChannel(
                getAlertsChannelId(),
                getAlertsChannelName(),
                NotificationManager.IMPORTANCE_DEFAULT);
            NotificationChannel batteryChannel = new NotificationChannel(
                getBatteryChannelId(),
                getBatteryChannelName(),
                NotificationManager.IMPORTANCE_DEFAULT);
            NotificationChannel experienceChannel = new NotificationChannel(
                getExperienceChannelId(),
                getExperienceChannelName(),
                NotificationManager.IMPORTANCE_DEFAULT);

            channels.add(channel);
            channels.add(alertsChannel);
            channels.add(batteryChannel);
            channels.add(experienceChannel);

            // The channel list is built even when the manager is null, and is then simply dropped.
            if (notificationManager != null) {
                notificationManager.createNotificationChannels(channels);
            }
        }
    }

    private static void createUserAgent(@NonNull Context context) {
        // These defaults stay in the string whenever the package lookup below throws, for example
        // "unknown/unknown (unknown:-1)" for the app part.
        String appName = "unknown";
        String appVersion = "unknown";
        String appPackage = "unknown";
        int appVC = -1;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageInfo.packageName, 0);

            appPackage = packageInfo.packageName;
            appVersion = packageInfo.versionName;
            // versionCode is the legacy int field, so only its int value goes into the agent.
            appVC = packageInfo.versionCode;

            // The app label is read only on API 24 and above. On older versions appName stays
            // "unknown", which is not empty, so the package-name fallback below does not apply.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                appName = context.getPackageManager().getApplicationLabel(ai).toString();

                // Slugify with lower-casing off turns spaces and punctuation into separators but
                // keeps case, for example "My App" becomes "My-App".
                Slugify slugify = new Slugify();
                slugify.withLowerCase(false);
                appName = slugify.slugify(appName);
            }

            // A label that slugifies to nothing, such as one made only of symbols, is replaced by
            // the package name.
            if (TextUtils.isEmpty(appName)) {
                appName = appPackage;
            }
        } catch (Exception e) {
            Timber.e(new Exception(e));
        }

        // locale
        String locale = "n/a";
        String language = "n/a";
        String country = "n/a";

        // Only the first configured locale is used. Example: English (US) gives "en_US". A locale
        // without a country gives "en_" because the country string is empty, not null.
        Locale prefLocale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
        if (prefLocale.getLanguage() != null) {
            language = prefLocale.getLanguage();
        }
        if (prefLocale.getCountry() != null) {
            country = prefLocale.getCountry();
        }
        locale = String.format("%s_%s", language, country);

        // Locale.US keeps the %d digits ASCII whatever the device locale. The format is
        // "ProxySDK/1.6.2 (android; <sdk> <release> <build id> <model>; release; co.rallaro.sdk:879;
        // <locale>) <appName>/<appVersion> (<package>:<versionCode>)".
        UA = String.format(Locale.US,"%s/%s (%s; %d %s %s %s; %s; %s:%d; %s) %s/%s (%s:%d)",
            "ProxySDK",
            "1.6.2",
            "android",
            Build.VERSION.SDK_INT,
            Build.VERSION.RELEASE,
            Build.ID,
            Build.MODEL.replaceAll("([();])", ""),
            "release",
            "co.rallaro.sdk",
            879,
            locale,
            appName,
            appVersion,
            appPackage,
            appVC
        );
    }

    /**
     * is the app running in the same process as this service
     *
     * @param context activity context
     * @return true if the package is running in the same process as the ble scanner service
     */
    public static boolean isInServiceProcess(@NonNull Context context) {
        // Returns true only when BleScannerService is declared in a separate process and the
        // current process is that process. Each lookup failure returns false.
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;

        try {
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
        } catch (Exception e) {
            Timber.e(new Exception(e),"Could not get package info for %s", context.getPackageName());
            return false;
        }

        // The main process name comes from the application info. The service's processName is
        // compared with it and with the running process below.
        String mainProcess = pi.applicationInfo.processName;
        ComponentName component = new ComponentName(context, BleScannerService.class);

        ServiceInfo serviceInfo;
        try {
            // GET_DISABLED_COMPONENTS makes a disabled declaration still count, so only a service
            // missing from the manifest leads to false here.
            serviceInfo = pm.getServiceInfo(component, PackageManager.GET_DISABLED_COMPONENTS);
        } catch (PackageManager.NameNotFoundException ignored) {
            // service not declared, thus not started
            return false;
        }

        // When the service shares the main process, the caller cannot be in a separate service
        // process, so the answer is false without looking at running processes.
        if (serviceInfo.processName.equals(mainProcess)) {
            // service is in the main process
            Timber.d("Did not expect service %s to run in main process %s", BleScannerService.class, mainProcess);
            return false;
        }

        // The current process is found by pid in the running-process list. If the list is null or
        // lacks our pid, the method returns false instead of guessing.
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo myProcess = null;

        List<ActivityManager.RunningAppProcessInfo> runningProcesses;
        try {
            runningProcesses = manager.getRunningAppProcesses();
        } catch (SecurityException e) {
            Timber.e(new Exception(e),"Could not get running app processes");
            return false;
        }

        if (runningProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
                if (process.pid == pid) {
                    myProcess = process;
                    break;
                }
            }
        }

        if (myProcess == null) {
            Timber.d("Could not find running process for %d", pid);
            return false;
        }
        return myProcess.processName.equals(serviceInfo.processName);
    }

    public static ProxySDKUITheme getUITheme() {
        return UITheme;
    }

    /**
     * invalidate all caches and the user photo
     */
    public static void invalidateCaches() {
        Timber.i("ProxySDK invalidate all caches");
        // The five invalidations share one try block, so an exception in one skips those after it;
        // the photo invalidation below runs either way.
        try {
            getComponent().invalidatePresenceCache();
            getComponent().invalidateTimelineCache();
            getComponent().invalidateGeoFencesCache();
            getComponent().invalidateExpirablesCache();
            getComponent().invalidateCardsCache();
        } catch (Exception e) {
            Timber.e(new Exception(e));
        }

        // The URL must be built the same way as in loadUserPhoto and getPhoto for Picasso to match
        // the cached entry.
        getComponent().picasso().invalidate(env.apiBaseUrl + "me/photo");
    }

    /**
     * retrieve cached Timeline entries
     *
     * @return HistoryEntry list
     */
    @Nullable
    public static List<HistoryEntry> getCachedTimeline() {
        List<HistoryEntry> entries = null;
        try {
            // The fixed key "timeline" must match putCachedTimeline. A cache error is logged and
            // reported as null, the same as an empty cache.
            entries = getComponent().timelineCache().get("timeline");
        } catch (Exception e) {
            Timber.e(new Exception(e));
        }
        return entries;
    }

    /**
     * Public so callers can store the result of getTimeline, which does not write the cache
     * itself.
     */
    public static void putCachedTimeline(List<HistoryEntry> entries) {
        getComponent().timelineCache().put("timeline", entries);
    }

    /**
     * retrieve cached Card entries
     *
     * @return Card list
     */
    @Nullable
    public static List<Card> getCachedCards() {
        List<Card> cards = null;
        try {
            // The key "cards" is shared with putCachedCards, which updateCardsFromUser calls after
            // each getUser.
            cards = getComponent().cardsCache().get("cards");
        } catch (Exception e) {
            Timber.e(new Exception(e));
        }
        return cards;
    }

    /**
     * retrieve cached Card
     *
     * @return Card
     */
    @Nullable
    public static Card getCard(@NonNull String cardId) {
        // Ids are compared ignoring case and the whole list is scanned, so if two cached cards
        // match, the later one is returned. Returns null when nothing is cached or nothing
        // matches.
        Card card = null;
        List<Card> cards = getCachedCards();
        if (cards != null) {
            for (Card c : cards) {
                if (c.id.equalsIgnoreCase(cardId)) {
                    card = c;
                }
            }
        }
        return card;
    }

    private static void putCachedCards(List<Card> entries) {
        getComponent().cardsCache().put("cards", entries);
    }

    /**
     * Request verification code
     *
     * @param email user email for receiving verification code
     * @param callback callback with response data or failure error
     */
    public static void requestVerification(@NonNull String email, final RequestVerificationCallback callback) {
        // A non-2xx reply is parsed by the OAuth error converter, and only its error field reaches
        // the callback; an unparsable body becomes a generic failure message.
        String clientId = getComponent().clientId();
        OAuth oAuth = getComponent().oAuth();
        final OAuth.ErrorConverter errorConverter = getComponent().oAuthErrorConverter();

        // The literal "code" is sent as the second argument together with the email and client id.
        oAuth.requestVerification(email, "code", clientId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    callback.onResponse();
                } else {
                    try {
                        OAuth.Error error = errorConverter.convert(response.errorBody());
                        Timber.w("requestVerification Failed: %s, status=%d", error, response.code());

                        callback.onFailure(new Exception(error.error));
                    } catch (IOException e) {
                        Timber.w("requestVerification Failed: status=%d message:%s", response.code(), e.getMessage());
                        Timber.e(new Exception(e));
                        callback.onFailure(new Exception("requestVerification failed -- " + e.getMessage()));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                Timber.e(new Exception(t), "Failed: %s", t.getMessage());
                callback.onFailure(t);
            }
        });
    }

    /**
     * Request a new access token using the code from email authentication
     * The refresh and access token expiration will be based on server side defaults
     * for refresh token and auth token respectively
     *
     * @param email user email
     * @param code code received from user from requestVerification
     * @param callback callback with response data or failure error
     */
    public static void requestTokenForCode(@NonNull String email, @NonNull String code,
                                           @Nullable RequestTokenForCodeCallback callback) {
        // -1 sends no accessTokenTTL, leaving the server default
        requestTokenForCode(email, code, -1, callback);
    }

    /**
     * Request tokens using the code from email authentication
     *
     * @param email User email
     * @param code Code received from requestVerification
     * @param accessTokenTTL accessTokenTTL in seconds
     * @param callback callback with response data or failure error
     */
    public static void requestTokenForCode(@NonNull String email, @NonNull String code, int accessTokenTTL,
                                           @Nullable RequestTokenForCodeCallback callback) {
        // The device id and the stored FCM token go with each token request. A null FCM token is
        // handed to the OAuth call as it is.
        String clientId = getComponent().clientId();
        String deviceId = getComponent().deviceId();
        String fcmToken = getComponent().fcmTokenSetting().get();
        // Only exactly -1 is treated as "use the server default"; any other value, including 0, is
        // sent as its decimal string.
        String accessTokenTTLString = accessTokenTTL == -1 ? null : String.valueOf(accessTokenTTL);

        final OAuth oAuth = getComponent().oAuth();
        final OAuth.ErrorConverter errorConverter = getComponent().oAuthErrorConverter();

        oAuth.requestTokenForCode(email, code, deviceId, clientId, fcmToken, accessTokenTTLString).enqueue(new Callback<Token>() {
            @Override
            public void onResponse(@NonNull Call<Token> call, @NonNull Response<Token> response) {
                // The token is saved before the callback fires, so isAuth is already true inside
                // onResponse. A successful status with an empty body is handled as a failure.
                if (response.isSuccessful() && response.body() != null) {
                    Token token = response.body();
                    getComponent().oAuthResolver().saveToken(token);
                    callback.onResponse(token);
                } else {
                    try {
                        // The failure passed on carries only the server's error field. The status
                        // code appears in the warning log only.
                        OAuth.Error error = errorConverter.convert(response.errorBody());
                        Timber.w("Failed: %s, status=%d", error, response.code());
                        callback.onFailure(new Exception(error.error));
                    } catch (IOException e) {
                        Timber.w("Failed: status=%d", response.code());
                        Timber.w("Failed: %s", e.getMessage());
                        Timber.e(new Exception(e));
                        callback.onFailure(e);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Token> call, @NonNull Throwable t) {
                Timber.e(new Exception(t), "Failed: %s", t.getMessage());
                callback.onFailure(t);
            }
        });
    }

    /**
     * Request a new access token using an email
     * The refresh and access token expiration will be based on server side defaults
     * for refresh token and auth token respectively
     *
     * @param email user email
     * @param callback callback with response data or failure error
     */
    public static void requestToken(@NonNull String email, @Nullable RequestTokenCallback callback) {
        // -1 sends no accessTokenTTL, leaving the server default
        requestToken(email, -1, callback);
    }

    /**
     * Request a new access token using an email
     *
     * @param email User email
     * @param accessTokenTTL accessTokenTTL in seconds
     * @param callback callback with response data or failure error
     */
    public static void requestToken(@NonNull String email, int accessTokenTTL,
                                    @Nullable RequestTokenCallback callback) {
        // Same flow as requestTokenForCode but without a verification code; the saved token is
        // likewise written before the callback.
        String clientId = getComponent().clientId();
        String deviceId = getComponent().deviceId();
        String fcmToken = getComponent().fcmTokenSetting().get();
        // -1 maps to null here, as in requestTokenForCode; other values are sent as strings.
        String accessTokenTTLString = accessTokenTTL == -1 ? null : String.valueOf(accessTokenTTL);

        final OAuth oAuth = getComponent().oAuth();
        final OAuth.ErrorConverter errorConverter = getComponent().oAuthErrorConverter();

        // Each argument is handed to the OAuth interface in this order, so a change to that
        // interface's parameter order must be mirrored here.
        oAuth.requestToken(email, deviceId, clientId, fcmToken, accessTokenTTLString).enqueue(new Callback<Token>() {
            @Override
            public void onResponse(@NonNull Call<Token> call, @NonNull Response<Token> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Token token = response.body();
                    getComponent().oAuthResolver().saveToken(token);
                    callback.onResponse(token);
                } else {
                    try {
                        OAuth.Error error = errorConverter.convert(response.errorBody());
                        Timber.w("Failed: %s, status=%d", error, response.code());
                        callback.onFailure(new Exception(error.error));
                    } catch (IOException e) {
                        Timber.w("Failed: status=%d", response.code());
                        Timber.w("Failed: %s", e.getMessage());
                        Timber.e(new Exception(e));
                        callback.onFailure(e);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Token> call, @NonNull Throwable t) {
                Timber.e(new Exception(t), "Failed: %s", t.getMessage());
                callback.onFailure(t);
            }
        });
    }

    /**
     * Refresh both a refresh and access token using a valid refresh token
     *
     * @param refreshToken refresh token to use to refresh
     * @throws OAuthException oAuth exception
     */
    @Nullable
    public static Token refreshToken(@NonNull String refreshToken) throws OAuthException {
        // Passes -1, which refreshToken(String, int) sends as the string "-1" rather than omitting
        // the TTL.
        return refreshToken(refreshToken, -1);
    }

    /**
     * Refresh both a refresh and access token using a valid refresh token
     *
     * @param refreshToken refresh token to use to refresh
     * @param accessTokenTTL accessTokenTTL in seconds
     * @throws OAuthException oAuth exception
     */
    @Nullable
    public static Token refreshToken(@NonNull String refreshToken, int accessTokenTTL) throws OAuthException {
        String clientId = getComponent().clientId();
        String deviceId = getComponent().deviceId();
        String fcmToken = getComponent().fcmTokenSetting().get();
        // Unlike the asynchronous token methods, -1 is not turned into null here, so the server
        // receives the literal "-1".
        String accessTokenTTLString = String.valueOf(accessTokenTTL);

        final OAuth oAuth = getComponent().oAuth();
        final OAuth.ErrorConverter errorConverter = getComponent().oAuthErrorConverter();

        // An OAuthException thrown inside keeps its code; any other failure is rethrown as code 3
        // with its message.
        try {
            // execute() blocks the calling thread. On the Android main thread the network call
            // throws, and that exception is rethrown by the generic catch as OAuthException code
            // 3.
            Response<Token> response = oAuth.refreshToken(refreshToken, deviceId, clientId, fcmToken, accessTokenTTLString).execute();
            if (response.isSuccessful()) {
                Token token = response.body();
                // Whatever body comes back is saved as the current token, so a later isAuth
                // reflects the refreshed pair.
                getComponent().oAuthResolver().saveToken(token);
                return token;
            } else {
                OAuth.Error error = errorConverter.convert(response.errorBody());
                Timber.w("Failed: %s, status=%d", error, response.code());
                OAuthException oauthException;

                // Status to code mapping: 400 gives code 8, 401 gives code 9, and any other
                // non-2xx status gives code 3.
                switch (response.code()) {
                    case 400:
                        oauthException = new OAuthException(8, error.toString());
                        Timber.e(oauthException, "OAuthException: code=%d, message=%s", 8, error.toString());
                        // Only this exact error code clears the stored token, so isAuth becomes
                        // false and the user must sign in again. Other 400 errors keep the token.
                        if (error != null && error.errorCode != null && error.errorCode.equals("invalid_grant/invalid_refresh_token")) {
                            getComponent().oAuthResolver().clearToken();
                        }
                        throw oauthException;
                    case 401:
                        oauthException = new OAuthException(9, error.toString());
                        Timber.e(oauthException, "OAuthException: code=%d, message=%s", 9, error.toString());
                        throw oauthException;
                    default:
                        oauthException = new OAuthException(3, error.toString());
                        Timber.e(oauthException, "OAuthException: code=%d, message=%s", 3, error.toString());
                        throw oauthException;
                }
            }
        } catch (OAuthException e) {
            throw e;
        } catch (Exception e) {
            Timber.e(new Exception(e), "Failed: %s", e.getMessage());
            throw new OAuthException(3, e.getMessage());
        }
    }

    /**
     * Revoke an access token
     *
     * @param refreshToken refresh token to use for revoking
     * @param callback callback with response data or failure error
     */
    public static void revokeToken(@NonNull String refreshToken, final RevokeTokenCallback callback) {
        final OAuth oAuth = getComponent().oAuth();
        final OAuth.ErrorConverter errorConverter = getComponent().oAuthErrorConverter();

        // The callback reports only the server's answer; the local token is dropped independently
        // of it.
        oAuth.revokeToken(refreshToken).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    callback.onResponse();
                } else {
                    try {
                        OAuth.Error error = errorConverter.convert(response.errorBody());
                        Timber.w("revokeToken Failed: %s, status=%d", error, response.code());

                        callback.onFailure(new Exception(error.error));
                    } catch (IOException e) {
                        Timber.w("revokeToken Failed: status=%d", response.code());
                        Timber.w("revokeToken Failed: %s", e.getMessage());
                        Timber.e(new Exception(e));
                        callback.onFailure(e);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                Timber.e(new Exception(t), "revokeToken Failed: %s", t.getMessage());
                callback.onFailure(t);
            }
        });

        // Runs right after the call is queued, not in the callbacks, so the local token is gone
        // even when the server revoke later fails or the network is down.
        getComponent().oAuthResolver().clearToken();
    }

    /**
     * Revoke the current refresh token (if access token exists)
     *
     * @param callback callback with response data or failure error
     */
    public static void revokeToken(final RevokeTokenCallback callback) {
        // The token is loaded twice; the refresh token comes from the second load.
        if (getComponent().oAuthResolver().loadToken() != null) {
            revokeToken(getComponent().oAuthResolver().loadToken().refreshToken, callback);
        } else {
            // no stored token, report success
            callback.onResponse();
        }
    }

    /**
     * get user orgs
     *
     * @param callback callback with response data or failure error
     */
    public static void getOrgs(final OrgsCallback callback) {
        // Uses the API client rather than the OAuth client, so errors are parsed by the API error
        // converter.
        final Api api = getComponent().api();
        final Api.ErrorConverter errorConverter = getComponent().apiErrorConverter();

        api.getOrgs().enqueue(new Callback<OrgsResponse>() {
            @Override
            public void onResponse(@NonNull Call<OrgsResponse> call, @NonNull Response<OrgsResponse> response) {
                if (!response.isSuccessful()) {
                    try {
                        Api.Error error = errorConverter.convert(response.errorBody());
                        Timber.w("Failed: %s, status=%d", error, response.code());

                        callback.onFailure(new Exception(error.error));
                    } catch (IOException e) {
                        Timber.w("Failed: status=%d", response.code());
                        Timber.w("Failed: %s", e.getMessage());
                        Timber.e(new Exception(e));
                        callback.onFailure(e);
                    }
                } else {
                    OrgsResponse orgsResponse = response.body();
                    // A successful reply with no body reaches onResponse with null, not onFailure,
                    // so callers must accept a null list.
                    if (orgsResponse != null) {
                        callback.onResponse(orgsResponse.items);
                    } else {
                        callback.onResponse(null);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<OrgsResponse> call, @NonNull Throwable t) {
                Timber.e(new Exception(t), "Failed: %s", t.getMessage());
                callback.onFailure(t);
            }
        });
    }

    /**
     * create org API call
     *
     * @param name org name
     * @param callback callback
     */
    public static void createOrg(@NonNull Name name, @NonNull final CreateOrgCallback callback) {
        // The Name is wrapped in a CreateOrgRequest, which is the body the API call sends.
        final Api api = getComponent().api();
        final Api.ErrorConverter errorConverter = getComponent().apiErrorConverter();
        CreateOrgRequest createOrgRequest = new CreateOrgRequest(name);

        api.createOrg(createOrgRequest).enqueue(new Callback<Org>() {
            @Override
            public void onResponse(@NonNull Call<Org> call, @NonNull Response<Org> response) {
                if (!response.isSuccessful()) {
                    try {
                        Api.Error error = errorConverter.convert(response.errorBody());
                        Timber.w("createOrg failed: %s, status=%d", error, response.code());
                        callback.onFailure(new Exception(error.error));
                    } catch (IOException e) {
                        Timber.w("createOrg failed: status=%d message: %s", response.code(), e.getMessage());
                        Timber.e(new Exception(e));
                        callback.onFailure(e);
                    }
                } else {
                    Org org = response.body();
                    // A successful status without an org body is reported as a failure, unlike
                    // getOrgs and getFixture.
                    if (org != null) {
                        callback.onSuccess(org);
                    } else {
                        callback.onFailure(new Exception("Org not returned from create org API call"));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Org> call, @NonNull Throwable t) {
                Timber.e(new Exception(t), "createOrg failed: %s", t.getMessage());
                callback.onFailure(t);
            }
        });
    }

    /**
     * Get user
     *
     * @param callback callback with response data or failure error
     */
    public static void getUser(final UserCallback callback) {
        final Api api = getComponent().api();
        final Api.ErrorConverter errorConverter = getComponent().apiErrorConverter();

        api.getUser().enqueue(new Callback<User>() {
            @Override
            public void onResponse(@NonNull Call<User> call, @NonNull Response<User> response) {
                if (!response.isSuccessful()) {
                    try {
                        Api.Error error = errorConverter.convert(response.errorBody());
                        Timber.w("Failed: %s, status=%d", error, response.code());

                        callback.onFailure(new Exception(error.error));
                    } catch (IOException e) {
                        Timber.w("Failed: status=%d", response.code());
                        Timber.w("Failed: %s", e.getMessage());
                        Timber.e(new Exception(e));
                        callback.onFailure(e);
                    }
                } else {

                    // The body is used without a null check, so the user id and card cache are
                    // updated only when the server returns a user.
                    User user = response.body();
                    // The stored user id is updated on each successful getUser, before the
                    // callback runs.
                    getComponent().setUserId(user.id);

                    // remove non lock cards
                    updateCardsFromUser(user);

                    callback.onResponse(user);
                }
            }

            @Override
            public void onFailure(@NonNull Call<User> call, @NonNull Throwable t) {
                Timber.e(new Exception(t), "Failed: %s", t.getMessage());
                callback.onFailure(t);
            }
        });
    }

    /**
     * Rewrites user.cards in place, so the User given to the getUser callback already holds the
     * filtered, sorted list that is cached.
     */
    private static void updateCardsFromUser(@Nullable User user) {
        if (user != null) {
            // remove duplicate cards:
            Map<String, Card> cardsMap = new LinkedHashMap<>();

            // Cards are keyed by id in insertion order. A repeated id keeps the position of its
            // first occurrence but the values of its last, because put replaces the value without
            // moving the key.
            for (Card card : user.cards) {
                Timber.i("Card %s received of type: %s", card.name != null ? card.name.toString() : "(none)", card.type);
                // Cards whose type is null or anything other than "lock" are dropped from the user
                // object, not just from the cache.
                if (card.type != null && card.type.equals("lock")) {
                    cardsMap.put(card.id, card);
                }
            }

            user.cards.clear();
            user.cards.addAll(cardsMap.values());
            // Enabled cards come first, then names in String order, which is case-sensitive (for
            // example "B" before "a"). When either name is null the comparison returns 0 for that
            // step.
            Collections.sort(user.cards, (lhs, rhs) -> {
                int status = 0;
                if (lhs.enabled != rhs.enabled) {
                    status = lhs.enabled ? -1 : 1;
                }

                if (status == 0) {
                    if (lhs.name != null && rhs.name != null) {
                        status = lhs.name.toString().compareTo(rhs.name.toString());
                    }
                }
                return status;
            });

            try {
                // A cache write failure is only logged, so the callback still receives the
                // filtered user.
                putCachedCards(user.cards);
            } catch (Exception e) {
                Timber.e(new Exception(e));
            }
        }
    }

    /**
     * Update User
     *
     * @param name name
     * @param callback callback with response data or failure error
     */
    public static void updateUser(@NonNull Name name, final UserCallback callback) {
        // Only the name is sent. The cached cards are not refreshed here, unlike in getUser.
        UserRequest userRequest = new UserRequest(name);
        final Api api = getComponent().api();
        final Api.ErrorConverter errorConverter = getComponent().apiErrorConverter();

        api.updateUser(userRequest).enqueue(new Callback<User>() {
            @Override
            public void onResponse(@NonNull Call<User> call, @NonNull Response<User> response) {
                if (!response.isSuccessful()) {
                    try {
                        Api.Error error = errorConverter.convert(response.errorBody());
                        Timber.w("Failed: %s, status=%d", error, response.code());

                        callback.onFailure(new Exception(error.error));
                    } catch (IOException e) {
                        Timber.w("Failed: status=%d", response.code());
                        Timber.w("Failed: %s", e.getMessage());
                        Timber.e(new Exception(e));
                        callback.onFailure(e);
                    }
                } else {
                    User user = response.body();
                    // Keeps the component's user id in step with the server's answer, as getUser
                    // does.
                    getComponent().setUserId(user.id);

                    callback.onResponse(user);
                }
            }

            @Override
            public void onFailure(@NonNull Call<User> call, @NonNull Throwable t) {
                Timber.e(new Exception(t), "Failed: %s", t.getMessage());
                callback.onFailure(t);
            }
        });
    }

    /**
     * update org name
     *
     * @param orgId org id
     * @param name org name
     * @param callback callback with no response data or failure error
     */
    public static void updateOrgName(@NonNull String orgId, @NonNull Name name, final OrgCallback callback) {
        // Only the name is sent, and the orgId selects the target org in the API path.
        OrgRequest orgRequest = new OrgRequest(name);
        final Api api = getComponent().api();
        final Api.ErrorConverter errorConverter = getComponent().apiErrorConverter();

        api.updateOrgName(orgId, orgRequest).enqueue(new Callback<Org>() {
            @Override
            public void onResponse(@NonNull Call<Org> call, @NonNull Response<Org> response) {
                if (!response.isSuccessful()) {
                    try {
                        Api.Error error = errorConverter.convert(response.errorBody());
                        Timber.w("updateOrgName failed: %s, status=%d", error, response.code());

                        callback.onFailure(new Exception(error.error));
                    } catch (IOException e) {
                        Timber.w("updateOrgName failed: status=%d message=%s", response.code(), e.getMessage());
                        Timber.e(new Exception(e));
                        callback.onFailure(e);
                    }
                } else {
                    Org org = response.body();
                    Timber.w("updateOrgName after update orgName= %s", org.name);

                    // Success is reported only if the server echoes back the same name string; a
                    // different or missing name is reported as a failure even with a 2xx status.
                    if (org != null && org.name != null && org.name.toString().equals(name.toString())) {

                        // update cards, when any are cached
                        List<Card> cards = getCachedCards();
                        if (cards != null) {
                            for (Card card : cards) {
                                // Org ids are compared ignoring case. The Card objects from
                                // getCachedCards are changed directly, and the list is not put
                                // back into the cache.
                                if (card.orgId != null && card.orgId.equalsIgnoreCase(orgId)) {
                                    card.name = name;
                                }
                            }
                        }

                        callback.onSuccess();
                    } else {
                        callback.onFailure(new Exception("updateOrgName failed to update name at server"));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Org> call, @NonNull Throwable t) {
                Timber.e(new Exception(t), "updateOrgName failed: %s", t.getMessage());
                callback.onFailure(t);
            }
        });
    }

    /**
     * Get timeline entries
     *
     * @param callback callback with response data or failure error
     */
    public static void getTimeline(final TimelineCallback callback) {
        // The result is handed to the callback only; the timeline cache is written through
        // putCachedTimeline, not here.
        final Api api = getComponent().api();
        final Api.ErrorConverter errorConverter = getComponent().apiErrorConverter();

        api.getTimeline().enqueue(new Callback<List<HistoryEntry>>() {
            @Override
            public void onResponse(@NonNull Call<List<HistoryEntry>> call, @NonNull Response<List<HistoryEntry>> response) {
                if (!response.isSuccessful()) {
                    try {
                        Api.Error error = errorConverter.convert(response.errorBody());
                        Timber.w("Failed: %s, status=%d", error, response.code());

                        callback.onFailure(new Exception(error.error));
                    } catch (IOException e) {
                        Timber.w("Failed: status=%d", response.code());
                        Timber.w("Failed: %s", e.getMessage());
                        Timber.e(new Exception(e));
                        callback.onFailure(e);
                    }
                } else {
                    List<HistoryEntry> entries = response.body();
                    callback.onResponse(entries);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<HistoryEntry>> call, @NonNull Throwable t) {
                Timber.e(new Exception(t), "Failed: %s", t.getMessage());
                callback.onFailure(t);
            }
        });
    }

    /**
     * Save RSSI threshold range setting for fixture
     *
     * @param fixtureId fixture id
     * @param rssiThreshold rssi value
     * @param callback callback with no response data or failure error
     */
    public static void saveRange(@NonNull String fixtureId, int rssiThreshold, final RangeCallback callback) {
        final Api api = getComponent().api();

        // The request nests as commandSettings.unlockAuto.rssiThreshold, and the other fields of
        // the setting keep their defaults.
        CommandSetting unlockAuto = new CommandSetting();
        unlockAuto.rssiThreshold = rssiThreshold;

        CommandSettings commandSettings = new CommandSettings();
        commandSettings.unlockAuto = unlockAuto;

        CommandRequest commandRequest = new CommandRequest();
        commandRequest.commandSettings = commandSettings;

        api.saveRange(fixtureId, commandRequest).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (!response.isSuccessful()) {
                    // No error body is parsed here; the failure message is just the HTTP status,
                    // for example "404".
                    Timber.w("[%s] saveRange Failed status=%d", fixtureId, response.code());
                    callback.onFailure(new Exception(String.valueOf(response.code())));
                } else {
                    Timber.d("[%s] saveRange Success", fixtureId);
                    // The callback fires before the reset command is sent. The reset goes out only
                    // if the scanner service is connected; otherwise it is dropped silently.
                    callback.onResponse();

                    // reset scanner
                    sendPresenceCommand(fixtureId, "reset");
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                Timber.e(new Exception(t), "[%s] saveRange Failed: %s", fixtureId, t.getMessage());
                callback.onFailure(t);
            }
        });
    }

    /**
     * Disable auto unlock for fixture
     *
     * @param fixtureId fixture id
     * @param callback callback with no response data or failure error
     */
    public static void disableAutoUnlock(@NonNull String fixtureId, final RangeCallback callback) {
        final Api api = getComponent().api();

        // Same request shape as saveRange, with only the disabled flag set on unlockAuto.
        CommandSetting unlockAuto = new CommandSetting();
        unlockAuto.disabled = true;

        CommandSettings commandSettings = new CommandSettings();
        commandSettings.unlockAuto = unlockAuto;

        CommandRequest commandRequest = new CommandRequest();
        commandRequest.commandSettings = commandSettings;

        api.disableAutoUnlock(fixtureId, commandRequest).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (!response.isSuccessful()) {
                    Timber.w("[%s] disableAutoUnlock Failed status=%d", fixtureId, response.code());
                    // As in saveRange, only the status code is carried in the failure message.
                    callback.onFailure(new Exception(String.valueOf(response.code())));
                } else {
                    Timber.d("[%s] disableAutoUnlock success", fixtureId);
                    callback.onResponse();

                    // reset scanner
                    sendPresenceCommand(fixtureId, "reset");
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                Timber.e(new Exception(t), "[%s] disableAutoUnlock Failed: %s", fixtureId, t.getMessage());
                callback.onFailure(t);
            }
        });
    }

    /**
     * Get fixture
     *
     * @param fixtureId fixtureId
     * @param callback callback with response data or failure error
     */
    public static void getFixture(@NonNull String fixtureId, final FixtureCallback callback) {
        // The fixture id appears in each log line for this call, so logs can be tied to one
        // fixture.
        final Api api = getComponent().api();
        final Api.ErrorConverter errorConverter = getComponent().apiErrorConverter();

        api.getFixture(fixtureId).enqueue(new Callback<Fixture>() {
            @Override
            public void onResponse(@NonNull Call<Fixture> call, @NonNull Response<Fixture> response) {
                if (!response.isSuccessful()) {
                    try {
                        Api.Error error = errorConverter.convert(response.errorBody());
                        Timber.w("[%s] getFixture Failed error=%s status=%d", fixtureId, error, response.code());

                        callback.onFailure(new Exception(error.error));
                    } catch (IOException e) {
                        Timber.w("[%s] getFixture Failed error=%s status=%d", fixtureId, e.getMessage(), response.code());
                        Timber.e(new Exception(e));
                        callback.onFailure(e);
                    }
                } else {
                    Fixture fixture = response.body();

                    // A successful reply with no body reaches onResponse with null, so callers
                    // must allow a null fixture.
                    if (fixture != null) {
                        callback.onResponse(fixture);
                    } else {
                        callback.onResponse(null);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Fixture> call, @NonNull Throwable t) {
                Timber.w("[%s] getFixture Failed error=%s", fixtureId, t.getMessage());
                callback.onFailure(t);
            }
        });
    }

    /**
     * ask the scanner service to delete the fixture
     *
     * @param fixtureId fixture id
     */
    public static void deleteFixture(@Nullable String fixtureId) {
        Timber.i("[%s] ProxySDK deleteFixture", fixtureId);
        // The fixture id goes in under the same key that the handler's case 13 reads from the
        // reply.
        Bundle data = new Bundle(1);
        data.putString("co.rallaro.sdk.services.fixture_id", fixtureId);

        // Message code 13 is also the code whose reply the handler passes to
        // onFixtureDeleteStatus; only a BleAdminScannerServiceListener receives it.
        Message msg = Message.obtain(null, 13);
        msg.replyTo = scannerInboxMessenger;
        msg.setData(data);

        try {
            // With no connected scanner the request is dropped without a log entry or callback.
            if (scannerOutboxMessenger != null) {
                scannerOutboxMessenger.send(msg);
            }
        } catch (RemoteException e) {
            Timber.e(new Exception(e), "[%s] ProxySDK failed to deleteFixture, service is gone", fixtureId);
        }
    }

    /**
     * ask the scanner service to clear the fixture cache
     *
     * @param fixtureId fixture id
     */
    public static void clearCache(@Nullable String fixtureId) {
        Timber.i("[%s] ProxySDK clearCache", fixtureId);
        Bundle data = new Bundle(1);
        data.putString("co.rallaro.sdk.services.fixture_id", fixtureId);

        // Message code 14 pairs with the handler's case 14, which passes the reply to
        // onFixtureClearCacheStatus for admin listeners only.
        Message msg = Message.obtain(null, 14);
        msg.replyTo = scannerInboxMessenger;
        msg.setData(data);

        try {
            if (scannerOutboxMessenger != null) {
                scannerOutboxMessenger.send(msg);
            }
        } catch (RemoteException e) {
            Timber.e(new Exception(e), "[%s] ProxySDK failed to clearCache, service is gone", fixtureId);
        }
    }

    /**
     * enable or disable card via API
     *
     * @param cardId card id
     * @param orgId org id
     * @param enabled enabled
     * @param callback callback with no response data or failure error
     */
    public static void updateCardEnabled(@NonNull String cardId, @NonNull String orgId, boolean enabled,
                                         @Nullable final CardCallback callback) {
        final Api api = getComponent().api();
        final Api.ErrorConverter errorConverter = getComponent().apiErrorConverter();
        // enabled and accepted are both set from the one flag, so disabling a card also sends
        // accepted=false.
        CardRequest cardRequest = new CardRequest();
        cardRequest.enabled = enabled;
        cardRequest.accepted = enabled;
        cardRequest.orgId = orgId;

        api.updateCard(cardId, cardRequest).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (!response.isSuccessful()) {
                    try {
                        Api.Error error = errorConverter.convert(response.errorBody());
                        Timber.w("[%s] updateCardEnabled failed error=%s status=%d", cardId, error, response.code());

                        callback.onFailure(new Exception(error.error));
                    } catch (IOException e) {
                        Timber.w("[%s] updateCardEnabled failed error=%s status=%d", cardId, e.getMessage(), response.code());
                        Timber.e(new Exception(e));
                        callback.onFailure(e);
                    }
                } else {
                    // Enabling asks the scanner to close all ignored sessions (code 16). Disabling
                    // asks it to refresh the presences of this card (code 15). Both are dropped
                    // silently when the scanner is not bound.
                    if (enabled) {
                        closeAllIgnoredSessions();
                    } else {
                        refreshCardPresences(cardId);
                    }

                    // The user is fetched again so the card cache reflects the change. The
                    // caller's callback waits for that fetch, so a failed follow-up fetch is
                    // reported as failure even though the update itself succeeded.
                    ProxySDK.getUser(new UserCallback() {
                        @Override
                        public void onResponse(@NonNull User user) {
                            callback.onResponse();
                        }

                        @Override
                        public void onFailure(@NonNull Throwable t) {
                            callback.onFailure(t);
                        }
                    });
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                Timber.w("[%s] updateCardEnabled failed error=%s", cardId, t.getMessage());
                callback.onFailure(t);
            }
        });
    }

    /**
     * accept or decline card via API
     *
     * @param cardId card id
     * @param orgId org id
     * @param accepted accepted
     * @param callback callback with no response data or failure error
     */
    public static void updateCardAccepted(@NonNull String cardId, @NonNull String orgId, boolean accepted,
                                         @Nullable final CardCallback callback) {
        final Api api = getComponent().api();
        final Api.ErrorConverter errorConverter = getComponent().apiErrorConverter();
        // Accepting and enabling are sent together here too, so declining also disables the card.
        CardRequest cardRequest = new CardRequest();
        cardRequest.accepted = accepted;
        cardRequest.enabled = accepted;
        cardRequest.orgId = orgId;

        api.updateCard(cardId, cardRequest).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (!response.isSuccessful()) {
                    try {
                        Api.Error error = errorConverter.convert(response.errorBody());
                        Timber.w("[%s] updateCardEnabled failed error=%s status=%d", cardId, error, response.code());

                        callback.onFailure(new Exception(error.error));
                    } catch (IOException e) {
                        Timber.w("[%s] updateCardEnabled failed error=%s status=%d", cardId, e.getMessage(), response.code());
                        Timber.e(new Exception(e));
                        callback.onFailure(e);
                    }
                } else {
                    // Declining sends nothing to the scanner, unlike disabling in
                    // updateCardEnabled, which refreshes the card's presences.
                    if (accepted) {
                        closeAllIgnoredSessions();
                    }

                    // As in updateCardEnabled, success is reported only after the user and card
                    // cache have been reloaded.
                    ProxySDK.getUser(new UserCallback() {
                        @Override
                        public void onResponse(@NonNull User user) {
                            callback.onResponse();
                        }

                        @Override
                        public void onFailure(@NonNull Throwable t) {
                            callback.onFailure(t);
                        }
                    });
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                Timber.w("[%s] enableCard failed error=%s", cardId, t.getMessage());
                callback.onFailure(t);
            }
        });
    }

    /**
     * load card picture via photo API
     *
     * @param photoUrl photoUrl
     * @param imageView image imageView
     * @param width optional image width for resize
     * @param height optional image height for resize
     */
    public static void loadCardPicture(@NonNull String photoUrl, @NonNull ImageView imageView,
                                       int width, int height) {
        final Picasso picasso = getComponent().picasso();

        // Any earlier request for the view is cancelled through the Picasso instance for the
        // view's context, so a recycled view does not show a stale image.
        Picasso.with(imageView.getContext()).cancelRequest(imageView);

        RequestCreator requester = picasso
            .load(photoUrl)
            .placeholder(null);

        // Resize and center-crop apply only when both sizes are positive; passing 0 for either
        // loads the image at its own size.
        if (width > 0 && height > 0) {
            requester.resize(width, height).centerCrop();
        }

        requester.into(imageView);
    }

    /**
     * upload a photo using the photo API
     *
     * @param photo photo
     * @param callback callback with response data or failure error
     */
    public static void getPhoto(@NonNull Uri photo, final PhotoCallback callback) {
        // Despite its name this method uploads: the file at the Uri's path is sent as JPEG with
        // PUT to the user photo URL.
        MediaType JPEG = MediaType.parse("image/jpeg");

        final String url = env.apiBaseUrl + "me/photo";

        Request request = new Request.Builder()
            .url(url)
            .put(RequestBody.create(JPEG, new File(photo.getPath())))
            .build();

        // Uses the same OkHttp client as Picasso, not the Retrofit API client.
        final OkHttpClient client = getComponent().picassoClient();
        final Api.ErrorConverter errorConverter = getComponent().apiErrorConverter();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
                Timber.e(new Exception(e), "Failed: %s", e.getMessage());
                callback.onFailure(e);
            }
            @Override
            public void onResponse(@NonNull okhttp3.Call call, @NonNull okhttp3.Response response) {
                // Only HTTP 303 counts as success, and the Location header is passed on, or null
                // if it is missing. The Picasso entry for the photo URL is invalidated first so
                // the next load fetches the new image.
                if (response.code() == 303) {
                    String location = response.header("Location");
                    ProxySDK.getComponent().picasso().invalidate(url);
                    callback.onResponse(location);
                } else {
                    try {
                        // Every non-303 status, including 200, is parsed as an API error from the
                        // raw body.
                        Api.Error error = errorConverter.convert(response.body());
                        Timber.w("Failed: %s, status=%d", error, response.code());

                        callback.onFailure(new IOException(error.error));
                    } catch (IOException e) {
                        Timber.w("Failed: status=%d", response.code());
                        Timber.w("Failed: %s", e.getMessage());
                        Timber.e(new Exception(e));
                        callback.onFailure(e);
                    }
                }
            }
        });
    }

    /**
     * upload a photo for a specific org using the photo API
     *
     * @param orgId orgId
     * @param photo photo uri
     * @param callback callback with response data or failure error
     */
    public static void setOrgPhoto(@NonNull String orgId, @NonNull Uri photo, final PhotoCallback callback) {
        MediaType JPEG = MediaType.parse("image/jpeg");

        // Example: orgId "42" gives the API base URL followed by "orgs/42/photo". The same URL is
        // what loadOrgPhoto loads and what is invalidated below.
        final String url = env.apiBaseUrl + "orgs/" + orgId + "/photo";

        Request request = new Request.Builder()
            .url(url)
            .put(RequestBody.create(JPEG, new File(photo.getPath())))
            .build();

        final OkHttpClient client = getComponent().picassoClient();
        final Api.ErrorConverter errorConverter = getComponent().apiErrorConverter();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
                Timber.e(new Exception(e), "setOrgPhoto Failed: %s", e.getMessage());
                callback.onFailure(e);
            }
            @Override
            public void onResponse(@NonNull okhttp3.Call call, @NonNull okhttp3.Response response) {
                // As in getPhoto, success means HTTP 303 with the new photo location in the
                // Location header.
                if (response.code() == 303) {
                    String location = response.header("Location");
                    ProxySDK.getComponent().picasso().invalidate(url);

                    // update cards, when any are cached
                    List<Card> cards = getCachedCards();
                    if (cards != null) {
                        for (Card card : cards) {
                            // Cached cards of this org, matched ignoring case, get the new
                            // location as their photo; the list is not put back into the cache.
                            if (card.orgId != null && card.orgId.equalsIgnoreCase(orgId)) {
                                card.photo = location;
                            }
                        }
                    }

                    callback.onResponse(location);
                } else {
                    try {
                        Api.Error error = errorConverter.convert(response.body());
                        Timber.w("setOrgPhoto Failed: %s, status=%d", error, response.code());

                        callback.onFailure(new IOException(error.error));
                    } catch (IOException e) {
                        Timber.w("setOrgPhoto Failed: status=%d", response.code());
                        Timber.w("setOrgPhoto Failed: %s", e.getMessage());
                        Timber.e(new Exception(e));
                        callback.onFailure(e);
                    }
                }
            }
        });
    }

    /**
     * cancel ongoing picasso photo request for the passed imageView
     *
     * @param imageView image imageView
     */
    public static void cancelPhotoRequest(@NonNull ImageView imageView) {
        // Cancels on the component's Picasso instance, the one used by loadCardPicture,
        // loadUserPhoto and loadOrgPhoto.
        getComponent().picasso().cancelRequest(imageView);
    }

    /**
     * load user photo using the photo API and picasso
     *
     * @param imageView image imageView target
     * @param callback callback with no response data or failure error
     * @param error failure error optional drawable
     */
    public static void loadUserPhoto(@NonNull ImageView imageView, @NonNull final PicassoCallback callback,
                                     @Nullable Drawable error) {
        final Picasso picasso = getComponent().picasso();

        // With NO_CACHE for both memory and network, each call downloads the photo again, which is
        // why uploads need no further invalidation for this loader.
        picasso.load(env.apiBaseUrl + "me/photo")
            .noFade()
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .networkPolicy(NetworkPolicy.NO_CACHE)
            .placeholder(null)
            .error(error)
            .into(imageView, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess();
                }

                @Override
                public void onError() {
                    callback.onError();
                }
            });
    }

    /**
     * load org photo using the photo API and picasso
     *
     * @param orgId org id
     * @param imageView image imageView target
     * @param callback callback with no response data or failure error
     */
    public static void loadOrgPhoto(@NonNull String orgId, @NonNull ImageView imageView,
                                    @NonNull final PicassoCallback callback) {
        final Picasso picasso = getComponent().picasso();

        // Same uncached load as loadUserPhoto, but with no error drawable, so a failure leaves
        // whatever the view showed and only calls onError.
        picasso.load(env.apiBaseUrl + "orgs/" + orgId + "/photo")
            .noFade()
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .networkPolicy(NetworkPolicy.NO_CACHE)
            .placeholder(null)
            .into(imageView, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess();
                }

                @Override
                public void onError() {
                    callback.onError();
                }
            });
    }

    /**
     * Proxy Scanner Signal Setting
     *
     * @return signal enabled setting
     */
    public static Setting<Boolean> getSignalEnabledSetting() {
        // The same setting that softJobsSchedule reads to decide whether the scanner, advertiser
        // and health jobs are scheduled.
        return getComponent().signalEnabledSetting();
    }

    /**
     * Proxy Scanner File Logging Setting
     *
     * @return logs enabled setting
     */
    public static Setting<Boolean> getLogsEnabledSetting() {
        // Read by init to decide whether to plant the file-logging Timber tree.
        return getComponent().logsEnabledSetting();
    }

    /**
     * Returns the system bluetooth adapter
     *
     * @return {@link BluetoothAdapter} bluetooth adapter
     */
    public static BluetoothAdapter getBluetoothAdapter() {
        return getComponent().bluetoothAdapter();
    }

    /**
     * Returns the current state of rxBleClient provider.
     * See description of {@link com.polidea.rxandroidble2.RxBleClient.State} for more details on possible states.
     *
     * @return the current state
     */
    public static String getRxBleClientState() {
        // Returns the RxBleClient.State name, which also matches a constant of RxBleClientState.
        return getComponent().rxBleClient().getState().name();
    }

    /**
     * Dispose of the RxBleClient state subscriptions
     */
    public static void disposeRxBleClientSubscription() {
        // Nulling the field after dispose lets the next observeRxBleClientState call subscribe
        // again.
        if (rxBleClientSubscription != null && !rxBleClientSubscription.isDisposed()) {
            Timber.i("ProxySDK dispose RxBleClient observable");
            rxBleClientSubscription.dispose();
            rxBleClientSubscription = null;
        }
    }

    /**
     * Observe changes in the state of rxBleClient provider.
     * See description of {@link com.polidea.rxandroidble2.RxBleClient.State} for more details on possible states.
     *
     * @param listener rx ble client state listener
     */
    public static void observeRxBleClientState(@NonNull RxBleClientStateListener listener) {
        // Only one subscription exists. A second call while it is live is ignored, and its
        // listener never receives events, so call disposeRxBleClientSubscription first to switch
        // listeners.
        if (rxBleClientSubscription == null || rxBleClientSubscription.isDisposed()) {
            Timber.i("ProxySDK set up RxBleClient observable");
            // State changes are observed on a new thread and delivered on the main thread. Each
            // state is mapped by name to RxBleClientState, and errors go to onFailure.
            rxBleClientSubscription = getComponent().rxBleClient()
                .observeStateChanges()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    state -> listener.onStateChanged(RxBleClientState.valueOf(state.name())),
                    throwable -> listener.onFailure(throwable));
        }
    }

    /**
     * start geofences remote service
     *
     * @return success or not
     */
    public static boolean startGeoFencesService() {
        // Checks initSuccess directly, so before init it returns false instead of throwing.
        if (!initSuccess) {
            Timber.e(new Exception(), "ProxySDK startGeoFencesService unable to start successfully - SDK not initialized");
            return false;
        }
        return getComponent().geoFencesManager().scheduleStartWatch();
    }

    /**
     * stop geofences remote service
     *
     * @return success or not
     */
    public static boolean stopGeoFencesService() {
        // No init check here; before init getComponent returns null and this call throws.
        return getComponent().geoFencesManager().scheduleStopWatch();
    }

    /**
     * start Bluetooth LE Presence Scanner remote service
     */
    public static void startBleScannerService(@NonNull Context context, boolean foreground, BleScannerServiceListener listener) {
        Timber.i("ProxySDK start BLE Scanner Service");

        // Before init the listener, when given, is told the start failed, and no service is
        // touched.
        if (!initSuccess) {
            Timber.e(new Exception(), "ProxySDK startBleScannerService unable to start successfully - not initialized");
            if (listener != null) {
                listener.onStart(false);
            }
            return;
        }

        Intent intent = new Intent(getComponent().context(), BleScannerService.class);
        // The extra is set only when foreground is true; without it the intent carries no command.
        if (foreground) {
            intent.putExtra("co.rallaro.sdk.services.command", 1);
        }

        ComponentName name = null;

        try {
            // On API 26 and above the service is started as a foreground service, so it must call
            // startForeground soon after starting or the system stops it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                name = getComponent().context().startForegroundService(intent);
            } else {
                name = getComponent().context().startService(intent);
            }
        } catch (SecurityException e) {
            Timber.e(new Exception(e), "ProxySDK startBleScannerService SecurityException: %s", e.getMessage());
        } catch (Exception e) {
            Timber.e(new Exception(e), "ProxySDK startBleScannerService Exception: %s", e.getMessage());
        }

        // A null or empty component name means the start failed or was refused. Without a listener
        // the service may still run but is never bound, so it cannot take commands from this
        // class.
        if (TextUtils.isEmpty(name != null ? name.getClassName() : null) || listener == null) {
            if (listener != null) {
                listener.onStart(false);
            }
        } else {
            // A new inbox Messenger and handler are made for this listener before binding, so the
            // connection callback attaches the current listener's Messenger to its status request.
            scannerInboxMessenger = new Messenger(new BleScannerServiceHandler(listener));
            // Bind flags 0 mean the bind does not create the service itself; it relies on the
            // start above. The caller's context is used here, so unbinding must use the same
            // context.
            boolean bound = context.bindService(intent, scannerServiceConnection, 0);
            if (bound) {
                scannerBound = true;
                // onStart(true) means the bind was accepted; the outbox is not set until
                // onServiceConnected runs later.
                listener.onStart(true);
            } else {
                scannerBound = false;
                listener.onStart(false);
                Timber.w("ProxySDK failed to bind to scanner");
            }
        }
    }

    /**
     * Runs on the main looper, so listener callbacks arrive on the main thread whatever thread the
     * service's replies come from.
     */
    private static class BleScannerServiceHandler extends Handler {
        private BleScannerServiceListener listener;

        BleScannerServiceHandler(@NonNull BleScannerServiceListener listener) {
            super(Looper.getMainLooper());
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            // Only messages whose replyTo equals the current outbox are handled. Replies sent
            // before connecting, after a disconnect or from an earlier binding are ignored.
            boolean validScannerResponse = (msg.replyTo != null) && msg.replyTo.equals(scannerOutboxMessenger);
            if (validScannerResponse) {
                handleScannerMessage(msg);
            }
        }

        private void handleScannerMessage(Message msg) {
            switch (msg.what) {
                // This is the reply to the status request sent in onServiceConnected; arg1 and
                // arg2 are passed on unchanged.
                case 2: // service status
                    Timber.i("ProxySDK BLE Scanner Service status=%d error=%d", msg.arg1, msg.arg2);
                    listener.onScannerStatus(msg.arg1, msg.arg2);
                    break;
                case 4: { // presence command complete
                    Bundle data = msg.getData();
                    String id = null;
                    String type = null;

                    if (data.getCharSequence("co.rallaro.sdk.services.id") != null) {
                        id = data.getCharSequence("co.rallaro.sdk.services.id").toString();
                    }

                    if (data.getCharSequence("co.rallaro.sdk.services.type") != null) {
                        type = data.getCharSequence("co.rallaro.sdk.services.type").toString();
                    }

                    Timber.i("ProxySDK BLE Scanner Service presence id=%s command=%s status=%d, code=%d", id, type, msg.arg1, msg.arg2);
                    // The reply is forwarded only when both id and type are present and the
                    // listener is an admin listener; all others only get the log line.
                    if ((id != null) && (type != null)) {
                        if (listener instanceof BleAdminScannerServiceListener ) {
                            BleAdminScannerServiceListener adminScannerServiceListener = (BleAdminScannerServiceListener) this.listener;
                            adminScannerServiceListener.onPresenceCommand(id, type, msg.arg1, msg.arg2);
                        }
                    }
                    break;
                }
                case 8: { // fixture provision
                    Timber.i("ProxySDK BLE Scanner Service fixture provision status=%d, code=%d", msg.arg1, msg.arg2);
                    Bundle data = msg.getData();
                    String m = null;

                    if (data.getCharSequence("co.rallaro.sdk.services.provision_message") != null) {
                        m = data.getCharSequence("co.rallaro.sdk.services.provision_message").toString();
                    }

                    if (listener instanceof BleAdminScannerServiceListener ) {
                        BleAdminScannerServiceListener adminScannerServiceListener = (BleAdminScannerServiceListener) this.listener;
                        adminScannerServiceListener.onPresenceConfigure(msg.arg1, msg.arg2, m);
                    }
                    break;
                }
                case 9: { // fixture network
                    Bundle data = msg.getData();
                    // fixture_id is read without a null check, so a reply lacking it throws on the
                    // main thread.
                    String id = data.getCharSequence("co.rallaro.sdk.services.fixture_id").toString();

                    Timber.i("ProxySDK BLE Scanner Service fixture configure network for: %s status=%d, code=%d", id, msg.arg1, msg.arg2);
                    String m = null;

                    if (data.getCharSequence("co.rallaro.sdk.services.message") != null) {
                        m = data.getCharSequence("co.rallaro.sdk.services.message").toString();
                    }

                    if (listener instanceof BleAdminScannerServiceListener ) {
                        BleAdminScannerServiceListener adminScannerServiceListener = (BleAdminScannerServiceListener) this.listener;
                        adminScannerServiceListener.onConnectNetwork(id, msg.arg1, msg.arg2, m);
                    }
                    break;
                }
                case 11: { // fixture software update
                    Timber.i("ProxySDK BLE Scanner Service fixture software update status=%d, code=%d", msg.arg1, msg.arg2);
                    Bundle data = msg.getData();
                    String m = null;

                    if (data.getCharSequence("co.rallaro.sdk.services.software_update_message") != null) {
                        m = data.getCharSequence("co.rallaro.sdk.services.software_update_message").toString();
                    }

                    if (listener instanceof BleAdminScannerServiceListener ) {
                        BleAdminScannerServiceListener adminScannerServiceListener = (BleAdminScannerServiceListener) this.listener;
                        adminScannerServiceListener.onPresenceSoftwareUpdate(msg.arg1, msg.arg2, m);
                    }
                    break;
                }
                case 10: { // fixture health
                    Timber.i("ProxySDK BLE Scanner Service health read");
                    Bundle data = msg.getData();
                    // The class loader must be set before getParcelable, or a HealthStatus packed
                    // in another process cannot be rebuilt here.
                    data.setClassLoader(HealthStatus.class.getClassLoader());

                    // As in case 9, fixture_id must be present; the health status itself is
                    // optional and skipped when missing.
                    String fixtureId = data.getCharSequence("co.rallaro.sdk.services.fixture_id").toString();
                    if (data.containsKey("co.rallaro.sdk.services.health_status")) {
                        HealthStatus healthStatus = data.getParcelable("co.rallaro.sdk.services.health_status");
                        if (healthStatus != null) {
                            if (listener instanceof BleAdminScannerServiceListener) {
                                BleAdminScannerServiceListener adminScannerServiceListener = (BleAdminScannerServiceListener) this.listener;
                                adminScannerServiceListener.onHealthRead(fixtureId, healthStatus);
                            }
                        }
                    }
                    break;
                }
                case 6: { // single presence
                    Bundle data = msg.getData();
                    data.setClassLoader(Presence.class.getClassLoader());

                    // The presence is stored under the null key, so the service must write it with
                    // a null key too.
                    Presence presence = data.getParcelable(null);
                    if (presence != null) {
                        listener.onPresence(presence);
                    }
                    break;
                }
                case 5: { // presence list
                    Bundle data = msg.getData();
                    data.setClassLoader(Presence.class.getClassLoader());

                    // The list is also read from the null key; a missing list is ignored rather
                    // than passed on as empty.
                    ArrayList<Presence> presenceList = data.getParcelableArrayList(null);
                    if (presenceList != null) {
                        listener.onPresenceList(presenceList);
                    }
                    break;
                }
                case 13: {
                    Bundle data = msg.getData();
                    // fixture_id is required here as in cases 9 and 14; the delete status comes
                    // from arg1 and arg2.
                    String id = data.getCharSequence("co.rallaro.sdk.services.fixture_id").toString();

                    Timber.i("[%s] ProxySDK BLE Scanner Service FIXTURE_DELETE status=%d, code=%d", id, msg.arg1, msg.arg2);

                    if (listener instanceof BleAdminScannerServiceListener) {
                        BleAdminScannerServiceListener adminScannerServiceListener = (BleAdminScannerServiceListener) this.listener;
                        adminScannerServiceListener.onFixtureDeleteStatus(id, msg.arg1, msg.arg2);
                    }
                    break;
                }
                case 14: {
                    Bundle data = msg.getData();
                    String id = data.getCharSequence("co.rallaro.sdk.services.fixture_id").toString();

                    Timber.i("[%s] ProxySDK BLE Scanner Service FIXTURE_CLEAR_CACHE status=%d, code=%d", id, msg.arg1, msg.arg2);

                    if (listener instanceof BleAdminScannerServiceListener) {
                        BleAdminScannerServiceListener adminScannerServiceListener = (BleAdminScannerServiceListener) this.listener;
                        adminScannerServiceListener.onFixtureClearCacheStatus(id, msg.arg1, msg.arg2);
                    }
                    break;
                }
                case 12: {
                    Bundle data = msg.getData();
                    String id = null;
                    // Unlike fixture_id in other cases, presence_id is optional here, and the
                    // listener may receive a null id.
                    if (data.getCharSequence("co.rallaro.sdk.services.presence_id") != null) {
                        id = data.getCharSequence("co.rallaro.sdk.services.presence_id").toString();
                    }
                    Timber.i("[%s] ProxySDK BLE Scanner Service FIXTURE_UPDATE_NAME status=%d, code=%d", id, msg.arg1, msg.arg2);

                    if (listener instanceof BleAdminScannerServiceListener) {
                        BleAdminScannerServiceListener adminScannerServiceListener = (BleAdminScannerServiceListener) this.listener;
                        adminScannerServiceListener.onUpdateNameStatus(id, msg.arg1, msg.arg2);
                    }
                    break;
                }
                case 19: { // scanner event
                    // The whole event is wrapped in a try, so a malformed event is logged instead
                    // of throwing on the main looper and the listener is not called.
                    try {
                        Bundle data = msg.getData();
                        data.setClassLoader(Presence.class.getClassLoader());

                        Presence scannerEventPresence = data.getParcelable("co.rallaro.sdk.services.proxy_scanner_event_presence");
                        String scannerEventData = data.getString("co.rallaro.sdk.services.proxy_scanner_event_data");
                        String type = data.getString("co.rallaro.sdk.services.proxy_scanner_event_type");
                        // The type string is turned into an OperationEvent through
                        // fromDescription, so the service must send one of its known descriptions.
                        ProxyOperation.OperationEvent operationEvent = ProxyOperation.OperationEvent.fromDescription(type);

                        Timber.i("[%s] ProxySDK BLE onScannerEvent type-%s data=%s", scannerEventPresence != null ? scannerEventPresence.stickyId : "NONE", operationEvent.toString(), scannerEventData);

                        listener.onScannerEvent(scannerEventPresence, operationEvent, scannerEventData);
                    } catch (Exception e) {
                        Timber.e(e, "ProxySDK Unable to forward Scanner Event");
                    }
                    break;
                }
                case 18: { // operation error
                    Bundle extras = msg.getData();

                    // Unlike case 19, this case has no try block, so the values from
                    // fromDescription and fromCode are used directly in the log line and passed to
                    // onScannerError.
                    String id = extras.getString("co.rallaro.sdk.services.operation_error_target");
                    String name = extras.getString("co.rallaro.sdk.services.operation_error_name");
                    String typeDescription = extras.getString("co.rallaro.sdk.services.operation_error_type");
                    ProxyOperation.OperationErrorType type = ProxyOperation.OperationErrorType.fromDescription(typeDescription);

                    int errorCodeType = extras.getInt("co.rallaro.sdk.services.operation_error_code_type");
                    ProxyOperation.OperationErrorCode errorCodeEnum = ProxyOperation.OperationErrorCode.fromCode(errorCodeType);

                    int code = extras.getInt("co.rallaro.sdk.services.operation_error_code");

                    Timber.i("[%s] ProxySDK BLE onScannerError type:%s errorCodeType:%s code:%d", name, type.toString(), errorCodeEnum.toString(), code);

                    listener.onScannerError(id, name, type, errorCodeEnum, code);
                    break;
                }
                default:
                    // Unknown codes fall back to the base Handler, which does nothing with them.
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    private static ServiceConnection scannerServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Timber.i("ProxySDK BLE Scanner Service connected");
            // Setting the outbox here is what lets every scanner command reach the service, and
            // lets the handler accept replies.
            scannerOutboxMessenger = new Messenger(service);
            try {
                // Message code 2 asks for status. Its reply is handled in case 2 of the handler,
                // which calls onScannerStatus.
                Message msg = Message.obtain(null, 2);
                msg.replyTo = scannerInboxMessenger;
                scannerOutboxMessenger.send(msg);
            } catch (RemoteException e) {
                Timber.e(new Exception(e));
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName className) {
            Timber.i("ProxySDK BLE Scanner Service disconnected");
            // Clearing the outbox makes later commands no-ops and makes the handler drop replies.
            // scannerBound stays true, so a later stop still tries to unbind.
            scannerOutboxMessenger = null;
        }
    };

    public static void stopBleScannerService(@Nullable Context context) {
        Timber.i("ProxySDK stop BLE Scanner Service");

        // A null context falls back to the component context. If the bind used a different
        // context, unbindService throws IllegalArgumentException, which is logged below.
        if (context == null) {
            context = getComponent().context();
        }

        if (scannerBound) {
            Timber.i("ProxySDK unbind BLE Scanner Service");
            try {
                context.unbindService(scannerServiceConnection);
            } catch (IllegalArgumentException e) {
                Timber.e(new Exception(e),"ProxySDK failed to unbind scanner, service not registered");
            }
            // Cleared even when unbind threw, so a second stop does not try again.
            scannerBound = false;
        }

        // The service is stopped even when it was never bound, for example when start was called
        // without a listener.
        Intent intent = new Intent(getComponent().context(), BleScannerService.class);
        getComponent().context().stopService(intent);
    }

    /**
     * Unbinds without stopping, so a started service keeps running after the app side lets go of
     * it.
     */
    public static void unbindBleScannerService(@Nullable Context context) {
        if (context == null) {
            context = getComponent().context();
        }

        if (scannerBound) {
            Timber.i("ProxySDK unbind BLE Scanner Service");
            try {
                context.unbindService(scannerServiceConnection);
            } catch (Exception e) {
                // Any exception is caught here, not only IllegalArgumentException as in
                // stopBleScannerService.
                Timber.e(new Exception("ProxySDK failure to unbind BLE Scanner Service"));
            }

            scannerBound = false;
        }
    }

    /**
     * send a presence command to the scanner service
     *
     * @param presenceId presence unique id
     * @param command presence command to apply to fixture
     */
    public static void sendPresenceCommand(@NonNull String presenceId, @NonNull String command) {
        Timber.i("ProxySDK send presence command to id=%s, type=%s", presenceId, command);
        Bundle data = new Bundle(2);
        // These two keys are the ones the handler's case 4 reads back from the completion reply.
        data.putString("co.rallaro.sdk.services.id", presenceId);
        data.putString("co.rallaro.sdk.services.type", command);

        // Message code 4 is sent for each command, and the reply is handled in case 4 for admin
        // listeners only.
        Message msg = Message.obtain(null, 4);
        msg.replyTo = scannerInboxMessenger;
        msg.setData(data);

        try {
            if (scannerOutboxMessenger != null) {
                scannerOutboxMessenger.send(msg);
            }
        } catch (RemoteException e) {
            Timber.e(new Exception(e), "ProxySDK failed to send command, service is gone");
        }
    }

    /**
     * ask the scanner service to refresh the passed presences
     *
     * @param presenceList presence list
     */
    public static void refreshCard(@NonNull List<String> presenceList) {
        Timber.i("ProxySDK refresh presences");

        // A null or empty list sends nothing. The copy makes a concrete ArrayList, which
        // putStringArrayList requires.
        if (presenceList != null && presenceList.size() > 0) {
            ArrayList<String> presences = new ArrayList<>(presenceList.size());
            presences.addAll(presenceList);

            Bundle data = new Bundle(1);
            data.putStringArrayList("co.rallaro.sdk.services.presence_list", presences);

            // Message code 7 has no matching case in the handler, so any reply to it falls to the
            // default branch.
            Message msg = Message.obtain(null, 7);
            msg.replyTo = scannerInboxMessenger;
            msg.setData(data);

            try {
                if (scannerOutboxMessenger != null) {
                    scannerOutboxMessenger.send(msg);
                }
            } catch (RemoteException e) {
                Timber.e(new Exception(e), "ProxySDK failed to refresh card, service is gone");
            }
        }
    }

    /**
     * Provision the fixture over ble
     *
     * @param presenceId presence unique id
     */
    public static void provisionFixture(@Nullable String formattedName, @Nullable String orgId, @NonNull String presenceId) {
        Timber.i("ProxySDK provision fixture");
        // The bundle size is only a capacity hint; all three values are stored. The reply is
        // handled in case 8.
        Bundle data = new Bundle(1);
        data.putString("co.rallaro.sdk.services.formatted_name", formattedName);
        data.putString("co.rallaro.sdk.services.org_id", orgId);
        data.putString("co.rallaro.sdk.services.presence_id", presenceId);

        Message msg = Message.obtain(null, 8);
        msg.replyTo = scannerInboxMessenger;
        msg.setData(data);

        try {
            if (scannerOutboxMessenger != null) {
                scannerOutboxMessenger.send(msg);
            }
        } catch (RemoteException e) {
            Timber.e(new Exception(e), "ProxySDK failed to provision fixture, service is gone");
        }
    }

    /**
     * Configure the fixture to a given network
     *
     * @param presenceId presence unique id
     * @param fixtureId fixture id
     * @param ssid Wifi network ssid
     * @param password Wifi network password
     */
    public static void configureFixtureNetwork(@NonNull String presenceId,
                                               @Nullable String fixtureId,
                                               @NonNull String ssid,
                                               @NonNull String password) {
        Timber.i("ProxySDK configure fixture= %s", fixtureId);
        // The SSID and password are written into the bundle in plain form and cross to the service
        // process with the message. The reply is handled in case 9 and must carry fixture_id.
        Bundle data = new Bundle(1);
        data.putString("co.rallaro.sdk.services.presence_id", presenceId);
        data.putString("co.rallaro.sdk.services.fixture_id", fixtureId);
        data.putString("co.rallaro.sdk.services.ssid", ssid);
        data.putString("co.rallaro.sdk.services.password", password);

        Message msg = Message.obtain(null, 9);
        msg.replyTo = scannerInboxMessenger;
        msg.setData(data);

        try {
            if (scannerOutboxMessenger != null) {
                scannerOutboxMessenger.send(msg);
            }
        } catch (RemoteException e) {
            Timber.e(new Exception(e), "ProxySDK failed to configure fixture to network, service is gone");
        }
    }

    /**
     * Read fixture health data from the fixture over ble
     *
     * @param fixtureId fixture id
     */
    public static void readFixtureHealth(@Nullable String fixtureId) {
        // Logs at info with a new Exception, so each call records its caller's stack trace. The
        // health reply comes back through case 10.
        Timber.i(new Exception(), "ProxySDK readFixtureHealth: %s", fixtureId);
        Bundle data = new Bundle(1);
        data.putString("co.rallaro.sdk.services.fixture_id", fixtureId);

        Message msg = Message.obtain(null, 10);
        msg.replyTo = scannerInboxMessenger;
        msg.setData(data);

        try {
            if (scannerOutboxMessenger != null) {
                scannerOutboxMessenger.send(msg);
            }
        } catch (RemoteException e) {
            Timber.e(new Exception(e), "ProxySDK failed to read fixture health, service is gone");
        }
    }

    /**
     * Trigger sofware update on the fixture over ble
     *
     * @param presenceId presence unique id
     */
    public static void triggerSoftwareUpdate(@NonNull String presenceId,
                                             @Nullable String fixtureId,
                                             @NonNull String updateTypeId) {
        Timber.i("ProxySDK trigger software update");
        Bundle data = new Bundle(1);
        data.putString("co.rallaro.sdk.services.presence_id", presenceId);
        data.putString("co.rallaro.sdk.services.fixture_id", fixtureId);
        // The service must read this exact key string to find the update type.
        data.putString("co.rallaro.sdk.services.pdate_type_id", updateTypeId);

        // Message code 11. The result arrives in case 11 with an optional message for the admin
        // listener.
        Message msg = Message.obtain(null, 11);
        msg.replyTo = scannerInboxMessenger;
        msg.setData(data);

        try {
            if (scannerOutboxMessenger != null) {
                scannerOutboxMessenger.send(msg);
            }
        } catch (RemoteException e) {
            Timber.e(new Exception(e), "ProxySDK failed to update fixture software, service is gone");
        }
    }

    /**
     * update name on the fixture over ble
     *
     * @param presenceId presence unique id
     * @param fixtureName fixture name
     */
    public static void updateName(@NonNull String presenceId, @NonNull String fixtureName) {
        Timber.i("[%s] updateName to name=%s", presenceId, fixtureName);
        Bundle data = new Bundle(1);
        data.putString("co.rallaro.sdk.services.presence_id", presenceId);
        data.putString("co.rallaro.sdk.services.fixture_name", fixtureName);

        // Message code 12. The reply in case 12 carries presence_id back to onUpdateNameStatus.
        Message msg = Message.obtain(null, 12);
        msg.replyTo = scannerInboxMessenger;
        msg.setData(data);

        try {
            if (scannerOutboxMessenger != null) {
                scannerOutboxMessenger.send(msg);
            }
        } catch (RemoteException e) {
            Timber.e(new Exception(e), "[%s] ProxySDK failed to update name, service is gone", presenceId);
        }
    }

    /**
     * ask the scanner service to close all ignored sessions
     */
    public static void closeAllIgnoredSessions() {
        Timber.i("ProxySDK close all ignored sessions");
        // The empty bundle is still attached; the message code alone tells the service what to do.
        Bundle data = new Bundle(1);

        // Message code 16, also sent after a card is enabled or accepted. No handler case matches
        // a reply to it.
        Message msg = Message.obtain(null, 16);
        msg.replyTo = scannerInboxMessenger;
        msg.setData(data);

        try {
            if (scannerOutboxMessenger != null) {
                scannerOutboxMessenger.send(msg);
            }
        } catch (RemoteException e) {
            Timber.e(new Exception(e), "ProxySDK failed to close all ignored sessions, service is gone");
        }
    }

    /**
     * ask the scanner service to close all sessions
     */
    public static void closeAllSessions() {
        Timber.i("ProxySDK close all sessions");
        Bundle data = new Bundle(1);

        // Message code 17 closes every session, not just ignored ones; nothing calls it in this
        // class.
        Message msg = Message.obtain(null, 17);
        msg.replyTo = scannerInboxMessenger;
        msg.setData(data);

        try {
            if (scannerOutboxMessenger != null) {
                scannerOutboxMessenger.send(msg);
            }
        } catch (RemoteException e) {
            Timber.e(new Exception(e), "ProxySDK failed to close all sessions, service is gone");
        }
    }

    private static void refreshCardPresences(@Nullable String cardId) {
        Timber.i("ProxySDK refreshCardPresences for cardId=%s", cardId);

        // A null card id sends nothing. Message code 15 carries the card id under card_id.
        if (cardId != null) {
            Bundle data = new Bundle(1);
            data.putString("co.rallaro.sdk.services.card_id", cardId);

            Message msg = Message.obtain(null, 15);
            msg.replyTo = scannerInboxMessenger;
            msg.setData(data);

            try {
                if (scannerOutboxMessenger != null) {
                    scannerOutboxMessenger.send(msg);
                }
            } catch (RemoteException e) {
                Timber.e(new Exception(e), "ProxySDK failed to refresh card presences, service is gone");
            }
        }
    }

    public static boolean isBleScannerRunning(@NonNull Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // Only the class name is compared, so a service of the same class name counts as
            // running; since API 26 this call lists only the app's own services.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (BleScannerService.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * start Bluetooth LE Advertiser remote service
     */
    public static void startBleAdvertiserService(@NonNull Context context, boolean foreground, BleAdvertiserServiceListener listener) {
        Timber.i("ProxySDK start BLE Advertiser Service");

        // Same start-then-bind sequence as the scanner, but with the advertiser's own bound flag,
        // inbox and connection.
        if (!initSuccess) {
            Timber.e(new Exception(), "ProxySDK startBleAdvertiserService unable to start successfully - not initialized");
            if (listener != null) {
                listener.onStart(false);
            }
            return;
        }

        Intent intent = new Intent(getComponent().context(), BleAdvertiserService.class);
        if (foreground) {
            intent.putExtra("co.rallaro.sdk.services.command", 1);
        }

        ComponentName name = null;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                name = getComponent().context().startForegroundService(intent);
            } else {
                name = getComponent().context().startService(intent);
            }
        } catch (SecurityException e) {
            Timber.e(new Exception(e), "ProxySDK startBleAdvertiserService SecurityException: %s", e.getMessage());
        } catch (Exception e) {
            Timber.e(new Exception(e), "ProxySDK startBleAdvertiserService Exception: %s", e.getMessage());
        }

        // As for the scanner, a null listener means the advertiser is started but never bound.
        if (TextUtils.isEmpty(name != null ? name.getClassName() : null) || listener == null) {
            if (listener != null) {
                listener.onStart(false);
            }
        } else {
            // A new inbox is made for each start, so only the newest listener receives advertiser
            // status.
            advertiserInboxMessenger = new Messenger(new BleAdvertiserServiceHandler(listener));
            // Bound with the caller's context and flags 0; the start above is what creates the
            // service.
            boolean bound = context.bindService(intent, advertiserServiceConnection, 0);
            if (bound) {
                advertiserBound = true;
                listener.onStart(true);
            } else {
                advertiserBound = false;
                listener.onStart(false);
                Timber.w("ProxySDK failed to bind to advertiser");
            }
        }
    }

    private static class BleAdvertiserServiceHandler extends Handler {
        private BleAdvertiserServiceListener listener;

        BleAdvertiserServiceHandler(@NonNull BleAdvertiserServiceListener listener) {
            super(Looper.getMainLooper());
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            // Same replyTo check as the scanner handler, against the advertiser outbox.
            boolean validAdvertiserResponse = (msg.replyTo != null) && msg.replyTo.equals(advertiserOutboxMessenger);
            if (validAdvertiserResponse) {
                handleAdvertiserMessage(msg);
            }
        }

        private void handleAdvertiserMessage(Message msg) {
            switch (msg.what) {
                // Status is the only reply the advertiser handler acts on; all other codes go to
                // the base Handler.
                case 2: // service status
                    Timber.i("ProxySDK BLE Advertiser Service status=%d error=%d", msg.arg1, msg.arg2);
                    listener.onAdvertiserStatus(msg.arg1, msg.arg2);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    private static ServiceConnection advertiserServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Timber.i("ProxySDK BLE Advertiser Service connected");
            // The advertiser outbox is set here and is used only to send this status request.
            advertiserOutboxMessenger = new Messenger(service);
            try {
                Message msg = Message.obtain(null, 2);
                msg.replyTo = advertiserInboxMessenger;
                advertiserOutboxMessenger.send(msg);
            } catch (RemoteException e) {
                Timber.e(new Exception(e));
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName className) {
            Timber.i("ProxySDK BLE Advertiser Service disconnected");
            // Cleared on disconnect, so later status replies fail the replyTo check;
            // advertiserBound stays unchanged.
            advertiserOutboxMessenger = null;
        }
    };

    public static void stopBleAdvertiserService(@Nullable Context context) {
        Timber.i("ProxySDK stop BLE Advertiser Service");

        if (context == null) {
            context = getComponent().context();
        }

        // Mirrors stopBleScannerService: unbind when bound, clear the flag, then stop through the
        // component context.
        if (advertiserBound) {
            Timber.i("ProxySDK unbind BLE Advertiser Service");
            try {
                context.unbindService(advertiserServiceConnection);
            } catch (IllegalArgumentException e) {
                Timber.e(new Exception(e),"ProxySDK failed to unbind advertiser, service not registered");
            }
            advertiserBound = false;
        }

        Intent intent = new Intent(getComponent().context(), BleAdvertiserService.class);
        getComponent().context().stopService(intent);
    }

    /**
     * Unbinds without stopping the advertiser; any unbind exception is logged and the flag is
     * cleared.
     */
    public static void unbindBleAdvertiserService(@Nullable Context context) {
        if (context == null) {
            context = getComponent().context();
        }

        if (advertiserBound) {
            Timber.i("ProxySDK unbind BLE Advertiser Service");
            try {
                context.unbindService(advertiserServiceConnection);
            } catch (Exception e) {
                Timber.e(new Exception("ProxySDK failure to unbind BLE Advertiser Service"));
            }

            advertiserBound = false;
        }
    }

    public static boolean isBleAdvertiserRunning(@NonNull Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // Same class-name match as isBleScannerRunning.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (BleAdvertiserService.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }

        return false;
    }

    public static void stopBleServices(@Nullable Context context) {
        // The advertiser is stopped before the scanner. A null context falls back to the component
        // context in each.
        stopBleAdvertiserService(context);
        stopBleScannerService(context);
    }

    public static void unbindBleServices(@Nullable Context context) {
        unbindBleAdvertiserService(context);
        unbindBleScannerService(context);
    }

    public static void startBleServices(@NonNull Context context, boolean foreground, BleAdvertiserServiceListener advertiserListener, BleScannerServiceListener scannerListener) {
        // The advertiser is started first. Each service reports its own result to its own
        // listener, so one can succeed while the other fails.
        startBleAdvertiserService(context, foreground, advertiserListener);
        startBleScannerService(context, foreground, scannerListener);
    }

    public static boolean areBleServicesRunning(@NonNull Context context) {
        boolean advertiserRunning = isBleAdvertiserRunning(context);
        boolean scannerRunning = isBleScannerRunning(context);
        // True only when both services show in the running list; one alone gives false.
        return (advertiserRunning && scannerRunning);
    }

    /**
     * Check if location and bluetooth is enabled
     *
     * @param activity The current activity in use
     * @param listener Callback with appropriate result codes for appropriate error handling
     * @param requestCode The requestCode to use when starting the startActivityForResult intent (allows caller to listen and handle cancellation appropriately)
     */
    public static void checkLocationSettings(@NonNull Activity activity, @NonNull LocationSettingsResponseListener listener, int requestCode) {
        // The request code is passed through so the caller can match the settings dialog result in
        // its own activity result handling.
        getComponent().locationUtil().checkLocationSettings(activity, listener, requestCode);
    }

    /**
     * Check if location and bluetooth is enabled
     *
     * @param activity The current activity in use
     * @param listener Callback with appropriate result codes for appropriate error handling
     */
    public static void checkLocationSettings(@NonNull Activity activity, @NonNull LocationSettingsRequestListener listener) {
        getComponent().locationUtil().checkLocationSettings(activity, listener);
    }

    public static void initPushNotificationsClient(@NonNull Context context, String clientId) {
        // A null or empty clientId skips set-up and only logs. This clientId is separate from the
        // one given to init.
        if (!TextUtils.isEmpty(clientId)) {
            Timber.i("initPushNotificationsClient: %s", clientId);
            getComponent().pushNotificationsClientManager().init(context, clientId);
        } else {
            Timber.i("initPushNotificationsClient: skipping init - no clientId passed");
        }
    }

    public static void sendTestNotification(@Nullable String title, @Nullable String body) {
        final AlertRequest alertRequest = new AlertRequest();
        // If either title or body is non-empty, both are sent, the empty one as given. Otherwise
        // the default-constructed request is used.
        AlertRequest alertRequestFinal = !TextUtils.isEmpty(title) || !TextUtils.isEmpty(body) ? new AlertRequest(title, body) : alertRequest;
        // No callback is taken; the outcome shows up only in the log.
        getComponent().api().sendTestNotification(alertRequestFinal).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (!response.isSuccessful()) {
                    Timber.w("sendTestNotification Failed status=%d", response.code());
                } else {
                    Timber.d("sendTestNotification Success");
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                Timber.e(new Exception(t), "sendTestNotification Failed: %s", t.getMessage());
            }
        });
    }

    /**
     * Reflects only the last init: true after the component was created, false while init runs or
     * after it stopped at the notification check.
     */
    public static boolean getInitStatus() {
        return initSuccess;
    }

    public static void sendTrace(@NonNull Trace trace, final TraceCallback callback) {
        // In PROD the method returns at once and the callback is never called, so callers must not
        // wait on it there.
        if (isProduction()) {
            return;
        }

        // Uses the separate trace API and its own error converter, not the main API client.
        final TraceApi api = getComponent().traceApi();
        final Api.ErrorConverter errorConverter = getComponent().traceApiErrorConverter();

        api.sendTrace(trace).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // A non-2xx reply is parsed for its error field; a body that cannot be parsed
                // passes the IOException to onFailure instead.
                if (!response.isSuccessful()) {
                    try {
                        Api.Error error = errorConverter.convert(response.errorBody());
                        Timber.w("sendTrace failed: %s, status=%d", error, response.code());

                        callback.onFailure(new Exception(error.error));
                    } catch (IOException e) {
                        Timber.w("sendTrace failed: status=%d message: %s", response.code(), e.getMessage());
                        Timber.e(new Exception(e));
                        callback.onFailure(e);
                    }
                } else {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                Timber.e(new Exception(t), "sendTrace failed: %s", t.getMessage());
                callback.onFailure(t);
            }
        });
    }
}
