/*
 * Builds one-line diagnostic status strings, one per method, by reading current state from stored
 * preferences, device build fields, the reader database and shared BLE singletons, and writing it
 * out as "Label:value" pairs joined by ", ". The methods share no state and need no call order, so
 * a caller can collect any subset of sections in any sequence. Methods that take a Context skip
 * the values that need it when the context is null, and return a shorter or empty string instead
 * of failing. Flags appear as On/Off, Valid/Invalid, Exists/Not Exists or Java's own true/false,
 * depending on the method.
 */
package com.dallanex.kastlesdk.logging;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexConstants.KSModeOfOperations;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.ble.util.KSPermissionUtil;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSOfflineUserPreferenceManager;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.util.Date;
import java.util.List;

public class KSLoggingUtil {
    /**
     * Helper method to check the Bluetooth and Location Status
     *
     * @param context application context
     * @return current Bluetooth and Location Status
     */
    public static String getBluetoothAndLocationStatus(Context context) {
        // When context is null nothing is appended and the method returns an empty string. With a
        // context, the output looks like "Bluetooth Status:On, Location Status:Off".
        StringBuilder bluetoothAndLocationStatus = new StringBuilder();
        if (context != null) {
            bluetoothAndLocationStatus
                    .append("Bluetooth Status")
                    .append(":")
                    .append(KSBLEUtil.isBluetoothEnabled(context) ? "On" : "Off")
                    .append(",")
                    .append(" ")
                    .append("Location Status")
                    .append(":")
                    .append(KSBLEUtil.isLocationEnabled(context) ? "On" : "Off");
        }
        return bluetoothAndLocationStatus.toString();
    }

    /**
     * Helper method to check the Network Status
     *
     * @param context Application Context
     * @return the Network Status
     */
    public static String getNetworkStatus(Context context) {
        // Only the Wi-Fi and cellular checks take the context, yet the whole section, including
        // the general network check, is skipped when context is null, so the result is then an
        // empty string.
        StringBuilder networkStatus = new StringBuilder();
        if (context != null) {
            networkStatus
                    .append("Network Status")
                    .append(" ")
                    .append("-")
                    .append(" ")
                    .append("Is Network Available")
                    .append(":")
                    .append(Utils.isNetworkConnected() ? "true" : "false")
                    .append(",")
                    .append(" ")
                    .append("Is Wifi Network Available")
                    .append(":")
                    .append(Utils.isWifiConnected(context) ? "true" : "false")
                    .append(",")
                    .append(" ")
                    .append("Is Mobile Network Available")
                    .append(":")
                    .append(Utils.isCellularConnected(context) ? "true" : "false");
        }
        return networkStatus.toString();
    }

    /**
     * Helper method to get token and user status
     *
     * @return Token and User Status
     */
    public static String getTokenStatus() {
        StringBuilder tokenStatus = new StringBuilder();
        // The token counts as Valid only when the stored security token is neither null nor empty,
        // because TextUtils.isEmpty treats null as empty. Its expiry or acceptance by a server is
        // not checked here.
        tokenStatus.append("Token Status")
                .append(":")
                .append(TextUtils.isEmpty(KSAppPreference.getSecurityToken()) ? "Invalid" : "Valid")
                .append(",")
                .append(" ")
                .append("User Status")
                .append(":")
                .append(KSBLEUtil.isUserSetUp() ? "Valid" : "Invalid");

        return tokenStatus.toString();
    }

    /**
     * Helper method to get remote unlock subscription status
     *
     * @return the remote unlock subscription status
     */
    public static String getRemoteUnlockSubscriptionStatus() {
        // The four preference values are concatenated as they are, so each appears in its default
        // string form. Booleans print as true or false.
        return "Acme Remote Unlock Subscription Status :  - Remote Unlock with Geo-fence Subscription:" +
                KSAppPreference.isRemoteUnlockWithGeofenceEnabled() +
                ", Remote Unlock without Geo-fence Subscription:" +
                KSAppPreference.isRemoteUnlockWithoutGeofenceEnabled() +
                ", Remote Unlock with Geo-fence on reader level:" +
                KSAppPreference.getGeofenceBasedRemoteUnlockOnReaderGroup() +
                ", Remote Unlock without Geo-fence on reader level:" +
                KSAppPreference.getNonGeofenceBasedRemoteUnlockOnReaderGroup();
    }

