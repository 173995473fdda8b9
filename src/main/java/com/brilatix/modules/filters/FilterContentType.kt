/*
 * Maps each filterable content kind to its type string.
 */
package com.brilatix.modules.filters

enum class FilterContentType(val typeName: String) {
    DEALS("offer"),
    EVENTS("event_post"),
    POSTS("post")
}
