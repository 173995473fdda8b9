/*
 * Holds a user's authentication and profile record with every field nullable, and converts it into
 * the data-layer UserAuth. Coordinates and timestamps stay as strings and pass through without
 * parsing.
 */
package com.brilatix.entities.auth

import com.brilatix.app.data.auth.entities.UserAuth
import java.io.Serializable

/**
 * Implements java.io.Serializable so instances can be written by Java serialization. As a data
 * class, its equals, hashCode and copy cover every constructor field, including the roles list.
 */
data class UserAuthEntity(
    val id: Long?,
    val uuid: String?,
    val slug: String?,
    val firstName: String?,
    val lastName: String?,
    val description: String?,
    val email: String?,
    val avatarUrl: String?,
    val heroImageUrl: String?,
    val jobTitle: String?,
    val phone: String?,
    val address1: String?,
    val address2: String?,
    val city: String?,
    val state: String?,
    val zipcode: String?,
    val latitude: String?,
    val longitude: String?,
    val twitterHandle: String?,
    val linkedinHandle: String?,
    val angellistHandle: String?,
    val facebookHandle: String?,
    val hidUserId: Int?,
    val website: String?,
    val signupAppBrand: String?,
    val confirmed: Int?,
    val test: Int?,
    val rememberToken: String?,
    val lastSeenIp: String?,
    val lastSeenAt: String?,
    val bornAt: String?,
    val stripeCustomerId: String?,
    val stripeAccountId: String?,
    val layeredAt: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val deletedAt: String?,
    val hqo: Boolean?,
    val roles: List<RoleEntity>?) : Serializable {

    /**
     * Copies each field unchanged and transforms only roles, mapping each role through its own
     * toDataEntity. A null roles stays null, and an empty list gives an empty list.
     */
    fun toDataEntity(): UserAuth {
        // Arguments bind by position, so their order must match UserAuth's parameter order. Most
        // are String?, so swapping two would still compile and silently move data between fields.
        return UserAuth(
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
            hqo, roles?.map { it.toDataEntity() }
        )
    }
}
