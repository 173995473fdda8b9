/*
 * Tells filter groups listing categories apart from groups listing content types.
 */
package com.brilatix.modules.filters

enum class FilterItemType {
    CATEGORY, CONTENT_TYPE
}
