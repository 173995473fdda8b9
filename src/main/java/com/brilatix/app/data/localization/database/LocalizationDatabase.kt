/*
 * Builds one process-wide Room database holding the localization table that the rest of the
 * localization code reads and writes. getInstance lazily creates it on the application context,
 * then reuses it. Destructive migration means a version change drops the stored data, including
 * columns the DAO added at runtime.
 */
package com.brilatix.app.data.localization.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import com.brilatix.app.data.localization.database.dao.LocalizationDao
import com.brilatix.app.data.localization.database.entities.LocalizationDb
import com.brilatix.core.data.database.BaseRoomDatabase

@Database(entities = [LocalizationDb::class], version = 1, exportSchema = false)
abstract class LocalizationDatabase : BaseRoomDatabase() {

    abstract fun localizationDao(): LocalizationDao

    companion object {

        @Volatile
        private var INSTANCE: LocalizationDatabase? = null

        fun getInstance(context: Context): LocalizationDatabase {
            // Double-checked locking: once the database is built, the volatile read skips the
            // lock, and the second check inside stops two threads from each building one.
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    LocalizationDatabase::class.java,
                    LocalizationDatabase::class.java.simpleName
                ).fallbackToDestructiveMigration()
                .build().also { INSTANCE = it }
            }

            // The instance was set above if it was missing.
            return INSTANCE!!
        }
    }
}
