package com.dallanex.kastlesdk.services.api;

import com.dallanex.kastlesdk.DallanexConstants.KSModeOfOperations;
import com.dallanex.kastlesdk.ble.util.constant.KSGlobalPreferences;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBaseNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSGetAppPreferenceNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSGetAppPreferenceNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSUserPreferences;
import com.dallanex.kastlesdk.services.api.model.response.KSGetAppPreferenceResponse;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceModel;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

/**
 * Reads the user's preferences from the portal (GET sdk/api/Preferences). With saveLocally the
 * office hours, working days and BLE mode received are stored on the device first; the answer is
 * the device's preference model.
 */
public class KSGetAppPreferenceApi extends KSPortalApi {
    private final boolean saveLocally;

    public KSGetAppPreferenceApi(KSServiceCallback callback) {
        this(callback, false);
    }

    public KSGetAppPreferenceApi(KSServiceCallback callback, boolean saveLocally) {
        super(callback);
        this.saveLocally = saveLocally;
        build("sdk/api/Preferences", KSServiceConstants.MethodType.GET, null,
                KSGetAppPreferenceNetworkResponse.class, true);
    }

    @Override
    protected void onSuccess(KSBaseNetworkResponse response) {
        KSGetAppPreferenceNetworkData data = ((KSGetAppPreferenceNetworkResponse) response).getData();
        if (saveLocally && data != null && data.getUserPreferences() != null) {
            boolean lowPower = false;
            boolean background = false;
            for (KSUserPreferences preference : data.getUserPreferences()) {
                switch (preference.getId()) {
                    case KSGlobalPreferences.OFFICE_START_HOUR:
                        KSUserPreferenceUtil.saveInTimeValues(preference.getValue());
                        break;
                    case KSGlobalPreferences.OFFICE_END_HOUR:
                        KSUserPreferenceUtil.saveOutTimeValues(preference.getValue());
                        break;
                    case KSGlobalPreferences.OFFICE_WORK_DAYS:
                        KSUserPreferenceUtil.saveWorkingDays(preference.getValue());
                        break;
                    case KSGlobalPreferences.LOW_POWER_MODE:
                        lowPower = preference.getValue() == 1;
                        break;
                    case KSGlobalPreferences.FOREGROUND_MODE:
                        background = preference.getValue() == 1;
                        break;
                }
            }
            KSUserPreferenceUtil.saveModeOfOperation(lowPower ? KSModeOfOperations.LOW_POWER_MODE : background ? KSModeOfOperations.FOREGROUND_MODE : KSModeOfOperations.HANDS_FREE_MODE);
        }
        KSUserPreferenceModel model = KSUserPreferenceUtil.getAppPreferences();
        KSUserPreferenceUtil.deriveScheduleFields(model);
        KSGetAppPreferenceResponse preferenceResponse = new KSGetAppPreferenceResponse();
        preferenceResponse.setData(model);
        callback.onResponse(preferenceResponse);
    }

    @Override
    protected void deliver(KSError error, String data) {
        KSGetAppPreferenceResponse preferenceResponse = new KSGetAppPreferenceResponse();
        preferenceResponse.setError(error);
        callback.onResponse(preferenceResponse);
    }
}
