/*
 * Enumerates tracked event kinds, each with a human-readable name; the four log entries use an
 * "instance" label rather than an action phrase.
 */
package com.brilatix.core.entities.track

/**
 * displayName is separate from the constant's name, so renaming a constant leaves this text
 * unchanged.
 */
enum class TrackEventType(val displayName: String) {
    CONTENT_CLICKED("Content Clicked"),
    CONTENT_POST_CTA_CLICKED("Content Post CTA Clicked"),
    CONTENT_VIEWED("Content Viewed"),
    ORDER_AHEAD_MENU_OPENED("Order Ahead Menu Opened"),
    ORDER_AHEAD_ORDER_STARTED("Order Ahead Order Started"),
    AMENITY_POST_CLICK("Amenity Post Click"),
    OPENPATH_LOG("Openpath instance"),
    PROXY_LOG("Proxy instance"),
    HID_LOG("HID instance"),
    DALLANEX_LOG("Dallanex instance"),
    REFERRAL_LINK_CONSUMED("Referral Link Consumed"),
    SHARE_LINK_BUTTON_CLICKED("Share Link Button Clicked"),
    LINK_IN_POST_CLICKED("Link In Post Clicked")
}
