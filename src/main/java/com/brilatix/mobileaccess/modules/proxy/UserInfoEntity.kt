/*
 * Holds one user's profile as read-only properties: every field except the numeric id may be null,
 * and timestamps and coordinates stay as raw strings, with no parsing or checks here.
 */
package com.brilatix.mobileaccess.modules.proxy

import java.io.Serializable

/**
 * As a data class it derives equals, hashCode, toString and copy from all these constructor
 * properties, so two instances are equal only when every field matches. Java serialization also
 * needs the roles list and each RoleEntity in it to be serializable, or writing fails with
 * NotSerializableException.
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
        val roles: MutableList<RoleEntity>?,
        val defaultBuildingUuid: String?,
        val selectedBuildingUuid: String?,
        val selectedPaymentId: Long?) : Serializable
