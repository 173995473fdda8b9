/*
 * Supplies LocalizationApiService to the dependency graph. Each get() takes a Context from its
 * provider and asks LocalizationModule.Companion.provideApiService for the service. create() wraps
 * a Context provider, and the static method can be called directly with a ready Context.
 */
package com.brilatix.app.data.localization.di;

import android.content.Context;

import com.brilatix.app.data.localization.services.LocalizationApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalizationModule_Companion_ProvideApiServiceFactory implements Factory<LocalizationApiService> {
    private final Provider<Context> contextProvider;

    public LocalizationModule_Companion_ProvideApiServiceFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public LocalizationApiService get() {
        return provideApiService(contextProvider.get());
    }

    public static LocalizationModule_Companion_ProvideApiServiceFactory create(
            Provider<Context> contextProvider) {
        return new LocalizationModule_Companion_ProvideApiServiceFactory(contextProvider);
    }

    public static LocalizationApiService provideApiService(Context context) {
        // A null from the module method throws here with this message instead of reaching
        // consumers.
        return Preconditions.checkNotNull(LocalizationModule.Companion.provideApiService(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
