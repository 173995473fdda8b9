package com.brilatix.app.data.userinfo.database

import androidx.room.TypeConverter
import com.brilatix.app.data.userinfo.database.entities.UserInfoAccountDb
import com.brilatix.app.data.userinfo.database.entities.UserInfoRoleDb
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Room type converters between the user's roles or account and JSON text. UserInfoDb keeps roles
 * and account out of the user row (they have their own tables), so its columns use none of these.
 */
class HqoDatabaseTypeConverters {

    /**
     * KotlinJsonAdapterFactory works by reflection, so the row classes need no generated adapters.
     * Each converter instance builds its adapters once.
     */
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    /**
     * List<UserInfoRoleDb> loses its element type at runtime, so the parameterized type has to be
     * spelled out for Moshi.
     */
    private val rolesAdapter: JsonAdapter<List<UserInfoRoleDb>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, UserInfoRoleDb::class.java))
    private val accountAdapter: JsonAdapter<UserInfoAccountDb> = moshi.adapter(UserInfoAccountDb::class.java)

    @TypeConverter
    fun rolesToJson(value: List<UserInfoRoleDb>?): String? = value?.let { rolesAdapter.toJson(it) }

    /**
     * A null column reads as null, and a column holding the JSON literal null also gives null.
     */
    @TypeConverter
    fun jsonToRoles(value: String?): List<UserInfoRoleDb>? = value?.let { rolesAdapter.fromJson(it) }

    @TypeConverter
    fun accountToJson(value: UserInfoAccountDb?): String? = value?.let { accountAdapter.toJson(it) }

    @TypeConverter
    fun jsonToAccount(value: String?): UserInfoAccountDb? = value?.let { accountAdapter.fromJson(it) }
}
