/*
 * Holds a user and token read from JSON and maps both, either possibly null, into an AuthEntity.
 */
package com.brilatix.app.data.auth.entities

import com.brilatix.entities.auth.AuthEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Auth(@Json(name = "user") var user: UserAuth?, @Json(name = "token") var token: String?) : Serializable {
    fun toDomainEntity() = AuthEntity(user?.toDomainEntity(), token)
}
