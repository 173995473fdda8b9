/*
 * Top-level string constants giving readable status text for card downloads, instances, scanning
 * and failures.
 */
package com.ixtarex.stidcontroller

const val DEFAULT_SDK_CARD_NAME = "53546964204D6F62696C65204944"

// Card Status Description
const val ACTIVATED = "Activated"
/**
 * Progress messages for fetching a card and for creating or finding an instance.
 */
const val DOWNLOADING_CARD = "Downloading Card"
const val DOWNLOAD_COMPLETE = "Card Downloaded Successfully"
const val NO_CARDS_FOUND = "No Cards Found"
const val INSTANCE_CREATED = "Instance Created"
/**
 * Failure texts for rejected input or card data; each value is a fixed display string.
 */
const val ERROR_BAD_UUID = "Bad UUID"
const val ERROR_BAD_JSON = "Bad JSON"
const val ERROR_BAD_DATA = "Bad Data"
const val ERROR_CSN_ALREADY_UPDATED = "CSN Already Updated"
const val INSTANCE_FOUND = "Instance Found"
/**
 * Scanning lifecycle messages, with a separate case for a scan that is already running.
 */
const val START_SCANNING = "Start Scanning"
const val FAILED_TO_START_SCANNING = "Scanning Failed to Start"
const val ALREADY_SCANNING = "Scanning already running"
const val STOP_SCANNING = "Stop Scanning"
/**
 * Credential requests and server-reported failure texts follow.
 */
const val REQUESTING_ACTIVE_CREDENTIALS = "Requesting Active Credentials"
const val ERROR_NO_REVOKED_CARD = "No Revoked VCard"
const val ERROR_DOMAIN_NOT_ALLOWED = "Domain Not Allowed"
const val ERROR_INCOMPATIBLE_VCARD = "Incompatible VCard"
const val ERROR_LINK_EXPIRED = "Link Expired"
const val ERROR_INSUFFICIENT_CREDITS = "Insufficient Credits"
const val SERVER_SIDE_ERROR = "Server Side Error"
const val ERROR_SHARED_KEY_MISMATCH = "Shared Key Mismatch"
const val ERROR_MISMATCH_CARD_TYPE = "Mismatch Card Type"
const val ERROR_KEY_MISMATCH = "Key Mismatch"
const val ERROR_HASH_SIGNATURE_MISMATCH = "Hash Signature Mismatch"
/**
 * General fallback error texts.
 */
const val ERROR_UNKNOWN = "Error Unknown"
const val ERROR_UPDATE_FAILURE = "Update Failure"
