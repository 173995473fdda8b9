package com.dallanex.kastlesdk.services.api;

import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSSaveAppPreferencesRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBaseNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSSetPreferenceNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSUserPreferences;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceImplementor;
import com.dallanex.kastlesdk.storage.preference.KSUserSettingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves the sound, vibration and unlock-distance settings on the portal (POST
 * sdk/api/Preferences) and, once accepted, on the device.
 */
public class KSSetUserSettingApi extends KSPortalApi {
    private final KSUserSettingModel setting;

    /**
     * The setting is dereferenced at once, so it must not be null. It is kept so it can be saved
     * on success.
     */
    public KSSetUserSettingApi(KSUserSettingModel setting, KSServiceCallback callback) {
        super(callback);
        this.setting = setting;
        List<KSUserPreferences> preferences = new ArrayList<>();
        // Ids 1 and 2 are flags sent as 1 or 0; the distance under id 3 is sent as its raw value.
        preferences.add(KSUpdatePreferenceAPI.preference(1, "Sound", setting.getSoundEnable() ? 1 : 0));
        preferences.add(KSUpdatePreferenceAPI.preference(2, "Vibrate", setting.getVibrateEnable() ? 1 : 0));
        preferences.add(KSUpdatePreferenceAPI.preference(3, "UnlockDoorDistance", setting.getUnlockDoorDistance()));
        KSSaveAppPreferencesRequest request = new KSSaveAppPreferencesRequest();
        request.setUserPreferences(preferences);
        build("sdk/api/Preferences", KSServiceConstants.MethodType.POST, request,
                KSSetPreferenceNetworkResponse.class, true);
    }

    @Override
    protected void onSuccess(KSBaseNetworkResponse response) {
        // Saved on the device only after the portal accepts it; on any error the device keeps its
        // previous settings.
        new KSUserPreferenceImplementor().saveUserPreferences(setting);
        deliver(null, ((KSSetPreferenceNetworkResponse) response).getData());
    }
}
