package com.brilatix.mobileaccess.data.macmanager.hid

/**
 * The tag to use for debugging messages
 */
internal const val TAG = "HidController"

/**
 * Fixed prefix of the Origo application id
 */
internal const val ORIGO_CONFIG_APP = "HID-EXAMPLE-EXAMPLE-"

/**
 * The service code used for lock units
 */
internal const val LOCK_SERVICE_CODE = 2
