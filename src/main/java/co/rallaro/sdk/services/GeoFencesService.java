/*
 * Runs scheduled geofence jobs: registering every cached fence, removing all registered fences, or
 * adding a fence at the device's last known location. onStartJob posts a StartCommandRunnable to
 * the main thread. That runnable checks location permission and settings, reads the request code
 * and id that GeoFencesManager put in the job extras, and dispatches to startGeoFencesWatch,
 * removeGeoFences or addGeoFence. The fence list lives in the DualCache under the key geo_fences,
 * with the newest entry first and at most 100 entries. Adding a fence rewrites that list and
 * re-registers the whole list with the geofencing client. Transitions reach
 * GeoFenceTransitionsBroadcastReceiver through the PendingIntent built in onCreate.
 */
package co.rallaro.sdk.services;

import android.Manifest;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.api.GeoFenceInfo;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.vincentbrison.openlibraries.android.dualcache.DualCache;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Background service for starting, adding and removing geoFence watches.
 *
 * <p>This service's main responsibility is to handle different kind of task required by geoFence detection. {@link #jobFinished(JobParameters, boolean)} is called at the end of each of separated job.
 */
public class GeoFencesService extends JobService {

    /**
     * These extra keys and request codes are shared with the scheduler that fills the job extras;
     * a missing request code reads as 0, which matches none of them.
     */
    public static final String EXTRA_GEO_FENCE_JOB_REQUEST = "co.rallaro.sdk.services.GEO_FENCE_JOB_REQUEST";
    public static final String EXTRA_GEO_FENCE_ID = "co.rallaro.sdk.services.GEO_FENCE_ID";

    public static final int EXTRA_START_GEO_FENCE_WATCH = 1;
    public static final int EXTRA_STOP_GEO_FENCE_WATCH = 2;
    public static final int EXTRA_ADD_GEO_FENCE_WATCH = 3;
    /**
     * Caps the cached fence list; when the cap is reached, entries are evicted from the tail
     * before a new fence is inserted.
     */
    private static final int GEO_FENCES_LIMIT = 100;

    FusedLocationProviderClient fusedLocationClient;

    GeofencingClient geofencingClient;
    PendingIntent pendingIntent;

    @Override
    public void onCreate() {
        Timber.i("GeoFencesService created");
        super.onCreate();
        ProxySDK.init(this);
        geofencingClient = LocationServices.getGeofencingClient(this);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Built once per service instance; the same intent is used both to register fences and to
        // remove them all.
        pendingIntent = getPendingIntent();
    }

