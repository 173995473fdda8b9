package com.dallanex.kastlesdk.services.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.constant.KSDeviceAttributes;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceManagerInternalInteractor;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAuthorizedReadersNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAuthorizedReadersNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSDeviceAttribute;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSNonBleReadersNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSAuthorizedReadersResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSFetchReaderDataResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSNonBleReadersResponse;
import com.dallanex.kastlesdk.storage.database.KSReadersDatabaseService;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Fetches the authorized readers (POST AuthorizedReaders) and the non-BLE readers
 * (GET NonBleReaders) one after the other, blocking the calling thread (never the main thread: the
 * answers are delivered there), then keeps the card, the readers and the building locations in
 * the preferences, the BLE data model and the readers database.
 */
public class KSFetchReadersDataAPI {
    private static final String TAG = KSFetchReadersDataAPI.class.getCanonicalName();
    /**
     * Applies to each of the two calls, so one fetch can block for up to two minutes.
     */
    private static final long TIMEOUT_SECONDS = 60;

    /**
     * Adapts a callback-style portal request so await can block on it.
     */
    private interface Call {
        void run(KSServiceCallback callback);
    }

    public KSFetchReaderDataResponse fetchReadersData(Context context) {
        KSFetchReaderDataResponse result = new KSFetchReaderDataResponse();
        final KSServiceManagerInternalInteractor interactor = DallanexManager.getInstance().fetchInternalServiceManagerInteractor();

        KSServiceResponse readersResponse = await(new Call() {
            @Override
            public void run(KSServiceCallback callback) {
                interactor.authorizedReaders(callback);
            }
        });
        // A failed authorized readers call ends the fetch and nothing is saved. No answer, a
        // timeout, or missing data is reported as error 9001.
        if (readersResponse == null || readersResponse.getError() != null
                || ((KSAuthorizedReadersResponse) readersResponse).getData() == null) {
            result.setError(readersResponse != null && readersResponse.getError() != null
                    ? readersResponse.getError() : Utils.createError(9001));
            return result;
        }
        // Set before the second call, so a caller can tell which of the two calls succeeded.
        result.setIsAuthorizedReaderSuccessResponse(true);
        KSAuthorizedReadersNetworkData data = ((KSAuthorizedReadersResponse) readersResponse).getData();
        // Working copies that the non-BLE entries are added to. A null list becomes an empty one
        // before it is set back on data.
        List<KSReaderNetworkData> readers = data.getAuthorizedReadersList() != null
                ? new ArrayList<>(data.getAuthorizedReadersList()) : new ArrayList<KSReaderNetworkData>();
        List<KSBuildingLocationNetworkData> buildings = data.getBuildingLocations() != null
                ? new ArrayList<>(data.getBuildingLocations()) : new ArrayList<KSBuildingLocationNetworkData>();

        KSServiceResponse nonBleResponse = await(new Call() {
            @Override
            public void run(KSServiceCallback callback) {
                interactor.nonBleReaders(callback);
            }
        });
        if (nonBleResponse != null && nonBleResponse.getError() == null
                && ((KSNonBleReadersResponse) nonBleResponse).getData() != null) {
            result.setIsNonBLEReaderSuccessResponse(true);
            KSNonBleReadersNetworkData nonBleData = ((KSNonBleReadersResponse) nonBleResponse).getData();
            if (nonBleData.getNonBleReadersList() != null) {
                for (KSReaderNetworkData reader : nonBleData.getNonBleReadersList()) {
                    // Flag 1 makes saveReadersData skip process() and lets the database service
                    // drop the reader from the BLE list.
                    reader.setNonBLEReaderFlag(1);
                    readers.add(reader);
                }
            }
            if (nonBleData.getBuildingLocations() != null) {
                for (KSBuildingLocationNetworkData building : nonBleData.getBuildingLocations()) {
                    // Buildings are merged by id, and the authorized readers entry wins. Buildings
                    // with a null id never match, so they are always added.
                    if (!containsBuilding(buildings, building.getBuildingId())) {
                        buildings.add(building);
                    }
                }
            }
        } else {
            // A failed non-BLE call does not stop the fetch. The authorized readers are still
            // saved and the result carries this error.
            result.setError(nonBleResponse != null && nonBleResponse.getError() != null
                    ? nonBleResponse.getError() : Utils.createError(9001));
        }

        data.setAuthorizedReadersList(readers);
        data.setBuildingLocations(buildings);
        saveReadersData(context, data);

        KSAuthorizedReadersNetworkResponse networkResponse = new KSAuthorizedReadersNetworkResponse();
        networkResponse.setSuccess(true);
        networkResponse.setData(data);
        result.setData(networkResponse);
        // Success is set even when the non-BLE call failed, so callers must also check the error
        // and the two flags.
        result.setSuccess(true);
        return result;
    }

