package com.brilatix.app.interceptors

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Content-Type header name and the audience value paired with it.
 */
const val HEADER_CONTENT_TYPE = "Content-Type"
const val TYPE_AUDIENCE = "audience-content"

/**
 * Marks every request as asking for audience content: sets `Content-Type: audience-content`.
 */
class ContentTypeAudienceHeaderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header(HEADER_CONTENT_TYPE, TYPE_AUDIENCE).build())
}
