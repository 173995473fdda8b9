/*
 * Sends analytics events and screen views as key/value hits through GoogleAnalyticsService, whose
 * result is subscribed on the IO scheduler. Each report builds a map from a fresh GaTrackingModel
 * with the common fields, adds the keys for that kind of hit, and only then checks
 * shouldLogAnalytics, so the map is built even when nothing is sent. The keys follow Google
 * Analytics Measurement Protocol parameter names. Send results are only written to the debug log.
 */
package com.dorralio.analytics

import android.util.Log
import com.zensarix.analytics.AnalyticsWrapper
import rx.schedulers.Schedulers

class GaAnalyticsWrapper(val service: GoogleAnalyticsService) : AnalyticsWrapper {

    companion object {
        /**
         * Shared by every instance; while it is true, shouldLogAnalytics returns true without
         * asking PackageHelper, so hits are sent from any build.
         */
        var testOverride = true

        fun googleAnalyticsTrackingId(): String {
            return "UA-00000000-0"
        }
    }

    override fun reportEvent(action: String, label: String, category: String) {
        val map = makeEventMap(action, label, category)
        if (shouldLogAnalytics()) {
            // Subscribing on Schedulers.io() keeps the network call off the caller's thread;
            // success and failure each only write one debug log line.
            service?.sendAnalytics(map)
                ?.subscribeOn(Schedulers.io())
                ?.subscribe(
                    { Log.d("GaAnalyticsWrapper", "Sent Event with action: $action, label $label and category $category and map $map") },
                    { Log.d("GaAnalyticsWrapper", "Failed to send action: $action, label $label and category $category") }
                )
        }
    }

    private fun shouldLogAnalytics(): Boolean {
        return if (testOverride) {
            true
        } else {
            PackageHelper.isProductionApp()
        }
    }

    /**
     * Renders the entries as query pairs with a trailing ampersand, e.g. {t=event} becomes
     * "?t=event&"; keys and values are appended as they are.
     */
    fun Map<String, String>.toUrl() : String {
        val builder = StringBuilder()
        builder.append("?")
        for (entry in entries) {
            builder.append("${entry.key}=${entry.value}&")
        }
        return builder.toString()
    }

    /**
     * Event hit: t=event, with category, action and label under ec, ea and el; an empty label is
     * still sent as an empty el.
     */
    private fun makeEventMap(action: String, label: String, category: String) : Map<String, String> {
        val model = GaTrackingModel()
        val map = model.toQueryMap()
        map["t"] = "event"
        map["ec"] = category
        map["ea"] = action
        map["el"] = label
        return map
    }

    /**
     * Screen hit: t=screenview, with the screen name under cd.
     */
    private fun makeScreenMap(screenName: String) : Map<String, String> {
        val model = GaTrackingModel()
        val map = model.toQueryMap()
        map["t"] = "screenview"
        map["cd"] = screenName
        return map
    }

    override fun reportScreen(screenName: String) {
        val map = makeScreenMap(screenName)
        if (shouldLogAnalytics()) {
            service.sendAnalytics(map)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { Log.d("GaAnalyticsWrapper", "Sent Event for screen: $screenName with map $map") },
                    { Log.d("GaAnalyticsWrapper", "Failed to send screen: $screenName") }
                )
        }
    }

    /**
     * Common parameters for every hit. The !! on gaTrackingId, versionNumber and bundleId throws
     * if the model leaves any of them null, while cd1 to cd4 are added only when present, so a
     * model with no cartel gives a map without cd3 and cd4.
     */
    private fun GaTrackingModel.toQueryMap() : HashMap<String, String> {
        val map = hashMapOf<String, String>()
        map["v"] = "1"
        map["tid"] = gaTrackingId!!
        map["cid"] = userId.toString()
        map["an"]= "ExampleApp"
        map["cd6"] = versionNumber!!
        if (leafId != null) {
            map["cd1"] = leafId.toString()
        }
        if (leafName != null) {
            map["cd2"] = leafName.toString()
        }
        if (cartelId != null) {
            map["cd3"] = cartelId.toString()
        }
        if (cartelName != null) {
            map["cd4"] = cartelName.toString()
        }
        map["cd5"] = bundleId!!

        return map
    }
}
