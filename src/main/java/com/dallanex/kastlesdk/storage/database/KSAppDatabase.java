package com.dallanex.kastlesdk.storage.database;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSValidKeyNetworkData;

/**
 * The SDK's readers database ("dallanexSdk-db"): readers, their valid keys and the building
 * locations, refilled from the portal on every readers refresh. The tables only cache portal
 * data, so each migration drops them and creates them in the current form.
 */
@Database(entities = {KSReaderNetworkData.class, KSValidKeyNetworkData.class, KSBuildingLocationNetworkData.class},
        version = 4, exportSchema = false)
public abstract class KSAppDatabase extends RoomDatabase {

    public abstract KSReadersDao readersDao();

    // Each step drops and recreates the tables. Upgrading to 4 from any older version therefore
    // leaves them empty until the next readers refresh. Chained steps simply repeat this.
    public static final Migration migration1To2 = new RecreateTablesMigration(1, 2);
    public static final Migration migration2To3 = new RecreateTablesMigration(2, 3);
    public static final Migration migration3To4 = new RecreateTablesMigration(3, 4);

    private static class RecreateTablesMigration extends Migration {
        RecreateTablesMigration(int startVersion, int endVersion) {
            super(startVersion, endVersion);
        }

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The drops come first so that CREATE TABLE IF NOT EXISTS cannot keep a table in an
            // old shape.
            database.execSQL("DROP TABLE IF EXISTS `KSReaderNetworkData`");
            database.execSQL("DROP TABLE IF EXISTS `KSValidKeyNetworkData`");
            database.execSQL("DROP TABLE IF EXISTS `KSBuildingLocationNetworkData`");
            // Room checks the tables against the entities after migrating and fails on any
            // difference in column name, type, nullability or primary key. When an entity changes,
            // raise the version, add a step and update these statements.
            database.execSQL("CREATE TABLE IF NOT EXISTS `KSReaderNetworkData` (`vkkGiven` INTEGER NOT NULL, `vkkReader` INTEGER NOT NULL, `intentGiven` INTEGER NOT NULL, `automaticReader` INTEGER NOT NULL, `turnsTileReader` INTEGER NOT NULL, `elevatorReader` INTEGER NOT NULL, `leqReader` INTEGER NOT NULL, `gattFailedCounter` INTEGER NOT NULL, `modeOfOperationString` TEXT, `modeOfOperation` INTEGER NOT NULL, `readerZone` INTEGER NOT NULL, `readerLocation` INTEGER NOT NULL, `readerLocationString` TEXT, `sequenceNumber` INTEGER NOT NULL, `entryLockoutCode` INTEGER NOT NULL, `readerModeOfOperation` INTEGER NOT NULL, `skipVKKProcessing` INTEGER NOT NULL, `readerValidKeyDate` TEXT, `readerValidKey` TEXT, `offlineTypeLock` INTEGER NOT NULL, `credentialsWritten` INTEGER NOT NULL, `remoteUnlockSupport` INTEGER, `presenceStatus` INTEGER NOT NULL, `presenceWriteTime` INTEGER NOT NULL, `tappedToOpen` INTEGER NOT NULL, `nonBLEReaderFlag` INTEGER NOT NULL, `calibratedFastScanRSSI` INTEGER NOT NULL, `calibratedPresenceRSSI` INTEGER NOT NULL, `calibratedActionRSSI` INTEGER NOT NULL, `doorOpenedStatusNotified` INTEGER NOT NULL, `elevatorReaderFlag` INTEGER NOT NULL, `elevatorCounter` INTEGER NOT NULL, `garageNotificationFlag` INTEGER NOT NULL, `notifyDoorOpen` INTEGER NOT NULL, `doorOpenTime` INTEGER NOT NULL, `garageREX` INTEGER NOT NULL, `epAckFailedCounter` INTEGER NOT NULL, `readerMacAddress` TEXT, `lastActionRSSITime` INTEGER NOT NULL, `lockType` TEXT, `description` TEXT, `buildingId` INTEGER, `readerNumber` TEXT, `serialNumber` TEXT, `floorDescription` TEXT, `readerDesignator` TEXT, `sensitivity` INTEGER, `vObjectID` INTEGER, `id` INTEGER NOT NULL, `readerType` INTEGER, `companyID` INTEGER, `isAssigned` INTEGER, `presenceRssi` INTEGER, `fastScanRssi` INTEGER, `actionRssi` INTEGER, `bLEOfflineGuid` TEXT, `nCBLEIntentRequired` INTEGER, `remoteUnlockMode` INTEGER, `isRemoteUnlock` INTEGER, PRIMARY KEY(`id`))");
            // readerId has no foreign key, so deleting a reader does not remove its keys in the
            // database.
            database.execSQL("CREATE TABLE IF NOT EXISTS `KSValidKeyNetworkData` (`keyId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bleKey` TEXT, `validDate` TEXT, `readerId` INTEGER)");
            // buildingId is the primary key: one row per building.
            database.execSQL("CREATE TABLE IF NOT EXISTS `KSBuildingLocationNetworkData` (`buildingId` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL, `buildingAddress` TEXT, `buildingNumber` TEXT, `iosRadius` INTEGER, `androidRadius` INTEGER, `emergencyNumber` TEXT, PRIMARY KEY(`buildingId`))");
        }
    }
}
