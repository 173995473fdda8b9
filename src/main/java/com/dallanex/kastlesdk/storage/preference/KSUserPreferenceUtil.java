/*
 * Static helpers over the same preference keys that KSUserPreferenceImplementor uses, plus
 * schedule and mode logic built on them. Reads go through KSSharedPrefsUtil with fixed defaults.
 * The effective mode combines the stored phone mode with the enterprise mode from KSAppPreference,
 * and the mode checks and getAppPreferences use it. Working days move as a seven-bit mask that
 * decodeWorkingDays and encodeWorkingDays turn into a list and back. Office times move as minutes
 * of the day, split into hours and minutes. Remote fetch and update are handed to API objects that
 * report through a KSServiceCallback.
 */
package com.dallanex.kastlesdk.storage.preference;

import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexConstants.KSModeOfOperations;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.KSGetAppPreferenceApi;
import com.dallanex.kastlesdk.services.api.KSUpdatePreferenceAPI;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implementation class for app preference
 */
public class KSUserPreferenceUtil {

    /**
     * Tag passed to KSLogger.exception when a working-days decode or an id parse fails.
     */
    private static final String logTag = KSUserPreferenceUtil.class.getCanonicalName();

    /**
     * This method will save the device mode as 1, 2 or 4
     *
     * @param value value
     */
    public static void saveModeOfOperation(int value) {
        KSSharedPrefsUtil.putInt2("mode_of_operation", value);
    }

    /**
     * This method will store whether sound is enabled
     *
     * @param value value true/false
     */
    public static void saveSoundEnabled(boolean value) {
        KSSharedPrefsUtil.putBoolean2("sound_enable", value);
    }

    /**
     * This method will store whether vibration is enabled
     *
     * @param value value true/false
     */
    public static void saveVibrateEnabled(boolean value) {
        KSSharedPrefsUtil.putBoolean2("vibrate_enable", value);
    }

    /**
     * Method to store distance value
     *
     * @param value value in RSSI
     */
    public static void saveUnlockDoorDistance(int value) {
        KSSharedPrefsUtil.putInt2("unlock_door_rssi", value);
    }

    public static void saveInTimeValues(int value) {
        KSSharedPrefsUtil.putInt2("in_time_value", value);
    }

    public static void saveOutTimeValues(int value) {
        KSSharedPrefsUtil.putInt2("out_time_value", value);
    }

    public static void saveWorkingDays(int value) {
        KSSharedPrefsUtil.putInt2("working_days", value);
    }

    /**
     * Marks the stored preferences as changed; isPreferenceDirty reads this flag and
     * clearPreferenceDirtyState removes it.
     */
    public static void savePreferenceDirtyState(boolean value) {
        KSSharedPrefsUtil.putBoolean2("is_preference_dirty_state", value);
    }

    public static int getEffectiveModeOfOperation() {

        // Enterprise FOREGROUND_MODE forces foreground. Enterprise LOW_POWER_MODE moves any phone
        // mode other than foreground or low power to low power. Any other enterprise value leaves
        // the stored phone mode unchanged. Example: enterprise low power with stored hands-free
        // gives low power, and with stored foreground keeps foreground.
        int enterpriseModeOfOperation = KSAppPreference.getEnterpriseModeOfOperation();
        // Falls back to HANDS_FREE_MODE when nothing has been saved.
        int phoneModeOfOperation = KSSharedPrefsUtil.getInt2("mode_of_operation", KSModeOfOperations.HANDS_FREE_MODE);

        if (enterpriseModeOfOperation == KSModeOfOperations.FOREGROUND_MODE) {
            phoneModeOfOperation = KSModeOfOperations.FOREGROUND_MODE;
        }
        else if (enterpriseModeOfOperation == KSModeOfOperations.LOW_POWER_MODE) {
            if (phoneModeOfOperation != KSModeOfOperations.FOREGROUND_MODE &&
                phoneModeOfOperation != KSModeOfOperations.LOW_POWER_MODE) {
                phoneModeOfOperation = KSModeOfOperations.LOW_POWER_MODE;
            }
        }
        return phoneModeOfOperation;
    }

    public static int getStoredModeOfOperation() {
        // Raw saved mode, without the enterprise adjustment made by getEffectiveModeOfOperation.
        return KSSharedPrefsUtil.getInt2("mode_of_operation", KSModeOfOperations.HANDS_FREE_MODE);

    }

    /**
     * This method will retrieve whether sound is enabled
     *
     * @return value true/false
     */
    public static boolean getSoundEnabled() {
        return KSSharedPrefsUtil.getBoolean2("sound_enable", false);

    }

