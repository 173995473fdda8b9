/*
 * Routes each service request to a dedicated API class: every method creates a new API object with
 * the request and callback and starts it at once. No state is kept between calls, and no method
 * returns a result, so outcomes reach the caller only through the supplied KSServiceCallback. Most
 * API objects are started with execute(), but a few use their own entry point: refreshReaders(),
 * fetch() or validateAndSave(). The class implements both KSServiceManagerInteractor and
 * KSServiceManagerInternalInteractor with this one set of methods.
 */
package com.dallanex.kastlesdk.services.api.common;

import com.dallanex.kastlesdk.KSServiceManagerInteractor;
import com.dallanex.kastlesdk.services.api.KSAdvanceSettingApi;
import com.dallanex.kastlesdk.services.api.KSTelmetiaKeyApi;
import com.dallanex.kastlesdk.services.api.KSTelmetiaLockTourApi;
import com.dallanex.kastlesdk.services.api.KSAuditLockdataApi;
import com.dallanex.kastlesdk.services.api.KSAuthorizedReadersApi;
import com.dallanex.kastlesdk.services.api.KSBLEHeartbeatApi;
import com.dallanex.kastlesdk.services.api.KSBuildingEntryExitApi;
import com.dallanex.kastlesdk.services.api.KSBuildingEntryExitListApi;
import com.dallanex.kastlesdk.services.api.KSFetchRemoteReaders;
import com.dallanex.kastlesdk.services.api.KSGenerateTempPinApi;
import com.dallanex.kastlesdk.services.api.KSGetAppPreferenceApi;
import com.dallanex.kastlesdk.services.api.KSNonBleReadersApi;
import com.dallanex.kastlesdk.services.api.KSOfflineLockInfoApi;
import com.dallanex.kastlesdk.services.api.KSRefreshReadersAPI;
import com.dallanex.kastlesdk.services.api.KSRegisterUserWithOutPinApi;
import com.dallanex.kastlesdk.services.api.KSRegisterUserWithPinApi;
import com.dallanex.kastlesdk.services.api.KSRemoteUnlockApi;
import com.dallanex.kastlesdk.services.api.KSReportOfflineAccessApi;
import com.dallanex.kastlesdk.services.api.KSSetAwakeAppApi;
import com.dallanex.kastlesdk.services.api.KSSetUserSettingApi;
import com.dallanex.kastlesdk.services.api.KSUnregisterUserAPI;
import com.dallanex.kastlesdk.services.api.KSUpdateDeviceIdApi;
import com.dallanex.kastlesdk.services.api.KSValidateUserApi;
import com.dallanex.kastlesdk.services.api.KSValidateUserTokenAPI;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSTelmetiaKeyRequest;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSTelmetiaLockTourRequest;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSAuditLockDataRequest;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSOfflineLockNetworkRequest;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSReportOfflineAccessRequest;
import com.dallanex.kastlesdk.services.api.model.request.KSBuildingEntryExit;
import com.dallanex.kastlesdk.services.api.model.request.KSRegisterUserWithOutPin;
import com.dallanex.kastlesdk.services.api.model.request.KSRegisterUserWithPin;
import com.dallanex.kastlesdk.services.api.model.request.KSRemoteUnlock;
import com.dallanex.kastlesdk.services.api.model.request.KSValidateUser;
import com.dallanex.kastlesdk.storage.preference.KSAdvanceSettingModel;
import com.dallanex.kastlesdk.storage.preference.KSUserSettingModel;

import java.util.List;

/**
 * Has no fields, so one instance can serve repeated calls; each call builds its own API object,
 * and nothing is reused from an earlier call.
 */
public class KSServiceManagerImplementor implements KSServiceManagerInteractor, KSServiceManagerInternalInteractor {

    @Override
    public void validateUser(KSValidateUser request, KSServiceCallback callback) {
        // KSValidateUserApi validates the request in its constructor and may already report error
        // 9004 there, before execute() runs.
        new KSValidateUserApi(request, callback).execute();
    }

    @Override
    public void refreshReaderData(KSServiceCallback callback) {
        // Started with refreshReaders() rather than execute().
        new KSRefreshReadersAPI(callback).refreshReaders();
    }

