/*
 * Holds a user id read from the JSON key "id" and turns it into a UserEntity with the same id.
 */
package com.brilatix.app.data.homecontent.entities

import com.brilatix.entities.homecontent.UserEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class User(
    @Json(name = "id") val id: Long
) : Serializable {
    fun toDomainEntity(): UserEntity {
        return UserEntity(id)
    }
}
