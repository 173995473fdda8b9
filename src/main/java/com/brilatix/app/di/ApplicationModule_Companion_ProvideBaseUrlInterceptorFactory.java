/*
 * Builds a BaseUrlInterceptor from SharedPreferences and a Context. Both are resolved from their
 * providers at each get() call and passed to ApplicationModule.Companion through the static
 * provide method. That method can also be called directly with ready instances, which skips the
 * providers.
 */
package com.brilatix.app.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilatix.app.interceptors.BaseUrlInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_Companion_ProvideBaseUrlInterceptorFactory implements Factory<BaseUrlInterceptor> {
    private final Provider<SharedPreferences> sharedPreferencesProvider;
    private final Provider<Context> contextProvider;


    public ApplicationModule_Companion_ProvideBaseUrlInterceptorFactory(
        Provider<SharedPreferences> sharedPreferencesProvider, Provider<Context> contextProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public BaseUrlInterceptor get() {
        // Preferences are fetched before the context, matching the parameter order of
        // provideBaseUrlInterceptor.
        return provideBaseUrlInterceptor(sharedPreferencesProvider.get(), contextProvider.get());
    }

    public static ApplicationModule_Companion_ProvideBaseUrlInterceptorFactory create(
        Provider<SharedPreferences> sharedPreferencesProvider, Provider<Context> contextProvider) {
        return new ApplicationModule_Companion_ProvideBaseUrlInterceptorFactory(sharedPreferencesProvider, contextProvider);
    }

    public static BaseUrlInterceptor provideBaseUrlInterceptor(
        SharedPreferences preferences, Context context) {
        // If the module method returns null, this throws a NullPointerException with the message
        // below rather than letting null reach callers.
        return Preconditions.checkNotNull(ApplicationModule.Companion.provideBaseUrlInterceptor(preferences, context),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
