/*
 * Exact display labels of the utility buttons that seven deep link targets open, spaces and
 * suffixes included.
 */
package com.brilatix.modules.main

sealed class DeepLinkUtilityButton(val utilityButtonName: String) {
    object ResourceBookingUtilityButton : DeepLinkUtilityButton("Resource Booking MiniApp")
    object ServiceBookingUtilityButton : DeepLinkUtilityButton("Service Requests MiniApp")
    object VisitorRegistrationUtilityButton : DeepLinkUtilityButton("Visitor Registration V2")

    /**
     * These labels do not always equal DeepLinkScreen names, e.g. Transit maps to "TransitScreen",
     * so match on this string.
     */
    object WorkOrderUtilityButton : DeepLinkUtilityButton("WorkOrder")
    object TransitUtilityButton : DeepLinkUtilityButton("TransitScreen")
    object ParkingUtilityButton : DeepLinkUtilityButton("ParkMobile")
    object AmenitiesUtilityButton : DeepLinkUtilityButton("Amenities")
}
