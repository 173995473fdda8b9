/*
 * Validates a requested advance-setting model and saves it to the server or to local storage,
 * reporting the result through the caller's KSServiceCallback. The constructor first completes the
 * model from stored schedule values. It builds the POST body and request only when a security
 * token exists. validateAndSave must be called afterwards to run the checks in order and pick a
 * save path. Results reach the callback through finishWithResult or saveOffline. A success also
 * applies the values locally: it reschedules the morning alarm and stores the execution mode and
 * schedule.
 */
package com.dallanex.kastlesdk.services.api;

import android.content.Context;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexConstants.KSModeOfOperations;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.alarm.KSMorningAlarmManager;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.util.constant.KSGlobalPreferences;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSSaveAppPreferencesRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSSetPreferenceNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSUserPreferences;
import com.dallanex.kastlesdk.services.api.model.response.KSPreferenceSettingData;
import com.dallanex.kastlesdk.services.api.model.response.KSPreferenceSettingResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyErrorListener;
import com.dallanex.kastlesdk.services.network.KSVolleyResponseListener;
import com.dallanex.kastlesdk.storage.preference.KSAdvanceSettingModel;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSOfflineUserPreferenceManager;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KSAdvanceSettingApi extends KSVolleyErrorListener implements KSVolleyResponseListener {

    private static final String TAG = KSAdvanceSettingApi.class.getCanonicalName();
    /**
     * Built only when the constructor sees a non-empty security token, and null otherwise.
     */
    private KSGsonRequest<KSSetPreferenceNetworkResponse, KSSaveAppPreferencesRequest> gsonRequest;
    /**
     * Set by buildSaveRequest and read by the validators and the alarm reschedule, so it is
     * present only when the request body was built.
     */
    private KSAdvanceSettingModel settingModel;
    private KSServiceCallback serviceCallback;
    /**
     * The preference entries sent to the server. applyExecutionMode replays this same list into
     * local storage, so device and server get the same values.
     */
    private List<KSUserPreferences> userPreferences;


    /**
     * Constructor for Set user preference
     *
     * @param model    KSAdvanceSettingModel
     * @param callback KSServiceCallback
     */
    public KSAdvanceSettingApi(KSAdvanceSettingModel model, KSServiceCallback callback) {
        this.serviceCallback = callback;
        // The token is read once here, and validateAndSave reads it again. An empty token at
        // construction means no request is built.
        String securityToken = Utils.getSecurityToken();

        // Fill missing schedule fields with the stored or derived values
        fillMissingPreferences(model);

        // Both completion steps run before buildSaveRequest, so the body carries the completed
        // values. In foreground mode the caller's days and hours are replaced by the stored ones.
        applyDefaultSchedule(model);

        if (!securityToken.equals("")) {
            KSRequestProvider<KSSaveAppPreferencesRequest>
                    ksRequestProvider = new KSRequestProvider<>();
            ksRequestProvider.setUrl(KSNetworkConfig.getUrl("sdk/api/Preferences"));
            HashMap<String, String> headers = new HashMap<>();
            headers.put("SecurityToken", securityToken);
            ksRequestProvider.setHeaders(headers);

            // Building the body also stores the model and the preference list in fields, and
            // validation and result handling depend on them.
            ksRequestProvider.setBody(buildSaveRequest(model));
            ksRequestProvider.setMethodType(KSServiceConstants.MethodType.POST);
            ksRequestProvider.setResponseClass(KSSetPreferenceNetworkResponse.class);
            gsonRequest = new KSGsonRequest<>(ksRequestProvider, this, this);
        }
    }

    /**
     * Completes a non-residential, non-foreground model in place. Fully unset times take the
     * stored in and out times, and a model with no working days takes the stored days. A model
     * with working days gets a -1 day field encoded from its day list. When either time is -2,
     * both times are recomputed from their hour and minute fields through toMinutes.
     */
    private void fillMissingPreferences(KSAdvanceSettingModel checkedModel) {
        if (!KSAppPreference.isEnterpriseTypeResidential()) {
            if (checkedModel.getModeOfOperation() != KSModeOfOperations.FOREGROUND_MODE
                    && checkedModel != null) {
                if (KSUserPreferenceUtil.isAllValuesUnset(checkedModel)) {

                    checkedModel.setOfficeStartTime(KSUserPreferenceUtil.getInTimeValues());
                    checkedModel.setOfficeEndTime(KSUserPreferenceUtil.getOutTimeValues());
                }

                if (KSUserPreferenceUtil.isNoWorkingDays(checkedModel)) {

                    checkedModel.setWorkingDays(KSUserPreferenceUtil.getWorkingDays());
                }

                if (KSUserPreferenceUtil.hasWorkingDays(checkedModel)) {
                    if (checkedModel.getWorkingDays() == -1 && checkedModel.getWorkingDaysList() != null) {
                        checkedModel.setWorkingDays(KSUserPreferenceUtil.encodeWorkingDays(checkedModel.getWorkingDaysList()));
                    }

                    if (KSUserPreferenceUtil.hasInvalidTime(checkedModel)
                            && (checkedModel.getOfficeStartTime() == -2
                            || checkedModel.getOfficeEndTime() == -2)) {
                        checkedModel.setOfficeStartTime(KSUserPreferenceUtil.toMinutes(checkedModel.getOfficeStartHours(),
                                checkedModel.getOfficeStartMinutes()));
                        checkedModel.setOfficeEndTime(KSUserPreferenceUtil.toMinutes(checkedModel.getOfficeEndHours(),
                                checkedModel.getOfficeEndMinutes()));
                    }
                }
            }
        }
    }

    /**
     * Unlike fillMissingPreferences, this checks only the mode, so it also applies to residential
     * enterprises.
     */
    private void applyDefaultSchedule(KSAdvanceSettingModel checkedModel) {
        // Mode 4 uses the stored office days and hours
        if (checkedModel != null && checkedModel.getModeOfOperation() == KSModeOfOperations.FOREGROUND_MODE) {
            checkedModel.setWorkingDays(KSUserPreferenceUtil.getWorkingDays());
            checkedModel.setOfficeStartTime(KSUserPreferenceUtil.getInTimeValues());
            checkedModel.setOfficeEndTime(KSUserPreferenceUtil.getOutTimeValues());
        }
    }

    /**
     * To create a save setting request.
     *
     * @param model Advance preference model
     * @return KSSaveAppPreferencesRequest
     */
    private KSSaveAppPreferencesRequest buildSaveRequest(KSAdvanceSettingModel model) {
        settingModel = model;
        userPreferences = new ArrayList<>();
        KSSaveAppPreferencesRequest request = new KSSaveAppPreferencesRequest();
        // The mode is not sent as one value but as two flag preferences, and each preference is an
        // id, value and name triple.
        int mode = model.getModeOfOperation();

        KSUserPreferences lowPowerMode = new KSUserPreferences();
        lowPowerMode.setId(KSGlobalPreferences.LOW_POWER_MODE);
        // Example: LOW_POWER_MODE sends LowPowerMode 1 and ForeGroundMode 0, and HANDS_FREE_MODE
        // sends 0 and 0. Any other mode, such as FOREGROUND_MODE, sends 0 and 1.
        lowPowerMode.setValue(mode == KSModeOfOperations.LOW_POWER_MODE ? 1 : 0);
        lowPowerMode.setName("LowPowerMode");
        userPreferences.add(lowPowerMode);

        KSUserPreferences backgroundMode = new KSUserPreferences();
        backgroundMode.setId(KSGlobalPreferences.FOREGROUND_MODE);
        backgroundMode.setValue(mode == KSModeOfOperations.LOW_POWER_MODE || mode == KSModeOfOperations.HANDS_FREE_MODE ? 0 : 1);
        backgroundMode.setName("ForeGroundMode");
        userPreferences.add(backgroundMode);

        // Residential enterprises send only the two mode flags. Office hours and working days are
        // left out, so applyExecutionMode leaves their stored schedule untouched.
        if (!KSAppPreference.isEnterpriseTypeResidential()) {
            KSUserPreferences workingHourStart = new KSUserPreferences();
            workingHourStart.setId(KSGlobalPreferences.OFFICE_START_HOUR);
            workingHourStart.setValue(model.getOfficeStartTime());
            workingHourStart.setName("OfficeStartHour");
            userPreferences.add(workingHourStart);

            KSUserPreferences workingHourEnd = new KSUserPreferences();
            workingHourEnd.setId(KSGlobalPreferences.OFFICE_END_HOUR);
            workingHourEnd.setValue(model.getOfficeEndTime());
            workingHourEnd.setName("OfficeEndHour");
            userPreferences.add(workingHourEnd);

            KSUserPreferences workingDays = new KSUserPreferences();
            workingDays.setId(KSGlobalPreferences.OFFICE_WORK_DAYS);
            workingDays.setValue(model.getWorkingDays());
            workingDays.setName("OfficeWorkDays");
            userPreferences.add(workingDays);
        }

        request.setUserPreferences(userPreferences);

        return request;
    }

    /**
     * validateMode rejects this combination: residential enterprises cannot use low-power mode.
     */
    private boolean isResidentialLowPower(KSAdvanceSettingModel model) {
        return KSAppPreference.isEnterpriseTypeResidential() && model.getModeOfOperation() == KSModeOfOperations.LOW_POWER_MODE;
    }

    /**
     * To validate the advance preference data and save it
     */
    public void validateAndSave() {
        // The validators run left to right and stop at the first failure, which has already sent
        // its own error. Validation therefore fires the callback at most once.
        if (!Utils.getSecurityToken().equals("")) {
            if (validateMode() && validateWorkingDays() && validateOfficeHours()) {
                saveSettings();
            }
        } else {
            // Return error if security token is empty
            finishWithResult(Utils.createError(9003), null);
        }
    }

    /**
     * To perform the save operation of advance preference data, if the user profile is in dirty state
     * persist the advance preference data into app storage else perform network transaction
     */
    private void saveSettings() {
        // Offline sync takes priority over connectivity. While the flag is set, the save stays
        // local even when the network is up.
        if (KSOfflineUserPreferenceManager.isOfflineSyncEnabled()) {
            KSLogger.i(null, TAG, "Preference is working on offline mode due to dirty state of preference, updating " +
                    "advance setting preference data into app storage");
            saveOffline();
        } else if (Utils.isNetworkConnected()) {
            if (gsonRequest != null) {
                //If the device has network connectivity then do the normal save operation
                gsonRequest.enqueue();
            }
        } else {
            KSLogger.i(null, TAG, "Preference is working on Offline Mode due to network unavailable, updating advance " +
                    "setting preference data into app storage");
            //If the device doesn't have network connectivity save the advance preferences offline
            saveOffline();
        }
    }

    /**
     * To validate the mode of operation
     *
     * @return True if mode is valid, else false after reporting the error
     */
    private boolean validateMode() {
        // Three checks run in order, and each failure reports code 9007 with its own message. The
        // mode must be valid, must not be low power for a residential enterprise, and must be
        // among the modes available to the enterprise.
        boolean isValid = KSUserPreferenceUtil.isValidModeOfOperation(settingModel.getModeOfOperation());
        if (!isValid) {
            KSError error = new KSError();
            error.setCode(9007);
            DallanexManager dallanexManager = DallanexManager.getInstance();
            Context context = dallanexManager.getAppContext();
            // The description is set only when the app context exists; otherwise the error carries
            // just its code.
            if (context != null) {
                error.setDescription(context.getString(R.string.error_user_preference_invalid_mode_of_operation));
            }
            finishWithResult(error, null);
        } else if (isResidentialLowPower(settingModel)) {
            isValid = false;
            KSError error = new KSError();
            error.setCode(9007);
            DallanexManager dallanexManager = DallanexManager.getInstance();
            Context context = dallanexManager.getAppContext();
            if (context != null) {
                error.setDescription(context.getString(R.string.error_user_preference_low_power_not_supported_for_residential));
            }
            finishWithResult(error, null);
        } else if (!KSUserPreferenceUtil.getAvailableModeOfOperations().contains(settingModel.getModeOfOperation())) {
            isValid = false;
            KSError error = new KSError();
            error.setCode(9007);
            DallanexManager dallanexManager = DallanexManager.getInstance();
            Context context = dallanexManager.getAppContext();
            if (context != null) {
                error.setDescription(context.getString(R.string.error_user_preference_mode_of_operation_not_supported_for_enterprise));
            }
            finishWithResult(error, null);
        }

        return isValid;
    }

    /**
     * To validate the working days for correctness.
     *
     * @return True if valid, else false after reporting the error
     */
    private boolean validateWorkingDays() {
        boolean isValid = true;

        // Working days are required only for non-residential enterprises.
        if (!KSAppPreference.isEnterpriseTypeResidential() && !KSUserPreferenceUtil.hasWorkingDays(settingModel)) {
            isValid = false;
            KSError error = new KSError();
            error.setCode(9007);
            DallanexManager dallanexManager = DallanexManager.getInstance();
            Context context = dallanexManager.getAppContext();
            if (context != null) {
                error.setDescription(context.getString(R.string.error_user_preference_working_days_data_invalid));
            }
            finishWithResult(error, null);
        }
        return isValid;
    }

    /**
     * To validate the office start and end time for correctness.
     *
     * @return True if valid, else false after reporting the error
     */
    private boolean validateOfficeHours() {
        boolean isValid = true;

        // For a non-residential enterprise, the check fails when hasInvalidTime returns false.
        // Residential saves skip the office-hour check.
        if (!KSAppPreference.isEnterpriseTypeResidential() && !KSUserPreferenceUtil.hasInvalidTime(settingModel)) {
            isValid = false;
            KSError error = new KSError();
            error.setCode(9007);
            DallanexManager dallanexManager = DallanexManager.getInstance();
            Context context = dallanexManager.getAppContext();
            if (context != null) {
                error.setDescription(context.getString(R.string.error_user_preference_office_hours_data_invalid));
            }
            finishWithResult(error, null);
        }
        return isValid;
    }

    /**
     * To handle the advance preference operation server response.
     *
     * @param response Response data model
     */
    @Override
    public void onResponse(Object response) {
        // The cast relies on the constructor having set KSSetPreferenceNetworkResponse as the
        // response class.
        KSSetPreferenceNetworkResponse networkResponse = (KSSetPreferenceNetworkResponse) response;
        if (networkResponse.isSuccess()) {//Success case
            finishWithResult(null, networkResponse.getData());
        } else {
            // A server message, when present, goes into the 9002 error; otherwise the generic 9002
            // error is used.
            if (!TextUtils.isEmpty(networkResponse.getMessage())) {
                //Log the server error for debugging
                finishWithResult(Utils.createErrorWithMessage(9002, networkResponse.getMessage()), null);//Error case
                KSLogger.i(getClass(), TAG, networkResponse.getMessage());
            } else {
                finishWithResult(Utils.createError(9002), null);
            }

        }
    }

    /**
     * To return the error response value into KSServiceCallback
     *
     * @param error Instance of KSError
     */
    @Override
    protected void handleError(KSError error) {
        // Network-level failures arrive here from the error listener and reach the caller in the
        // same response shape as validation errors.
        finishWithResult(error, null);
    }

    /**
     * To return the advance setting api operation result
     *
     * @param error   Instance of KSError
     * @param message Advance preference success message
     */
    private void finishWithResult(KSError error, String message) {
        // On error the response still carries an empty settings data object, and no local changes
        // are applied. On success the alarm is rescheduled and the mode applied before the
        // callback.
        KSPreferenceSettingResponse settingResponse = new KSPreferenceSettingResponse();
        KSPreferenceSettingData settingData = new KSPreferenceSettingData();
        if (error == null) {
            KSMorningAlarmManager morningAlarmManager = new KSMorningAlarmManager();
            morningAlarmManager.rescheduleTimer(settingModel);
            applyExecutionMode();
            settingData.setSuccessMessage(DallanexManager.getInstance().getAppContext()
                    .getString(R.string.set_preference_success_msg));
        }
        settingResponse.setError(error);
        settingResponse.setData(settingData);
        // serviceCallback is called without a null check, so the caller must pass a callback.
        serviceCallback.onResponse(settingResponse);
    }

    /**
     * To save the advance setting data offline into app storage.
     */
    private void saveOffline() {
        // Mirrors the success path of finishWithResult, but also turns on offline sync and asks
        // the offline manager to sync. The response has no error set.
        KSPreferenceSettingResponse settingResponse = new KSPreferenceSettingResponse();
        KSPreferenceSettingData settingData = new KSPreferenceSettingData();

        new KSMorningAlarmManager().rescheduleTimer(settingModel);

        applyExecutionMode();

        // The flag is set before syncing, so later saves keep taking the offline path while it
        // stays on.
        KSOfflineUserPreferenceManager.setOfflineSyncEnabled(true);
        KSOfflineUserPreferenceManager.syncOfflinePreferences();

        settingData.setSuccessMessage(DallanexManager.getInstance().getAppContext()
                .getString(R.string.set_preference_success_msg));
        settingResponse.setData(settingData);
        serviceCallback.onResponse(settingResponse);
    }

    /**
     * Replays the sent preference list into local storage. Schedule ids store their values
     * directly, and the two mode flags are folded back into one mode. Low power wins over
     * foreground, and hands-free is the fallback.
     */
    private void applyExecutionMode() {
        boolean isLowPowerMode = false;
        boolean isBackgroundMode = false;
        for (KSUserPreferences preferences : userPreferences) {
            int value = preferences.getValue();
            switch (preferences.getId()) {
                case KSGlobalPreferences.LOW_POWER_MODE:
                    isLowPowerMode = value == 1;
                    break;
                case KSGlobalPreferences.FOREGROUND_MODE:
                    isBackgroundMode = value == 1;
                    break;
                case KSGlobalPreferences.OFFICE_START_HOUR:
                    KSUserPreferenceUtil.saveInTimeValues(value);
                    break;
                case KSGlobalPreferences.OFFICE_END_HOUR:
                    KSUserPreferenceUtil.saveOutTimeValues(value);
                    break;
                case KSGlobalPreferences.OFFICE_WORK_DAYS:
                    KSUserPreferenceUtil.saveWorkingDays(value);
                    break;
            }
        }
        // Example: flags 0 and 1 give FOREGROUND_MODE, a low-power flag of 1 gives LOW_POWER_MODE
        // whatever the other flag, and 0 and 0 give HANDS_FREE_MODE.
        int executionMode = KSModeOfOperations.HANDS_FREE_MODE;//default
        if (isLowPowerMode) {
            executionMode = KSModeOfOperations.LOW_POWER_MODE;
        } else if (isBackgroundMode) {
            executionMode = KSModeOfOperations.FOREGROUND_MODE;
        }
        int oldMode = KSUserPreferenceUtil.getStoredModeOfOperation();
        KSUserPreferenceUtil.saveModeOfOperation(executionMode);

        // The BLE manager is notified only when the stored mode actually changes, so saving the
        // same mode again does not call it.
        if (oldMode != executionMode) {
            KSBLEManager.getInstance().onBLEServiceExecutionModeChange();
        }
    }
}