    private static boolean containsBuilding(List<KSBuildingLocationNetworkData> buildings, Integer buildingId) {
        for (KSBuildingLocationNetworkData building : buildings) {
            if (building.getBuildingId() != null && building.getBuildingId().equals(buildingId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Blocks until the first answer or the timeout. Returns null on timeout or interrupt, which
     * callers treat as error 9001.
     */
    private KSServiceResponse await(Call call) {
        final KSServiceResponse[] holder = new KSServiceResponse[1];
        final CountDownLatch latch = new CountDownLatch(1);
        call.run(new KSServiceCallback() {
            @Override
            public void onResponse(KSServiceResponse response) {
                // Only the first answer is kept. Later calls of the callback are ignored.
                if (latch.getCount() > 0) {
                    holder[0] = response;
                    latch.countDown();
                }
            }
        });
        try {
            if (!latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                KSLogger.e(null, TAG, "No answer from the portal in time");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
        }
        return holder[0];
    }

    /**
     * Stores what the BLE process needs and hands the readers to the database service, which
     * keeps them and drops the non-BLE and unassigned ones from the BLE list.
     */
    private void saveReadersData(Context context, KSAuthorizedReadersNetworkData data) {
        KSCardDetailsNetworkData card = data.getCardDetails();
        if (card != null) {
            KSAppPreference.setVirtualCard(card.getVirtualCard());
            KSAppPreference.setCardId(card.getCardID());
            KSAppPreference.setExternalNumber(card.getExternalNumber());
        }
        if (data.getServiceUUID() != null) {
            KSAppPreference.setServiceUUID(data.getServiceUUID());
        }
        if (data.getInstId() != null) {
            KSAppPreference.setInstId(data.getInstId());
        }
        if (data.getInstAlertEnabled() != null) {
            KSAppPreference.setInstAlertEnabled(data.getInstAlertEnabled());
        }
        if (data.getDeviceAttribute() != null) {
            for (KSDeviceAttribute attribute : data.getDeviceAttribute()) {
                // Only the calibration attribute is kept. If it is repeated, the last value wins.
                if (attribute.getAttributeID() == KSDeviceAttributes.DEVICE_CALIBRATION) {
                    KSAppPreference.setDeviceCallibration(attribute.getAttributeValue());
                }
            }
        }
        if (data.getHandsfreeEnableInstIdList() != null) {
            // Stored as comma-joined text, e.g. ids 3 and 8 become "3,8".
            KSAppPreference.setHandsFreeEnableInstIdList(TextUtils.join(",", data.getHandsfreeEnableInstIdList()));
        }
        // The refresh time is stamped on every successful fetch, even when the response left the
        // other fields unset.
        KSAppPreference.setReaderRefreshTime();

        KSBLEServiceDataModel model = KSBLEServiceDataModel.getInstance();
        // Only BLE readers are processed.
        for (KSReaderNetworkData reader : data.getAuthorizedReadersList()) {
            if (!reader.isNonBLEReader()) {
                reader.process();
            }
        }
        model.setBLEReaderList(new ArrayList<>(data.getAuthorizedReadersList()));
        model.setBuildingLocationList(data.getBuildingLocations());
        if (card != null) {
            model.setCardDetails(card);
        }
        if (!TextUtils.isEmpty(KSAppPreference.getServiceUUID())) {
            // Read back from the preferences, so a UUID stored earlier is still used when this
            // response had none. The comma-separated text becomes one entry per UUID.
            model.setServiceUUID(KSAppPreference.getServiceUUID().split(","));
        }
        if (context != null) {
            KSReadersDatabaseService.startDatabaseWork(context, new Intent("INSERT_DATABASE"));
        }
    }
}
