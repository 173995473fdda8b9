/*
 * Payload for non-BLE readers, reusing the reader and building location types that
 * KSAuthorizedReadersNetworkData also uses.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KSNonBleReadersNetworkData {

    /**
     * The keys here, ReaderDetailsList and BuildingLocationList, differ from the keys
     * KSAuthorizedReadersNetworkData uses for the same element types. Both lists stay null when
     * their key is missing.
     */
    @Expose
    @SerializedName("ReaderDetailsList")
    private List<KSReaderNetworkData> nonBleReadersList = null;

    @Expose
    @SerializedName("BuildingLocationList")
    private List<KSBuildingLocationNetworkData> buildingLocations = null;


    public List<KSReaderNetworkData> getNonBleReadersList() {
        return nonBleReadersList;
    }

    public void setNonBleReadersList(List<KSReaderNetworkData> nonBleReadersList) {
        this.nonBleReadersList = nonBleReadersList;
    }

    public List<KSBuildingLocationNetworkData> getBuildingLocations() {
        return buildingLocations;
    }

    public void setBuildingLocations(List<KSBuildingLocationNetworkData> buildingLocations) {
        this.buildingLocations = buildingLocations;
    }



}
