/*
 * Supplies LocalizationDatabase by passing the Context from its provider to
 * LocalizationModule.Companion.provideDataBase each time get() runs. The DAO factory draws the
 * database from this binding. create() wraps the provider, and the static method takes a Context
 * directly.
 */
package com.brilatix.app.data.localization.di;

import android.content.Context;

import com.brilatix.app.data.localization.database.LocalizationDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalizationModule_Companion_ProvideDataBaseFactory implements Factory<LocalizationDatabase> {
    private final Provider<Context> contextProvider;

    public LocalizationModule_Companion_ProvideDataBaseFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public LocalizationDatabase get() {
        return provideDataBase(contextProvider.get());
    }

    public static LocalizationModule_Companion_ProvideDataBaseFactory create(
            Provider<Context> contextProvider) {
        return new LocalizationModule_Companion_ProvideDataBaseFactory(contextProvider);
    }

    public static LocalizationDatabase provideDataBase(Context context) {
        // A null database from the module throws here, so consumers never receive null.
        return Preconditions.checkNotNull(LocalizationModule.Companion.provideDataBase(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
