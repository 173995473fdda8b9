/*
 * Holds keys for looking up translated text, grouped by screen prefix: mobile_access_screen_,
 * proxy_screen_, service_provider_, dialog_, dallanex_screen_ and feedback_screen_. The values are
 * lookup keys, not display text, so each is kept exactly as written, including the doubled
 * mobile_access_screen_ prefix on many entries. CANCEL and SETTINGS stand apart as plain
 * capitalized words, and APP_NAME_KEY is a token wrapped in braces.
 */
package com.brilatix.mobileaccess.utils

const val MOBILE_ACCESS_SCREEN_TITLE = "mobile_access_screen_headerTitle"

/**
 * The doubled prefix is part of the key itself, and shortening it would make this a different key.
 */
const val MOBILE_ACCESS_SCREEN_BLUETOOTH_NOT_ENABLED = "mobile_access_screen_mobile_access_screen_blutooth_not_enabled"
const val MOBILE_ACCESS_SCREEN_HOLD_NEAR_READER = "mobile_access_screen_mobile_access_screen_hold_near_reader"
const val MOBILE_ACCESS_SCREEN_BLUETOOTH_LOCATION_SETTINGS = "mobile_access_screen_mobile_access_screen_location_bluetooth_settings"
const val MOBILE_ACCESS_SCREEN_LOCATION_NOT_ENABLED = "mobile_access_screen_mobile_access_screen_location_not_enabled"
const val MOBILE_ACCESS_SCREEN_LOCATION_DENIED = "mobile_access_screen_mobile_access_screen_location_denied"
const val MOBILE_ACCESS_SCREEN_NO_CREDENTIALS = "mobile_access_screen_mobile_access_screen_no_credentials"
const val MOBILE_ACCESS_SCREEN_ERROR_OCCURRED = "mobile_access_screen_mobile_access_screen_error_occured"
const val MOBILE_ACCESS_SCREEN_NO_READERS = "mobile_access_screen_mobile_access_screen_no_readers"
const val MOBILE_ACCESS_SCREEN_SUPPORT_SUBJECT = "mobile_access_screen_mobile_access_screen_support_subject"
const val MOBILE_ACCESS_SCREEN_CONTACT_SUPPORT = "mobile_access_screen_contact_support"
const val MOBILE_ACCESS_SCREEN_NEED_HELP = "mobile_access_screen_Need_Help"
const val MOBILE_ACCESS_SCREEN_THANK_YOU = "mobile_access_screen_mobile_access_screen_thank_you"
const val MOBILE_ACCESS_SCREEN_REQUEST_ACCESS_CF = "mobile_access_screen_mobile_access_screen_request_access_cf"
const val MOBILE_ACCESS_SCREEN_REQUEST_ACCESS_DEFAULT = "mobile_access_screen_mobile_access_screen_request_access_default"
const val MOBILE_ACCESS_SCREEN_REQUEST_ACCESS_BUTTON = "mobile_access_screen_mobile_access_screen_request_access_button"


const val MOBILE_ACCESS_SCREEN_ACCESS_ENABLED = "mobile_access_screen_mobile_access_screen_access_enabled"
const val MOBILE_ACCESS_SCREEN_CARD_GENERATION_DESCRIPTION = "mobile_access_screen_cardGeneration_description"
/**
 * The constant is named for a title, but its key ends in header, so search by the value when
 * matching text.
 */
const val MOBILE_ACCESS_SCREEN_CARD_GENERATION_TITLE = "mobile_access_screen_cardGeneration_header"
/**
 * The name says ACTIVE but the key says activate, so go by the value when matching translations.
 */
const val MOBILE_ACCESS_SCREEN_ACTIVE_CARD = "mobile_access_screen_onboarding_activate_card"
const val MOBILE_ACCESS_SCREEN_SUBMIT_SUPPORT_REQUEST = "mobile_access_screen_submit_support_button"

