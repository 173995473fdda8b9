/*
 * Turns presenter navigation requests into actions on the hosting fragment's activity: opening the
 * details screen or finishing the activity.
 */
package com.brilatix.modules.notifications.router

import android.view.View
import com.brilatix.entities.notification.NotificationsEntity
import com.brilatix.modules.notificationdetails.view.NotificationDetailsActivity
import com.brilatix.modules.notifications.contract.NotificationsContract
import com.brilatix.modules.notifications.view.NotificationsFragment
import javax.inject.Inject

class NotificationsRouter @Inject constructor(
    private val fragment: NotificationsFragment
) : NotificationsContract.Router {

    override fun openNotification(notification: NotificationsEntity, sharedElements: Map<View, String>) {
        // Shared views and their transition names are passed through unchanged.
        NotificationDetailsActivity.navigate(fragment.activity, notification, sharedElements)
    }

    override fun finish() {
        // Does nothing once the fragment is no longer attached to an activity.
        fragment.activity?.finish()
    }
}
