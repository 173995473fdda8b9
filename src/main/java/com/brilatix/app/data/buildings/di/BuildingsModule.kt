/*
 * Wires the buildings data layer for Dagger. The repository interface is bound to its
 * implementation, and the companion builds the REST service, the database and its DAO. Each
 * binding is a singleton, so all consumers share one instance. The DAO is taken from the database
 * instance that Dagger has already provided.
 */
package com.brilatix.app.data.buildings.di

import android.content.Context
import com.brilatix.R
import com.brilatix.app.data.buildings.database.BuildingsDatabase
import com.brilatix.app.data.buildings.database.dao.BuildingDao
import com.brilatix.app.data.buildings.repositories.BuildingsPublicRepositoryImpl
import com.brilatix.app.data.buildings.services.BuildingsPublicApiService
import com.brilatix.app.data.shared.entities.ResponseStatusMoshiAdapter
import com.brilatix.app.interceptors.AuthHeaderInterceptor
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.app.interceptors.LanguageParameterInterceptor
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.services.BuildingsPublicRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
abstract class BuildingsModule {

	/**
	 * Any request for BuildingsPublicRepository receives the single BuildingsPublicRepositoryImpl.
	 */
	@Binds
	@Singleton
	abstract fun bindRepository(repository: BuildingsPublicRepositoryImpl): BuildingsPublicRepository

	companion object {
		/**
		 * Builds the service with a base URL read from a string resource and the four interceptors
		 * in the listed order. ResponseStatusMoshiAdapter is registered for parsing, and debug
		 * mode is fixed off.
		 */
		@Provides
		@Singleton
		fun provideApiService(
			context: Context,
			baseUrlInterceptor: BaseUrlInterceptor,
			authHeaderInterceptor: AuthHeaderInterceptor,
			universalHeaderInterceptor: HqoUniversalHeaderInterceptor,
			languageParameterInterceptor: LanguageParameterInterceptor,
		): BuildingsPublicApiService =
			APIServiceFactory.makeRestService(
				isDebug = false,
				baseUrl = context.getString(R.string.default_server_base_url),
				interceptors = listOf(
					baseUrlInterceptor,
					authHeaderInterceptor,
					languageParameterInterceptor,
					universalHeaderInterceptor
				),
				adapters = listOf(ResponseStatusMoshiAdapter())
			)

		@Provides
		@Singleton
		fun provideBuildingsDataBase(context: Context): BuildingsDatabase =
			BuildingsDatabase.getInstance(context)

		@Provides
		@Singleton
		fun provideBuildingsDao(dataBase: BuildingsDatabase): BuildingDao =
			dataBase.buildingsDao()
	}
}
