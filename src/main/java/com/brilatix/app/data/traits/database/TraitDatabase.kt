/*
 * Provides one process-wide Room database holding the TraitDb table. It is created lazily through
 * getInstance with double-checked locking, and buildDatabase stores each instance it builds so
 * later calls reuse it.
 */
package com.brilatix.app.data.traits.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import com.brilatix.app.data.traits.database.dao.TraitDao
import com.brilatix.app.data.traits.database.entities.TraitDb
import com.brilatix.core.data.database.BaseRoomDatabase

@Database(entities = [TraitDb::class], version = 3, exportSchema = false)
abstract class TraitDatabase : BaseRoomDatabase() {

    companion object {
        @Volatile
        private var INSTANCE: TraitDatabase? = null

        fun getInstance(context: Context): TraitDatabase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context)
            }

        /**
         * Uses the application context so the cached database does not hold an activity.
         * Destructive fallback drops and recreates the tables, losing stored traits, when the
         * schema version changes without a migration.
         */
        private fun buildDatabase(context: Context) = Room.databaseBuilder(
            context.applicationContext, TraitDatabase::class.java,
            TraitDatabase::class.java.simpleName)
            .fallbackToDestructiveMigration()
            .build().also { database -> INSTANCE = database }
    }

    abstract fun traitsDao(): TraitDao
}
