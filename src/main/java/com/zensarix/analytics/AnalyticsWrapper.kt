/*
 * Analytics sink contract; AnalyticsManager implements it and forwards to subscribed ones.
 */
package com.zensarix.analytics

interface AnalyticsWrapper {
    fun reportEvent(action: String, label: String, category: String)

    fun reportScreen(screenName: String)
}
