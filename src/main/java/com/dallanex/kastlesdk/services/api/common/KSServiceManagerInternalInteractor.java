/*
 * Declares the service calls used inside the SDK; each one takes a KSServiceCallback that later
 * receives the result, and KSServiceManagerImplementor provides them all.
 */
package com.dallanex.kastlesdk.services.api.common;

import com.dallanex.kastlesdk.services.api.model.networkrequest.KSTelmetiaKeyRequest;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSTelmetiaLockTourRequest;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSAuditLockDataRequest;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSOfflineLockNetworkRequest;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSReportOfflineAccessRequest;
import com.dallanex.kastlesdk.services.api.model.request.KSBuildingEntryExit;

import java.util.List;

/**
 * Every method returns void, so results arrive only through the callback argument and never as a
 * return value.
 */
public interface KSServiceManagerInternalInteractor {
    void authorizedReaders(KSServiceCallback callback);
    void updateDeviceId(KSServiceCallback callback);
    void buildingEntryExit(KSBuildingEntryExit request, KSServiceCallback callback);
    /**
     * The list form hands all entries to one KSBuildingEntryExitListApi call in the implementor
     * rather than one call per entry.
     */
    void buildingEntryExitList(List<KSBuildingEntryExit> requestList, KSServiceCallback callback);
    void nonBleReaders(KSServiceCallback callback);
    void setAppAwake(KSServiceCallback callback);
    void bleHeartBeat(KSServiceCallback callback);;
    void reportOfflineAccess(KSReportOfflineAccessRequest request, KSServiceCallback callback);
    void offlineLockInfo(KSOfflineLockNetworkRequest request, KSServiceCallback callback);
    void telmetiaLockTour(KSTelmetiaLockTourRequest request, KSServiceCallback callback);
    void telmetiaKey(KSTelmetiaKeyRequest request, KSServiceCallback callback);
    void pushAuditLockData(KSAuditLockDataRequest request, KSServiceCallback callback);
}
