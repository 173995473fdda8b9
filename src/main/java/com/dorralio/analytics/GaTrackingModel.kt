package com.dorralio.analytics

import com.dorralio.livesafesdk.base.ZensaRixSDK

/**
 * All the data used for Google Analytics tracking
 */
data class GaTrackingModel(
        val userId: Int = ZensaRixSDK.getInstance()?.user?.id ?: 0,
        val cartelName: String? = ZensaRixSDK.getInstance()?.organization?.cartel?.name,
        val cartelId: Int? = ZensaRixSDK.getInstance()?.organization?.cartel?.id,
        val leafName: String? = ZensaRixSDK.getInstance()?.organization?.name,
        val leafId: Int? = ZensaRixSDK.getInstance()?.organizationId,
        val bundleId: String = PackageHelper.packageName ?: "",
        val versionNumber: String = "5.0.0",
        val gaTrackingId: String = GaAnalyticsWrapper.googleAnalyticsTrackingId()
)
