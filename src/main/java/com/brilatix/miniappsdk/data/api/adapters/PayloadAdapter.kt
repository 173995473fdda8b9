/*
 * Moshi adapter for values marked with RequestPayload: writing turns the value into JSON with a
 * separately built Moshi, then into one Base64 string without line breaks, while reading always
 * throws.
 */
package com.brilatix.miniappsdk.data.api.adapters

import android.util.Base64
import com.brilatix.miniappsdk.data.api.annotations.RequestPayload
import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import timber.log.Timber

internal class PayloadAdapter {

    @ToJson
    fun toJson(@RequestPayload command: Any?): String? = try {
        Moshi.Builder().build().adapter(Any::class.java).toJson(command)
            .toByteArray(Charsets.UTF_8)
            .let { bytes ->
                Base64.encode(bytes, Base64.NO_WRAP)
            }.toString(Charsets.UTF_8)
    } catch (e: Exception) {
        Timber.e(e, "Unable to serialize object.")
        // A serialization failure is logged and the payload becomes null instead of failing the
        // outer write.
        null
    }

    @RequestPayload
    @FromJson
    fun fromJson(data: String?): Any =
        throw UnsupportedOperationException("PayloadAdapter is only used to serialize objects.")
}