    /**
     * Helper method to get user preference status
     *
     * @return the user preference status
     */
    public static String getUserPreferenceStatus() {
        StringBuilder userPreference = new StringBuilder();
        // This fixed first part ends with its own ", " so the mode section can follow directly.
        // The distance is appended in its default string form.
        userPreference.append("User Preference Status")
                .append(" ")
                .append("-")
                .append(" ")
                .append("Sound")
                .append(":")
                .append(KSUserPreferenceUtil.getSoundEnabled() ? "On" : "Off")
                .append(",")
                .append(" ")
                .append("Vibration")
                .append(":")
                .append(KSUserPreferenceUtil.getVibrateEnabled() ? "On" : "Off")
                .append(",")
                .append(" ")
                .append("Unlock Door Distance")
                .append(":")
                .append(KSUserPreferenceUtil.getUnlockDoorDistance())
                .append(",")
                .append(" ");

        // The stored mode code is mapped to a label by comparing it with the three known
        // constants. A code that matches none of them appends nothing, which leaves "Enterprise
        // Mode Of Operation:" followed directly by ", ".
        int enterpriseModeOfOperation = KSAppPreference.getEnterpriseModeOfOperation();
        userPreference.append("Enterprise Mode Of Operation")
                .append(":");
        if (enterpriseModeOfOperation == KSModeOfOperations.FOREGROUND_MODE) {
            userPreference.append("Foreground");
        } else if (enterpriseModeOfOperation == KSModeOfOperations.LOW_POWER_MODE) {
            userPreference.append("Low Power Mode");
        } else if (enterpriseModeOfOperation == KSModeOfOperations.HANDS_FREE_MODE) {
            userPreference.append("Hands Free");
        }

        userPreference.append(",")
                .append(" ");

        // The user's own mode is mapped the same way as the enterprise mode, and an unknown code
        // likewise leaves the value empty.
        int userModeOfOperation = KSAppPreference.getUserModeOfOperation();
        userPreference.append("User Mode Of Operation")
                .append(":");
        if (userModeOfOperation == KSModeOfOperations.FOREGROUND_MODE) {
            userPreference.append("Foreground");
        } else if (userModeOfOperation == KSModeOfOperations.LOW_POWER_MODE) {
            userPreference.append("Low Power Mode");
        } else if (userModeOfOperation == KSModeOfOperations.HANDS_FREE_MODE) {
            userPreference.append("Hands Free");
        }

        userPreference.append(",")
                .append(" ")
                .append("SDK Mode Of Operation")
                .append(":");

        // The SDK mode comes from three separate preference checks rather than from one stored
        // code, so their order matters. If more than one check is true, the first one tested wins:
        // mode four before two before one. If none is true the value stays empty.
        if (KSUserPreferenceUtil.isModeFour()) {
            userPreference.append("Foreground");
        } else if (KSUserPreferenceUtil.isModeTwo()) {
            userPreference.append("Low Power Mode");
        } else if (KSUserPreferenceUtil.isModeOne()) {
            userPreference.append("Hands Free");
        }

        // The offline sync flag is appended as a boolean and prints as true or false.
        userPreference.append(",")
                .append(" ")
                .append("Acme User Preference Offline Mode")
                .append(":")
                .append(KSOfflineUserPreferenceManager.isOfflineSyncEnabled());

        // Working days and hours are added only for non-residential enterprises. Each stored
        // in-time or out-time value is read twice and split by the helpers into an hour part and a
        // minute part joined with "-". For example, an hour part of 9 and a minute part of 30
        // print "9-30".
        if (!KSAppPreference.isEnterpriseTypeResidential()) {
            userPreference.append(",")
                    .append(" ")
                    .append("Working Days")
                    .append(":")
                    .append(KSUserPreferenceUtil.decodeWorkingDays(KSUserPreferenceUtil.getWorkingDays()))
                    .append(",")
                    .append(" ")
                    .append("Start Working Hours")
                    .append(":")
                    .append(KSUserPreferenceUtil.getOfficeStartHoursFromMinutes(KSUserPreferenceUtil.getInTimeValues()))
                    .append("-")
                    .append(KSUserPreferenceUtil.getOfficeStartMinutesFromMinutes(KSUserPreferenceUtil.getInTimeValues()))
                    .append(",")
                    .append(" ")
                    .append("End Working Hours")
                    .append(":")
                    .append(KSUserPreferenceUtil.getOfficeEndHoursFromMinutes(KSUserPreferenceUtil.getOutTimeValues()))
                    .append("-")
                    .append(KSUserPreferenceUtil.getOfficeEndMinutesFromMinutes(KSUserPreferenceUtil.getOutTimeValues()));
        }

        return userPreference.toString();
    }

    /**
     * Helper method to get device info
     *
     * @return the device information
     */
    public static String getDeviceInformation() {
        // Manufacturer, model and API level are read from the running device. The SDK version is a
        // literal inside this string and is not read at runtime.
        return "Device Information - Manufacturer:" +
                Build.MANUFACTURER +
                ", Model:" +
                Build.MODEL +
                ", Version SDK Int:" +
                Build.VERSION.SDK_INT +
                ", Acme SDK Version:2.11";
    }

