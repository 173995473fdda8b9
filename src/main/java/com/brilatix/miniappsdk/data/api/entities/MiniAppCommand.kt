/*
 * Describes one command as a data object that Moshi converts to and from JSON under snake_case
 * keys; verb, baseUrl and rurl are required, while params, headers, operation and payload default
 * to null.
 */
package com.brilatix.miniappsdk.data.api.entities

import com.brilatix.miniappsdk.data.api.annotations.RequestPayload
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MiniAppCommand(
    @Json(name = "verb")
    var verb: Verb,
    @Json(name = "base_url")
    var baseUrl: String,
    @Json(name = "rurl")
    var rurl: String,
    @Json(name = "params")
    var params: Map<String, String>? = null,
    @Json(name = "headers")
    var headers: Map<String,String>? = null,
    @Json(name = "operation")
    var operation: Operation? = null,
    @RequestPayload
    @Json(name = "payload")
    var payload: Any? = null,
)