    /**
     * This method will retrieve whether vibration is enabled
     *
     * @return value true/false
     */
    public static boolean getVibrateEnabled() {
        return KSSharedPrefsUtil.getBoolean2("vibrate_enable", false);
    }

    /**
     * This method returns the unlock distance value in RSSI
     */
    public static int getUnlockDoorDistance() {
        return KSSharedPrefsUtil.getInt2("unlock_door_rssi", 0);
    }

    public static int getInTimeValues() {
        // Minute of the day; the default 480 splits into 8 hours and 0 minutes.
        return KSSharedPrefsUtil.getInt2("in_time_value", 480);
    }

    public static int getOutTimeValues() {
        // The default 1020 is 17:00.
        return KSSharedPrefsUtil.getInt2("out_time_value", 1020);
    }

    public static int getWorkingDays() {
        // The default 31 sets bits 1 to 16, which isTodayWorkingDay reads as Monday to Friday.
        return KSSharedPrefsUtil.getInt2("working_days", 31);
    }

    public static boolean isPreferenceDirty() {
        // False when the key is absent, including right after clearPreferenceDirtyState.
        return KSSharedPrefsUtil.getBoolean2("is_preference_dirty_state", false);
    }

    public static void clearPreferenceDirtyState() {
        // Removes the key instead of writing false, so later reads get the false default.
        KSSharedPrefsUtil.remove2("is_preference_dirty_state");
    }

    public static KSUserPreferenceModel getAppPreferences() {
        KSUserPreferenceModel model = new KSUserPreferenceModel();
        model.setSoundEnable(getSoundEnabled());
        model.setVibrateEnable(getVibrateEnabled());
        model.setUnlockDoorDistance(getUnlockDoorDistance());
        // Uses the effective mode, so this value may differ from getStoredModeOfOperation.
        model.setModeOfOperation(getEffectiveModeOfOperation());
        model.setOfficeStartTime(getInTimeValues());
        model.setOfficeEndTime(getOutTimeValues());
        model.setWorkingDays(getWorkingDays());
        // The hour, minute and list fields are left unset here; call deriveScheduleFields to fill
        // them.
        model.setEnterpriseModeOfOperation(KSAppPreference.getEnterpriseModeOfOperation());
        return model;
    }

    public static void fetchAppPreferences(KSServiceCallback callback) {
        // Nothing is returned; the fetched preferences, or a failure, reach the caller only
        // through the callback.
        KSGetAppPreferenceApi getAppPreferenceApi = new KSGetAppPreferenceApi(callback);
        getAppPreferenceApi.execute();
    }

    /** method to populate the derived fields of the model:
     * available modes of operations list, working days list from the bit-oriented value,
     * office start hours and minutes, office end hours and minutes from minutes of day
     */
    public static void deriveScheduleFields(KSUserPreferenceModel model) {
        // A null model is ignored. The model's working days and office times must already be set,
        // because every derived field is computed from them; for example, a start of 525 gives 8
        // hours 45 minutes.
        if (model != null) {
            // The available modes come from the enterprise mode in KSAppPreference, not from the
            // model.
            model.setAvailableModeOfOperations(getAvailableModeOfOperations());
            model.setWorkingDaysList(decodeWorkingDays(model.getWorkingDays()));
            model.setOfficeStartHours(getOfficeStartHoursFromMinutes(model.getOfficeStartTime()));
            model.setOfficeStartMinutes(getOfficeStartMinutesFromMinutes(model.getOfficeStartTime()));
            model.setOfficeEndHours(getOfficeEndHoursFromMinutes(model.getOfficeEndTime()));
            model.setOfficeEndMinutes(getOfficeEndMinutesFromMinutes(model.getOfficeEndTime()));
        }
    }

    public static List<Integer> getAvailableModeOfOperations() {
        List<Integer> modeOfOperationList = new ArrayList<>();
        // The list runs in the order hands-free, low power, foreground. Residential enterprises
        // never get low power, and an enterprise mode that matches no case gives an empty list.
        // Example: enterprise LOW_POWER_MODE for a residential enterprise yields only foreground.
        int enterpriseModeOfOperation = KSAppPreference.getEnterpriseModeOfOperation();
        switch (enterpriseModeOfOperation) {
            case KSModeOfOperations.HANDS_FREE_MODE: {
                modeOfOperationList.add(KSModeOfOperations.HANDS_FREE_MODE);
                if (!KSAppPreference.isEnterpriseTypeResidential()) {
                    modeOfOperationList.add(KSModeOfOperations.LOW_POWER_MODE);
                }
                modeOfOperationList.add(KSModeOfOperations.FOREGROUND_MODE);
            }
            break;
            case KSModeOfOperations.LOW_POWER_MODE: {
                if (!KSAppPreference.isEnterpriseTypeResidential()) {
                    modeOfOperationList.add(KSModeOfOperations.LOW_POWER_MODE);
                }
                modeOfOperationList.add(KSModeOfOperations.FOREGROUND_MODE);
            }
            break;
            case KSModeOfOperations.FOREGROUND_MODE: {
                modeOfOperationList.add(KSModeOfOperations.FOREGROUND_MODE);
            }
        }
        return modeOfOperationList;
    }

