/*
 * Room database with the user-info tables and the shared building and company tables, at schema
 * version 1 with no exported schema. Column conversions go through HqoDatabaseTypeConverters. One
 * DAO is exposed, and callers get a single shared instance from the companion.
 */
package com.brilatix.app.data.userinfo.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.TypeConverters
import com.brilatix.app.data.shared.database.entities.BuildingDb
import com.brilatix.app.data.shared.database.entities.CompanyDb
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao
import com.brilatix.app.data.userinfo.database.entities.UserInfoAccountDb
import com.brilatix.app.data.userinfo.database.entities.UserInfoDb
import com.brilatix.app.data.userinfo.database.entities.UserInfoRoleDb
import com.brilatix.app.data.userinfo.database.entities.UserInfoRolePermissionDb
import com.brilatix.app.data.userinfo.database.entities.UserInfoRolePermissionRoleDb
import com.brilatix.core.data.database.BaseRoomDatabase

@Database(
    entities = [
        UserInfoDb::class,
        UserInfoAccountDb::class,
        UserInfoRoleDb::class,
        UserInfoRolePermissionDb::class,
        UserInfoRolePermissionRoleDb::class,
        BuildingDb::class,
        CompanyDb::class,
    ],
    version = 1,
    autoMigrations = [],
    exportSchema = false
)
@TypeConverters(HqoDatabaseTypeConverters::class)
abstract class UserInfoDatabase : BaseRoomDatabase() {
    abstract fun userInfoDao(): UserInfoDao

    companion object {
        @Volatile
        private var INSTANCE: UserInfoDatabase? = null

        /**
         * Double-checked locking: the volatile read avoids locking once the instance exists, and
         * the second check inside the lock stops two racing callers from building two databases.
         */
        fun getInstance(context: Context): UserInfoDatabase {
            return INSTANCE ?: synchronized(this) {
                // The application context keeps the database from holding an Activity. The file is
                // named after the class. With destructive fallback, a version change that has no
                // migration drops every table and its data instead of failing.
                val roomDatabase = INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    UserInfoDatabase::class.java,
                    UserInfoDatabase::class.java.simpleName
                ).fallbackToDestructiveMigration()
                    .build()

                INSTANCE = roomDatabase
                roomDatabase
            }
        }
    }
}
