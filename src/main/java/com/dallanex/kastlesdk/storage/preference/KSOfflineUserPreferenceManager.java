/*
 * Exposes static calls over the user-preference helper to read and set its dirty flag, save and
 * read preferences, and schedule offline sync. Sync is scheduled only while the dirty flag is set,
 * and the kind of job depends on network connectivity at the time of the call.
 */
package com.dallanex.kastlesdk.storage.preference;

import com.dallanex.kastlesdk.services.api.KSOfflinePreferenceService;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.Utils;

public class KSOfflineUserPreferenceManager {

    public static void syncOfflinePreferences() {
        // Does nothing while the dirty flag is clear, so calling it after every change schedules
        // no extra work.
        if (isOfflineSyncEnabled()) {
            boolean isNetworkAvailable = Utils.isNetworkConnected();
            // With a network available now, scheduleJob is used; otherwise scheduleNetworkJob is
            // used instead.
            if (isNetworkAvailable) {
                KSOfflinePreferenceService.scheduleJob();
            } else {
                KSOfflinePreferenceService.scheduleNetworkJob();
            }
        }
    }

    public static boolean isOfflineSyncEnabled() {
        return KSUserPreferenceUtil.isPreferenceDirty();
    }

    public static void setOfflineSyncEnabled(boolean dirty) {
        KSUserPreferenceUtil.savePreferenceDirtyState(dirty);
    }

    public static void clearUserPreference() {
        KSUserPreferenceUtil.clearPreferenceDirtyState();
    }

    public static void saveUserPreference(KSUserPreferenceModel userPreferenceModel, KSServiceCallback callBack) {
        KSUserPreferenceUtil.updatePreferences(userPreferenceModel, callBack);
    }

    public static KSUserPreferenceModel getUserPreference() {
        return KSUserPreferenceUtil.getAppPreferences();
    }
}
