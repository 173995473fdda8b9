/*
 * Builds LocalizationRepositoryImpl from a LocalizationApiService and a LocalizationDao. get()
 * resolves the service first and then the DAO, and passes both to newInstance, which constructs a
 * new repository each time. create() only stores the two providers.
 */
package com.brilatix.app.data.localization.repositories;

import com.brilatix.app.data.localization.database.dao.LocalizationDao;
import com.brilatix.app.data.localization.services.LocalizationApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalizationRepositoryImpl_Factory implements Factory<LocalizationRepositoryImpl> {
    private final Provider<LocalizationApiService> serviceProvider;

    private final Provider<LocalizationDao> daoProvider;

    public LocalizationRepositoryImpl_Factory(Provider<LocalizationApiService> serviceProvider,
                                              Provider<LocalizationDao> daoProvider) {
        this.serviceProvider = serviceProvider;
        this.daoProvider = daoProvider;
    }

    @Override
    public LocalizationRepositoryImpl get() {
        // Resolving the DAO can in turn resolve the database provider, so the first get() may
        // build that chain.
        return newInstance(serviceProvider.get(), daoProvider.get());
    }

    public static LocalizationRepositoryImpl_Factory create(
            Provider<LocalizationApiService> serviceProvider, Provider<LocalizationDao> daoProvider) {
        return new LocalizationRepositoryImpl_Factory(serviceProvider, daoProvider);
    }

    /**
     * Calls the constructor directly with whatever values arrive, and checks neither of them for
     * null.
     */
    public static LocalizationRepositoryImpl newInstance(LocalizationApiService service,
                                                         LocalizationDao dao) {
        return new LocalizationRepositoryImpl(service, dao);
    }
}
