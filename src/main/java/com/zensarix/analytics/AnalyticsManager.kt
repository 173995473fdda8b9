package com.zensarix.analytics

import com.zensarix.reactive.TextUtils

/**
 * Fans each report out to every subscribed wrapper, and drops reports that carry an empty or null
 * field other than an event's label.
 */
class AnalyticsManager : AnalyticsWrapper {

    companion object {

        /**
         * A single shared instance, so wrappers subscribed through the companion reach every
         * caller of analyticsManager.
         */
        val analyticsManager = AnalyticsManager()

        fun subscribe(analyticsWrapper: AnalyticsWrapper) {
            analyticsManager.subscribe(analyticsWrapper)
        }

        fun clear() {
            analyticsManager.clear()
        }

    }

    /**
     * Nothing stops duplicates here, so a wrapper subscribed twice gets each report twice.
     */
    val wrappers = mutableListOf<AnalyticsWrapper>()

    override fun reportEvent(action: String, label: String, category: String) {
        // If the action or the category is empty, the whole event is dropped for all wrappers; the
        // label may be empty.
        if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(category))
            wrappers.forEach { it.reportEvent(action, label, category) }
    }

    override fun reportScreen(screenName: String) {
        if (!TextUtils.isEmpty(screenName))
            wrappers.forEach { it.reportScreen(screenName) }
    }

    fun subscribe(wrapper: AnalyticsWrapper) {
        wrappers.add(wrapper)
    }

    fun clear() {
        wrappers.clear()
    }
}