    /** Splits the working days bit mask into its set bits
     * (1 Monday, 2 Tuesday, 4 Wednesday, 8 Thursday, 16 Friday, 32 Saturday, 64 Sunday)
     */
    public static List<Integer> decodeWorkingDays(int workingDaysInHex) {
        // Each set bit from 1 to 0x40 is added as its own value, lowest first, and higher bits are
        // ignored. Example: 21 (0x15) gives [1, 4, 16], and -1 gives all seven.
        List<Integer> decodedDayList = new ArrayList<>();
        int DEFAULT_WORKING_DAY = workingDaysInHex & 1;
        try {
            if (DEFAULT_WORKING_DAY == 1) {
                decodedDayList.add(1);
            }
            if ((workingDaysInHex & 2) == 2) {
                decodedDayList.add(2);
            }
            if ((workingDaysInHex & 4) == 4) {
                decodedDayList.add(4);
            }
            if ((workingDaysInHex & 8) == 8) {
                decodedDayList.add(8);
            }
            if ((workingDaysInHex & 0x10) == 16) {
                decodedDayList.add(16);
            }
            if ((workingDaysInHex & 0x20) == 32) {
                decodedDayList.add(32);
            }

            if ((workingDaysInHex & 0x40) == 64) {
                decodedDayList.add(64);
            }
        } catch (Exception exception) {
            KSLogger.exception(null,
                    logTag, exception);
        }
        return decodedDayList;
    }

    public static int encodeWorkingDays(List<Integer> workingDaysDecodedList) {
        // Reverses decodeWorkingDays: each of the seven single-bit values found in the list sets
        // its bit, so order and duplicates do not matter and other values are dropped. Example:
        // [64, 1, 16, 1] gives 81. A null list throws NullPointerException at the first contains
        // call.
        int EncodeWorkingDays = 0x00;

        if (workingDaysDecodedList.contains(1)) {
            EncodeWorkingDays |= 1;
        }

        if (workingDaysDecodedList.contains(2)) {
            EncodeWorkingDays |= 2;
        }

        if (workingDaysDecodedList.contains(4)) {
            EncodeWorkingDays |= 4;
        }

        if (workingDaysDecodedList.contains(8)) {
            EncodeWorkingDays |= 8;
        }

        if (workingDaysDecodedList.contains(16)) {
            EncodeWorkingDays |= 0x10;
        }

        if (workingDaysDecodedList.contains(32)) {
            EncodeWorkingDays |= 0x20;
        }

        if (workingDaysDecodedList.contains(64)) {
            EncodeWorkingDays |= 0x40;
        }
        return EncodeWorkingDays;
    }

    /** method to get office start hours from minutes
     */
    public static int getOfficeStartHoursFromMinutes(int startOfficeTime) {
        // Integer division drops the minutes: 1020 gives 17 and 525 gives 8.
        return startOfficeTime / 60;
    }

    /** method to get office end hours from minutes
     */
    public static int getOfficeEndHoursFromMinutes(int officeEndTime) {
        return officeEndTime / 60;
    }

    /** method to get office start minutes from minutes
     */
    public static int getOfficeStartMinutesFromMinutes(int startOfficeTime) {
        // 525 gives 45. Java's remainder keeps the sign, so the unset marker -2 gives -2 rather
        // than a value from 0 to 59.
        return startOfficeTime  % 60;
    }

    /** method to get office end minutes from minutes
     */
    public static int getOfficeEndMinutesFromMinutes(int effectiveOfficeEndTime) {
        return effectiveOfficeEndTime % 60;
    }

    /** method to check that a working days value or list is set
     */
    public static boolean hasWorkingDays(KSAdvanceSettingModel advanceSettingModel) {

        // -1 marks an unset mask value; either the mask or the list being set is enough.
        // isNoWorkingDays returns the exact opposite.
        if (( advanceSettingModel.getWorkingDays() != -1)
                || advanceSettingModel.getWorkingDaysList() != null) {
            return true;
        }

        return false;
    }


