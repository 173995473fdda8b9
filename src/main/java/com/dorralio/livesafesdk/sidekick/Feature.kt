/*
 * Lists the features a sidekick deeplink can target; toString gives each one's lowercase key,
 * which is sent in requests and accepted by parse, so "safewalk" gives SAFE_WALK while null or
 * "SAFE_WALK" gives null.
 */
package com.dorralio.livesafesdk.sidekick

enum class Feature(val str: String) {
    ORG_RESOURCES("resources"), SAFE_WALK("safewalk"), PROFILE("profile"), INBOX("inbox");

    override fun toString(): String {
        return str
    }

    companion object {
        fun parse(input: String?): Feature? = when (input) {
            PROFILE.toString() -> PROFILE
            INBOX.toString() -> INBOX
            ORG_RESOURCES.toString() -> ORG_RESOURCES
            SAFE_WALK.toString() -> SAFE_WALK
            else -> null
        }
    }
}
