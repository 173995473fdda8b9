/*
 * Lists the two states a menu can have, inactive or active.
 */
package com.brilatix.orderahead.data.entities

enum class MenuStatus {
    INACTIVE, ACTIVE
}
