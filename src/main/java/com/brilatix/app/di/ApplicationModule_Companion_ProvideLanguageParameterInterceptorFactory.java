/*
 * Supplies a LanguageParameterInterceptor whose only input is SharedPreferences. The factory keeps
 * a provider for the preferences and resolves it on every get() call. It passes the result to the
 * static provide method, which delegates to ApplicationModule.Companion and rejects null.
 */
package com.brilatix.app.di;

import android.content.SharedPreferences;

import com.brilatix.app.interceptors.LanguageParameterInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_Companion_ProvideLanguageParameterInterceptorFactory implements Factory<LanguageParameterInterceptor> {
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public ApplicationModule_Companion_ProvideLanguageParameterInterceptorFactory(
        Provider<SharedPreferences> sharedPreferencesProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public LanguageParameterInterceptor get() {
        // The preferences are looked up only here, at call time, and not in the constructor.
        return provideLanguageParameterInterceptor(this.sharedPreferencesProvider.get());
    }

    public static ApplicationModule_Companion_ProvideLanguageParameterInterceptorFactory create(
        Provider<SharedPreferences> sharedPreferencesProvider) {
        return new ApplicationModule_Companion_ProvideLanguageParameterInterceptorFactory(
            sharedPreferencesProvider);
    }

    public static LanguageParameterInterceptor provideLanguageParameterInterceptor(
        SharedPreferences sharedPreferences) {
        // A null interceptor from the module is turned into a NullPointerException carrying the
        // message below.
        return Preconditions.checkNotNull(
            ApplicationModule.Companion.provideLanguageParameterInterceptor(sharedPreferences), 
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
