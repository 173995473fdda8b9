/*
 * Holds one user's profile as an immutable serializable record and turns it into the data-layer
 * UserInfo. Almost every field is nullable and is passed through unchanged, while the nested roles
 * and account are converted by their own toDataEntity calls.
 */
package com.brilatix.entities.userinfo

import com.brilatix.app.data.userinfo.entities.UserInfo
import com.brilatix.entities.auth.RoleEntity
import java.io.Serializable

/**
 * As a data class, equality, hashCode and copy cover all constructor fields, including the nested
 * roles list and account. Java serialization of an instance works only if the roles list, each
 * role and the account it holds are serializable too.
 */
data class UserInfoEntity(

    val id: Long,
    val uuid: String?,
    val slug: String?,
    val firstName: String?,
    val lastName: String?,
    val description: String?,
    val email: String?,
    val avatarUrl: String?,
    val heroImageUrl: String?,
    val companyUuid: String?,
    val jobTitle: String?,
    val phone: String?,
    val address1: String?,
    val address2: String?,
    val city: String?,
    val state: String?,
    val zipCode: String?,
    val latitude: String?,
    val longitude: String?,
    val twitterHandle: String?,
    val linkedInHandle: String?,
    val angelListHandle: String?,
    val facebookHandle: String?,
    val hidUserId: Long?,
    val website: String?,
    val signUpAppBrand: String?,
    val confirmed: Int?,
    val test: Int?,
    val rememberToken: String?,
    val lastSeenIp: String?,
    val lastSeenAt: String?,
    val bornAt: String?,
    val stripeCustomerId: String?,
    val stripeAccountId: Long?,
    val layeredA: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val deletedAt: String?,
    val hqo: Boolean?,
    val pm: Boolean?,
    val roles: List<RoleEntity>?,
    val defaultBuildingUuid: String?,
    val account: UserInfoAccountEntity?,
    val selectedBuildingUuid: String?,
    val selectedPaymentId: Long?
) : Serializable {

    /**
     * Builds the data-layer UserInfo by copying each field under the same name, except that
     * layeredA fills the layeredAt parameter. Roles are converted one by one through map, which
     * builds a new list: two roles give two converted roles, an empty list gives an empty list,
     * and null stays null without any RoleEntity call. A null account likewise stays null rather
     * than being converted.
     */
    fun toDataEntity(): UserInfo =
        UserInfo(
            id = id,
            uuid = uuid,
            slug = slug,
            firstName = firstName,
            lastName = lastName,
            description = description,
            email = email,
            avatarUrl = avatarUrl,
            heroImageUrl = heroImageUrl,
            companyUuid = companyUuid,
            jobTitle = jobTitle,
            phone = phone,
            address1 = address1,
            address2 = address2,
            city = city,
            state = state,
            zipCode = zipCode,
            latitude = latitude,
            longitude = longitude,
            twitterHandle = twitterHandle,
            linkedInHandle = linkedInHandle,
            angelListHandle = angelListHandle,
            facebookHandle = facebookHandle,
            hidUserId = hidUserId,
            website = website,
            signUpAppBrand = signUpAppBrand,
            confirmed = confirmed,
            test = test,
            rememberToken = rememberToken,
            lastSeenIp = lastSeenIp,
            lastSeenAt = lastSeenAt,
            bornAt = bornAt,
            stripeCustomerId = stripeCustomerId,
            stripeAccountId = stripeAccountId,
            layeredAt = layeredA,
            createdAt = createdAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt,
            hqo = hqo,
            pm = pm,
            roles = roles?.map { it.toDataEntity() },
            defaultBuildingUuid = defaultBuildingUuid,
            account = account?.toDataEntity(),
            selectedBuildingUuid = selectedBuildingUuid,
            selectedPaymentId = selectedPaymentId
        )
}
