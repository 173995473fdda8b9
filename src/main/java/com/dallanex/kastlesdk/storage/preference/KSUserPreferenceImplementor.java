/*
 * Reads and writes each user preference as its own KSSharedPrefsUtil entry under fixed keys that
 * KSUserPreferenceUtil also uses, so values written through either class are read by the other.
 * saveUserPreferences and savePreferenceMode split a model into single-key writes, and
 * getAppPreferences reads every key back into a new KSUserPreferenceModel. The mode of operation
 * is adjusted against the enterprise mode from KSAppPreference when it is read, not when it is
 * written.
 */
package com.dallanex.kastlesdk.storage.preference;

import com.dallanex.kastlesdk.KSUserPreferenceInteractor;

/**
 * Implementation of {@link KSUserPreferenceInteractor}
 */
@Deprecated
public class KSUserPreferenceImplementor implements KSUserPreferenceInteractor {

    private static final String interactorName = KSUserPreferenceInteractor.class.getCanonicalName();

    @Override
    public void saveModeOfOperation(int value) {
        KSSharedPrefsUtil.putInt2("mode_of_operation", value);
    }

    @Override
    public void saveSoundEnabled(boolean value) {
        KSSharedPrefsUtil.putBoolean2("sound_enable", value);
    }

    @Override
    public void saveVibrateEnabled(boolean value) {
        KSSharedPrefsUtil.putBoolean2("vibrate_enable", value);
    }

    @Override
    public void saveUnlockDoorDistance(int value) {
        KSSharedPrefsUtil.putInt2("unlock_door_rssi", value);
    }

    @Override
    public void saveInTimeValues(int value) {
        KSSharedPrefsUtil.putInt2("in_time_value", value);
    }

    @Override
    public void saveOutTimeValues(int value) {
        KSSharedPrefsUtil.putInt2("out_time_value", value);
    }

    @Override
    public void saveUserPreferences(KSUserSettingModel model) {
        // Only these three settings are stored here; mode, working days and office times are saved
        // through savePreferenceMode.
        saveSoundEnabled(model.getSoundEnable());
        saveVibrateEnabled(model.getVibrateEnable());
        saveUnlockDoorDistance(model.getUnlockDoorDistance());
    }

    @Override
    public void saveWorkingDays(int value) {
        KSSharedPrefsUtil.putInt2("working_days", value);
    }

    @Override
    public int getModeOfOperation() {
        int mobiModeOfOperation = KSAppPreference.getEnterpriseModeOfOperation();
        int phoneModeOfOperation = KSSharedPrefsUtil.getInt2("mode_of_operation", 1);
        // Enterprise 4 forces 4, and enterprise 2 raises any stored mode other than 4 or 2 to 2.
        // Any other enterprise value keeps the stored mode. Example: enterprise 2 with stored 1
        // gives 2, and enterprise 2 with stored 4 keeps 4.
        if (mobiModeOfOperation == 4) {
            phoneModeOfOperation = 4;
        }
        else if (mobiModeOfOperation == 2) {
            if (phoneModeOfOperation != 4 &&
                phoneModeOfOperation != 2) {
                phoneModeOfOperation = 2;
            }
        }
        return phoneModeOfOperation;
    }

    @Override
    public boolean getSoundEnabled() {
        return KSSharedPrefsUtil.getBoolean2("sound_enable", false);
    }

    @Override
    public boolean getVibrateEnabled() {
        return KSSharedPrefsUtil.getBoolean2("vibrate_enable", false);
    }

    @Override
    public int getUnlockDoorDistance() {
        return KSSharedPrefsUtil.getInt2("unlock_door_rssi", 0);
    }

    @Override
    public int getInTimeValues() {
        // The default 480 is a minute of the day, which is 8:00.
        return KSSharedPrefsUtil.getInt2("in_time_value", 480);
    }

    @Override
    public int getOutTimeValues() {
        return KSSharedPrefsUtil.getInt2("out_time_value", 1020);
    }

    @Override
    public int getWorkingDays() {
        // The default 31 sets bits 1 to 16, which KSUserPreferenceUtil.isTodayWorkingDay reads as
        // Monday to Friday.
        return KSSharedPrefsUtil.getInt2("working_days",31);
    }

    @Override
    public KSUserPreferenceModel getAppPreferences() {
        KSUserPreferenceModel model = new KSUserPreferenceModel();
        model.setSoundEnable(getSoundEnabled());
        model.setVibrateEnable(getVibrateEnabled());
        model.setUnlockDoorDistance(getUnlockDoorDistance());
        model.setModeOfOperation(getModeOfOperation());
        model.setOfficeStartTime(getInTimeValues());
        model.setOfficeEndTime(getOutTimeValues());
        model.setWorkingDays(getWorkingDays());
        // The raw enterprise mode is kept next to the adjusted mode, so callers can see both.
        model.setEnterpriseModeOfOperation(KSAppPreference.getEnterpriseModeOfOperation());
        return model;
    }

    @Override
    public void savePreferenceMode(KSAdvanceSettingModel model) {
        // The mode is saved as given; getModeOfOperation applies the enterprise adjustment when it
        // is read.
        saveModeOfOperation(model.getModeOfOperation());

        saveWorkingDays(model.getWorkingDays());
        saveInTimeValues(model.getOfficeStartTime());
        saveOutTimeValues(model.getOfficeEndTime());
    }

}
