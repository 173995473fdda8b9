package com.brilatix.entities.farm

import java.io.Serializable

/**
 * A server ("farm") the app can talk to: its base [url] and a [description] to show.
 */
data class FarmEntity(
    val url: String? = "",
    val description: String? = ""
) : Serializable
