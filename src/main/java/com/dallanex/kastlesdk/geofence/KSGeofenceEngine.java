/*
 * Registers circular Play Services geofences for a set of building locations and removes them
 * again, with KSGeofenceService driving it through startMonitoring and stopMonitoring.
 * startMonitoring keeps the location and id lists, builds one fence per location and sends them
 * with a broadcast PendingIntent aimed at KSGeofenceTransitionReceiver. The async success callback
 * then records the created flag and fenced ids in KSAppPreference. stopMonitoring removes every
 * fence tied to that same PendingIntent and lets KSGeofenceUtil react. The client is created
 * lazily from the SDK's app context, and the static helpers build the list, request and intent
 * without touching instance state.
 */
package com.dallanex.kastlesdk.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Adds and removes Play Services geofences for building locations. The operationInProgress flag
 * lets only one add or remove run at a time; an add asked for while a remove runs follows it once
 * the remove completes, and other calls made while one is running are dropped.
 */
public class KSGeofenceEngine implements KSGeofenceListener {

    private static final String logTag = KSGeofenceEngine.class.getCanonicalName();

    private GeofencingClient geofencingClient;
    private List<KSBuildingLocationNetworkData> buildingLocations;
    private List<Integer> buildingIds;
    /**
     * Radius used for a location whose own Android radius is null or 0.
     */
    private static int defaultRadiusMeters = 800;
    private boolean operationInProgress = false;
    /**
     * Set by an add asked for while an operation runs; the remove's listeners run that add. A
     * remove that starts clears it, so an add dropped earlier never follows it.
     */
    private boolean addAfterRemove = false;
    /**
     * Guards writes to operationInProgress and, in removeGeofences, addAfterRemove; the success
     * and failure listeners write through it too.
     */
    private Object lock = new Object();

    public KSGeofenceEngine() {
        initializeGeofence();
    }

    /**
     * Creates the client only once; if the SDK has no app context yet it stays null, and add or
     * remove call this again before using it.
     */
    @Override
    public void initializeGeofence() {
        if (geofencingClient == null) {
            Context appContext = DallanexManager.getInstance().getAppContext();
            if (appContext != null) {
                geofencingClient = LocationServices.getGeofencingClient(appContext);
            }
        }
    }

    /**
     * The lists are kept on the instance because onGeofenceAdded reads buildingIds later, when the
     * async add succeeds; the service passes them with the same length and order as the locations.
     */
    @Override
    synchronized public void startMonitoring(List<KSBuildingLocationNetworkData> buildingLocationData, List<Integer> buildingIds) {
        KSLogger.i(null, logTag, "Create geofence");
        this.buildingLocations = buildingLocationData;
        this.buildingIds = buildingIds;
        addGeofences();
    }

    @Override
    synchronized public void stopMonitoring() {
        KSLogger.i(null, logTag, "Stop geofence");
        removeGeofences();
    }

    /**
     * Stores each building id as a decimal string in insertion order; KSGeofenceService later
     * compares "" + id against this set to decide whether the fences are already current.
     */
    @Override
    public void onGeofenceAdded() {
        KSAppPreference.setGeofenceCreated(true);
        Set<String> buildingIds = new LinkedHashSet<>();
        for (int id : this.buildingIds) {
            buildingIds.add((id + ""));
        }
        KSAppPreference.setGeofenceId(buildingIds);
    }

    @Override
    public void onGeofenceRemoved() {
        KSGeofenceUtil.onGeofencesRemoved();
    }

