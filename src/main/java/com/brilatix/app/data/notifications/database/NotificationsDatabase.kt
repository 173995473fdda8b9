/*
 * Defines the Room database that stores notifications and their attachables, with converters from
 * NotificationConverters. A single instance per process is created lazily through double-checked
 * locking. The database file is named after the class's simple name, and a version change drops
 * the tables and recreates them instead of migrating.
 */
package com.brilatix.app.data.notifications.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.TypeConverters

import com.brilatix.app.data.notifications.database.dao.NotificationDao
import com.brilatix.app.data.notifications.database.entities.AttachableDb
import com.brilatix.app.data.notifications.database.entities.NotificationDb
import com.brilatix.core.data.database.BaseRoomDatabase

@Database(
    entities = [NotificationDb::class, AttachableDb::class],
    version = 1,
    exportSchema = false
)
@TypeConverters(NotificationConverters::class)
abstract class NotificationsDatabase: BaseRoomDatabase() {
    abstract fun notificationsDao(): NotificationDao

    companion object {
        @Volatile
        private var INSTANCE: NotificationsDatabase? = null

        fun getInstance(context: Context): NotificationsDatabase =
            INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two databases. Writing to the volatile field publishes the finished
                // instance to other threads.
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }

        private fun buildDatabase(context: Context) = Room.databaseBuilder(
            context.applicationContext,
            NotificationsDatabase::class.java,
            NotificationsDatabase::class.java.simpleName
        ).fallbackToDestructiveMigration()
            .build()
    }
}
