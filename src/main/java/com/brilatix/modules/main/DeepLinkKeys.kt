/*
 * Maps each deep link property to the exact key string found in referring parameters.
 */
package com.brilatix.modules.main

/**
 * Keys of the Branch IO deep link properties.
 */
enum class DeepLinkKeys(val keyName: String) {
    BUILDING_UUID(keyName = "building_uuid"),
    CONTENT_TYPE(keyName = "content_type"),
    CONTENT_UUID(keyName = "content_uuid"),
    REFEREE_UUID(keyName = "referee_uuid"),
    REFERRAL(keyName = "referral"),
    APP_INSTALL(keyName = "app_install"),
    /**
     * Plus-prefixed keys differ from their constant names, so look them up by keyName, not by
     * name.
     */
    IS_FIRST_SESSION(keyName = "+is_first_session"),
    CLICKED_BRANCH_LINK(keyName = "+clicked_branch_link"),
    SCREEN("screen"),
}