    /** method to check that neither a working days value nor a list is set
     */
    public static boolean isNoWorkingDays(KSAdvanceSettingModel advanceSettingModel) {
        if ( ( advanceSettingModel.getWorkingDays() == -1 )
                && advanceSettingModel.getWorkingDaysList() == null) {
            return true;
        }
        return false;
    }

    /** method to check all time values
     * (-2 marks an unset minute of day, -4 unset hours, -8 unset minutes)
     */
    public static boolean isAllValuesUnset(KSAdvanceSettingModel advanceSettingModel) {
        // True only when all six fields still hold their unset markers; a single set field makes
        // it false.
        if (advanceSettingModel.getOfficeStartTime() == -2 &&
                advanceSettingModel.getOfficeEndTime() == -2 &&
                advanceSettingModel.getOfficeStartHours() == -4 &&
                advanceSettingModel.getOfficeStartMinutes() == -8 &&
                advanceSettingModel.getOfficeEndHours() == -4 &&
                advanceSettingModel.getOfficeEndMinutes() == -8) {
            return true;
        }
        return false;
    }

    public static boolean hasInvalidTime(KSAdvanceSettingModel model) {
        // Returns true as soon as either the minute-of-day pair passes areValidMinuteOfDay or the
        // four hour and minute fields pass areValidOfficeTimes. The second check runs only when
        // the first fails, and false means both failed.
        if (areValidMinuteOfDay(model.getOfficeStartTime(), model.getOfficeEndTime())
                || areValidOfficeTimes(model.getOfficeStartHours(), model.getOfficeStartMinutes(),
                model.getOfficeEndHours(), model.getOfficeEndMinutes())) {
            return true;
        }
        return false;
    }

    public static boolean isModeFour()
    {
        // These checks use the effective mode, so an enterprise override decides them rather than
        // the stored value.
        return getEffectiveModeOfOperation() == KSModeOfOperations.FOREGROUND_MODE;
    }

    public static boolean isModeOne() {
        return getEffectiveModeOfOperation() == KSModeOfOperations.HANDS_FREE_MODE;
    }

    public static boolean isModeTwo() {
        return getEffectiveModeOfOperation() == KSModeOfOperations.LOW_POWER_MODE;
    }

    public static boolean isScheduledNow() {
        // Short-circuits, so office hours are not read on a non-working day.
        return (isTodayWorkingDay() && isWithinOfficeHours());
    }

    public static boolean isTodayWorkingDay() {
        int day_of_week = getWorkingDays();
        int DEFAULT_WORKING_DAY;
        // Calendar.getInstance uses the device's default time zone, so the weekday follows local
        // time.
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Each weekday is tested against its own bit: Monday 1, Tuesday 2, Wednesday 4, Thursday
        // 8, Friday 0x10, Saturday 0x20, Sunday 0x40. With the default mask 31, Monday to Friday
        // return true and weekends return false.
        switch (day) {
            case Calendar.SUNDAY:
                DEFAULT_WORKING_DAY = day_of_week & 0x40;
                if (DEFAULT_WORKING_DAY == 64)
                    return true;
                break;
            case Calendar.MONDAY:
                DEFAULT_WORKING_DAY = day_of_week & 1;
                if (DEFAULT_WORKING_DAY == 1)
                    return true;
                break;
            case Calendar.TUESDAY:
                DEFAULT_WORKING_DAY = day_of_week & 2;
                if (DEFAULT_WORKING_DAY == 2)
                    return true;
                break;
            case Calendar.WEDNESDAY:
                DEFAULT_WORKING_DAY = day_of_week & 4;
                if (DEFAULT_WORKING_DAY == 4)
                    return true;
                break;
            case Calendar.THURSDAY:
                DEFAULT_WORKING_DAY = day_of_week & 8;
                if (DEFAULT_WORKING_DAY == 8)
                    return true;
                break;
            case Calendar.FRIDAY:
                DEFAULT_WORKING_DAY = day_of_week & 0x10;
                if (DEFAULT_WORKING_DAY == 16)
                    return true;
                break;
            case Calendar.SATURDAY:
                DEFAULT_WORKING_DAY = day_of_week & 0x20;
                if (DEFAULT_WORKING_DAY == 32)
                    return true;
                break;
        }
        return false;
    }

