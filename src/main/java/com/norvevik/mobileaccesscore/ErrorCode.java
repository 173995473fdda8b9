/*
 * Catalogue of user-facing errors, each pairing a string code with a message and a flag read by
 * isDismissible. Codes sharing a numeric prefix share a theme in their messages, while the two
 * Bluetooth entries use the plain codes 401 and 402.
 */
package com.norvevik.mobileaccesscore;

enum ErrorCode {
    /**
     * Declaration order, not code order, fixes ordinal() and values(). USER_SWITCH_ERROR comes
     * first, and CLEAR_USER_DATA_ERROR (1-107) sits after 1-111.
     */
    USER_SWITCH_ERROR("4-101", "Can not switch to the current user.", true),
    TOKEN_PARSING_ERROR("1-101", "Your token is invalid. This can happen when the token has already been used or is expired.", true),
    TOKEN_VALIDATION_HELIUM_API_ERROR("1-102", "Sorry, an error has occurred while trying to provision your phone.", true),
    TOKEN_VALIDATION_NETWORK_CALL_ERROR("1-103", "Sorry, an error has occurred while trying to provision your phone.", true),
    TOKEN_VALIDATION_JSON_EXCEPTION_ERROR("1-104", "Sorry, an error has occurred while trying to provision your phone.", true),
    TOKEN_VALIDATION_TOKEN_INVALID_ERROR("1-105", "Your token is invalid. This can happen when the token has already been used or is expired.", true),
    TOKEN_VALIDATION_TOKEN_INVALID_JSON_EXCEPTION_ERROR("1-106", "Your token is invalid. This can happen when the token has already been used or is expired.", true),
    GENERATE_CERTIFICATE_ERROR("1-108", "Sorry, an error has occurred while trying to provision your phone.", true),
    SETUP_MOBILE_TOKENS_HELIUM_API_ERROR("1-109", "Sorry, an error has occurred while trying to provision your phone.", true),
    SETUP_MOBILE_TOKENS_HELIUM_API_JSON_EXCEPTION_ERROR("1-110", "Sorry, an error has occurred while trying to provision your phone.", true),
    SETUP_MOBILE_TOKENS_NETWORK_CALL_ERROR("1-111", "Sorry, an error has occurred while trying to provision your phone.", true),
    CLEAR_USER_DATA_ERROR("1-107", "Sorry, an error has occurred while trying to provision your phone.", true),
    SAVING_USER_DATA_JSON_EXCEPTION_ERROR("1-112", "Sorry, an error has occurred while trying to provision your phone.", true),
    SAVING_USER_DATA_COMBINED_ERROR("1-113", "Sorry, an error has occurred while trying to provision your phone.", true),
    SYNC_MOBILE_HELIUM_API_ERROR("2-101", "", true),
    /**
     * These messages contain a %s placeholder, and getMessage returns them unformatted, so the
     * caller has to supply the value with String.format.
     */
    SYNC_MOBILE_NETWORK_CALL_ERROR("2-102", "Sorry, an error has occurred while starting the %s App.", true),
    SYNC_MOBILE_JSON_EXCEPTION_ERROR("2-103", "Sorry, an error has occurred while starting the %s App.", true),
    SYNC_MOBILE_COMBINED_ERROR("2-104", "Sorry, an error has occurred while starting the %s App.", true),
    SYNC_MOBILE_PACKAGE_NAME_NOT_FOUND_ERROR("2-105", "Sorry, an error has occurred while starting the %s App.", true),
    /**
     * The three feedback entries, the two Bluetooth entries and the logout entry are the ones
     * built with dismissible false.
     */
    SEND_FEEDBACK_COMBINED_ERROR("3-101", "Sorry, an error has occurred while trying to send your feedback.", false),
    SEND_FEEDBACK_NETWORK_CALL_ERROR("3-102", "Sorry, an error has occurred while trying to send your feedback.", false),
    SEND_FEEDBACK_HELIUM_API_ERROR("3-103", "Sorry, an error has occurred while trying to send your feedback.", false),
    BLE_SCAN_ERROR("401", "Bluetooth scanning error", false),
    BLE_RESTART_ERROR("402", "Bluetooth restarting error. Please restart Bluetooth from device settings", false),
    LOGOUT_ERROR("5-101", "Not implemented", false),
    HARDWARE_SERVICE_NFC_ERROR("6-101", "Cannot get NFC status", true);
    
    private String code;
    private boolean dismissible;
    private String message;

    /**
     * The argument order is code, message, dismissible, which differs from the field order above.
     * These fields are assigned only here.
     */
    private ErrorCode(String code, String message, boolean dismissible) {
        this.code = code;
        this.message = message;
        this.dismissible = dismissible;
    }

    public String getCode() {
        return this.code;
    }

    public boolean isDismissible() {
        return this.dismissible;
    }

    public String getMessage() {
        return this.message;
    }
}
