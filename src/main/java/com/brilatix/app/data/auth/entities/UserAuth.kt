package com.brilatix.app.data.auth.entities

import com.brilatix.entities.auth.UserAuthEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * The signed-in user as the auth endpoints send it (the "user" of [Auth]).
 */
@JsonClass(generateAdapter = true)
data class UserAuth(
    @Json(name = "id")
    var id: Long?,

    @Json(name = "uuid")
    var uuid: String?,

    @Json(name = "slug")
    var slug: String?,

    @Json(name = "first_name")
    var firstName: String?,

    @Json(name = "last_name")
    var lastName: String?,

    @Json(name = "description")
    var description: String?,

    @Json(name = "email")
    var email: String?,

    @Json(name = "avatar_url")
    var avatarUrl: String?,

    @Json(name = "hero_image_url")
    var heroImageUrl: String?,

    @Json(name = "job_title")
    var jobTitle: String?,

    @Json(name = "phone")
    var phone: String?,

    @Json(name = "address_1")
    var address1: String?,

    @Json(name = "address_2")
    var address2: String?,

    @Json(name = "city")
    var city: String?,

    @Json(name = "state")
    var state: String?,

    @Json(name = "zipcode")
    var zipcode: String?,

    @Json(name = "latitude")
    var latitude: String?,

    @Json(name = "longitude")
    var longitude: String?,

    @Json(name = "twitter_handle")
    var twitterHandle: String?,

    @Json(name = "linkedin_handle")
    var linkedinHandle: String?,

    @Json(name = "angellist_handle")
    var angellistHandle: String?,

    @Json(name = "facebook_handle")
    var facebookHandle: String?,

    @Json(name = "hid_user_id")
    var hidUserId: Int?,

    @Json(name = "website")
    var website: String?,

    @Json(name = "signup_app_brand")
    var signupAppBrand: String?,

    @Json(name = "confirmed")
    var confirmed: Int?,

    @Json(name = "test")
    var test: Int?,

    @Json(name = "remember_token")
    var rememberToken: String?,

    @Json(name = "last_seen_ip")
    var lastSeenIp: String?,

    @Json(name = "last_seen_at")
    var lastSeenAt: String?,

    @Json(name = "born_at")
    var bornAt: String?,

    @Json(name = "stripe_customer_id")
    var stripeCustomerId: String?,

    @Json(name = "stripe_account_id")
    var stripeAccountId: String?,

    @Json(name = "layered_at")
    var layeredAt: String?,

    @Json(name = "created_at")
    var createdAt: String?,

    @Json(name = "updated_at")
    var updatedAt: String?,

    @Json(name = "deleted_at")
    var deletedAt: String?,

    @Json(name = "hqo")
    var hqo: Boolean?,

    @Json(name = "roles")
    var roles: List<Role>?
) : Serializable {
    // Arguments are passed by position, so their order must follow UserAuthEntity's constructor
    // exactly. Many neighbours are nullable Strings, so a swap compiles and silently moves data
    // into the wrong field. Each role is converted on its own. A null roles list stays null rather
    // than becoming an empty list.
    fun toDomainEntity() = UserAuthEntity(
        id,
        uuid,
        slug,
        firstName,
        lastName,
        description,
        email,
        avatarUrl,
        heroImageUrl,
        jobTitle,
        phone,
        address1,
        address2,
        city,
        state,
        zipcode,
        latitude,
        longitude,
        twitterHandle,
        linkedinHandle,
        angellistHandle,
        facebookHandle,
        hidUserId,
        website,
        signupAppBrand,
        confirmed,
        test,
        rememberToken,
        lastSeenIp,
        lastSeenAt,
        bornAt,
        stripeCustomerId,
        stripeAccountId,
        layeredAt,
        createdAt,
        updatedAt,
        deletedAt,
        hqo,
        roles?.map { it.toDomainEntity() }
    )
}
