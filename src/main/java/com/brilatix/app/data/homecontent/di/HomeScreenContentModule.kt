/*
 * Wires the home-screen content data layer for Dagger. The abstract @Binds methods map each
 * repository interface from com.brilatix.services to its implementation. The companion's @Provides
 * methods build the HTTP API service, the content database and one DAO per content kind. Every
 * binding and provider here is @Singleton, so a singleton-scoped component creates each object
 * once and shares it.
 */
package com.brilatix.app.data.homecontent.di

import android.content.Context
import com.brilatix.R
import com.brilatix.app.data.homecontent.database.HomeScreenContentDatabase
import com.brilatix.app.data.homecontent.database.dao.EventsDao
import com.brilatix.app.data.homecontent.database.dao.HomeScreenContentDao
import com.brilatix.app.data.homecontent.database.dao.OffersDao
import com.brilatix.app.data.homecontent.database.dao.PostsDao
import com.brilatix.app.data.homecontent.database.dao.PromotedArticlesDao
import com.brilatix.app.data.homecontent.repositories.EventsRepositoryImpl
import com.brilatix.app.data.homecontent.repositories.HomeScreenContentRepositoryImpl
import com.brilatix.app.data.homecontent.repositories.OffersRepositoryImpl
import com.brilatix.app.data.homecontent.repositories.PostsRepositoryImpl
import com.brilatix.app.data.homecontent.repositories.PromotedArticleRepositoryImpl
import com.brilatix.app.data.homecontent.services.HomeScreenContentApiService
import com.brilatix.app.interceptors.AuthHeaderInterceptor
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.ContentTypeAudienceHeaderInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.app.interceptors.LanguageParameterInterceptor
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.services.EventsRepository
import com.brilatix.services.HomeScreenContentRepository
import com.brilatix.services.OffersRepository
import com.brilatix.services.PostsRepository
import com.brilatix.services.PromotedArticleRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
abstract class HomeScreenContentModule {

    /**
     * Dagger must be able to build HomeScreenContentRepositoryImpl itself; this line only makes
     * that instance the answer to requests for the interface. The four bindings below follow the
     * same pattern.
     */
    @Binds
    @Singleton
    abstract fun bindHomeScreenContentRepository(repository: HomeScreenContentRepositoryImpl): HomeScreenContentRepository

    @Binds
    @Singleton
    abstract fun bindPostsRepository(repository: PostsRepositoryImpl): PostsRepository

    @Binds
    @Singleton
    abstract fun bindEventsRepository(repository: EventsRepositoryImpl): EventsRepository

    @Binds
    @Singleton
    abstract fun bindOffersRepository(repository: OffersRepositoryImpl): OffersRepository

    @Binds
    @Singleton
    abstract fun bindPromotedArticleRepository(repository: PromotedArticleRepositoryImpl): PromotedArticleRepository

    companion object {

        @Provides
        @Singleton
        fun provideApiService(
            context: Context,
            baseUrlInterceptor: BaseUrlInterceptor,
            authHeaderInterceptor: AuthHeaderInterceptor,
            universalHeaderInterceptor: HqoUniversalHeaderInterceptor,
            contentTypeAudienceHeaderInterceptor: ContentTypeAudienceHeaderInterceptor,
            languageParameterInterceptor: LanguageParameterInterceptor,
        ): HomeScreenContentApiService {
            // Retrofit refuses to build without a base URL, so the default server URL from
            // resources is supplied here.
            val baseUrl = context.getString(R.string.default_server_base_url)
            // The list order is the order in which these interceptors are handed to the client
            // factory.
            val networkInterceptors = listOf<Interceptor>(
                baseUrlInterceptor,
                authHeaderInterceptor,
                languageParameterInterceptor,
                universalHeaderInterceptor,
                contentTypeAudienceHeaderInterceptor,
            )
            // The spread copies the five interceptors into a new list and appends the logging
            // interceptor as the sixth and last entry.
            val client: OkHttpClient = APIServiceFactory.makeOkHttpClient(
                listOf(*networkInterceptors.toTypedArray(), APIServiceFactory.makeLoggingInterceptor(false))
            )
            // Retrofit tries converter factories in the order they were added, so
            // NullOrEmptyConverterFactory gets the first chance at each body and Moshi handles
            // what it declines. The RxJava 2 call adapter lets service methods return RxJava 2
            // types.
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create(APIServiceFactory.makeMoshi(emptyList())))
                .build()
                .create(HomeScreenContentApiService::class.java)
        }

        /**
         * Every DAO provider below takes its DAO from this one database instance, so all the DAOs
         * share it.
         */
        @Provides
        @Singleton
        fun provideDataBase(context: Context): HomeScreenContentDatabase =
            HomeScreenContentDatabase.getInstance(context)

        @Provides
        @Singleton
        fun provideHomeContentDao(dataBase: HomeScreenContentDatabase): HomeScreenContentDao =
            dataBase.homeContentDao()

        @Provides
        @Singleton
        fun providePostsDao(dataBase: HomeScreenContentDatabase): PostsDao =
            dataBase.postsDao()

        @Provides
        @Singleton
        fun provideEventsDao(dataBase: HomeScreenContentDatabase): EventsDao =
            dataBase.eventsDao()

        @Provides
        @Singleton
        fun provideOffersDao(dataBase: HomeScreenContentDatabase): OffersDao =
            dataBase.offersDao()

        @Provides
        @Singleton
        fun providePromotedArticlesDao(dataBase: HomeScreenContentDatabase): PromotedArticlesDao =
            dataBase.promotedArticlesDao()
    }
}
