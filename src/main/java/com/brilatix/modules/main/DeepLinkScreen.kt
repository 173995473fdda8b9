/*
 * Closed set of deep link target screens, each identified only by its screenName string; the
 * objects hold no other state.
 */
package com.brilatix.modules.main

sealed class DeepLinkScreen(val screenName: String) {
    /**
     * The string differs from the object name: Notifications matches "NotificationPreferences", so
     * compare screenName, not the class name.
     */
    object Notifications : DeepLinkScreen("NotificationPreferences")
    object Discover : DeepLinkScreen("Discover")
    object Drawer : DeepLinkScreen("Drawer")
    object Profile : DeepLinkScreen("Profile")
    object Rewards : DeepLinkScreen("Rewards")
    object ResourceBooking: DeepLinkScreen("ResourceBooking")
    object ServiceBooking: DeepLinkScreen("ServiceBooking")
    object VisitorRegistration: DeepLinkScreen("VisitorRegistration")
    object OrderAhead : DeepLinkScreen("OrderAhead")
    object MobileAccess: DeepLinkScreen("MobileAccess")
    object WorkOrder: DeepLinkScreen("WorkOrder")
    object Transit: DeepLinkScreen("Transit")
    object Parking: DeepLinkScreen("Parking")
    object Amenities: DeepLinkScreen("Amenities")
}