    /**
     * Helper method to get user unique identifier info
     *
     * @return user unique identifier information
     */
    public static String getUserMetaInformation() {
        // The email and cardholder id are appended as returned. A null value therefore prints as
        // the text "null", not as an empty string.
        StringBuilder userIdentifierInfo = new StringBuilder();
        userIdentifierInfo
                .append("User Meta Information")
                .append(" ")
                .append("-")
                .append(" ")
                .append("Email")
                .append(":")
                .append(KSAppPreference.getEmailId())
                .append(",")
                .append(" ")
                .append("CardHolder Id")
                .append(":")
                .append(KSAppPreference.getCardId())
                .append(",")
                .append(" ")
                .append("Enterprise")
                .append(":");
        // The residential check decides the enterprise label here, and it is evaluated again just
        // below to choose the extra fields.
        if (KSAppPreference.isEnterpriseTypeResidential()) {
            userIdentifierInfo.append("Residential");
        } else {
            userIdentifierInfo.append("Commercial");
        }

        userIdentifierInfo.append(",")
                .append(" ");
        // Residential users also get the hands-free support flag and the enabled instance id list
        // in parentheses. The block ends with ", " so the next field follows cleanly.
        if (KSAppPreference.isEnterpriseTypeResidential()) {
            userIdentifierInfo
                    .append("Is_Hand_Free_Supported_For_Residential")
                    .append(":")
                    .append(KSAppPreference.isHandfreeSupportedForResidential())
                    .append(",")
                    .append(" ")
                    .append("Hand_Free_Supported_Inst_Ids")
                    .append(":")
                    .append("(")
                    .append(KSAppPreference.getHandsFreeEnableInstIdList())
                    .append(")")
                    .append(",")
                    .append(" ");
        }

        // The lock subscription flag is always appended. The enrollment flag that follows only
        // makes sense, and is only added, when that subscription is true.
        userIdentifierInfo
                .append("Telmetia Lock Subscription")
                .append(":")
                .append(KSAppPreference.isTelmetia2LocksSupported())
                .append(",")
                .append(" ");
        if (KSAppPreference.isTelmetia2LocksSupported()) {
            userIdentifierInfo
                    .append("Is_Telmetia_Enrollment_Completed")
                    .append(":")
                    .append(KSAppPreference.isTelmetiaEnrollmentFlag())
                    .append(",")
                    .append(" ");
        }

        // Only the presence of the FCM token is reported, through a null check, so the token
        // itself never enters the string. An empty but non-null token still counts as Exists.
        userIdentifierInfo
                .append("FCM Token Status")
                .append(":")
                .append(KSAppPreference.getFCMToken() != null ? "Exists" : "Not Exists")
                .append(",")
                .append(" ")
                .append("Default Building Id")
                .append(":")
                .append(KSAppPreference.getDefaultBuildingID());

        return userIdentifierInfo.toString();
    }