const val MOBILE_ACCESS_SCREEN_NEXT = "mobile_access_screen_onboarding_next"
const val MOBILE_ACCESS_SCREEN_SLIDE_ONE_TITLE = "mobile_access_screen_onboarding_slide_one_hid_title"
/**
 * The TEXT constants map to sub_title keys, and only slides one and two have TITLE constants.
 */
const val MOBILE_ACCESS_SCREEN_SLIDE_ONE_TEXT = "mobile_access_screen_onboarding_slide_one_hid_sub_title"
const val MOBILE_ACCESS_SCREEN_SLIDE_TWO_TITLE = "mobile_access_screen_onboarding_slide_two_hid_title"
const val MOBILE_ACCESS_SCREEN_SLIDE_TWO_TEXT = "mobile_access_screen_onboarding_slide_two_hid_sub_title"
const val MOBILE_ACCESS_SCREEN_SLIDE_THREE_TEXT = "mobile_access_screen_onboarding_slide_three_hid_sub_title"
const val MOBILE_ACCESS_SCREEN_SLIDE_THREE_HAVING_TROUBLE = "mobile_access_screen_onboarding_having_trouble_hid"
/**
 * These keys use the proxy_screen_ prefix even though the first constant is named MOBILE_ACCESS.
 */
const val MOBILE_ACCESS_LAUNCH_REQUIRED ="proxy_screen_app_launch_required"
const val PROXY_SUPPORT_MESSAGE ="proxy_screen_proxy_support_message"
const val MOBILE_ACCESS_ENABLE_ALWAYS_LOCATION ="proxy_screen_enable_always_location_message"
const val SERVICE_PROVIDER_QUESTIONS ="service_provider_Questions"
const val SERVICE_PROVIDER_CONTACT_US ="service_provider_Contact_Us"
const val DIALOG_TITLE = "dialog_title"
const val DIALOG_DESCRIPTION = "dialog_description"
/**
 * Named DIALOG_CANCEL, but the key is close.
 */
const val DIALOG_CANCEL = "close"
/**
 * Unlike every other value here, this one is wrapped in braces, which is the form of a placeholder
 * inside text rather than a key name.
 */
const val APP_NAME_KEY = "{appName}"

const val DALLANEX_REGISTER_SCREEN_TITLE = "dallanex_screen_dallanex_register_screen_title"
const val DALLANEX_REGISTER_SCREEN_EMAIL = "dallanex_screen_dallanex_register_screen_email"
const val DALLANEX_REGISTER_SCREEN_PHONE = "dallanex_screen_dallanex_register_screen_phone"
const val DALLANEX_REGISTER_SCREEN_PHONE_INVALID = "dallanex_screen_dallanex_register_screen_phone_invalid"
/**
 * Named for the Dallanex card screen, but the key sits under the mobile_access_screen_ prefix.
 */
const val DALLANEX_CARD_SCREEN_PERMISSIONS_NOT_PROVIDED = "mobile_access_screen_mobile_access_screen_permissions_not_provided"
const val DALLANEX_PIN_SCREEN_TITLE = "dallanex_screen_dallanex_pin_screen_title"
const val DALLANEX_PIN_SCREEN_DESCRIPTION = "dallanex_screen_dallanex_pin_screen_description"
const val DALLANEX_PIN_SCREEN_PIN_INVALID = "dallanex_screen_dallanex_pin_screen_pin_invalid"
const val DALLANEX_PIN_SCREEN_RESEND_PIN = "dallanex_screen_dallanex_pin_screen_resend_pin"
const val DALLANEX_PIN_SCREEN_PIN_EXPIRES_IN = "dallanex_screen_dallanex_pin_screen_pin_exrire_in"

const val FEEDBACK = "feedback_screen_your_feedback"

/**
 * These are plain words without a screen prefix, unlike the keys above.
 */
const val CANCEL = "Cancel"
const val SETTINGS = "Settings"
