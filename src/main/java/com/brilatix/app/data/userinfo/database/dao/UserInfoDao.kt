/*
 * Room DAO that stores one user's profile as a userinfo row plus child rows for the account, the
 * roles, each role's permissions and each permission's role. saveResource inserts the parent first
 * and passes each returned row id down as the child's link. readResource walks the same chain with
 * one query per level to rebuild the nested object. Several queries have no WHERE clause, so they
 * read or update every userinfo row and assume there is a single user. clearUserInfoDatabase
 * empties the tables in turn.
 */
package com.brilatix.app.data.userinfo.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.brilatix.app.data.shared.database.entities.BuildingDb
import com.brilatix.app.data.shared.database.entities.CompanyDb
import com.brilatix.app.data.userinfo.database.entities.UserInfoAccountDb
import com.brilatix.app.data.userinfo.database.entities.UserInfoDb
import com.brilatix.app.data.userinfo.database.entities.UserInfoRoleDb
import com.brilatix.app.data.userinfo.database.entities.UserInfoRolePermissionDb
import com.brilatix.app.data.userinfo.database.entities.UserInfoRolePermissionRoleDb

@Suppress("TooManyFunctions")
@Dao
abstract class UserInfoDao {

    /**
     * The fallback getters run while the constructor arguments are built, before the REPLACE
     * insert, so they read the row already stored. For example, an incoming selectedBuildingUuid
     * of "" with a stored value of "b1" saves "b1". selectedPaymentId falls back only on null, not
     * on blank.
     */
    fun saveResource(user: UserInfoDb) = user.run {
        insertUserInfo(
            UserInfoDb(
                id,
                uuid,
                slug,
                firstName,
                lastName,
                description,
                email,
                avatarUrl,
                heroImageUrl,
                companyUuid,
                jobTitle,
                phone,
                address1,
                address2,
                city,
                state,
                zipCode,
                latitude,
                longitude,
                twitterHandle,
                linkedInHandle,
                angelListHandle,
                facebookHandle,
                hidUserId,
                website,
                signUpAppBrand,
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
                pm,
                roles,
                // Blank or missing values keep the ones already stored
                defaultBuildingUuid?.takeIf { it.isNotBlank() } ?: getDefaultBuildingUuid(),
                account,
                selectedBuildingUuid?.takeIf { it.isNotBlank() } ?: getSelectedBuildingUuid(),
                selectedPaymentId ?: getSelectedPaymentId(),
            )
        ).also { userId ->
            user.account?.let {
                // userId is the row id returned by insertUserInfo, so the account row links to the
                // freshly written user row.
                insertUserInfoAccount(
                    UserInfoAccountDb(userId, it.id, it.landlord)
                )
            }

            // Null roles or permissions lists are skipped. Each role's own returned row id becomes
            // the link for its permissions.
            user.roles?.forEach { userInfoRoleDb ->
                val userInfoRoleDbId = insertUserInfoRole(
                    role = UserInfoRoleDb(userInfoRoleDb.toDataEntity(), userId),
                )

                userInfoRoleDb.permissions?.forEach { userInfoRolePermissionDb ->
                    val userInfoRolesPermissionId = insertUserInfoRolesPermission(
                        rolesPermission = UserInfoRolePermissionDb(
                            userInfoRolePermissionDb.toDataEntity(),
                            userInfoRoleDbId,
                        ),
                    )

                    // One row is written per permission even when permissionRole is null, in which
                    // case null is passed as the first argument.
                    insertUserInfoRolesPermissionsRole(
                        permissionRole = UserInfoRolePermissionRoleDb(
                            userInfoRolePermissionDb.permissionRole?.toDataEntity(),
                            userInfoRolesPermissionId,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Roles, their permissions, each permission's role and the account are read from the child
     * tables by the stored ids, not from the userinfo row itself.
     */
    fun readResource() = getUserInfo().run {
        UserInfoDb(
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
            layeredAt = layeredAt,
            createdAt = createdAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt,
            hqo = hqo,
            pm = pm,
            roles = getUserInfoRoles(id).map { userInfoRoleDb ->
                UserInfoRoleDb(
                    id = userInfoRoleDb.id,
                    uuid = userInfoRoleDb.uuid,
                    name = userInfoRoleDb.name,
                    displayName = userInfoRoleDb.displayName,
                    description = userInfoRoleDb.description,
                    global = userInfoRoleDb.global,
                    createdAt = userInfoRoleDb.createdAt,
                    updatedAt = userInfoRoleDb.updatedAt,
                    deletedAt = userInfoRoleDb.deletedAt,
                    permissions = getUserInfoRolesPermissions(userInfoRoleDb.id).map { userInfoRolePermissionDb ->
                        UserInfoRolePermissionDb(
                            id = userInfoRolePermissionDb.id,
                            name = userInfoRolePermissionDb.name,
                            displayName = userInfoRolePermissionDb.displayName,
                            description = userInfoRolePermissionDb.description,
                            createdAt = userInfoRolePermissionDb.createdAt,
                            updatedAt = userInfoRolePermissionDb.updatedAt,
                            deletedAt = userInfoRolePermissionDb.deletedAt,
                            permissionRole = getUserInfoRolesPermissionsRole(userInfoRolePermissionDb.id),
                            roleId = userInfoRolePermissionDb.roleId,
                        )
                    },
                    userId = userInfoRoleDb.userId,
                )
            },
            defaultBuildingUuid = defaultBuildingUuid,
            account = getUserInfoAccount(id),
            selectedBuildingUuid = selectedBuildingUuid,
            selectedPaymentId = selectedPaymentId,
        )
    }

    /**
     * Each delete runs in its own transaction. The company table is not cleared here.
     */
    fun clearUserInfoDatabase() {
        clearUserInfo()
        clearBuilding()
        clearUserInfoRole()
        clearUserInfoRolePermission()
        clearUserInfoRolePermissionRole()
        clearUserInfoAccount()
    }

    /**
     * With no WHERE clause this returns the first userinfo row when there are several.
     */
    @Query("SELECT * FROM userinfo")
    abstract fun getUserInfo(): UserInfoDb

    @Query("SELECT * FROM building")
    abstract fun getBuildings(): List<BuildingDb>

    @Query("SELECT * FROM company WHERE company_uuid = :userId")
    abstract fun getCompany(userId: Long): CompanyDb

    @Query("SELECT * FROM userinforole WHERE user_id = :userId")
    abstract fun getUserInfoRoles(userId: Long): List<UserInfoRoleDb>

    /**
     * Filters on the role's row id as passed in roleId, which is the value saveResource stored for
     * each permission.
     */
    @Query("SELECT * FROM userinfopermission WHERE user_info_role_uuid = :roleId")
    abstract fun getUserInfoRolesPermissions(roleId: Long): List<UserInfoRolePermissionDb>

    @Query("SELECT * FROM userinforolepermissionrole WHERE user_info_role_uuid = :rolePermissionId")
    abstract fun getUserInfoRolesPermissionsRole(rolePermissionId: Long): UserInfoRolePermissionRoleDb

    /**
     * Returns null when the table is empty or the column is null. saveResource uses it to keep the
     * stored default building.
     */
    @Query("SELECT default_building_uuid FROM userinfo")
    abstract fun getDefaultBuildingUuid(): String?

    @Query("SELECT * FROM userinfoaccount WHERE userId = :userId")
    abstract fun getUserInfoAccount(userId: Long): UserInfoAccountDb

    /**
     * Without a WHERE clause this sets the column on every userinfo row. Passing null clears the
     * selection.
     */
    @Query("UPDATE userinfo SET selected_building_uuid = :uuid")
    abstract fun updateSelectedBuildingUuid(uuid: String?)

    @Query("SELECT selected_building_uuid FROM userinfo")
    abstract fun getSelectedBuildingUuid(): String?

    @Transaction
    @Query("UPDATE userinfo SET selected_building_uuid = null")
    abstract fun resetSelectedBuildingUuid()

    @Query("UPDATE userinfo SET selected_payment_id = :id")
    abstract fun updateSelectedPaymentId(id: Long)

    /**
     * Returns null when nothing is stored, which lets saveResource keep an existing payment id
     * when the incoming one is null.
     */
    @Query("SELECT selected_payment_id FROM userinfo")
    abstract fun getSelectedPaymentId(): Long?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUserInfo(user: UserInfoDb): Long

    /**
     * REPLACE deletes any row with a conflicting key and inserts the new one, so saving twice
     * keeps one row per key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUserInfoAccount(userInfoAccountDb: UserInfoAccountDb): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertCompany(company: CompanyDb): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUserInfoRole(role: UserInfoRoleDb): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @JvmSuppressWildcards
    abstract fun insertUserInfoRolesPermission(rolesPermission: UserInfoRolePermissionDb): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUserInfoRolesPermissionsRole(permissionRole: UserInfoRolePermissionRoleDb): Long

    /**
     * Returns one row id per building, in list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertBuildings(buildings: List<BuildingDb>): List<Long>

    /**
     * The clear methods below delete all rows of a single table each, and clearUserInfoDatabase
     * calls them in sequence.
     */
    @Transaction
    @Query("DELETE FROM userinfo")
    abstract fun clearUserInfo()

    @Transaction
    @Query("DELETE FROM building")
    abstract fun clearBuilding()

    @Transaction
    @Query("DELETE FROM userinforole")
    abstract fun clearUserInfoRole()

    @Transaction
    @Query("DELETE FROM userinfopermission")
    abstract fun clearUserInfoRolePermission()

    @Transaction
    @Query("DELETE FROM userinforolepermissionrole")
    abstract fun clearUserInfoRolePermissionRole()

    @Transaction
    @Query("DELETE FROM userinfoaccount")
    abstract fun clearUserInfoAccount()

}
