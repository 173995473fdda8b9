/*
 * Supplies the configuration for the order-ahead API client: debug off, the default server base
 * URL from string resources, no extra Moshi adapters and three OkHttp interceptors.
 */
package com.brilatix.app.di.info

import android.content.Context
import com.brilatix.R
import com.brilatix.app.interceptors.AuthHeaderInterceptor
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.orderahead.data.di.OrderAheadApiServiceInfoProvider
import javax.inject.Inject
import okhttp3.Interceptor

class OrderAheadApiServiceInfoProviderImpl @Inject constructor(
    private val context: Context,
    private val baseUrlInterceptor: BaseUrlInterceptor,
    private val authHeaderInterceptor: AuthHeaderInterceptor,
    private val universalHeaderInterceptor: HqoUniversalHeaderInterceptor
) : OrderAheadApiServiceInfoProvider {

    override val isDebug: Boolean
        get() = false

    override val baseUrl: String
        get() = context.getString(R.string.default_server_base_url)

    override val moshiAdapters: List<Any>
        get() = listOf()

    /**
     * A new list is built on every read, holding the same three injected interceptor instances in
     * this order.
     */
    override val interceptors: List<Interceptor>
        get() = listOf(
            baseUrlInterceptor,
            authHeaderInterceptor,
            universalHeaderInterceptor
        )
}
