/*
 * Dagger module for the rkstorage layer: it binds the implementation class to the repository
 * interface, and the companion builds the database from a Context and takes its DAO from it, all
 * as singletons.
 */
package com.brilatix.app.data.rkstorage.di

import android.content.Context
import com.brilatix.app.data.rkstorage.database.RKStorageDatabase
import com.brilatix.app.data.rkstorage.database.dao.RKStorageDao
import com.brilatix.app.data.rkstorage.repositories.RKStorageRepositoryImpl
import com.brilatix.services.RKStorageRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
abstract class RKStorageModule {

    @Binds
    @Singleton
    abstract fun bindRepository(repository: RKStorageRepositoryImpl): RKStorageRepository


    companion object {

        @Provides
        @Singleton
        fun provideDataBase(context: Context): RKStorageDatabase =
            RKStorageDatabase.getInstance(context)

        @Provides
        @Singleton
        fun provideDao(dataBase: RKStorageDatabase): RKStorageDao = dataBase.rKStorageDao()
    }
}
