/*
 * Carries the sound, vibration and unlock distance values that
 * KSUserPreferenceImplementor.saveUserPreferences writes one key at a time. The boolean getters
 * are named with get rather than is.
 */
package com.dallanex.kastlesdk.storage.preference;

/**
 * Holds the user's sound, vibration and unlock distance settings
 */
public class KSUserSettingModel {

    private boolean soundEnable;
    private boolean vibrateEnable;
    /**
     * Stored under the unlock_door_rssi key, which reads back as 0 when it was never saved.
     */
    private int unlockDoorDistance;

    public boolean getSoundEnable() {
        return soundEnable;
    }

    public boolean getVibrateEnable() {
        return vibrateEnable;
    }

    public int getUnlockDoorDistance() {
        return unlockDoorDistance;
    }

    public void setSoundEnable(boolean soundEnable) {
        this.soundEnable = soundEnable;
    }

    public void setVibrateEnable(boolean vibrateEnable) {
        this.vibrateEnable = vibrateEnable;
    }

    public void setUnlockDoorDistance(int unlockDoorDistance) {
        this.unlockDoorDistance = unlockDoorDistance;
    }
}
