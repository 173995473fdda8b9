/*
 * Lets a host show or hide the notification icon badge.
 */
package com.brilatix.modules.main

interface BottomNavigationCallback {
    fun manageNotificationIconBadge(isVisible: Boolean)
}