    @Override
    public void onDestroy() {
        Timber.i("GeoFencesService destroyed");
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Timber.i("Starting job (id=%s, deadlineExpired=%b)", params.getJobId(), params.isOverrideDeadlineExpired());

        try {
            // The work runs on the main looper. Returning true tells the system the job is still
            // running until the runnable calls jobFinished.
            new Handler(Looper.getMainLooper()).post(new StartCommandRunnable(params));
            return true;
        } catch (Exception e) {
            Timber.e(new Exception(e), "Exception while starting job: %s", e.toString());
            jobFinished(params, false);
            return true;
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false; // don't reschedule the job, just terminate it
    }

    @NonNull
    private GeofencingRequest getGeoFencingRequest(@NonNull List<Geofence> geoFences) {
        // INITIAL_TRIGGER_ENTER makes the client fire an enter event right away for any fence the
        // device is already inside when it is added.
        return new GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                .addGeofences(geoFences)
                .build();

    }

    private Geofence buildGeoFence(String requestId, double lat, double lon) {
        // default radius in meters
        float radius = 80.0f;
        // Geo fence notification responsiveness in milliseconds
        int notificationResponsiveness = 5000;
        // Fences never expire, so they stay registered until they are removed by id or through the
        // PendingIntent.
        return new Geofence.Builder().setRequestId(requestId).setCircularRegion(
                lat,
                lon,
                radius)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                .setNotificationResponsiveness(notificationResponsiveness)
                .build();
    }

    @NonNull
    private List<Geofence> fetchGeoFencesFromCache() {
        Timber.i("Fetch geoFences list from cache");
        DualCache<List<GeoFenceInfo>> cache = ProxySDK.getComponent().geoFencesCache();
        List<GeoFenceInfo> geoFencesInfo = null;
        try {
            // A failed read is logged and treated like an empty cache, so the result is never
            // null, and an empty list means there is nothing to watch.
            geoFencesInfo = cache.get("geo_fences");
        } catch (Exception e) {
            Timber.e(new Exception(e), "Failed: %s", e.getMessage());
        }
        List<Geofence> geoFences = new ArrayList<>();
        if (geoFencesInfo != null) {
            for (GeoFenceInfo info : geoFencesInfo) {
                geoFences.add(buildGeoFence(info.id, info.lat, info.lon));
            }
        }
        Timber.i("%d geoFences fetched from cache", geoFences.size());
        return geoFences;
    }

    private void addGeoFence(String geoFenceId, @Nullable Location currentLocation) {
        // The checks run again here because this method is reached from the location callback,
        // after the job's own check.
        if (!this.hasLocationPermissions() || !this.isLocationEnabled()) {
            Timber.w("Permission %s not granted", Manifest.permission.ACCESS_FINE_LOCATION);
            return;
        }
        DualCache<List<GeoFenceInfo>> cache = ProxySDK.getComponent().geoFencesCache();
        if (cache != null) {
            if (currentLocation == null) {
                Timber.w("Unable to fetch current location, abort adding geoFence.");
                return;
            }

            // The fence is centred on the last known location returned for this job.
            GeoFenceInfo geoFenceInfo = new GeoFenceInfo(geoFenceId, currentLocation.getLatitude(),
                    currentLocation.getLongitude());

            Timber.i("New geoFence built: id=%s, lat=%f, lon=%f", geoFenceInfo.id,
                    geoFenceInfo.lat,
                    geoFenceInfo.lon);

            Timber.i("Fetching current geoFences list from cache");
            List<GeoFenceInfo> geoFencesList = cache.get("geo_fences");

            if (geoFencesList != null) {
                Timber.i("GeoFences list from cache is not empty");
                boolean alreadyInWatchList = false;
                for (GeoFenceInfo geoFence: geoFencesList) {
                    // Duplicates are matched by id only; an existing entry keeps its old
                    // coordinates, and nothing is re-registered.
                    if (geoFence.id.equals(geoFenceId)) {
                        alreadyInWatchList = true;
                        Timber.i("New geoFence already in cache list, skipping");
                        break;
                    }
                }
                if (!alreadyInWatchList) {
                    Timber.i("New geoFence not in cache list");
                    int alreadyInWatchListSize = geoFencesList.size();
                    if (alreadyInWatchListSize >= GEO_FENCES_LIMIT) {
                        // extraIds counts the entries beyond the limit, and the loop removes
                        // extraIds + 1 from the tail so that one slot is free. With 100 entries it
                        // removes 1; with 102 it removes 3, leaving 99 before the new fence goes
                        // in.
                        int extraIds = alreadyInWatchListSize - GEO_FENCES_LIMIT;
                        Timber.i("Limit reached (%d), removing %d geoFence(s) to allow a new one",
                                GEO_FENCES_LIMIT, (extraIds+1));
                        List<String> geoFencesToRemove = new ArrayList<>();
                        for (int i = extraIds; i > -1; i--) {
                            // New fences are inserted at index 0, so the tail holds the ones added
                            // earliest.
                            GeoFenceInfo oneFenceToRemove = geoFencesList.get(geoFencesList.size() -1);
                            geoFencesToRemove.add(oneFenceToRemove.id);
                            geoFencesList.remove(oneFenceToRemove);
                        }
                        Timber.i("now size %d", geoFencesList.size());
                        // Evicted ids are also unregistered from the geofencing client, not just
                        // dropped from the cache.
                        removeGeoFences(geoFencesToRemove);
                    }

                    Timber.i("adding new geoFence, saving to cache");
                    ProxySDK.getComponent().answersUtil().logAddGeoFence(geoFenceInfo.id, geoFenceInfo.lat, geoFenceInfo.lon);

                    // The new fence goes to the front, then the whole list is written back and
                    // re-registered through startGeoFencesWatch.
                    geoFencesList.add(0, geoFenceInfo);
                    cache.put("geo_fences", geoFencesList);
                    this.startGeoFencesWatch();
                }
            } else {
                Timber.i("GeoFences list from cache is empty, adding new geoFence, saving to cache");
                ProxySDK.getComponent().answersUtil().logAddGeoFence(geoFenceInfo.id, geoFenceInfo.lat, geoFenceInfo.lon);
                geoFencesList = new ArrayList<>();
                geoFencesList.add(geoFenceInfo);
                cache.put("geo_fences", geoFencesList);
                this.startGeoFencesWatch();
            }
        } else {
            Timber.w("GeoFencesCache is null");
        }

    }

    private void startGeoFencesWatch() {
        Timber.i("Start geoFences watch");
        if (!this.hasLocationPermissions() || !this.isLocationEnabled()) {
            Timber.w("Permission %s not granted", Manifest.permission.ACCESS_FINE_LOCATION);
            return;
        }

        // Every cached fence is registered in one request, both on a plain start and after each
        // addition.
        List<Geofence> geoFencesList = fetchGeoFencesFromCache();
        if (geoFencesList.size() > 0) {
            Timber.i("Adding %d geoFences", geoFencesList.size());
            for (Geofence geoFence: geoFencesList) {
                Timber.i("Adding geoFence corresponding to device_id=%s", geoFence.getRequestId());
            }
            // Registration completes asynchronously; the listeners only log and report, and the
            // cached list stays as it is whatever the outcome.
            geofencingClient.addGeofences(getGeoFencingRequest(geoFencesList), pendingIntent)
                    .addOnSuccessListener(aVoid -> Timber.i("GeoFence(s) successfully added"))
                    .addOnFailureListener(e -> {
                        // GEOFENCE_NOT_AVAILABLE is logged at warning level and other failures at
                        // error level; both are reported to analytics with the exception message.
                        if (e instanceof ApiException && ((ApiException) e).getStatusCode() == GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE) {
                            Timber.w(e, "Unable to add GeoFence - %s", e.getClass());
                        } else {
                            Timber.e(e, "Unable to add GeoFence - ApiException Code:%d", ((ApiException) e).getStatusCode());
                        }
                        ProxySDK.getComponent().answersUtil().logAddGeoFenceError(e.getMessage());
                    });
        } else {
            Timber.i("No geoFence to watch");
        }
    }

    /**
     * A list removes only those ids; null removes every fence registered through this service's
     * PendingIntent.
     */
    private void removeGeoFences(@Nullable List<String> geoFenceIds) {
        if (!this.hasLocationPermissions() || !this.isLocationEnabled()) {
            Timber.w("Permission %s not granted", Manifest.permission.ACCESS_FINE_LOCATION);
            return;
        }

        OnSuccessListener<Void> successListener = aVoid -> {
            Timber.i("GeoFences successfully removed");
            // Analytics receives the joined ids only for removal by id; a remove-all is logged
            // without ids.
            if (geoFenceIds != null) {
                ProxySDK.getComponent().answersUtil().logRemoveGeoFences(TextUtils.join(";", geoFenceIds));
            }
        };

        OnFailureListener failureListener = e -> {
            Timber.e(new Exception(e));
            ProxySDK.getComponent().answersUtil().logRemoveGeoFencesError(e.getMessage());
        };

        if (geoFenceIds != null) {
            Timber.i("Removing %d geoFences", geoFenceIds.size());
            geofencingClient.removeGeofences(geoFenceIds)
                    .addOnSuccessListener(successListener)
                    .addOnFailureListener(failureListener);
        } else if (pendingIntent != null) {
            Timber.i("Removing geoFences by PendingIntent");
            geofencingClient.removeGeofences(pendingIntent)
                    .addOnSuccessListener(successListener)
                    .addOnFailureListener(failureListener);
        } else {
            Timber.e(new NullPointerException("PendingIntent is null"));
        }
    }

    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(this, GeoFenceTransitionsBroadcastReceiver.class);
        intent.setAction(GeoFenceTransitionsBroadcastReceiver.GEO_FENCE_TRANSITION);
        // The one broadcast PendingIntent uses request code 0 and FLAG_UPDATE_CURRENT; from
        // Android 12 on it is made mutable so the location service can add the event data to the
        // delivered intent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        return PendingIntent.getBroadcast(this, 0, intent, flags);
    }

