/*
 * Carries an email and password as a JSON object, both non-null and required.
 */
package com.brilatix.app.data.auth.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthRequest(@Json(name = "email") val email: String, @Json(name = "password") val password: String)
