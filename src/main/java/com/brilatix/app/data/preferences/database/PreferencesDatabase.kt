/*
 * Holds the Room database for the preferences table. getInstance hands out one shared instance per
 * process and uses a double-checked lock so the database is built at most once.
 */
package com.brilatix.app.data.preferences.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room

import com.brilatix.app.data.preferences.database.dao.PreferencesDao
import com.brilatix.app.data.preferences.database.entities.PreferencesDb
import com.brilatix.core.data.database.BaseRoomDatabase

@Database(
    entities = [PreferencesDb::class],
    version = 1,
    exportSchema = false
)
internal abstract class PreferencesDatabase : BaseRoomDatabase() {
    abstract fun preferencesDao(): PreferencesDao

    companion object {

        @Volatile
        private var INSTANCE: PreferencesDatabase? = null

        fun getInstance(context: Context): PreferencesDatabase {
            // The second null check inside the lock stops a thread that waited on the lock from
            // building another database, and @Volatile makes the stored instance visible to other
            // threads.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    PreferencesDatabase::class.java,
                    PreferencesDatabase::class.java.simpleName
                )
                    .fallbackToDestructiveMigration()
                    .build().also {
                        INSTANCE = it
                    }
            }
        }
    }
}
