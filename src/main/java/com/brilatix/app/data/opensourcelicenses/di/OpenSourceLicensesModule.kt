/*
 * Dagger module that supplies the open source licenses repository.
 */
package com.brilatix.app.data.opensourcelicenses.di

import com.brilatix.app.data.opensourcelicenses.repositories.OpenSourceLicensesRepositoryImpl
import com.brilatix.services.OpenSourceLicensesRepository
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class OpenSourceLicensesModule {

    /**
     * Requests for OpenSourceLicensesRepository receive OpenSourceLicensesRepositoryImpl, held as
     * one instance per singleton-scoped component.
     */
    @Binds
    @Singleton
    abstract fun bindRepository(
        repository: OpenSourceLicensesRepositoryImpl,
    ): OpenSourceLicensesRepository

}
