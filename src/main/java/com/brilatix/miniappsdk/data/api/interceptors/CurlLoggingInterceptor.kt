package com.brilatix.miniappsdk.data.api.interceptors

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import timber.log.Timber

/**
 * Logs each request as the curl command that repeats it (method, headers, body), then sends it on
 * unchanged.
 */
class CurlLoggingInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val curl = StringBuilder("curl -X ").append(request.method)
        // Each header becomes one -H option in request order, so repeated names repeat.
        for (i in 0 until request.headers.size) {
            curl.append(" -H \"").append(request.headers.name(i)).append(": ")
                .append(request.headers.value(i)).append('"')
        }
        request.body?.let { body ->
            val buffer = Buffer()
            // The body is written into a separate buffer for the log; the request passed on is the
            // original.
            body.writeTo(buffer)
            curl.append(" -d '").append(buffer.readUtf8()).append('\'')
        }
        // The URL goes last, quoted.
        curl.append(" \"").append(request.url).append('"')
        Timber.d(curl.toString())
        return chain.proceed(request)
    }
}
