/*
 * Background work that keeps Play Services geofences in step with the buildings of the known
 * readers. Work arrives through enqueueGeofenceWork with an action of create_geofence or
 * remove_geofence. Creating picks up to nine building ids from readers ordered by door-open time
 * and adds the stored default building. It then matches them to building locations from
 * KSBLEServiceDataModel and skips the work when every matched id is already fenced. Otherwise it
 * removes any old fences and asks a per-service KSGeofenceEngine to add the new set.
 */
package com.dallanex.kastlesdk.geofence;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSPermissionUtil;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class KSGeofenceService extends JobIntentService {

    private static final String logTag = KSGeofenceService.class.getCanonicalName();
    private KSGeofenceEngine geofenceEngine;


    /**
     * JobIntentService requires the same job id for every enqueue to one service class, so 1002
     * must stay fixed.
     */
    public static void enqueueGeofenceWork(Context context, Intent intent) {
        enqueueWork(context, KSGeofenceService.class, 1002, intent);
    }

    /**
     * Each service instance builds its own engine, so the in-progress flag guarding add and remove
     * is not shared with other instances.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        geofenceEngine = new KSGeofenceEngine();
    }

    /**
     * A null intent is ignored, as are actions other than the two handled.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            switch (action) {
                case "create_geofence":
                    createGeofences();
                    break;
                case "remove_geofence":
                    // A missing extra reads as false, which removes nothing.
                    boolean isGeofenceCreated = intent.getBooleanExtra("is_geofence_created", false);
                    removeGeofence(isGeofenceCreated);
                    break;
            }
        }
    }

    private void createGeofences() {
        KSLogger.i(null, logTag, "Create geofence service started");

        if (!KSPermissionUtil.hasCoreLocationPermissions(DallanexManager.getInstance().getAppContext())) {
            KSLogger.i(null, logTag, "Location permissions not provided");
            return;
        }

        List<KSBuildingLocationNetworkData> buildingLocationList = KSBLEServiceDataModel.getInstance().getBuildingLocationList();
        // Only null stops here; an empty location list continues and ends with nothing to fence.
        if (buildingLocationList == null) {
            KSLogger.i(null, logTag, "Building location data is not available");
            return;
        }

        List<KSReaderNetworkData> readerList = KSBLEServiceDataModel.getInstance().getBLEReaderList();
        if (readerList == null || readerList.size() == 0) {
            KSLogger.i(null, logTag, "Readers data is not available");
            return;
        }

        KSLogger.i(null, logTag, "Start create geofence processing");
        Set<String> geofencedBuildingIds = KSAppPreference.getGeofenceId();
        List<Integer> sortedUniqueBuildingIds = getUniqueBuildingIds(readerList);
        List<KSBuildingLocationNetworkData> geofenceItems = new ArrayList<>();

        // Starts from the stored flag and can only be turned false below, when a matched id is
        // missing from the stored set.
        boolean isGeofenceCreated = KSAppPreference.isGeofenceCreated();

        KSLogger.d(null, logTag, "create building locations list");

        List<Integer> buildingIds = new ArrayList<>();

        if (sortedUniqueBuildingIds.size() > 0) {

            // For each id, only the first location with that building id is taken; ids with no
            // location are skipped, so geofenceItems and buildingIds keep the same length and
            // order.
            for (int id : sortedUniqueBuildingIds) {
                for (KSBuildingLocationNetworkData locationData : buildingLocationList) {

                    if (locationData.getBuildingId().equals(id)) {
                        geofenceItems.add(locationData);
                        buildingIds.add(id);
                        // Example: stored ids {"3","7"} and matched ids 3 and 7 keep the flag
                        // true; matched ids 3 and 9 turn it false because "9" was not stored.
                        if (isGeofenceCreated && !geofencedBuildingIds.contains("" + id)) {
                            isGeofenceCreated = false;
                        }
                        break;
                    }

                }
            }

        }


        // With no matching locations nothing is done, and any fences already registered stay in
        // place.
        if (isGeofenceCreated || geofenceItems.size() <= 0) {

            KSLogger.d(null, logTag, "geofence already created for all building ids");

        } else {

            // Old fences are removed before new ones are added. Since remove is asynchronous, the
            // engine holds the following add until the remove completes.
            if (KSAppPreference.isGeofenceCreated()) {
                geofenceEngine.stopMonitoring();
                KSAppPreference.setGeofenceCreated(false);
            }
            geofenceEngine.startMonitoring(geofenceItems, buildingIds);

        }

    }

    /**
     * Returns up to nine distinct ids in reader order, then appends the stored default building id
     * when it is not 0 and not already present, so at most ten. Example: readers on buildings 5,
     * 5, 8 with default 2 give [5, 8, 2].
     */
    private List<Integer> getUniqueBuildingIds(List<KSReaderNetworkData> readerList) {
        readerList = sortReadersByDoorOpenTime(readerList);
        KSLogger.i(null, logTag, "get unique building ids");
        List<Integer> buildingIds = new ArrayList<>();
        for (KSReaderNetworkData readerData : readerList) {
            if (!buildingIds.contains(readerData.getBuildingId())) {
                buildingIds.add(readerData.getBuildingId());
            }
            if (buildingIds.size() == 9) {
                break;
            }
        }

        KSLogger.d(null, logTag, "adding default building id");
        int defaultBuildingId = KSAppPreference.getDefaultBuildingID();
        if (defaultBuildingId != 0 && !buildingIds.contains(defaultBuildingId)) {
            buildingIds.add(defaultBuildingId);
        }

        return buildingIds;
    }

    /**
     * Sorts a copy, leaving the caller's list unchanged, in ascending order of door-open time;
     * Collections.sort is stable, so readers with equal times keep their original order.
     */
    private List<KSReaderNetworkData> sortReadersByDoorOpenTime(List<KSReaderNetworkData> readerList) {
        KSLogger.d(null, logTag, "Sort readers data");
        List<KSReaderNetworkData> sortedReaderList = new ArrayList<>(readerList);

        Collections.sort(sortedReaderList, new Comparator<KSReaderNetworkData>() {
            @Override
            public int compare(KSReaderNetworkData reader1, KSReaderNetworkData reader2) {
                return compareDoorOpenTime(reader1, reader2);
            }

            public int compareDoorOpenTime(KSReaderNetworkData reader1, KSReaderNetworkData reader2) {
                if (reader1.getDoorOpenTime() > reader2.getDoorOpenTime()) {
                    return 1;
                } else if (reader1.getDoorOpenTime() < reader2.getDoorOpenTime()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        return sortedReaderList;
    }

    /**
     * Relies on the flag carried in the intent rather than reading preferences here.
     */
    private void removeGeofence(boolean isGeofenceCreated) {
        KSLogger.i(null, logTag, "Remove Geofence");
        if (isGeofenceCreated) {
            geofenceEngine.stopMonitoring();

        } else {
            KSLogger.i(null, logTag, "Geofence not created");
        }
    }



}