    @Override
    public void registerUserWithPin(KSRegisterUserWithPin request, KSServiceCallback callback) {
        new KSRegisterUserWithPinApi(request, callback).execute();
    }

    @Override
    public void authorizedReaders(KSServiceCallback callback) {
        new KSAuthorizedReadersApi(callback).execute();
    }

    @Override
    public void updateDeviceId(KSServiceCallback callback) {
        new KSUpdateDeviceIdApi(callback).execute();
    }

    @Override
    public void buildingEntryExit(KSBuildingEntryExit request, KSServiceCallback callback) {
        new KSBuildingEntryExitApi(request, callback).execute();
    }

    @Override
    public void buildingEntryExitList(List<KSBuildingEntryExit> requestList, KSServiceCallback callback) {
        // The whole list goes to one KSBuildingEntryExitListApi instead of one call per entry.
        new KSBuildingEntryExitListApi(requestList, callback).execute();
    }

    @Override
    public void getAppPreferences(KSServiceCallback callback) {
        // The second constructor argument is fixed to true for every caller of this method.
        new KSGetAppPreferenceApi(callback, true).execute();
    }

    @Override
    public void saveUserSetting(KSUserSettingModel userSetting, KSServiceCallback callback) {
        new KSSetUserSettingApi(userSetting, callback).execute();
    }

    @Override
    public void setAppAwake(KSServiceCallback callback) {
        new KSSetAwakeAppApi(callback).execute();
    }

    @Override
    public void registerUserWithoutPin(KSRegisterUserWithOutPin request, KSServiceCallback callback) {
        new KSRegisterUserWithOutPinApi(request, callback).execute();
    }

    @Override
    public void nonBleReaders(KSServiceCallback callback) {
        // Started with fetch(), as is offlineLockInfo.
        new KSNonBleReadersApi(callback).fetch();
    }

    @Override
    public void remoteUnlock(KSRemoteUnlock request, KSServiceCallback callback) {
        new KSRemoteUnlockApi(request, callback).execute();
    }

    @Override
    public void fetchRemoteReader(KSServiceCallback callback) {
        new KSFetchRemoteReaders(callback).execute();
    }

    @Override
    public void generateTempPin(KSServiceCallback callback) {
        new KSGenerateTempPinApi(callback).execute();
    }

    @Override
    public void saveAdvanceSetting(KSAdvanceSettingModel setting, KSServiceCallback callback) {
        // Started with validateAndSave() rather than execute().
        new KSAdvanceSettingApi(setting, callback).validateAndSave();
    }

    @Override
    public void bleHeartBeat(KSServiceCallback callback) {
        new KSBLEHeartbeatApi(callback).execute();
    }

    @Override
    public void reportOfflineAccess(KSReportOfflineAccessRequest request, KSServiceCallback callback) {
        // KSReportOfflineAccessApi takes the callback first and the request second, the reverse of
        // every other constructor here that takes a request.
        new KSReportOfflineAccessApi(callback, request).execute();
    }

    @Override
    public void offlineLockInfo(KSOfflineLockNetworkRequest request, KSServiceCallback callback) {
        // Started with fetch() rather than execute().
        new KSOfflineLockInfoApi(request, callback).fetch();
    }

    @Override
    public void telmetiaLockTour(KSTelmetiaLockTourRequest request, KSServiceCallback callback) {
        new KSTelmetiaLockTourApi(request, callback).execute();
    }

    @Override
    public void telmetiaKey(KSTelmetiaKeyRequest request, KSServiceCallback callback) {
        new KSTelmetiaKeyApi(request, callback).execute();
    }

    @Override
    public void pushAuditLockData(KSAuditLockDataRequest request, KSServiceCallback callback) {
        new KSAuditLockdataApi(request, callback).execute();
    }

    @Override
    public void validateAuthorizedUser(KSServiceCallback callback) {
        // The result arrives as a KSAuthorizedUserResponse, and a token the portal reports as not
        // VALID also makes KSValidateUserTokenAPI clear all stored user data.
        new KSValidateUserTokenAPI(callback).execute();
    }

    @Override
    public void unregisterUser(KSServiceCallback callback) {
        new KSUnregisterUserAPI(callback).execute();
    }
}
