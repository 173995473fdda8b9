/*
 * Maps a user profile between the data-layer UserInfo and a Room row in the userinfo table. Scalar
 * fields are stored as columns, while roles and account are @Ignore'd and kept only in memory as
 * UserInfoRoleDb and UserInfoAccountDb objects. The UserInfo constructor converts inward, wrapping
 * each nested item in its Db class. toDataEntity converts back by calling toDataEntity on each
 * nested item.
 */
package com.brilatix.app.data.userinfo.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.brilatix.app.data.userinfo.entities.UserInfo

@Entity(tableName = "userinfo")
class UserInfoDb(
    @PrimaryKey val id: Long,
    val uuid: String? = "",
    val slug: String? = "",
    val firstName: String? = "",
    val lastName: String? = "",
    val description: String? = "",
    val email: String? = "",
    val avatarUrl: String? = "",
    val heroImageUrl: String? = "",
    val companyUuid: String? = "",
    val jobTitle: String? = "",
    val phone: String? = "",
    val address1: String? = "",
    val address2: String? = "",
    val city: String? = "",
    val state: String? = "",
    val zipCode: String? = "",
    val latitude: String? = "",
    val longitude: String? = "",
    val twitterHandle: String? = "",
    val linkedInHandle: String? = "",
    val angelListHandle: String? = "",
    val facebookHandle: String? = "",
    val hidUserId: Long? = 0,
    val website: String? = "",
    val signUpAppBrand: String? = "",
    val confirmed: Int? = 0,
    val test: Int? = 0,
    val rememberToken: String? = "",
    val lastSeenIp: String? = "",
    val lastSeenAt: String? = "",
    val bornAt: String? = "",
    val stripeCustomerId: String? = "",
    val stripeAccountId: Long? = 0,
    val layeredAt: String? = "",
    val createdAt: String? = "",
    val updatedAt: String? = "",
    val deletedAt: String? = "",
    val hqo: Boolean? = false,
    val pm: Boolean? = false,
    @Ignore val roles: List<UserInfoRoleDb>? = listOf(),
    @ColumnInfo(name = "default_building_uuid") val defaultBuildingUuid: String? = "",
    @Ignore val account: UserInfoAccountDb? = null,
    @ColumnInfo(name = "selected_building_uuid") val selectedBuildingUuid: String? = "",
    @ColumnInfo(name = "selected_payment_id") val selectedPaymentId: Long? = null
) {
    // Variant without roles and account
    constructor(
        id: Long,
        uuid: String?,
        slug: String?,
        firstName: String?,
        lastName: String?,
        description: String?,
        email: String?,
        avatarUrl: String?,
        heroImageUrl: String?,
        companyUuid: String?,
        jobTitle: String?,
        phone: String?,
        address1: String?,
        address2: String?,
        city: String?,
        state: String?,
        zipCode: String?,
        latitude: String?,
        longitude: String?,
        twitterHandle: String?,
        linkedInHandle: String?,
        angelListHandle: String?,
        facebookHandle: String?,
        hidUserId: Long?,
        website: String?,
        signUpAppBrand: String?,
        confirmed: Int?,
        test: Int?,
        rememberToken: String?,
        lastSeenIp: String?,
        lastSeenAt: String?,
        bornAt: String?,
        stripeCustomerId: String?,
        stripeAccountId: Long?,
        layeredAt: String?,
        createdAt: String?,
        updatedAt: String?,
        deletedAt: String?,
        hqo: Boolean?,
        pm: Boolean?,
        defaultBuildingUuid: String?,
        selectedBuildingUuid: String?,
        selectedPaymentId: Long?
    ) : this(
        id, uuid, slug, firstName, lastName, description,
        email, avatarUrl, heroImageUrl, companyUuid, jobTitle, phone, address1,
        address2, city, state, zipCode, latitude, longitude, twitterHandle, linkedInHandle,
        angelListHandle, facebookHandle, hidUserId, website, signUpAppBrand, confirmed,
        test, rememberToken, lastSeenIp, lastSeenAt, bornAt, stripeCustomerId, stripeAccountId,
        layeredAt, createdAt, updatedAt, deletedAt, hqo, pm, null,
        defaultBuildingUuid, null, selectedBuildingUuid, selectedPaymentId
    )

    // Positional arguments must stay in the primary constructor's order, because many neighbouring
    // parameters share a type and a swap would still compile. roles stays null when user.roles is
    // null; otherwise each element is mapped. account is never null here. When user.account is
    // null it gets null id and landlord and userId 0, so a later toDataEntity returns a
    // UserInfoAccount with null fields, not a null account.
    constructor(user: UserInfo) : this(
        user.id, user.uuid, user.slug, user.firstName, user.lastName, user.description,
        user.email, user.avatarUrl, user.heroImageUrl, user.companyUuid, user.jobTitle, user.phone, user.address1,
        user.address2, user.city, user.state, user.zipCode, user.latitude, user.longitude, user.twitterHandle,
        user.linkedInHandle, user.angelListHandle, user.facebookHandle, user.hidUserId, user.website, user.signUpAppBrand,
        user.confirmed, user.test, user.rememberToken, user.lastSeenIp, user.lastSeenAt, user.bornAt, user.stripeCustomerId,
        user.stripeAccountId, user.layeredAt, user.createdAt, user.updatedAt, user.deletedAt, user.hqo, user.pm,
        roles = user.roles?.map { role -> UserInfoRoleDb(role) },
        defaultBuildingUuid = user.defaultBuildingUuid,
        account = UserInfoAccountDb(user.account?.id, user.account?.landlord),
        selectedBuildingUuid = user.selectedBuildingUuid,
        selectedPaymentId = user.selectedPaymentId
    )

    // Arguments up to pm are positional and must follow UserInfo's parameter order; the rest are
    // named. roles and account are converted only when present. So an instance built through the
    // column-only constructor yields a UserInfo with null roles and a null account. A row holding
    // two roles gives a UserInfo with two roles, each converted by its own toDataEntity.
    fun toDataEntity(): UserInfo = UserInfo(
        id, uuid, slug, firstName, lastName, description, email, avatarUrl, heroImageUrl, companyUuid, jobTitle, phone,
        address1, address2, city, state, zipCode, latitude, longitude, twitterHandle, linkedInHandle, angelListHandle,
        facebookHandle, hidUserId, website, signUpAppBrand, confirmed, test, rememberToken, lastSeenIp, lastSeenAt,
        bornAt, stripeCustomerId, stripeAccountId, layeredAt, createdAt, updatedAt, deletedAt, hqo, pm, roles = roles?.map { role -> role.toDataEntity() },
        defaultBuildingUuid = defaultBuildingUuid, account = account?.toDataEntity(),
        selectedBuildingUuid = selectedBuildingUuid, selectedPaymentId = selectedPaymentId
    )

}