    private static boolean isWithinOfficeHours() {
        int startTimeInMinutes = getInTimeValues(); //in minutes
        int endTimeInMinutes = getOutTimeValues(); // in minutes
        // the window opens 30 minutes before office start and closes 60 minutes after office end
        startTimeInMinutes -= 30;
        endTimeInMinutes += 60;

        int startHour, startMinutes, endHour, endMinutes;
        // With the defaults, 480 - 30 = 450 gives 7:30 and 1020 + 60 = 1080 gives 18:00.
        startHour = startTimeInMinutes / 60;
        startMinutes = startTimeInMinutes % 60;
        endHour = endTimeInMinutes / 60;
        endMinutes = endTimeInMinutes % 60;

        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinutes = calendar.get(Calendar.MINUTE);

        // Hours strictly between the two ends match at any minute. In the start hour the minute
        // must be at or after the start minute, and in the end hour at or before the end minute.
        // Example with 7:30 to 18:00: 7:45 and 18:00 match, while 7:15 and 18:01 do not.
        if ((currentHour > startHour && currentHour < endHour)
                || (currentHour == startHour && currentMinutes >= startMinutes)
                || (currentHour == endHour && currentMinutes <= endMinutes)) {
            return true;
        }
        return false;
    }

    public static List<Integer> getHandsFreeEnableInstIds() {
        List<Integer> handsFreeEnableInstIds = new ArrayList<>();
        // Ids are stored as one comma-separated string; a null or empty string gives an empty
        // list.
        String handsFreeEnableInstIdList = KSAppPreference.getHandsFreeEnableInstIdList();
        if (!TextUtils.isEmpty(handsFreeEnableInstIdList)) {

            String[] array = handsFreeEnableInstIdList.split(",");
            if (array != null && array.length > 0) {
                for (String instId : array) {
                    try {
                        // Integer.parseInt does not trim, so an entry such as " 5", or an empty
                        // entry, fails, is logged and is skipped while the rest are kept; "3,7,x"
                        // gives [3, 7].
                        handsFreeEnableInstIds.add(Integer.parseInt(instId));
                    } catch (NumberFormatException e) {
                        KSLogger.exception(null,
                                logTag, e);

                    }
                }
            }
        }
        return handsFreeEnableInstIds;
    }

    public static void updatePreferences(KSUserPreferenceModel userPreferenceModel,KSServiceCallback callback) {
        // Sends the model as given; the result reaches the caller only through the callback.
        KSUpdatePreferenceAPI updatePreferenceAPI = new KSUpdatePreferenceAPI(userPreferenceModel,callback);
        updatePreferenceAPI.execute();
    }

    public static int toMinutes(int hour, int min) {
        // No range check is made: 8 and 45 give 525, and out-of-range input is combined the same
        // way. toTotalMinutes computes the same value.
        return hour * 60 + min;
    }

    private static boolean areValidOfficeTimes(int startHour, int startMin, int endHour, int endMin) {

        // The unset markers (-4 for hours, -8 for minutes) are rejected first. Then each hour must
        // be 0 to 23 and each minute 0 to 59, and start is not compared with end.
        if ((startHour == -4)
                || (startMin == -8)
                || (endHour == -4)
                || (endMin == -8)) {
            return false;
        }
        else if(startHour <0 || startHour >=24 || startMin < 0 || startMin >=60) {
            return false;
        }
        else if( endHour <0 || endHour >=24 || endMin < 0 || endMin >=60) {
            return false;
        }

        return true;
    }

    public static int toTotalMinutes(int hours, int minutes) {
        return (hours * 60) + minutes;
    }

    private static boolean areValidMinuteOfDay(int startMinuteOfDay, int endMinuteOfDay) {
        // Both values must be minutes of the day from 0 to 1439, and the unset marker -2 fails.
        // Start may be later than end.
        if ((startMinuteOfDay == -2) || (endMinuteOfDay == -2)) {
            return false;
        }
        else if (startMinuteOfDay < 0 || startMinuteOfDay >= 1440
                || endMinuteOfDay < 0 || endMinuteOfDay >= 1440) {
            return false;
        }
        return true;
    }

    public static boolean isValidDayOffset(int dayOffset) {
        // Inclusive at both ends, so -4 and 4 pass and 5 fails.
        return dayOffset >= -4 && dayOffset <= 4;
    }

    public static boolean isValidModeOfOperation(int modeOfOperation) {

        // Only the three known modes pass; any other value fails.
        if(modeOfOperation == KSModeOfOperations.HANDS_FREE_MODE
                || modeOfOperation == KSModeOfOperations.LOW_POWER_MODE
                || modeOfOperation == KSModeOfOperations.FOREGROUND_MODE) {
            return true;
        }
        return false;
    }
}
