/*
 * Copies every header pair returned by a UniversalHeadersProviderImpl onto each outgoing request.
 * The provider is built once from the given context, preferences and DAOs.
 */
package com.brilatix.app.interceptors

import android.content.Context
import android.content.SharedPreferences

import com.brilatix.app.data.buildings.database.dao.BuildingDao
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class HqoUniversalHeaderInterceptor(
    context: Context,
    sharedPreferences: SharedPreferences,
    userInfoDao: UserInfoDao,
    buildingsDao: BuildingDao
) : Interceptor {

    private val universalHeadersProvider = UniversalHeadersProviderImpl(
        context,
        sharedPreferences,
        userInfoDao,
        buildingsDao
    )

    @Throws(IOException::class, IllegalAccessException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The headers are fetched again for every request rather than cached in this class.
        val headers = universalHeadersProvider.getHeaders()
        val request = chain.request()
            .newBuilder()
            .apply {
                // addHeader appends, so a name already present on the request ends up with two
                // values instead of being replaced.
                headers
                    .forEach { (key, value) -> addHeader(key, value) }
            }
            .build()
        return chain.proceed(request)
    }

}
