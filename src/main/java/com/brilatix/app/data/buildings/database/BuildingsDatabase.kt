/*
 * Holds the Room database for buildings, their shuttle JSON and their secondary content, and
 * getInstance hands out one shared instance per process. The first caller builds it and later
 * callers reuse it.
 */
package com.brilatix.app.data.buildings.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import com.brilatix.app.data.buildings.database.dao.BuildingDao
import com.brilatix.app.data.buildings.database.entities.BuildingDb
import com.brilatix.app.data.buildings.database.entities.SecondaryContentDb
import com.brilatix.app.data.buildings.database.entities.ShuttleJsonDb
import com.brilatix.core.data.database.BaseRoomDatabase

/**
 * A schema change that has no migration wipes the stored rows, because the builder below falls
 * back to destructive migration.
 */
@Database(
    entities = [BuildingDb::class, ShuttleJsonDb::class, SecondaryContentDb::class],
    version = 36,
    exportSchema = false
)
abstract class BuildingsDatabase: BaseRoomDatabase(){
    abstract fun buildingsDao(): BuildingDao

    companion object {

        @Volatile
        private var INSTANCE: BuildingsDatabase? = null

        fun getInstance(context: Context): BuildingsDatabase {
            // Double-checked locking: the inner null check stops two threads that both passed the
            // outer check from each building a database.
            if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) {
                        INSTANCE = Room
                            .databaseBuilder(
                                context.applicationContext,
                                BuildingsDatabase::class.java,
                                BuildingsDatabase::class.java.simpleName
                            )
                            .fallbackToDestructiveMigration()
                            .build()
                    }
                }
            }
            return INSTANCE!!
        }
    }
}
