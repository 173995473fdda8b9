/*
 * Keeps one process-wide Room database for stored themes, built lazily on the first getInstance
 * call, and exposes its ThemeDao.
 */
package com.brilatix.app.data.theme.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import com.brilatix.app.data.theme.database.dao.ThemeDao
import com.brilatix.app.data.theme.database.entities.ThemeDb
import com.brilatix.core.data.database.BaseRoomDatabase

@Database(
    entities = [
        ThemeDb::class
    ], version = 1, exportSchema = false
)
abstract class ThemeDatabase : BaseRoomDatabase() {

    companion object {

        /**
         * Volatile, so a thread that sees a non-null INSTANCE outside the lock also sees the fully
         * built database.
         */
        @Volatile
        private var INSTANCE: ThemeDatabase? = null

        /**
         * The second null check inside the lock stops two racing threads from each building a
         * database.
         */
        fun getInstance(context: Context): ThemeDatabase =
            INSTANCE
                ?: synchronized(this) {
                    // On a version change with no migration, the tables are dropped and recreated,
                    // so stored themes are lost.
                    INSTANCE ?: Room.databaseBuilder(
                        context.applicationContext,
                        ThemeDatabase::class.java,
                        ThemeDatabase::class.java.simpleName
                    ).fallbackToDestructiveMigration().build()
                        .also { INSTANCE = it }
                }
    }

    abstract fun themeDao(): ThemeDao

}
