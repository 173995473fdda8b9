package com.brilatix.app.data.amenities.database

import android.content.Context
import androidx.room.Database
import com.brilatix.app.data.amenities.database.dao.AmenityDao
import com.brilatix.app.data.amenities.database.entities.AmenityCategoryDb
import com.brilatix.app.data.amenities.database.entities.AmenityDb
import com.brilatix.core.data.database.BaseRoomDatabase

/**
 * Version 2 (categories keyed by building) with no exported schema; any change to either entity
 * needs a version bump, on which the builder's destructive fallback drops the cached tables.
 */
@Database(entities = [AmenityCategoryDb::class, AmenityDb::class], version = 2, exportSchema = false)
abstract class AmenitiesDatabase: BaseRoomDatabase() {

    abstract fun amenityDao(): AmenityDao

    companion object {

        @Volatile
        private var INSTANCE: AmenitiesDatabase? = null

        fun getInstance(context: Context): AmenitiesDatabase =
                INSTANCE ?: synchronized(this) {
                    INSTANCE ?: buildDatabase<AmenitiesDatabase>(context, AmenitiesDatabase::class.java.simpleName).let {
                        INSTANCE = it
                        it
                    }
                }
    }
}