    /**
     * Helper method to get reader information
     *
     * @param context application context
     * @return the reader information
     */
    public static String getReadersInformation(Context context) {
        StringBuilder readerInformation = new StringBuilder();
        // readers stays null when context is null. The count then prints 0 and both the assigned
        // count and the per-reader sections are skipped.
        List<KSReaderNetworkData> readers = null;
        readerInformation
                .append("Readers Specific Information")
                .append(" ")
                .append("-")
                .append(" ")
                .append("Readers Count")
                .append(":");

        if (context != null) {
            // The database is built from the context on every call before the readers are fetched.
            readers = KSDatabaseUtil.getReaders(KSDatabaseUtil.buildDatabase(context));
        }
        readerInformation.append(readers != null ? readers.size() : 0)
                .append(",")
                .append(" ");

        // Counts readers whose assigned flag is true. For example, three readers with two assigned
        // give "Assigned Reader Count:2, ". This part is omitted entirely when the list is null or
        // empty.
        if (readers != null && readers.size() > 0) {

            int assignedCount = 0;
            readerInformation
                    .append("Assigned Reader Count")
                    .append(":");
            for (KSReaderNetworkData reader : readers) {
                if (reader.getIsAssigned()) {
                    assignedCount++;
                }
            }

            readerInformation.append(assignedCount)
                    .append(",")
                    .append(" ");
        }

        // Each reader's fields go inside parentheses within one pair of braces, in list order.
        // They are collected in a separate builder and appended in one step.
        if (readers != null && readers.size() > 0) {
            int count = 0;

            readerInformation
                    .append("Readers Information")
                    .append(":");
            StringBuilder builder = new StringBuilder();

            builder.append("{");
            for (KSReaderNetworkData readerData : readers) {
                // process() runs on each reader before any of its getters are read for this entry.
                readerData.process();
                builder.append("(");
                builder.append(readerData.getReaderId())
                        .append(",")
                        .append(" ")
                        .append(readerData.getDescription())
                        .append(",")
                        .append(" ")
                        .append(readerData.getCompanyID())
                        .append(",")
                        .append(" ")
                        .append(readerData.getIsAssigned())
                        .append(",")
                        .append(" ")
                        .append(readerData.getModeOfOperationString())
                        .append(",")
                        .append(" ")
                        .append(readerData.getReaderLocationString())
                        .append(",")
                        .append(" ")
                        .append(readerData.getModeOfOperation());
                // Only readers whose mode string equals "Hands Free", ignoring case, get a type
                // suffix. The first true check wins, in the order LEQ, Automatic, Turnstile,
                // Elevator. A reader that matches none of these gets a plain "Hands Free".
                if (readerData.getModeOfOperationString().equalsIgnoreCase("Hands Free")) {
                    if (readerData.isLEQReader()) {
                        builder
                                .append(",")
                                .append(" ")
                                .append("LEQ");
                    } else if (readerData.isAutomaticReader()) {
                        builder
                                .append(",")
                                .append(" ")
                                .append("Automatic");
                    } else if (readerData.isTurnsTileReader()) {
                        builder
                                .append(",")
                                .append(" ")
                                .append("Turnstile");
                    } else if (readerData.isElevatorReader()) {
                        builder
                                .append(",")
                                .append(" ")
                                .append("Elevator");
                    } else {
                        builder
                                .append(",")
                                .append(" ")
                                .append("Hands Free");
                    }
                }
                builder.append(")");

                // count tracks how many entries have been written, so ", " goes between entries
                // but not after the last one. Two readers give "{(...), (...)}", and a single
                // reader gives "{(...)}".
                count++;
                if (count < readers.size()) {
                    builder
                            .append(",")
                            .append(" ");
                }
            }
            builder.append("}");

            readerInformation
                    .append(builder.toString())
                    .append(",")
                    .append(" ");
        }

        // Readers refresh is due after one week (604800000 ms)
        readerInformation
                .append("Readers Refresh Expired")
                .append(":")
                .append(KSBLEUtil.isReadersRefreshDue(KSAppPreference.getReadersRefreshTime(), 604800000L))
                .append(",")
                .append(" ")
                .append("Last Readers Refresh Time")
                .append(":")
                .append(KSAppPreference.getReadersRefreshTime() > 0 ? new Date(KSAppPreference.getReadersRefreshTime()).toString() : "");

        // The last refresh time is printed with Date.toString only when the stored time is above
        // zero. For zero or a negative value the field after the colon is left empty.
        return readerInformation.toString();
    }

    /**
     * Helper method to get application current status
     *
     * @param context application context
     * @return the application current status
     */
    public static String getApplicationStatus(Context context) {
        StringBuilder applicationStatus = new StringBuilder();
        // The header already ends in a space and one more is added before the dash, so the text
        // reads "Status:  - ".
        applicationStatus
                .append("Current Application Status: ")
                .append(" ")
                .append("-")
                .append(" ");

        applicationStatus
                .append("Is-Power-Saver-Enabled")
                .append(":");

        // The power-saver value needs the context. With a null context the label is followed
        // directly by ", ".
        if (context != null) {
            applicationStatus.append(KSBLEUtil.isPowerSaveOn(context));
        }

        // The remaining values come from singletons obtained through getInstance rather than from
        // the context, so they are reported even when the context is null.
        applicationStatus
                .append(",")
                .append(" ")
                .append("IS-Home-Screen-in-front")
                .append(":")
                .append(KSBLEManager.getInstance().isHomeScreenInFront())
                .append(",")
                .append(" ")
                .append("Is-Device-Screen-is-on")
                .append(":")
                .append(KSBLEServiceDataModel.getInstance().isIsDeviceScreenActionOn())
                .append(",")
                .append(" ")
                .append("Is-App-Screen-is-on")
                .append(":")
                .append(KSBLEServiceDataModel.getInstance().isIsAppScreenOn())
                .append(",")
                .append(" ")
                .append("Is-BLE-Service-Data-Setup-Completed")
                .append(":")
                .append(KSBLEServiceDataModel.getInstance().isSetupCompleted())
                .append(",")
                .append(" ")
                .append("Is-BLE-Service-Running")
                .append(":")
                .append(KSBLEServiceDataModel.getInstance().isBLEServiceRunning());
        return applicationStatus.toString();
    }

    /**
     * Creates a String under TAG as Permission Status, which consists of information about
     * android runtime permissions
     *
     * @return permission related information
     */
    public static String getPermissionStatus() {
        // The whole permission section is built elsewhere, and this method returns it unchanged.
        return KSPermissionUtil.getPermissionStatus();
    }
}
