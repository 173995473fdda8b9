package com.dallanex.kastlesdk.geofence;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSBuildingEntryExit;
import com.dallanex.kastlesdk.storage.database.KSReadersDatabaseService;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.google.android.gms.location.Geofence;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Building geofences: registers and removes them through {@link KSGeofenceService}, and reports a
 * building entry (code 52) or exit (code 44) to the portal. A report that fails is kept and sent
 * again with the next report through the BuildingEntryExitList call.
 */
public class KSGeofenceUtil {
    private static final String logTag = KSGeofenceUtil.class.getCanonicalName();
    private static final Object failedReportsLock = new Object();

    public static void registerGeofences(Context context) {
        if (context != null) {
            KSGeofenceService.enqueueGeofenceWork(context, new Intent("create_geofence"));
        }
    }

    public static void removeGeofences(Context context, boolean isGeofenceCreated) {
        if (context != null) {
            Intent intent = new Intent("remove_geofence");
            intent.putExtra("is_geofence_created", isGeofenceCreated);
            KSGeofenceService.enqueueGeofenceWork(context, intent);
        }
    }

    /**
     * Forgets the registered geofences, so the next registration creates them all again.
     */
    public static void onGeofencesRemoved() {
        KSAppPreference.setGeofenceCreated(false);
        KSAppPreference.setGeofenceId(new LinkedHashSet<String>());
    }

    /**
     * Geofences do not survive an app update, so the stored state is cleared.
     */
    public static void resetGeofences() {
        onGeofencesRemoved();
    }

    /**
     * Reports the transition for the building named by the geofence request id. The reader data
     * is loaded from the database first when the BLE data model is not set up.
     */
    public static void handleGeofenceTransition(String requestId, Location location, int eventCode) {
        int buildingId;
        try {
            buildingId = Integer.parseInt(requestId);
        } catch (NumberFormatException e) {
            KSLogger.e(null, logTag, "Invalid geofence request id: " + requestId);
            return;
        }
        long now = System.currentTimeMillis();
        if (eventCode == 52) {
            KSAppPreference.setAlreadyInGeoFence(true);
            KSAppPreference.setGeofenceEntryTime(now);
        }
        KSGeofenceEntryExitModel model = new KSGeofenceEntryExitModel();
        model.setEventCode(eventCode);
        model.setBuildingId(buildingId);
        model.setRequestId(requestId);
        model.setTimestamp(now);
        model.setTransitionType(eventCode == 52 ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT);
        if (location != null) {
            model.setLatitude(location.getLatitude());
            model.setLongitude(location.getLongitude());
        }
        if (KSBLEServiceDataModel.getInstance().isSetupCompleted()) {
            handleEntryExit(buildingId, model);
        } else {
            Context context = DallanexManager.getInstance().getAppContext();
            if (context != null) {
                Intent intent = new Intent("INITIALIZE_FOR_ENTRYEXIT_FROM_DATABASE");
                intent.putExtra("EXIT_ENTRY_API_DATA", model);
                intent.putExtra("BUILDING_ID", buildingId);
                KSReadersDatabaseService.startDatabaseWork(context, intent);
            }
        }
    }

    /**
     * Sends the entry or exit, together with any earlier reports that failed.
     */
    public static void handleEntryExit(int buildingId, KSGeofenceEntryExitModel model) {
        final KSBuildingEntryExit entryExit = new KSBuildingEntryExit();
        entryExit.setMajor(buildingId);
        entryExit.setMinor(0);
        entryExit.setRSSI(0);
        entryExit.setCardDetails(KSBLEServiceDataModel.getInstance().getCardDetails());
        entryExit.setCardHolderId(KSAppPreference.getInstId());
        entryExit.setEntryLockoutCode(model.getEventCode());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        entryExit.setDeviceTime(format.format(new Date(model.getTimestamp())));
        entryExit.setTimeOffset(TimeZone.getDefault().getOffset(model.getTimestamp()) / 60000L);

        final List<KSBuildingEntryExit> pending = readFailedReports();
        KSServiceCallback callback = new KSServiceCallback() {
            @Override
            public void onResponse(KSServiceResponse response) {
                if (response != null && response.getError() == null) {
                    KSLogger.i(null, logTag, "Building entry/exit reported");
                    synchronized (failedReportsLock) {
                        Gson gson = new Gson();
                        List<String> sent = new ArrayList<>();
                        for (KSBuildingEntryExit item : pending) {
                            sent.add(gson.toJson(item));
                        }
                        List<KSBuildingEntryExit> remaining = new ArrayList<>();
                        for (KSBuildingEntryExit item : readFailedReports()) {
                            if (!sent.remove(gson.toJson(item))) {
                                remaining.add(item);
                            }
                        }
                        if (remaining.isEmpty()) {
                            KSAppPreference.clearBuildingEntryExitAPIFailureListContent();
                        } else {
                            KSAppPreference.setBuildingEntryExitAPIFailureListContent(gson.toJson(remaining));
                        }
                    }
                } else {
                    KSLogger.i(null, logTag, "Building entry/exit report failed; kept for retry");
                    synchronized (failedReportsLock) {
                        List<KSBuildingEntryExit> failed = readFailedReports();
                        failed.add(entryExit);
                        KSAppPreference.setBuildingEntryExitAPIFailureListContent(new Gson().toJson(failed));
                    }
                }
            }
        };
        if (pending.isEmpty()) {
            DallanexManager.getInstance().fetchInternalServiceManagerInteractor().buildingEntryExit(entryExit, callback);
        } else {
            List<KSBuildingEntryExit> all = new ArrayList<>(pending);
            all.add(entryExit);
            KSAppPreference.saveLastRetryTimeOfBuildingEntryExitListAPI(System.currentTimeMillis());
            DallanexManager.getInstance().fetchInternalServiceManagerInteractor().buildingEntryExitList(all, callback);
        }
    }

    private static List<KSBuildingEntryExit> readFailedReports() {
        String content = KSAppPreference.getBuildingEntryExitAPIFailureListContent();
        if (TextUtils.isEmpty(content)) {
            return new ArrayList<>();
        }
        List<KSBuildingEntryExit> list = new Gson().fromJson(content, new TypeToken<List<KSBuildingEntryExit>>() {
        }.getType());
        return list != null ? list : new ArrayList<KSBuildingEntryExit>();
    }
}