    private Boolean isLocationEnabled() {
        // From Android P on, LocationManager reports the location switch; older versions read the
        // secure LOCATION_MODE setting and treat a missing value as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            return locationManager != null && locationManager.isLocationEnabled();
        } else {
            int locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        }
    }

    private boolean hasLocationPermissions() {
        boolean hasFineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Fine location is always required, and from Android Q on background location is required
        // as well.
        return hasFineLocationPermission && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    private class StartCommandRunnable implements Runnable {
        private JobParameters params;

        StartCommandRunnable(JobParameters params) {
            this.params = params;
        }


        @Override
        public void run() {

            // Without permission, or with location turned off, the job ends at once and every
            // request type, including stop, is skipped.
            if (!hasLocationPermissions() || !isLocationEnabled()) {
                Timber.w("Permission %s not granted", Manifest.permission.ACCESS_FINE_LOCATION);
                jobFinished(params, false);
                return;
            }
            PersistableBundle extras = params.getExtras();
            // getInt returns 0 when the key is absent, which falls to the default case and just
            // finishes the job.
            int extra = extras.getInt(EXTRA_GEO_FENCE_JOB_REQUEST);
            Timber.i("Received GeoFence job request %d", extra);
            switch (extra) {
                case EXTRA_START_GEO_FENCE_WATCH:
                    startGeoFencesWatch();
                    break;
                case EXTRA_STOP_GEO_FENCE_WATCH:
                    removeGeoFences(null);
                    break;
                case EXTRA_ADD_GEO_FENCE_WATCH:
                    String geoFenceId = extras.getString(EXTRA_GEO_FENCE_ID);
                    if (fusedLocationClient != null) {
                        // A fence is added only when a last known location exists; a null location
                        // or a failed task adds nothing and is not retried.
                        fusedLocationClient.getLastLocation()
                                .addOnFailureListener(e -> {
                                    Timber.w("Failed to get last known location");
                                    Timber.e(new Exception(e));
                                })
                                .addOnSuccessListener(location -> {
                                    if (location != null) {
                                        addGeoFence(geoFenceId, location);
                                    }
                                });
                    }
                    break;
                default: break;
            }
            // This runs as soon as the requests are dispatched, before the location and geofencing
            // tasks call back; false asks for no reschedule.
            jobFinished(params, false);
        }
    }

}
