/*
 * Holds the deeplink URL string returned by the sidekick endpoint.
 */
package com.dorralio.livesafesdk.sidekick

data class Deeplink(val deeplink: String = "")
