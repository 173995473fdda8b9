/*
 * Supplies an AuthHeaderInterceptor to the dependency graph. Each get() call pulls a TokenProvider
 * from its provider and hands it to the static provide method, which delegates to
 * ApplicationModule.Companion and rejects a null result.
 */
package com.brilatix.app.di;

import com.brilatix.app.interceptors.AuthHeaderInterceptor;
import com.brilatix.utils.tokenprovider.TokenProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_Companion_ProvideAuthHeaderInterceptorFactory implements Factory<AuthHeaderInterceptor> {
    private final Provider<TokenProvider> tokenProvider;

    public ApplicationModule_Companion_ProvideAuthHeaderInterceptorFactory(Provider<TokenProvider> tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    @Override
    public AuthHeaderInterceptor get() {
        // A TokenProvider lookup happens on every call, and whether the same instance comes back
        // is up to the provider passed in.
        return provideAuthHeaderInterceptor(tokenProvider.get());
    }

    public static ApplicationModule_Companion_ProvideAuthHeaderInterceptorFactory create(
        Provider<TokenProvider> tokenProvider) {
        return new ApplicationModule_Companion_ProvideAuthHeaderInterceptorFactory(tokenProvider);
    }

    public static AuthHeaderInterceptor provideAuthHeaderInterceptor(TokenProvider tokenProvider) {
        // A null from the module method ends in a NullPointerException with this message instead
        // of reaching the caller.
        return Preconditions.checkNotNull(ApplicationModule.Companion.provideAuthHeaderInterceptor(tokenProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
