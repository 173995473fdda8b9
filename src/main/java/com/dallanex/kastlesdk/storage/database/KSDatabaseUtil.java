package com.dallanex.kastlesdk.storage.database;

import android.content.Context;

import androidx.room.Room;

import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAuthorizedReadersNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSValidKeyNetworkData;

import java.util.List;

/**
 * Static helpers over the Room database; every accessor tolerates a null database by returning
 * null or doing nothing, so callers must handle a null result.
 */
public class KSDatabaseUtil {
    private static final String logTag = KSDatabaseUtil.class.getCanonicalName();

    /**
     * Returns null when context is null. The migrations must chain without gaps so an installed
     * database at any older version can reach the current schema.
     */
    public static KSAppDatabase buildDatabase(Context context) {
        if(context != null)
            return Room.databaseBuilder(context,
                    KSAppDatabase.class, "dallanexSdk-db")
                    .addMigrations(KSAppDatabase.migration1To2, KSAppDatabase.migration2To3, KSAppDatabase.migration3To4)
                    .build();
            else
            return null;
    }

    public static void closeDatabase(KSAppDatabase db) {
        if (db != null)
            db.close();
    }

    public static List<KSReaderNetworkData> getReaders(KSAppDatabase db) {
        if (db != null)
            return db.readersDao().getReadersData();
        else return null;
    }

    public static List<KSBuildingLocationNetworkData> getGeoFences(KSAppDatabase db) {
        if (db != null)
            return db.readersDao().getGeoFenceData();
        else return null;
    }

    public static KSBuildingLocationNetworkData getGeoFenceByBuildingId(KSAppDatabase db, int buildingID) {
        if (db != null)
            return db.readersDao().getGeoFenceDataForBuildingId(buildingID);
        else return null;
    }

    public static KSReaderNetworkData getReaderByReaderId(KSAppDatabase db, int readerID) {
        if (db != null)
            return db.readersDao().getReaderDataByReaderId(readerID);
        else return null;
    }

    /**
     * Replaces all stored reader, building and key rows with the contents of the response; the
     * response itself must not be null even when the database is.
     */
    public static void insertData(KSAppDatabase db, KSAuthorizedReadersNetworkResponse response) {
        KSLogger.i(null, logTag, "Insert Data...");
        if (db != null) {
            KSLogger.i(null, logTag, "Clear data of database");
            // Tables are cleared before the null checks, so a response with no reader or building
            // list leaves the database empty rather than keeping old rows.
            db.clearAllTables();
            List<KSReaderNetworkData> readersList = response.getData().getAuthorizedReadersList();
            List<KSBuildingLocationNetworkData> buildingList = response.getData().getBuildingLocations();
            if (readersList != null && buildingList != null) {
                db.readersDao().insertAll(readersList);
                db.readersDao().insertBuildingsData(buildingList);
                for (KSReaderNetworkData readersData : readersList) {
                    List<KSValidKeyNetworkData> keyList = readersData.getValidKeys();
                    if (keyList != null) {

                    int readerId = readersData.getReaderId();
                    for (KSValidKeyNetworkData keyData : keyList) {
                        // Keys arrive nested under their reader, so each one is stamped with the
                        // owning reader id before insert; lookups by reader id depend on this.
                        keyData.setReaderId(readerId);
                    }

                        db.readersDao().insertKeysData(keyList);
                    }
                }
            }
        }
    }

}
