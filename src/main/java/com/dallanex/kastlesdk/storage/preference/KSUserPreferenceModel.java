/*
 * Plain data holder that the getAppPreferences methods fill and that
 * KSUserPreferenceUtil.updatePreferences sends. Stored values come in through the setters first.
 * KSUserPreferenceUtil.deriveScheduleFields then computes the hour, minute and list fields from
 * them, and those fields stay 0 or null until that call. No setter checks its value or compares it
 * with other fields.
 */
package com.dallanex.kastlesdk.storage.preference;

import java.util.List;

/**
 * Holds the user's preference settings.
 */
public class KSUserPreferenceModel
{
    private boolean soundEnable;
    private boolean vibrateEnable;
    /**
     * When filled by getAppPreferences, this is the effective mode after the enterprise
     * adjustment, not the raw stored value.
     */
    private int modeOfOperation;
    private int unlockDoorDistance;
    /**
     * Bit mask with one bit per weekday; workingDaysList holds the same days split into single-bit
     * values.
     */
    private int workingDays;

    /**
     * Hour part of officeStartTime; for example, 525 gives 8.
     */
    private int officeStartHours;
    /**
     * Minute part of officeStartTime; for example, 525 gives 45.
     */
    private int officeStartMinutes;
    private int officeEndHours;
    private int officeEndMinutes;

    /**
     * Minute of the day; 480 is 8:00.
     */
    private int officeStartTime;
    private int officeEndTime;

    /**
     * Raw enterprise mode copied from KSAppPreference, shown next to the adjusted modeOfOperation.
     */
    private int enterpriseModeOfOperation;

    /**
     * Modes the user may choose, as built by KSUserPreferenceUtil.getAvailableModeOfOperations;
     * null until they are derived.
     */
    private List<Integer> availableModeOfOperations;

    private List<Integer> workingDaysList;


    public boolean isSoundEnable() {
        return soundEnable;
    }

    public boolean isVibrateEnable() {
        return vibrateEnable;
    }

    @Deprecated
    public int getWorkingDays() {
        return workingDays;
    }

    public int getModeOfOperation() {
        return modeOfOperation;
    }

    @Deprecated
    public int getOfficeStartTime() {
        return officeStartTime;
    }

    @Deprecated
    public int getOfficeEndTime() {
        return officeEndTime;
    }

    public int getUnlockDoorDistance() {
        return unlockDoorDistance;
    }

    @Deprecated
    public int getEnterpriseModeOfOperation() {
        return enterpriseModeOfOperation;
    }

    public void setUnlockDoorDistance(int unlockDoorDistance) {
        this.unlockDoorDistance = unlockDoorDistance;
    }

    public void setSoundEnable(boolean soundEnable) {
        this.soundEnable = soundEnable;
    }

    public void setVibrateEnable(boolean vibrateEnable) {
        this.vibrateEnable = vibrateEnable;
    }

    public void setModeOfOperation(int modeOfOperation) {
        this.modeOfOperation = modeOfOperation;
    }

    @Deprecated
    public void setWorkingDays(int workingDays) {
        this.workingDays = workingDays;
    }

    @Deprecated
    public void setOfficeStartTime(int officeStartTime) {
        this.officeStartTime = officeStartTime;
    }

    @Deprecated
    public void setOfficeEndTime(int officeEndTime) {
        this.officeEndTime = officeEndTime;
    }

    @Deprecated
    public void setEnterpriseModeOfOperation(int enterpriseModeOfOperation) {
        this.enterpriseModeOfOperation = enterpriseModeOfOperation;
    }

    public List<Integer> getAvailableModeOfOperations() {
        return availableModeOfOperations;
    }

    public void setAvailableModeOfOperations(List<Integer> availableModeOfOperations) {
        // The list is kept by reference, so later changes to the caller's list show through this
        // model.
        this.availableModeOfOperations = availableModeOfOperations;
    }

    public List<Integer> getWorkingDaysList() {
        return workingDaysList;
    }

    public void setWorkingDaysList(List<Integer> workingDaysList) {
        this.workingDaysList = workingDaysList;
    }

    public int getOfficeStartHours() {
        return officeStartHours;
    }

    public void setOfficeStartHours(int officeStartHours) {
        this.officeStartHours = officeStartHours;
    }

    public int getOfficeStartMinutes() {
        return officeStartMinutes;
    }

    public void setOfficeStartMinutes(int officeStartMinutes) {
        this.officeStartMinutes = officeStartMinutes;
    }

    public int getOfficeEndHours() {
        return officeEndHours;
    }

    public void setOfficeEndHours(int officeEndHours) {
        this.officeEndHours = officeEndHours;
    }

    public int getOfficeEndMinutes() {
        return officeEndMinutes;
    }

    public void setOfficeEndMinutes(int officeEndMinutes) {
        this.officeEndMinutes = officeEndMinutes;
    }
}
