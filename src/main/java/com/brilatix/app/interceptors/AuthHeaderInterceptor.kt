package com.brilatix.app.interceptors

import com.brilatix.utils.tokenprovider.TokenProvider
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

const val HEADER_AUTHORIZATION = "Authorization"
/**
 * Lowercase scheme name; HTTP matches auth scheme names case-insensitively.
 */
const val PARAMETER_BEARER = "bearer"

/**
 * Sets `Authorization: bearer <token>` on every request while a token is stored; requests made
 * before sign-in (empty token) go out without the header.
 */
class AuthHeaderInterceptor(private val tokenProvider: TokenProvider) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = tokenProvider.getToken()
        val request = if (token.isNotEmpty()) {
            chain.request().newBuilder().header(HEADER_AUTHORIZATION, "$PARAMETER_BEARER $token").build()
        } else {
            chain.request()
        }
        return chain.proceed(request)
    }
}
