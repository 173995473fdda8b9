/*
 * Supplies LocalizationDao by reading a LocalizationDatabase from its provider on each get() and
 * passing it to LocalizationModule.Companion.provideDao. The DAO therefore depends on the database
 * binding being resolvable first. create() wraps the provider, and the static method works with an
 * existing database.
 */
package com.brilatix.app.data.localization.di;

import com.brilatix.app.data.localization.database.LocalizationDatabase;
import com.brilatix.app.data.localization.database.dao.LocalizationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalizationModule_Companion_ProvideDaoFactory implements Factory<LocalizationDao> {
    private final Provider<LocalizationDatabase> dataBaseProvider;

    public LocalizationModule_Companion_ProvideDaoFactory(Provider<LocalizationDatabase> dataBaseProvider) {
        this.dataBaseProvider = dataBaseProvider;
    }

    @Override
    public LocalizationDao get() {
        return provideDao(dataBaseProvider.get());
    }

    public static LocalizationModule_Companion_ProvideDaoFactory create(
            Provider<LocalizationDatabase> dataBaseProvider) {
        return new LocalizationModule_Companion_ProvideDaoFactory(dataBaseProvider);
    }

    public static LocalizationDao provideDao(LocalizationDatabase dataBase) {
        // The module method's result is checked for null, which throws with this message rather
        // than returning null.
        return Preconditions.checkNotNull(LocalizationModule.Companion.provideDao(dataBase), "Cannot return null from a non-@Nullable @Provides method");
    }
}
