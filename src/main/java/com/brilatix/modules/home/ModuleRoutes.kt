package com.brilatix.modules.home

/**
 * Lookups must use routeName, not the constant name; some differ, e.g. ZENSARIX maps to
 * "EmergencyManagement".
 */
enum class ModuleRoutes(val routeName: String) {
    AMENITIES("Amenities"),
    ATTENDANCE_REQUEST("AttendanceRequest"),
    COMPANIES("Companies"),
    COMMUNITY_FORUM("CommunityForum"),
    CONCIERGE("Concierge"),
    MERCHANTS("Merchants"),
    MOBILE_ACCESS("MobileAccess"),
    PROXY("Proxy"),
    ZENSARIX("EmergencyManagement"),
    ORDER_AHEAD("OrderAheadV2"),
    SHUTTLE("ShuttleVertical");
}
