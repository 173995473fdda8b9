package com.brilatix.app.data.signup.entities

import com.brilatix.entities.signup.SignUpAuthUserEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SignUpAuthUser(
    @Json(name = "avatar_url") val avatarUrl: String?,
    @Json(name = "confirmed") val confirmed: Boolean?,
    @Json(name = "created_at") val createdAt: String?,
    @Json(name = "email") val email: String?,
    @Json(name = "first_name") val firstName: String?,
    @Json(name = "hero_image_url") val heroImageUrl: String?,
    @Json(name = "id") val id: Long?,
    @Json(name = "last_name") val lastName: String?,
    @Json(name = "password") val password: String?,
    @Json(name = "signup_app_brand") val signUpAppBrand: String?,
    @Json(name = "slug") val slug: String?,
    @Json(name = "test") val test: Boolean?,
    @Json(name = "updated_at") val updatedAt: String?,
    @Json(name = "uuid") val uuid: String?
) : Serializable {

    /**
     * The fourteen values are passed by position, so their order must match the
     * SignUpAuthUserEntity constructor; swapping two of the many String fields would still compile
     * but would put each value in the other's slot.
     */
    fun toDomainEntity(): SignUpAuthUserEntity =
        SignUpAuthUserEntity(
            avatarUrl,
            confirmed,
            createdAt,
            email,
            firstName,
            heroImageUrl,
            id,
            lastName,
            password,
            signUpAppBrand,
            slug,
            test,
            updatedAt,
            uuid
        )
}
