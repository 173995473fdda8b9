package com.dallanex.kastlesdk;

import com.dallanex.kastlesdk.storage.preference.KSAdvanceSettingModel;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceModel;
import com.dallanex.kastlesdk.storage.preference.KSUserSettingModel;

/**
 * Reads and stores the user's reader preferences on the device.
 */
public interface KSUserPreferenceInteractor {
    /**
     * Each save has a getter of the same name that reads the stored value back.
     */
    void saveModeOfOperation(int value);
    void saveSoundEnabled(boolean value);
    void saveVibrateEnabled(boolean value);
    void saveUnlockDoorDistance(int value);
    void saveInTimeValues(int value);
    void saveOutTimeValues(int value);
    /**
     * Stores a whole settings model instead of single values.
     */
    void saveUserPreferences(KSUserSettingModel model);
    void saveWorkingDays(int value);
    int getModeOfOperation();
    boolean getSoundEnabled();
    boolean getVibrateEnabled();
    int getUnlockDoorDistance();
    int getInTimeValues();
    int getOutTimeValues();
    int getWorkingDays();
    /**
     * Returns every preference together as one model.
     */
    KSUserPreferenceModel getAppPreferences();
    void savePreferenceMode(KSAdvanceSettingModel model);
}