    private void addGeofences() {
        // A call made while a remove is pending is run by the remove's listener once it completes;
        // one made while an add is pending is dropped.
        if (operationInProgress) {
            addAfterRemove = true;
            return;
        }

        synchronized (lock) {
            operationInProgress = true;
        }

        List<Geofence> geofenceList = buildGeofenceList(buildingLocations);
        // An empty list clears the flag here, since no request is sent and no listener will clear
        // it later.
        if (geofenceList == null || geofenceList.size() == 0) {
            synchronized (lock) {
                operationInProgress = false;
            }
        }
        if (geofenceList != null) {
            try {
                // An empty list sends no request, and operationInProgress has already been cleared.
                if (geofenceList.size() > 0) {
                    KSLogger.i(null, logTag, "Add Geofence to monitor");

                    if (geofencingClient == null) {
                        initializeGeofence();
                    }

                    // This check runs after the flag is set, so the early return must clear it, or
                    // every later add would only set addAfterRemove and never run.
                    if (!isLocationEnabled()) {
                        // if not dont create geofence only create when location on
                        KSLogger.i(null, logTag, "location is off");
                        synchronized (lock) {
                            operationInProgress = false;
                        }
                        return;
                    }

                    // The request id of each fence is its building id, which the receiver hands on
                    // when a transition fires.
                    geofencingClient.addGeofences(buildGeofencingRequest(geofenceList), createTransitionPendingIntent())
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void unused) {
                                    KSLogger.i(null, logTag, "Geofence successfully added");
                                    // Preferences are written before the flag is cleared, so they
                                    // are in place before another operation can start.
                                    onGeofenceAdded();
                                    synchronized (lock) {
                                        operationInProgress = false;
                                    }
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    KSLogger.e(null, logTag, "Error in adding Geofence: " + e.getLocalizedMessage());
                                    synchronized (lock) {
                                        operationInProgress = false;
                                    }
                                }
                            });
                }
            } catch (SecurityException se) {
                // addGeofences throws SecurityException when location permission is missing; the
                // flag is cleared so later calls are not blocked.
                synchronized (lock) {
                    operationInProgress = false;
                }
                KSLogger.e(null, logTag, "Security Exception in Geofence creation: " + se.getMessage());
            }
        }
    }

    /**
     * Unlike addGeofences, a call made while any operation runs is dropped with no follow-up.
     */
    private void removeGeofences() {
        KSLogger.i(null, logTag, "Removing Geofence: ");

        if (operationInProgress) {
            return;
        }

        synchronized (lock) {
            operationInProgress = true;
            addAfterRemove = false;
        }

        if (geofencingClient == null) {
            initializeGeofence();
        }
        // Removing by the shared PendingIntent drops every fence registered with it, so no ids are
        // needed.
        geofencingClient.removeGeofences(createTransitionPendingIntent())
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        KSLogger.i(null, logTag, "Geofence successfully removed");
                        onGeofenceRemoved();
                        // The flag is cleared before the queued add runs; otherwise addGeofences
                        // would see an operation in progress and only set addAfterRemove again.
                        synchronized (lock) {
                            operationInProgress = false;
                        }
                        if (addAfterRemove) {
                            addAfterRemove = false;
                            addGeofences();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        KSLogger.e(null, logTag, "Error in removing Geofence: " + e.getLocalizedMessage());
                        synchronized (lock) {
                            operationInProgress = false;
                        }
                        // The queued add also runs after a failed remove, so it is not lost.
                        if (addAfterRemove) {
                            addAfterRemove = false;
                            addGeofences();
                        }
                    }
                });
    }

    /**
     * Builds one fence per location, or an empty list for null or empty input. Example: a radius
     * of null or 0 gives 800 m, and a radius of 150 gives 150 m. Each fence never expires and
     * reports both entering and leaving.
     */
    public static List<Geofence> buildGeofenceList(List<KSBuildingLocationNetworkData> locations) {
        KSLogger.i(null, logTag, "Create geofence list");
        List<Geofence> geofenceList = new ArrayList<>();
        int radiusMeters = 0;
        if (locations != null && locations.size() > 0) {

            for (KSBuildingLocationNetworkData buildingLocationData : locations) {

                if (buildingLocationData.getAndroidRadius() == null || buildingLocationData.getAndroidRadius() == 0) {
                    radiusMeters = defaultRadiusMeters;
                } else {
                    radiusMeters = buildingLocationData.getAndroidRadius();
                }

                Geofence geofence = new Geofence.Builder()
                        .setRequestId(buildingLocationData.getBuildingId() + "")
                        .setCircularRegion(buildingLocationData.getLatitude(),
                                buildingLocationData.getLongitude(),
                                radiusMeters)
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                        .build();
                geofenceList.add(geofence);
            }
        }
        return geofenceList;
    }

    /**
     * With both initial triggers, Play services reports at once whether the device is already
     * inside or outside each fence when it is added, instead of waiting for the first crossing.
     */
    public static GeofencingRequest buildGeofencingRequest(List<Geofence> geofenceList) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER | GeofencingRequest.INITIAL_TRIGGER_EXIT);
        builder.addGeofences(geofenceList);
        return builder.build();
    }

    public static PendingIntent createTransitionPendingIntent() {
        // Explicit intent to KSGeofenceTransitionReceiver, which reads the GeofencingEvent from
        // the broadcast.
        Intent intent = new Intent(DallanexManager.getInstance().getAppContext(), KSGeofenceTransitionReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent, so add and remove
        // refer to the same one. It is mutable because Play services fills the transition into it.
        return PendingIntent.getBroadcast(DallanexManager.getInstance().getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Returns true when either the GPS or network provider is on. An exception from one provider
     * query leaves that provider counted as off, so a failure of both gives false.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager =
                (LocationManager) DallanexManager.getInstance().getAppContext()
                        .getSystemService(Context.LOCATION_SERVICE);

        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }


        if (!gps_enabled && !network_enabled) {
            return false;
        } else {
            return true;
        }
    }
}
