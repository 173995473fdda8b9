/*
 * Contract that KSGeofenceEngine implements: set up the client, start or stop monitoring building
 * fences, and handle completion of an add or remove.
 */
package com.dallanex.kastlesdk.geofence;

import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;

import java.util.List;

public interface KSGeofenceListener {
    void initializeGeofence();
    void startMonitoring(List<KSBuildingLocationNetworkData> buildingLocationNetworkData, List<Integer> buildingIds);
    void stopMonitoring();
    void onGeofenceAdded();
    void onGeofenceRemoved();
}
