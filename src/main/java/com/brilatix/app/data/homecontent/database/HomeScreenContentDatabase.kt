package com.brilatix.app.data.homecontent.database

import android.content.Context

import androidx.room.Room

import com.brilatix.app.data.homecontent.database.dao.EventsDao
import com.brilatix.app.data.homecontent.database.dao.HomeScreenContentDao
import com.brilatix.app.data.homecontent.database.dao.OffersDao
import com.brilatix.app.data.homecontent.database.dao.PostsDao
import com.brilatix.app.data.homecontent.database.dao.PromotedArticlesDao
import com.brilatix.core.data.database.BaseRoomDatabase

abstract class HomeScreenContentDatabase : BaseRoomDatabase() {

    abstract fun homeContentDao(): HomeScreenContentDao
    abstract fun eventsDao(): EventsDao
    abstract fun postsDao(): PostsDao
    abstract fun promotedArticlesDao(): PromotedArticlesDao
    abstract fun offersDao(): OffersDao

    companion object {
        @Volatile
        private var INSTANCE: HomeScreenContentDatabase? = null

        /**
         * Double-checked locking: the volatile read avoids locking once built, and the second
         * check inside synchronized stops two threads from building two databases.
         */
        fun getInstance(context: Context): HomeScreenContentDatabase =
            INSTANCE ?: synchronized(this) {
                // The application context is used so the singleton does not hold on to a
                // shorter-lived context.
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    HomeScreenContentDatabase::class.java,
                    HomeScreenContentDatabase::class.java.simpleName
                )
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { INSTANCE = it }
            }
    }
}
