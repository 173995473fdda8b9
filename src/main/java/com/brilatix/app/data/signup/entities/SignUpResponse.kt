/*
 * Holds a signup response body whose four fields are all optional and null by default, and maps it
 * to the domain SignUpResponseEntity.
 */
package com.brilatix.app.data.signup.entities

import com.brilatix.entities.signup.SignUpResponseEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SignUpResponse(

	@Json(name = "message")
	val message: String? = null,

	@Json(name = "path")
	val path: String? = null,

	@Json(name = "statusCode")
	val statusCode: Int? = null,

	@Json(name = "timestamp")
	val timestamp: String? = null
) : Serializable {

    /**
     * Copies each field unchanged, so nulls pass straight through to the entity.
     */
    fun toDomainEntity() = SignUpResponseEntity(
		message = message,
		path = path,
		statusCode = statusCode,
        timestamp = timestamp
	)

}
