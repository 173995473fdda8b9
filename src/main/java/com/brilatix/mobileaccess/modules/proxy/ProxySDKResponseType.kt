/*
 * Lists the response kinds, each tagged with a string key that need not match its name, as
 * SEND_LOGS uses getLogsStatus.
 */
package com.brilatix.mobileaccess.modules.proxy

enum class ProxySDKResponseType(val type: String) {

    ACTIVE_CREDENTIALS("activeCredentials"),
    CARDS("cardsStatus"),
    ERROR("error"),
    EVENT("event"),
    FATAL_ERROR("fatalError"),
    SEND_LOGS("getLogsStatus"),
    LOG("log"),
    LOGIN_STATUS("loginStatus"),
    LOGOUT_STATUS("logoutStatus"),
    STARTUP_STATUS("startupStatus")
}
