package com.dorralio.analytics

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.zensarix.analytics.AnalyticsWrapper
import com.zensarix.reactive.TextUtils
import com.dorralio.livesafesdk.base.ZensaRixSDK

class GaSdkWrapper(val tracker: Tracker) : AnalyticsWrapper {

    override fun reportEvent(action: String, label: String, category: String){
        val builder = HitBuilders.EventBuilder().setCategory(category).setAction(action)

        if (!TextUtils.isEmpty(label)) {
            builder.setLabel(label)
        }

        // Dimensions 1, 2, 5 and 6 are set only when an organization exists; 3 and 4 also need a
        // cartel.
        if (ZensaRixSDK.getInstance() != null && ZensaRixSDK.getInstance().getOrganization() != null) {
            builder.setCustomDimension(1, ZensaRixSDK.getInstance().getOrganizationId().toString())
            builder.setCustomDimension(2, ZensaRixSDK.getInstance().getOrganization().getName())

            if (ZensaRixSDK.getInstance().getOrganization().getCartel() != null) {
                builder.setCustomDimension(3, ZensaRixSDK.getInstance().getOrganization().getCartel().getId().toString())
                builder.setCustomDimension(4, ZensaRixSDK.getInstance().getOrganization().getCartel().getName())
            }

            builder.setCustomDimension(5, PackageHelper.packageName)
            builder.setCustomDimension(6, "5.0.0")
        }

        tracker.send(builder.build())
    }

    override fun reportScreen(screenName: String) {
        // The screen name is kept on the tracker, so later hits from this tracker carry it too.
        tracker.setScreenName(screenName)
        val builder = HitBuilders.ScreenViewBuilder()

        // Unlike reportEvent, no dimension is set without a cartel, and getInstance is not
        // null-checked here.
        if (ZensaRixSDK.getInstance().getOrganization() != null) {
            if (ZensaRixSDK.getInstance().getOrganization().getCartel() != null) {
                builder.setCustomDimension(1, ZensaRixSDK.getInstance().getOrganizationId().toString())
                builder.setCustomDimension(2, ZensaRixSDK.getInstance().getOrganization().getName())
                builder.setCustomDimension(3, ZensaRixSDK.getInstance().getOrganization().getCartel().getId().toString())
                builder.setCustomDimension(4, ZensaRixSDK.getInstance().getOrganization().getCartel().getName())
            }
        }

        tracker.send(builder.build())
    }
}
