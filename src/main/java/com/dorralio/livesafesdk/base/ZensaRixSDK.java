package com.dorralio.livesafesdk.base;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.zensarix.analytics.AnalyticsManager;
import com.zensarix.analytics.AnalyticsWrapper;
import com.dorralio.analytics.GaAnalyticsWrapper;
import com.dorralio.analytics.GoogleAnalyticsService;
import com.dorralio.analytics.PackageHelper;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.auth.ZensaRixAuth;
import com.dorralio.livesafesdk.chat.ChatTable;
import com.dorralio.livesafesdk.common.Result;
import com.dorralio.livesafesdk.common.Theme;
import com.dorralio.livesafesdk.emergency.TrackedEvents;
import com.dorralio.livesafesdk.featuretoggle.FeatureToggle;
import com.dorralio.livesafesdk.login.UserWebService;
import com.dorralio.livesafesdk.organization.OrganizationWebService;
import com.dorralio.livesafesdk.push.PushRegistrationHelper;
import com.dorralio.livesafesdk.tip.EmergencyCall;
import com.dorralio.livesafesdk.tip.Tip;
import com.dorralio.livesafesdk.tip.TipTable;
import com.dorralio.livesafesdk.tip.TipType;
import com.dorralio.livesafesdk.utils.Prefs;
import com.dorralio.livesafesdk.utils.Validate;
import com.dorralio.locationtracker.LocationRequestHelper;
import com.dorralio.locationtracker.LocationResultHelper;
import com.dorralio.locationtracker.LocationTracker;
import com.dorralio.locationtracker.LocationUpdatesBroadcastReceiver;
import com.dorralio.locationtracker.LocationUtils;
import com.dorralio.locationtracker.RequestingType;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Entry point to the SDK.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ZensaRixSDK {
    public static final String PK_EVENT_IDS = "preferencesTrackedEventIds";
    final static String PK_VENDOR_KEY = "hashedKey";
    private static ZensaRixSDK INSTANCE;
    private final WeakReference<Context> contextWeakReference;
    private final ZensaRixAuth sdkAuth;
    private User user;
    private Organization organization;
    private int orgId;
    private Tracker tracker;
    private PendingIntent locationPendingIntent;


    /**
     * @param context  Any context.
     * @param sdkAuth  The default implementation is ZensaRixAuthDefault(), or you can implement ZensaRixAuth() to provide your own authentication method.
     */
    public ZensaRixSDK(Context context, ZensaRixAuth sdkAuth) {
        Validate.notNull(context, "context");
        Validate.notNull(sdkAuth, "zensaRixAuth");

        this.contextWeakReference = new WeakReference<>(context);
        this.sdkAuth = sdkAuth;

        // Runs before the saved user is loaded, so a user that gets cleared here for a changed
        // vendor key is never picked up by this instance.
        vendorKeyCheck(context);

        this.user = User.getSavedUser(context);
        this.organization = Organization.getSavedOrg(context);

        if (this.organization != null) {
            this.orgId = this.organization.getId();
        }

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();

        // The package name is set before the analytics wrapper is subscribed, so events from this
        // point on carry it.
        PackageHelper.Companion.setPackageName(context.getApplicationContext().getPackageName());

        final GoogleAnalyticsService googleAnalyticsService =
                new Retrofit.Builder()
                        .baseUrl(context.getString(R.string.base_analytics_url))
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .build().create(GoogleAnalyticsService.class);

        // Every constructed instance subscribes a new wrapper, so creating the SDK twice in one
        // process registers two analytics subscribers.
        AnalyticsManager.Companion.subscribe(new GaAnalyticsWrapper(googleAnalyticsService));
    }

    /**
     * Allows the user to subscribe to our analytics events via the AnalyticsManager
     * @param analyticsWrapper
     */
    public void addAnalyticsWrapper(AnalyticsWrapper analyticsWrapper) {
        AnalyticsManager.Companion.subscribe(analyticsWrapper);
    }

    /**
     * Return the singleton instance of the ZensaRixSDK
     *
     * @return A reference to {@link ZensaRixSDK}
     */
    public static ZensaRixSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Avoid using this unless you have to...
     * @param zensaRixSDK
     */
    public static void setInstance(ZensaRixSDK zensaRixSDK) {
        INSTANCE = zensaRixSDK;
    }

    /**
     * Checks to see if current user credentials exist under the current vendor
     * key, or if a key exists that's different from the current.
     * If a key exists and it is different, then we will destroy access to
     * current user credentials to prevent sdk modifying
     *
     * @param context one
     */
    private void vendorKeyCheck(Context context) {
        // The stored key is the Base64 of the raw key written below, but it is compared against
        // sdkAuth.getHashedKey(); the two only match when the hashed key equals that Base64 form.
        String existKey = Prefs.with(context).read(PK_VENDOR_KEY);
        // With no stored key, such as on a first run, any saved user is cleared. If the auth has
        // an empty hashed key, a stored key never causes a clear.
        if (TextUtils.isEmpty(existKey)) {
            /*clear*/
            User.clearUser(context);
        } else if (!TextUtils.isEmpty(sdkAuth.getHashedKey())) {
            if (!sdkAuth.getHashedKey().equals(existKey)) {
                /*clear*/
                User.clearUser(context);
            }
        }

        // The current key is always written afterwards, so the next launch compares against this
        // vendor key. UTF-8 is always supported, so the catch only satisfies the checked
        // exception.
        try {
            String newKey = sdkAuth.getKey();
            /*persists as Base64*/
            Prefs.with(context)
                    .write(PK_VENDOR_KEY, Base64.encodeToString(newKey.getBytes("UTF-8"),
                            Base64.NO_WRAP));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the singleton instance of the SDK for later retrieval with {@link #getInstance()}.
     *
     * Before other operations can be performed, the user must authenticate via {@link #startSession}.
     *
     * @param context the context
     * @param auth    your implementation of {@link ZensaRixAuth} which gives the SDK your vendor key and user id
     * @return the instance
     */
    public static ZensaRixSDK create(Context context, ZensaRixAuth auth) {
        // Each call replaces the singleton. The previous instance stays usable only through
        // references callers already hold.
        INSTANCE = new ZensaRixSDK(context, auth);
        return INSTANCE;
    }

    /**
     * Returns true if {@link #getInstance()} is non-null and the {@link #getUser() user}
     * is non-null.
     *
     * @return true if both the sdk instance and user are non-null, false if either are null
     */
    public static boolean isSessionStarted() {
        // Only checks for a user held in memory. A user restored from prefs in the constructor
        // counts, even before startSession has run.
        return getInstance() != null && getInstance().getUser() != null;
    }

    /**
     * Will return true if the user exists and has a first name
     *
     * @return
     */
    public static boolean isUserRegistered() {
        // A user with no first name counts as a started session but not as registered.
        return ZensaRixSDK.getInstance() != null
                && ZensaRixSDK.getInstance().getUser() != null
                && !TextUtils.isEmpty(ZensaRixSDK.getInstance().getUser().getFirstName());
    }

    /**
     * Launches the {@link User#create(Context, String)} flow and persists your user.
     * This must be your first action before generating any tips or emergency assistance requests.
     *
     * @param onSuccess returns nothing on success
     * @param onError   returns a throwable on error
     */
    public void startSession(final Result<Void> onSuccess, final Result<Throwable> onError, final String fcmToken) {
        Validate.sdk();
        Validate.notNull(onSuccess, "onSuccess");
        Validate.notNull(onError, "onError");

        // The steps run in order on one emission: keep the user, load the org, store it, register
        // push, then fetch tip types. fetchTipTypes reads this.organization, so it must stay after
        // setOrganization.
        User.create(contextWeakReference.get(), fcmToken)
                .doOnNext(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        ZensaRixSDK.this.user = user;
                    }
                })
                .flatMap(new Func1<User, Observable<Organization>>() {
                    @Override
                    public Observable<Organization> call(User user) {
                        return new OrganizationWebService(contextWeakReference.get())
                                .getOrganizationCustomization(user.getOrgId());
                    }
                })
                .doOnNext(new Action1<Organization>() {
                    @Override
                    public void call(Organization organization) {
                        // setOrganization already sets orgId and saves the org, so the next two
                        // steps write the same values again.
                        ZensaRixSDK.this.setOrganization(organization);
                    }
                })
                .doOnNext(new Action1<Organization>() {
                    @Override
                    public void call(Organization organization) {
                        ZensaRixSDK.this.orgId = organization.getId();
                    }
                })
                .doOnNext(new Action1<Organization>() {
                    @Override
                    public void call(Organization organization) {
                        Organization.saveOrg(getContext(), organization);
                    }
                })
                .doOnNext(new Action1<Organization>() {
                    @Override
                    public void call(Organization organization) {
                        // Push registration is skipped for a null or empty token, so the session
                        // can start without push.
                        if (!com.zensarix.reactive.TextUtils.isEmpty(fcmToken))
                            PushRegistrationHelper.sendRegistrationToServer(fcmToken, contextWeakReference.get());
                    }
                })
                .doOnNext(new Action1<Organization>() {
                    @Override
                    public void call(Organization organization) {
                        fetchTipTypes();
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Organization>() {
                               @Override
                               public void call(Organization response) {
                                   // Passive tracking starts only after onSuccess, on the main
                                   // thread. Its failure is only logged and never reaches onError.
                                   onSuccess.call(null);
                                   /*after success, we start tracking*/
                                   startPassiveTracking(new Result<Void>() {
                                       @Override
                                       public void call(Void object) {
                                           Log.d("locationTracker","Passive Start Success");
                                       }
                                   }, new Result<Throwable>() {
                                       @Override
                                       public void call(Throwable throwable) {
                                           throwable.printStackTrace();
                                       }
                                   });
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                onError.call(throwable);
                            }
                        });
        // This runs right away, before the async chain above finishes, so it uses the user and
        // orgId held before this call. With no saved user it is skipped.
        if (user != null)
            FeatureToggle.INSTANCE.getAndSetFeatureToggleSharedPrefAndLoadSavedPrefsForUser(user.getId(), orgId, contextWeakReference.get());


    }

    public void startPassiveTracking(final Result<Void> onSuccess,
                                     final Result<Throwable> onError){
        // Passive tracking is not started while active tracking is running, so that an emergency
        // request is not replaced. onSuccess still runs in that case.
        if(LocationUtils.isLocationServicesOn(getContext())){
            if(!isEmergencyTracking()) {
                // If the tracker throws, onError is called and onSuccess below still runs
                // afterwards.
                try {
                    LocationTracker.getInstance(contextWeakReference.get()).startPassiveTracking(getPendingIntent());
                } catch (IllegalStateException ex){
                    onError.call(ex);
                }
            }
            onSuccess.call(null);
        }else{
            onError.call(new IllegalStateException(getContext().getString(R.string.error_location_services_off)));
        }

    }

    public void startEmergencyTracking(final Tip tip,
                                       final Result<Void> onSuccess,
                                       final Result<Throwable> onError) {
        startEmergencyTracking(tip,true,onSuccess,onError);
    }

    public void startEmergencyTrackingNoNotification(final Tip tip,
                                                     final Result<Void> onSuccess,
                                                     final Result<Throwable> onError) {
        startEmergencyTracking(tip,false,onSuccess,onError);
    }

    private void startEmergencyTracking(final Tip tip,
                                        boolean showNotification,
                                        final Result<Void> onSuccess,
                                        final Result<Throwable> onError) {
        if(LocationUtils.isLocationServicesOn(getContext())) {
            try {
                // Tracking and the notification start before the event id is recorded. If starting
                // throws, nothing is recorded for this tip.
                LocationTracker.getInstance(contextWeakReference.get()).startActiveTracking(getPendingIntent());
                if(showNotification)
                    new LocationResultHelper(contextWeakReference.get(),null).showEmergencyNotification();
                // Adds the tip id, mapped to its type value, to the set kept in prefs, so several
                // emergency tips can be tracked at once. tip and its type must be non-null.
                TrackedEvents trackedEvents = TrackedEvents
                        .fromPrefString(Prefs.with(getContext()).read(PK_EVENT_IDS));
                trackedEvents.put(tip.getId(), tip.getType().getValue());
                Prefs.with(getContext()).write(PK_EVENT_IDS,trackedEvents.toPrefString());
                onSuccess.call(null);
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
                onError.call(ex);
            }
        }else{
            onError.call(new IllegalStateException("Location Services Off"));
        }
    }

    public boolean isEmergencyTracking(){
        // Active tracking is read back from the location tracker's stored requesting type, not
        // from a field here, so the value holds across SDK instances.
        return LocationRequestHelper.getRequestingType(contextWeakReference.get())
                == RequestingType.ACTIVE;
    }

    public void stopEmergencyTracking() {
        //reset shared preference of tracked event ids
        Prefs.with(getContext()).write(PK_EVENT_IDS,"");
        LocationTracker.getInstance(contextWeakReference.get()).stopActiveTracking();

        NotificationManager nm = (NotificationManager) contextWeakReference.get()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(LocationResultHelper.EMERGENCY_NOTIFICATION_ID);
    }

    /**
     * After both the Organization and TipTable have been initialized we want
     * to manually fetch all tip types from the backend, perform our custom mapping
     * from the Configuration to the newly fetched list and then persist into the
     * device database.
     */
    public void fetchTipTypes() {
        // Uses the singleton's context, so this needs getInstance() to be set. organization must
        // be non-null, or the next line throws.
        final TipTypeTable tipTypeTable = TipTypeTable.init(ZensaRixSDK.getInstance().getContext());
        final List<TipType> orgTypes = organization.getAllTipTypes();
        new TipTypeWebService(ZensaRixSDK.getInstance().getContext())
                .getTipTypes()
                .flatMapIterable(new Func1<List<TipType>, Iterable<TipType>>() {
                    @Override
                    public Iterable<TipType> call(List<TipType> tipTypes) {
                        return tipTypes;
                    }
                })
                .filter(new Func1<TipType, Boolean>() {
                    @Override
                    public Boolean call(TipType tipType) {
                        // Every fetched type is written to the table, whether or not it matched.
                        // The filter only decides which ones reach the list, and that list is then
                        // ignored.
                        boolean applied = applyCustomizations(orgTypes, tipType);
                        tipTypeTable.replace(tipType);
                        return applied;
                    }
                })
                .toList()
                .subscribe(new Action1<List<TipType>>() {
                               @Override
                               public void call(List<TipType> tipTypes) {

                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
    }

    public void getTips(final Result<List<Tip>> onSuccess, final Result<Throwable> onError) {
        new TipsWebservice(getContext())
                .getTips(getUser().getId())
                .subscribe(new Action1<List<Tip>>() {
                               @Override
                               public void call(List<Tip> tips) {
                                   onSuccess.call(tips);
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                onError.call(throwable);
                            }
                        });
    }

    public void makeCall(final EmergencyCall call, final Result<Tip> onSuccess,
                         final Result<Exception> onFail) {
        // A null or empty number fails at once. No dialer is opened and no tip is made.
        if (TextUtils.isEmpty(call.getNumber())) {
            onFail.call(new IllegalArgumentException(
                    getContext().getString(R.string.emergency_call_error_missing_number)
            ));
            return;
        }

        // ACTION_DIAL only opens the dialer with the number filled in, and it does nothing if no
        // app can handle it. Its result is ignored, so a tip is still sent even when no dialer
        // opens.
        call(getContext(), call.getNumber());

        // A tip is made only when the call has a tip type id. Otherwise onSuccess gets null.
        if (call.getTipTypeId() != null) {
            new Tip.Builder()
                    .setDescription(call.getMessage())
                    .setAnonymous(false)
                    .setType(TipTypeTable.getInstance().get(call.getTipTypeId()))
                    .setOrgId(getInstance().getOrganizationId())
                    .build().submitTip(new Result<Tip>() {
                @Override
                public void call(final Tip tip) {
                    // onSuccess runs before tracking starts. A tracking failure only shows a toast
                    // and never reaches onFail.
                    onSuccess.call(tip);
                    startEmergencyTracking(tip, new Result<Void>() {
                        @Override
                        public void call(Void response) {
                        }
                    }, new Result<Throwable>() {
                        @Override
                        public void call(Throwable Throwable) {
                            Toast.makeText(getContext(), getContext().getString(R.string.unable_to_start_tracking), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }, new Result<Tip>() {
                @Override
                public void call(Tip tip) {
                    onFail.call(new Exception(getContext().getString(R.string.emergency_call_tip_fail)));
                }
            });
        } else {
            onSuccess.call(null);
        }
    }

    private boolean call(Context context, String number) {
        String uri = "tel:" + number;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(uri));
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        boolean canDial = canHandleIntent(context, intent);
        if (canDial) {
            context.startActivity(intent);
        }
        return canDial;
    }

    private static boolean canHandleIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
        return apps.size() > 0;
    }


    /**
     * If a TipType originally pulled from the backend matches a
     * TipType previously set up via the Configuration, then
     * we will apply the configuration requirements to the newly
     * fetched TipType.
     * <p/>
     * This is called after the TipType has been fetched from the backend, to customize
     * the configuration to override whatever is returned
     *
     * @param configurationTypes A list of custom types as set up in the Configuration API
     * @param matchingType       A TipType originally fetched from the backend
     */
    private boolean applyCustomizations(final List<TipType> configurationTypes,
                                        final TipType matchingType) {
        // The first configured type with an equal value wins. Its chat text, hint text and
        // anonymous flag replace the fetched values.
        for (final TipType orgType : configurationTypes) {
            if (orgType.getValue() == matchingType.getValue()) {
                matchingType.setChatText(orgType.getChatText());
                matchingType.setHintText(orgType.getHintText());
                matchingType.setAnonymousDisabled(orgType.isAnonymousDisabled());
                return true;
            }
        }
        return false;
    }

    /**
     * Destroys all user credentials, and tears down the SDK.
     * Must be the opposite of {@link #startSession(Result, Result, String)} in order to reverse the
     * process of error/exception, and not just removal.
     *
     * @param onSuccess returns nothing on success
     * @param onError   returns a throwable on error
     */
    public void endSession(final Result<Void> onSuccess, final Result<Throwable> onError) {
        //reset shared preference of tracked event ids
        Prefs.with(getContext()).write(PK_EVENT_IDS,"");
        //clear all locationTracker listeners and end session
        LocationTracker.getInstance(contextWeakReference.get()).killTracking();

        Validate.userExists();
        Validate.notNull(onSuccess, "onSuccess");
        Validate.notNull(onError, "onError");

        // Local tables are wiped before the server-side destroy, so local data goes away whatever
        // the server replies.
        TipTable.init(contextWeakReference.get()).reset();
        ChatTable.init(contextWeakReference.get()).reset();
        getUser().destroy(contextWeakReference.get())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onSuccess.call(null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        //user is cleared locally so we just call back to user regardless of outcome
                        onSuccess.call(null);
                    }
                });

        // Fields are cleared right away, before destroy completes. orgId -1 fails the orgId > 0
        // check in setOrganization(int) until an org is set again.
        this.user = null;
        this.organization = null;
        this.orgId = -1;
    }

    /**
     * Convenience method.
     *
     * @return a {@link User} object without querying the server
     */
    public User getUser() {
        return user;
    }

    /**
     * Returns the context the singleton was created with.
     *
     * @return the context
     */
    public Context getContext() {
        Validate.sdk();
        return contextWeakReference.get();
    }

    /**
     * Gets the organizationId
     *
     * @return the organization id
     */
    public int getOrganizationId() {
        Validate.sdk();
        return orgId;
    }

    /**
     * Returns the organization that user is currently logged into.
     *
     * @return the organization
     */
    public Organization getOrganization() {
        return organization;
    }

    public void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public void setOrganization(final int organizationId, final Result<Integer> onComplete,
                                final Result<Throwable> onError) {
        Validate.userExists();
        // This checks the org currently held, so an organization must already be set. The
        // organizationId argument is sent to the server unchecked.
        Validate.bool(orgId > 0, "invalid organization id: " + orgId);
        final OrganizationWebService organizationWebService = new OrganizationWebService
                (contextWeakReference.get());
        new UserWebService(contextWeakReference.get()).setOrganization(organizationId)
                .flatMap(new Func1<Integer, Observable<Organization>>() {
                    @Override
                    public Observable<Organization> call(Integer organizationId) {
                        // Loads customization for the id the server returns, which may differ from
                        // the one requested.
                        return organizationWebService.getOrganizationCustomization(organizationId);
                    }
                })
                .doOnNext(new Action1<Organization>() {
                    @Override
                    public void call(Organization organization) {
                        ZensaRixSDK.this.setOrganization(organization);
                    }
                })
                .map(new Func1<Organization, Integer>() {
                    @Override
                    public Integer call(Organization organization) {
                        return organization.getId();
                    }
                })
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        fetchTipTypes();
                    }
                })
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer organizationId) {
                        onComplete.call(organizationId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError.call(throwable);
                    }
                });

    }

    /**
     * Returns ZensaRixAuth, containing the vendor key and
     * user information (if available).
     *
     * @return the zensaRixAuth
     */
    public ZensaRixAuth getSdkAuth() {
        Validate.sdk();
        return sdkAuth;
    }

    /**
     * Should be called prior to creating a user so that default theming
     * may be set. See {@link #setTheme(Theme)}.
     *
     * @param theme A valid theme
     */
    public void setTheme(final Theme theme) {
        Validate.sdk();
        Validate.notNull(theme, "theme");
        Prefs.with(contextWeakReference.get()).writeTheme(theme);
    }

    public void setOrganization(Organization organization) {
        // orgId and organization are set together here, so every caller keeps them in step. The
        // feature toggle fetch and the save use the new id.
        this.orgId = organization.getId();
        this.organization = organization;

        FeatureToggle.INSTANCE.getOrgFeatureToggleFromApi(organization.getId(), contextWeakReference.get());
        Organization.saveOrg(getContext(), organization);
    }

    void updateUser() {
        this.user = User.getSavedUser(getContext());
    }

    /**
     * Set custom live action to fire when location is returned.
     * @param pendingIntent
     */
    public void setLocationPendingIntent(PendingIntent pendingIntent){
        this.locationPendingIntent = pendingIntent;
    }

    /**
     * Use this to get the pending intent passed to the location tracker when requesting location.
     * This is useful for rebinding after a callback
     * @return default pending intent if none set
     */
    public PendingIntent getPendingIntent(){
        // A custom intent set through setLocationPendingIntent always takes priority over the
        // default.
        PendingIntent pendingIntent = this.locationPendingIntent;
        if(pendingIntent == null) {
            Intent intent = new Intent(contextWeakReference.get(), LocationUpdatesBroadcastReceiver.class);
            intent.setAction("com.google.android.gms.location.sample.backgroundlocationupdates.action.PROCESS_UPDATES");
            // Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent on every
            // call, so the intent used to start updates matches the one used to stop them. It is
            // mutable because the location provider fills the fixes into it.
            pendingIntent = PendingIntent.getBroadcast(contextWeakReference.get(), 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
        return pendingIntent;
    }
}
