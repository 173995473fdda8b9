package com.dallanex.kastlesdk.storage.database;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.receiver.KSBLESetupCompletedReceiver;
import com.dallanex.kastlesdk.geofence.KSGeofenceEntryExitModel;
import com.dallanex.kastlesdk.geofence.KSGeofenceUtil;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSValidKeyNetworkData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.io.Serializable;
import java.util.List;

public class KSReadersDatabaseService extends JobIntentService {
    private static final String logTag = KSReadersDatabaseService.class.getCanonicalName();

    private KSAppDatabase database;

    /**
     * All work shares job id 1001, so every request runs serially through this one service.
     */
    public static void startDatabaseWork(Context context, Intent data) {
        enqueueWork(context, KSReadersDatabaseService.class, 1001, data);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            database = KSDatabaseUtil.buildDatabase(getApplicationContext());
            switch (action) {
                case "INSERT_DATABASE":
                    KSLogger.i(null, logTag, "Insert Readers Data.");
                    // Everything is wiped before the null check, so missing lists in the BLE model
                    // leave the tables empty.
                    database.clearAllTables();
                    KSBLEServiceDataModel bleServiceDataModel = KSBLEServiceDataModel.getInstance();
                    List<KSReaderNetworkData> readersList = bleServiceDataModel.getBLEReaderList();
                    List<KSBuildingLocationNetworkData> buildingList = bleServiceDataModel.getBuildingLocationList();
                    if (readersList != null && buildingList != null) {
                        // The stored remoteUnlockSupport integer is derived from the remoteUnlock
                        // flag before insert; populateBleModel reverses this on load.
                        updateRemoteUnlockSupport(readersList);
                        database.readersDao().insertAll(readersList);
                        database.readersDao().insertBuildingsData(buildingList);
                        // Keys go in after their readers so each key carries its reader id;
                        // filtering comes last so unusable readers are still stored.
                        insertReaderKeys(readersList);
                        removeUnusableReaders(readersList);
                    }
                    break;
                case "SETUP_BLE_MODEL":
                    KSLogger.i(null, logTag, "BLE Data Setup In Progress.");
                    if (populateBleModel()) {
                        Intent readerSetupIntent = new Intent("SETUP_BLE_MODEL");
                        readerSetupIntent.setClass(getApplicationContext(), KSBLESetupCompletedReceiver.class);
                        LocalBroadcastManager.getInstance(KSReadersDatabaseService.this).sendBroadcast(readerSetupIntent);
                    } else {
                        KSLogger.i(null, logTag, "BLE Setup Data Model Failed.");
                    }
                    break;

                // BUILDING_ID defaults to 0 when absent. Entry or exit is handled only if the
                // model loads and the extra is the expected type.
                case "INITIALIZE_FOR_ENTRYEXIT_FROM_DATABASE":
                    KSLogger.i(null, logTag, "BLE Data Setup Initialized from Entry-Exit.");
                    if (populateBleModel()) {
                        final Serializable serviceEntryExitApiData = intent.getSerializableExtra("EXIT_ENTRY_API_DATA");
                        if (serviceEntryExitApiData instanceof KSGeofenceEntryExitModel) {
                            KSGeofenceEntryExitModel entryExitApiModel = (KSGeofenceEntryExitModel) serviceEntryExitApiData;
                            int buildingId = intent.getIntExtra("BUILDING_ID", 0);
                            KSGeofenceUtil.handleEntryExit(buildingId, entryExitApiModel);
                        }
                    }
                    break;
                case "CLEAR_USER_DATA":
                    database.clearAllTables();
                    KSLogger.i(null, logTag, "Cleared Readers Tables Data Successfully");
                    break;
            }
            KSDatabaseUtil.closeDatabase(database);
        }
    }

    /**
     * Rebuilds the shared BLE model from the database and preferences. Returns true only when
     * service UUIDs, a reader list and a virtual card are all present; otherwise the model is left
     * unchanged.
     */
    private boolean populateBleModel() {
        boolean isBleListUpdated = false;
        List<KSReaderNetworkData> readersList = database.readersDao().getReadersData();
        if (readersList != null && readersList.size() > 0) {
            updateRemoteUnlock(readersList);
            loadReaderKeys(readersList);
            removeUnusableReaders(readersList);
        }
        List<KSBuildingLocationNetworkData> buildingList = database.readersDao().getGeoFenceData();

        KSCardDetailsNetworkData cardDetailsNetworkData = new KSCardDetailsNetworkData();
        String virtualCardValue = KSAppPreference.getVirtualCard();
        String externalNumber = KSAppPreference.getExternalNumber();
        cardDetailsNetworkData.setCardID(KSAppPreference.getCardId());
        cardDetailsNetworkData.setVirtualCard(virtualCardValue);
        cardDetailsNetworkData.setExternalNumber(externalNumber);

        String serviceUUID = KSAppPreference.getServiceUUID();
        String[] serviceUUIDsArray = null;
        if (!TextUtils.isEmpty(serviceUUID)) {
            // The preference holds a comma-separated list, e.g. "a,b" becomes two UUIDs.
            serviceUUIDsArray = serviceUUID.split(",");
        }
        // A missing or non-numeric calibration falls back to 0, and parse failures are only
        // logged.
        int deviceCallibbrationInt = 0;
        try {
            String deviceCallibbration = KSAppPreference.getDeviceCallibration();
            if (!TextUtils.isEmpty(deviceCallibbration)) {
                deviceCallibbrationInt = Integer.parseInt(deviceCallibbration);
            }
        } catch (NumberFormatException ex) {
            KSLogger.exception(null, logTag, ex);
        }

        // An empty reader list still passes, since only null is rejected.
        if (serviceUUIDsArray != null && readersList != null && cardDetailsNetworkData.getVirtualCard() != null) {
            isBleListUpdated = true;
            KSBLEServiceDataModel bleServiceDataModel = KSBLEServiceDataModel.getInstance();
            bleServiceDataModel.setBLEReaderList(readersList);
            bleServiceDataModel.setServiceUUID(serviceUUIDsArray);
            bleServiceDataModel.setCardDetails(cardDetailsNetworkData);
            bleServiceDataModel.setBuildingLocationList(buildingList);
            bleServiceDataModel.setDeviceCalibration(deviceCallibbrationInt);
            bleServiceDataModel.setHandsFreeEnableInstIdList(KSUserPreferenceUtil.getHandsFreeEnableInstIds());
            bleServiceDataModel.setSetupCompleted(true);
        }
        return isBleListUpdated;
    }

    private void loadReaderKeys(List<KSReaderNetworkData> readersList) {
        for (KSReaderNetworkData readersData : readersList) {
            // Readers without an id are skipped and keep no keys.
            if (readersData != null && readersData.getReaderId() != null) {
                List<KSValidKeyNetworkData> keysList = database.readersDao().getKeysByReaderId(readersData.getReaderId());
                readersData.setValidKeys(keysList);
                // Only BLE readers are processed after their keys are attached.
                if (!readersData.isNonBLEReader())
                    readersData.process();
            }
        }
    }

    private void insertReaderKeys(List<KSReaderNetworkData> readersList) {
        for (KSReaderNetworkData readersData : readersList) {
            List<KSValidKeyNetworkData> keyList = readersData.getValidKeys();
            if (keyList != null && readersData.getReaderId() != null) {

                // Readers without an id are skipped, as in loadReaderKeys.
                int readerId = readersData.getReaderId();
                for (KSValidKeyNetworkData keyData : keyList) {
                    keyData.setReaderId(readerId);
                }

                database.readersDao().insertKeysData(keyList);
            }
        }
    }

    private void updateRemoteUnlockSupport(List<KSReaderNetworkData> readersList) {
        for (KSReaderNetworkData readerData : readersList) {
            if (Boolean.TRUE.equals(readerData.getRemoteUnlock())) {
                readerData.setRemoteUnlockSupport(1);
            } else {
                readerData.setRemoteUnlockSupport(0);
            }
        }
    }

    private void updateRemoteUnlock(List<KSReaderNetworkData> readersList) {
        for (KSReaderNetworkData readerData : readersList) {
            if (readerData.getRemoteUnlockSupport() == 1) {
                readerData.setRemoteUnlock(true);
            } else {
                readerData.setRemoteUnlock(false);
            }
        }
    }

    /**
     * Removes non-BLE and unassigned readers in place. Iterating from the end keeps indexes of
     * unvisited items valid after each removal.
     */
    private void removeUnusableReaders(List<KSReaderNetworkData> readersList) {
        KSLogger.i(null, logTag, "Total Readers Count : " + readersList.size());
        for (int i = readersList.size() - 1; i >= 0; i--) {
            KSReaderNetworkData readersData = readersList.get(i);
            if (readersData.isNonBLEReader() || !readersData.getIsAssigned()) {
                readersList.remove(i);
            }
        }
        KSLogger.i(null, logTag, "After Removing Non BLE & IsAssigned Readers, Total Readers Count : " + readersList.size());
    }
}
