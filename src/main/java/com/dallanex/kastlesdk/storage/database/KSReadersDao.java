package com.dallanex.kastlesdk.storage.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSValidKeyNetworkData;

import java.util.List;

@Dao
public interface KSReadersDao {

    /**
     * IGNORE means a row whose key already exists is silently skipped, not replaced; callers that
     * want fresh data clear the tables first.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(KSReaderNetworkData readerData);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(List<KSReaderNetworkData> readersData);

    @Query("SELECT * from KSReaderNetworkData")
    List<KSReaderNetworkData> getReadersData();

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertKeysData(List<KSValidKeyNetworkData> keysData);

    @Query("SELECT * from KSValidKeyNetworkData")
    List<KSValidKeyNetworkData> getKeysData();

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertBuildingsData(List<KSBuildingLocationNetworkData> keysData);

    @Query("SELECT * from KSBuildingLocationNetworkData")
    List<KSBuildingLocationNetworkData> getGeoFenceData();

    /**
     * Returns null when no building matches, and only the first row if several do.
     */
    @Query("SELECT * From KSBuildingLocationNetworkData where buildingId = :buildingId")
    KSBuildingLocationNetworkData getGeoFenceDataForBuildingId(int buildingId);

    /**
     * Filters on the id column, which the caller passes as the reader id.
     */
    @Query("SELECT * From KSReaderNetworkData where id = :readerId")
    KSReaderNetworkData getReaderDataByReaderId(int readerId);

    @Query("SELECT * From KSValidKeyNetworkData where readerId = :readerId")
    List<KSValidKeyNetworkData> getKeysByReaderId(int readerId);

    @Query("DELETE from KSReaderNetworkData")
    int deleteAll();

    @Query("DELETE from KSValidKeyNetworkData")
    int deleteAllKeys();

    @Query("DELETE from KSBuildingLocationNetworkData ")
    int deleteAllGeoFencedata();

}
