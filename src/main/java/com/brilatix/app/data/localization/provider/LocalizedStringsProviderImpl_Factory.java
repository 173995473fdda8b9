/*
 * Builds LocalizedStringsProviderImpl from a Context, a LocalizationRepository and
 * SharedPreferences. get() pulls one value from each provider and hands all three to newInstance,
 * which calls the constructor, so each get() creates a new object. create() only stores the three
 * providers, and nothing is resolved until get() runs.
 */
package com.brilatix.app.data.localization.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilatix.services.LocalizationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalizedStringsProviderImpl_Factory implements Factory<LocalizedStringsProviderImpl> {
    private final Provider<Context> contextProvider;

    private final Provider<LocalizationRepository> localizationRepositoryProvider;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public LocalizedStringsProviderImpl_Factory(Provider<Context> contextProvider,
                                                Provider<LocalizationRepository> localizationRepositoryProvider,
                                                Provider<SharedPreferences> sharedPreferencesProvider) {
        this.contextProvider = contextProvider;
        this.localizationRepositoryProvider = localizationRepositoryProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public LocalizedStringsProviderImpl get() {
        // Providers are read in constructor-argument order. Whether each returns a shared or a
        // fresh instance depends on that provider, not on this factory.
        return newInstance(contextProvider.get(), localizationRepositoryProvider.get(), sharedPreferencesProvider.get());
    }

    public static LocalizedStringsProviderImpl_Factory create(
            Provider<Context> contextProvider,
            Provider<LocalizationRepository> localizationRepositoryProvider,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        return new LocalizedStringsProviderImpl_Factory(contextProvider, localizationRepositoryProvider, sharedPreferencesProvider);
    }

    /**
     * There is no null check here, unlike the module-backed factories; the values go straight to
     * the constructor as given.
     */
    public static LocalizedStringsProviderImpl newInstance(Context context,
                                                           LocalizationRepository localizationRepository,
                                                           SharedPreferences sharedPreferences) {
        return new LocalizedStringsProviderImpl(context, localizationRepository, sharedPreferences);
    }
}
