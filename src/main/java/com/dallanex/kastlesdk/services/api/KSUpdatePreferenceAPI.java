package com.dallanex.kastlesdk.services.api;

import com.dallanex.kastlesdk.DallanexConstants.KSModeOfOperations;
import com.dallanex.kastlesdk.ble.util.constant.KSGlobalPreferences;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSSaveAppPreferencesRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBaseNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSSetPreferenceNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSUserPreferences;
import com.dallanex.kastlesdk.storage.preference.KSOfflineUserPreferenceManager;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the device's preferences to the portal (POST sdk/api/Preferences, the same ids as
 * {@link KSAdvanceSettingApi}); once accepted the offline copy is no longer dirty.
 */
public class KSUpdatePreferenceAPI extends KSPortalApi {

    public KSUpdatePreferenceAPI(KSUserPreferenceModel model, KSServiceCallback callback) {
        super(callback);
        int mode = model.getModeOfOperation();
        List<KSUserPreferences> preferences = new ArrayList<>();
        preferences.add(preference(KSGlobalPreferences.LOW_POWER_MODE, "LowPowerMode", mode == KSModeOfOperations.LOW_POWER_MODE ? 1 : 0));
        preferences.add(preference(KSGlobalPreferences.FOREGROUND_MODE, "ForeGroundMode", mode == KSModeOfOperations.LOW_POWER_MODE || mode == KSModeOfOperations.HANDS_FREE_MODE ? 0 : 1));
        preferences.add(preference(KSGlobalPreferences.OFFICE_START_HOUR, "OfficeStartHour", model.getOfficeStartTime()));
        preferences.add(preference(KSGlobalPreferences.OFFICE_END_HOUR, "OfficeEndHour", model.getOfficeEndTime()));
        preferences.add(preference(KSGlobalPreferences.OFFICE_WORK_DAYS, "OfficeWorkDays", model.getWorkingDays()));
        KSSaveAppPreferencesRequest request = new KSSaveAppPreferencesRequest();
        request.setUserPreferences(preferences);
        build("sdk/api/Preferences", KSServiceConstants.MethodType.POST, request,
                KSSetPreferenceNetworkResponse.class, true);
    }

    static KSUserPreferences preference(int id, String name, int value) {
        KSUserPreferences preference = new KSUserPreferences();
        preference.setId(id);
        preference.setName(name);
        preference.setValue(value);
        return preference;
    }

    @Override
    protected void onSuccess(KSBaseNetworkResponse response) {
        KSOfflineUserPreferenceManager.clearUserPreference();
        deliver(null, ((KSSetPreferenceNetworkResponse) response).getData());
    }
}
