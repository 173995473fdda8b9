/*
 * Requests a feature deeplink from the server's sidekick endpoint through a Retrofit service built
 * once per instance. It returns an RxJava Single that makes the call on the IO scheduler and
 * delivers the result on the main thread.
 */
package com.dorralio.livesafesdk.sidekick

import android.content.Context

import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter
import com.dorralio.livesafesdk.utils.AnalyticsUtils

import retrofit2.http.Body
import retrofit2.http.POST

import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SideKickWebService(val context: Context) {
    private interface SideKickService {

        @POST("sidekick/deeplinks")
        fun submit(@Body sidekickRequest: SidekickRequest): Single<Deeplink>
    }

    private val sideKickService: SideKickService = ZensaRixRestAdapter().build(context).create(SideKickService::class.java)

    fun submit(feature: ZensaRixFeature, orgId: Int? = null, userId: Int, isAppInstalled: Boolean = false): Single<Deeplink> {
        // The organization id is always taken from the SDK, not from the parameter
        val orgId = ZensaRixSDK.getInstance().organizationId

        val sidekickRequest = SidekickRequest(userId, orgId, feature.feature.str, isAppInstalled);
        // The analytics event is logged on every submit call, even if the returned Single is never
        // subscribed, because the HTTP request only starts on subscription.
        AnalyticsUtils.trackEvent(null, "ui", "Sidekick_createLink", feature.feature.str)
        return sideKickService.submit(sidekickRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }
}
