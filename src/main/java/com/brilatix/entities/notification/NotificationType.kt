/*
 * Lists the notification kinds, each tied to the drawable resource used as its icon.
 */
package com.brilatix.entities.notification

import androidx.annotation.DrawableRes
import com.brilatix.R

enum class NotificationType(@DrawableRes val iconResId: Int) {
    EVENT(R.drawable.ic_notifications_event),
    REWARD(R.drawable.ic_notifications_reward),
    ANNOUNCEMENT(R.drawable.ic_notifications_announcement)
}
