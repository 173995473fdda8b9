/*
 * Opens the system notification settings page for this app from the hosting fragment, and finishes
 * the hosting activity on request. goToSettings needs the fragment attached, since requireContext
 * and requireActivity throw otherwise. finish does nothing if no activity is present.
 */
package com.brilatix.modules.notificationssettings.router

import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.brilatix.modules.notificationssettings.contract.NotificationsSettingsContract
import com.brilatix.modules.notificationssettings.view.NotificationsSettingsFragment
import javax.inject.Inject

class NotificationsSettingsRouter @Inject constructor(
    private val fragment: NotificationsSettingsFragment
) : NotificationsSettingsContract.Router {

    override fun goToSettings() {
        val intent: Intent
        // From API 26 the package goes in the platform EXTRA_APP_PACKAGE. Older versions read the
        // package and the uid under the plain keys declared below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android 8.0 (API 26) and newer
            intent = Intent(SETTINGS_ACTION)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, fragment.requireContext().packageName)
        } else {
            intent = Intent(SETTINGS_ACTION)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(SETTINGS_APP_PACKAGE, fragment.requireContext().packageName)
            intent.putExtra(SETTINGS_APP_UID, fragment.requireContext().applicationInfo.uid)
        }
        // NEW_TASK lets the settings activity start in a task of its own.
        fragment.requireActivity().startActivity(intent)
    }

    override fun finish() {
        fragment.activity?.finish()

    }

    companion object {
        private const val SETTINGS_ACTION = "android.settings.APP_NOTIFICATION_SETTINGS"
        private const val SETTINGS_APP_PACKAGE = "app_package"
        private const val SETTINGS_APP_UID = "app_uid"
    }
}
