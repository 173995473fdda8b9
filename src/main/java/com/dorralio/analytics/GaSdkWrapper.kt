/*
 * Reports events and screen views through the Google Analytics SDK Tracker and attaches
 * organization details from the ZensaRixSDK singleton as custom dimensions. Events set a label
 * only when it is non-empty. When an organization exists they add leaf id and name, bundle id and
 * SDK version, plus cartel id and name when that organization has a cartel. Screen views set the
 * tracker's screen name before building the hit. They attach leaf and cartel dimensions only when
 * the organization and its cartel both exist, so an organization without a cartel gets no
 * dimensions on screen hits.
 */
package com.dorralio.analytics

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.zensarix.analytics.AnalyticsWrapper
import com.zensarix.reactive.TextUtils
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.utils.AnalyticsUtils

class GaSdkWrapper(val tracker: Tracker) : AnalyticsWrapper {

    override fun reportEvent(action: String, label: String, category: String){
        val builder = HitBuilders.EventBuilder().setCategory(category).setAction(action)

        if (!TextUtils.isEmpty(label)) {
            builder.setLabel(label)
        }

        // Each dimension reads the singleton again; the checks guard only the instance and its
        // organization, not the id or name values passed to setCustomDimension.
        if (ZensaRixSDK.getInstance() != null && ZensaRixSDK.getInstance().getOrganization() != null) {
            builder.setCustomDimension(AnalyticsUtils.LEAF_ID, ZensaRixSDK.getInstance().getOrganizationId().toString())
            builder.setCustomDimension(AnalyticsUtils.LEAF_NAME, ZensaRixSDK.getInstance().getOrganization().getName())

            if (ZensaRixSDK.getInstance().getOrganization().getCartel() != null) {
                builder.setCustomDimension(AnalyticsUtils.CARTEL_ID, ZensaRixSDK.getInstance().getOrganization().getCartel().getId().toString())
                builder.setCustomDimension(AnalyticsUtils.CARTEL_NAME, ZensaRixSDK.getInstance().getOrganization().getCartel().getName())
            }

            builder.setCustomDimension(AnalyticsUtils.BUNDLE_ID, PackageHelper.packageName)
            builder.setCustomDimension(AnalyticsUtils.SDK_VERSION, "5.0.0")
        }

        tracker.send(builder.build())
    }

    override fun reportScreen(screenName: String) {
        // The Tracker keeps this screen name for the hits it sends afterwards, including later
        // events, until it is set again.
        tracker.setScreenName(screenName)
        val builder = HitBuilders.ScreenViewBuilder()

        if (ZensaRixSDK.getInstance().getOrganization() != null) {
            if (ZensaRixSDK.getInstance().getOrganization().getCartel() != null) {
                builder.setCustomDimension(AnalyticsUtils.LEAF_ID, ZensaRixSDK.getInstance().getOrganizationId().toString())
                builder.setCustomDimension(AnalyticsUtils.LEAF_NAME, ZensaRixSDK.getInstance().getOrganization().getName())
                builder.setCustomDimension(AnalyticsUtils.CARTEL_ID, ZensaRixSDK.getInstance().getOrganization().getCartel().getId().toString())
                builder.setCustomDimension(AnalyticsUtils.CARTEL_NAME, ZensaRixSDK.getInstance().getOrganization().getCartel().getName())
            }
        }

        tracker.send(builder.build())
    }
}
