package com.brilatix.app.data.homecontent.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A missing "resolvers" key leaves resolvers null rather than an empty list.
 */
@JsonClass(generateAdapter = true)
data class Execution(
    @Json(name = "resolvers") val resolvers: List<Resolver>? = null
) : Serializable
