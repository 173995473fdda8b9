/*
 * Holds order-ahead constants: a saved-address key, a zero start value, a clock-time pattern and
 * map marker names.
 */
package com.brilatix.orderahead.utils

/**
 * General
 */
const val SELECTED_ADDRESS = "selected_address"
const val INIT_VALUE = 0
const val TIME_PATTERN = "HH:mm:ss"

/**
 * Map
 */
const val OWNER_OTHER_ICON_NAME = "far_building"
const val OWNER_USER_ICON_NAME = "far_location_arrow"

const val OWNER_USER_TYPE = "USER"
