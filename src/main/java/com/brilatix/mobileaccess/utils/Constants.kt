/*
 * Holds shared constants: log tags and messages, event and parameter names, map keys for card
 * objects, provider display names with their implementation identifiers, a request code and app
 * identifiers.
 */
package com.brilatix.mobileaccess.utils

const val CARD_PRESENTER_TAG = "CardPresenter"
const val IS_SCANNING = "Is scanning"
const val SHOW_CARD = "show card"
const val SHOW_NO_READER_VIEW = "show no reader view"
const val SHOW_REQUEST_PERMISSIONS_MESSAGE = "show request permissions message"
const val EVENT_CONNECTED = "connected"
const val EVENT_UPDATED = "updated"
const val EVENT_SETUP = "setup"
const val EVENT_PARAMS = "params"
const val EVENT_UNUSED_METHOD = "UNUSED BUT REQUIRED"
const val COUNT_DOWN_INTERVAL = 1000L
const val STARTING_SCANNING_SERVICE = "Starting scanning service"
const val DEFAULT_PHONE_NUMBER = "5555555555"
const val BACKGROUND_LOCATION_REQUEST_CODE = 1

/**
 * openAppSettings combines this with the app's package name through Uri.fromParts, giving a
 * package:<name> URI for the app details settings screen.
 */
const val URI_SCHEME_PACKAGE = "package"

const val OPENPATH_NAME = "Openpath"
const val OPENPATH_CONTROLLER = "Openpath Controller"
const val OPENPATH_ERROR_INIT = "Openpath is not initialized"
const val OPENPATH_ALREADY_START = "Openpath is initialized"
const val OPENPATH_SUCCESS_START = "should be starting openpath"
const val OPENPATH_IMPLEMENTATION = "openpath-access"
const val OPENPATH_CARD = "cardObject"
/**
 * Ends with a colon and a space, so any text appended to it reads as the detail of the label.
 */
const val OPENPATH_FAILED_START = "error on init: "
const val OPENPATH_START = "start"
const val OPENPATH_OPEN_DOOR_ATTEMPT = "Trying to open the door"
const val HID_READER_ERROR = "Trying to open reader when not scanning, please verify that scanning has started"
const val OPENPATH_ITEMS = "Openpath items"
const val OPENPATH_DOOR_NOT_FOUND = "Door not found"
const val OPENPATH_READERS_NOT_FOUND = "Readers not found"

const val HID_NAME = "HID Origo"
const val HID_IMPLEMENTATION = "hid-origo"
const val HID_CARD_NUMBER = "cardNumber"
const val HID_ERROR_NFC = "NFC not enabled"
/**
 * isSdkBleError compares the second param of a FATAL_ERROR response to this exact text, so editing
 * the wording changes that match.
 */
const val HID_ERROR_BLUETOOTH = "Bluetooth not enabled"
const val HID_ERROR_KEYS = "There was an error getting your mobile keys."
const val HID_MOVE_CLOSER = "No readers in range. Try moving closer."

const val STID_NAME = "STid"
const val STID_IMPLEMENTATION = "stid"

const val DALLANEX_CARD = "dallanex_cardObject"

const val LOCATION_LOG = "Location"
/**
 * Serves both as the SharedPreferences key where the building UUID is stored and as the key of the
 * building entry in logged event maps.
 */
const val BUILDING_LOG = "Building"
const val BLUETOOTH_LOG = "Bluetooth"
const val READER_STATUS = "Reader status"

const val ACS_INITIATED = "ACS_INITIATED"
const val USER_INITIATED = "USER_INITIATED"


const val REQUEST_ACCESS_CUSTOM_APP_MESSAGE = "request_access_custom_app_message"


const val PHONE_CODE_US = "+1"

const val VORNADO_APP = "VORNADO_APP"
const val GECINA_APP = "GECINA_APP"
