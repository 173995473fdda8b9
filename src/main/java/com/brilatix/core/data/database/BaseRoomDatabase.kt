/*
 * Base for Room databases; its reified helper builds a database on the application context and
 * drops and recreates tables when no migration fits.
 */
package com.brilatix.core.data.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class BaseRoomDatabase : RoomDatabase() {
    companion object{
        inline fun <reified DBType : RoomDatabase> buildDatabase(context: Context, databaseName: String): DBType {
            return Room.databaseBuilder(context.applicationContext,
                DBType::class.java,
                databaseName)
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
