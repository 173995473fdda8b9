/*
 * Defines the Room database that caches home-screen categories, posts, events, offers and the
 * records attached to articles, and hands out one instance per process. getInstance uses
 * double-checked locking on the companion. The @Volatile field lets a thread see an instance
 * published by another thread. The second null check inside synchronized stops two threads that
 * both saw null from each building a database. Each DAO accessor returns a Room-implemented DAO
 * backed by that same instance.
 */
package com.brilatix.app.data.homecontent.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.TypeConverters

import com.brilatix.app.data.homecontent.database.dao.EventsDao
import com.brilatix.app.data.homecontent.database.dao.HomeScreenContentDao
import com.brilatix.app.data.homecontent.database.dao.OffersDao
import com.brilatix.app.data.homecontent.database.dao.PostsDao
import com.brilatix.app.data.homecontent.database.dao.PromotedArticlesDao
import com.brilatix.app.data.homecontent.database.entities.articles.ArticleCompanyDb
import com.brilatix.app.data.homecontent.database.entities.articles.AttachableDb
import com.brilatix.app.data.homecontent.database.entities.articles.CacheControlDb
import com.brilatix.app.data.homecontent.database.entities.articles.ClaimerDb
import com.brilatix.app.data.homecontent.database.entities.articles.ExecutionDb
import com.brilatix.app.data.homecontent.database.entities.articles.HintDb
import com.brilatix.app.data.homecontent.database.entities.articles.OfferRulesDb
import com.brilatix.app.data.homecontent.database.entities.articles.ResolverDb
import com.brilatix.app.data.homecontent.database.entities.articles.TracingDb
import com.brilatix.app.data.homecontent.database.entities.articles.events.EventPostDb
import com.brilatix.app.data.homecontent.database.entities.articles.events.UserDb
import com.brilatix.app.data.homecontent.database.entities.articles.offers.OfferDb
import com.brilatix.app.data.homecontent.database.entities.articles.posts.PostsDb
import com.brilatix.app.data.homecontent.database.entities.homescreen.CategoryDataDb
import com.brilatix.app.data.homecontent.database.entities.homescreen.CategoryInfoDb
import com.brilatix.app.data.homecontent.database.entities.homescreen.PromotedCategoryInfoDb
import com.brilatix.core.data.database.BaseConverters
import com.brilatix.core.data.database.BaseRoomDatabase

/**
 * Every entity listed here gets a table, and any DAO query against a table not listed fails.
 * Because exportSchema is false, no schema file is written for version 3.
 */
@Database(
    entities = [
        CategoryDataDb::class, CategoryInfoDb::class, PromotedCategoryInfoDb::class,
        PostsDb::class, EventPostDb::class, UserDb::class, OfferDb::class,
        AttachableDb::class, ArticleCompanyDb::class, CacheControlDb::class, HintDb::class,
        TracingDb::class, ExecutionDb::class, ResolverDb::class, OfferRulesDb::class, ClaimerDb::class
    ],
    version = 3,
    exportSchema = false
)
/**
 * The converters in BaseConverters apply to every entity and DAO in this database.
 */
@TypeConverters(BaseConverters::class)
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
         * The fast path reads INSTANCE without locking. Only the first callers pay for the lock.
         */
        fun getInstance(context: Context): HomeScreenContentDatabase =
            INSTANCE ?: synchronized(this) {
                // The application context keeps the singleton from holding an Activity. The file
                // is named after the class's simple name. With fallbackToDestructiveMigration, a
                // stored database at a version other than 3 that has no migration is dropped and
                // recreated empty, so the cache is lost instead of the app crashing.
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
