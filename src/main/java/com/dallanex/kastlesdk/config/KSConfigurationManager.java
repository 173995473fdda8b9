/*
 * Copies a built KSConfiguration into app preferences, where each setting is either stored or
 * removed, so a new configuration replaces the whole previous one rather than merging with it.
 */
package com.dallanex.kastlesdk.config;

import android.text.TextUtils;

import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

public class KSConfigurationManager {

    /**
     * Synchronized on the class so two configurations cannot interleave their writes. A null
     * configuration changes nothing and keeps whatever was stored before.
     */
    public synchronized static void configure(final KSConfiguration appConfiguration) {
        if (appConfiguration != null) {
            // apply new configuration
            // to user defaults
            applyEnterpriseType(appConfiguration.getEnterpriseType());
            applyNotificationColor(appConfiguration.getNotificationColor(), appConfiguration.isNotificationColorConfigured());
            applyNotificationSmallIconResId(appConfiguration.getNotificationSmallIconResId());
            applyNotificationContentTitle(appConfiguration.getNotificationContentTitle());
            applyBLEServiceContentText(appConfiguration.getNotificationBLEServiceContentText());
        }
    }

    /**
     * Only 1 and 2 are stored; any other value, including the Builder default 0, removes the
     * stored type.
     */
    private static void applyEnterpriseType(int enterpriseType) {

        if (enterpriseType == 1 || enterpriseType == 2) {
            KSAppPreference.setAppConfiguredEnterpriseType(enterpriseType);
        } else {
            KSAppPreference.removeAppConfiguredEnterpriseTypeValue();
        }
    }

    /**
     * Color and flag are stored or removed together, so this path never leaves preferences holding
     * one without the other.
     */
    private static void applyNotificationColor(int notificationColor, boolean isColorConfigured) {
        if (isColorConfigured) {
            KSAppPreference.setNotificationColor(notificationColor);
            KSAppPreference.setIsNotificationColorConfigured(true);
        } else {
            KSAppPreference.removeNotificationColorValue();
            KSAppPreference.removeIsNotificationColorConfiguredValue();
        }
    }

    /**
     * A null or empty title removes the stored title, since TextUtils.isEmpty is true for both.
     */
    private static void applyNotificationContentTitle(CharSequence notificationContentTitle) {
        if (!TextUtils.isEmpty(notificationContentTitle)) {
            KSAppPreference.setNotificationContentTitle(notificationContentTitle);
        } else {
            KSAppPreference.removeNotificationContentTitleValue();
        }
    }

    private static void applyBLEServiceContentText(CharSequence notificationBLEContentText) {
        if (!TextUtils.isEmpty(notificationBLEContentText)) {
            KSAppPreference.setNotificationBLEServiceContentText(notificationBLEContentText);
        } else {
            KSAppPreference.removeNotificationBLEServiceContentTextValue();
        }
    }

    /**
     * A resource id of 0 is taken as unset and clears the stored icon.
     */
    private static void applyNotificationSmallIconResId(int notificationSmallIconResId) {
        if (notificationSmallIconResId != 0) {
            KSAppPreference.setNotificationSmallIconResId(notificationSmallIconResId);
        } else {
            KSAppPreference.removeNotificationSmallIconResIdValue();
        }
    }

}
