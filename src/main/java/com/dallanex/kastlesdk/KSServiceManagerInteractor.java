package com.dallanex.kastlesdk;

import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.model.request.KSRegisterUserWithOutPin;
import com.dallanex.kastlesdk.services.api.model.request.KSRegisterUserWithPin;
import com.dallanex.kastlesdk.services.api.model.request.KSRemoteUnlock;
import com.dallanex.kastlesdk.services.api.model.request.KSValidateUser;
import com.dallanex.kastlesdk.storage.preference.KSAdvanceSettingModel;
import com.dallanex.kastlesdk.storage.preference.KSUserSettingModel;

/**
 * The portal calls the app may make; each result comes back through its callback.
 */
public interface KSServiceManagerInteractor {
    /**
     * Every call returns at once and reports its result only through its callback.
     */
    void validateUser(KSValidateUser request, KSServiceCallback callback);
    void refreshReaderData(KSServiceCallback callback);
    /**
     * registerUserWithPin and registerUserWithoutPin take different request types and are
     * alternatives.
     */
    void registerUserWithPin(KSRegisterUserWithPin request, KSServiceCallback callback);
    void getAppPreferences(KSServiceCallback callback);
    /**
     * These setting calls take the same model types that KSUserPreferenceInteractor stores on the
     * device.
     */
    void saveUserSetting(KSUserSettingModel userSetting, KSServiceCallback callback);
    void registerUserWithoutPin(KSRegisterUserWithOutPin request, KSServiceCallback callback);
    void remoteUnlock(KSRemoteUnlock request, KSServiceCallback callback);
    void fetchRemoteReader(KSServiceCallback callback);
    void generateTempPin(KSServiceCallback callback);
    void saveAdvanceSetting(KSAdvanceSettingModel setting, KSServiceCallback callback);
    void validateAuthorizedUser(KSServiceCallback callback);
    void unregisterUser(KSServiceCallback callback);
}
