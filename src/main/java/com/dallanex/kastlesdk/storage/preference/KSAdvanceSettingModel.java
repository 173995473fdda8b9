package com.dallanex.kastlesdk.storage.preference;

import java.util.List;

/**
 * Settings for office time. Each time field starts at its own negative sentinel so an unset value
 * can be told apart from a real zero hour or minute.
 */
public class KSAdvanceSettingModel {
    /**
     * The sentinels differ (-2, -4, -8, -1), so a value identifies which default it came from.
     */
    public static final int DEFAULT_OFFICE_TIME = -2;
    public static final int DEFAULT_OFFICE_HOURS = -4;
    public static final int DEFAULT_OFFICE_MINUTES = -8;
    public static final int DEFAULT_WORKING_DAYS = -1;
    private int modeOfOperation;
    /**
     * The single-int working days and combined start/end times are deprecated in favour of
     * workingDaysList and separate hour and minute fields.
     */
    private int workingDays = DEFAULT_WORKING_DAYS;
    private int officeStartTime = DEFAULT_OFFICE_TIME;
    private int officeEndTime = DEFAULT_OFFICE_TIME;
    /**
     * Null until set; no default list is provided.
     */
    private List<Integer> workingDaysList;
    private int officeStartHours = DEFAULT_OFFICE_HOURS;
    private int officeEndHours = DEFAULT_OFFICE_HOURS;
    private int officeStartMinutes = DEFAULT_OFFICE_MINUTES;
    private int officeEndMinutes = DEFAULT_OFFICE_MINUTES;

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
