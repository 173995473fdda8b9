/*
 * Supplies MACApiService by gathering a Context and four interceptors (base URL, auth header,
 * universal header and language parameter) and passing them to
 * MACModule.Companion.provideApiService. The five providers are stored at construction or by
 * create(). get() resolves them all in the same fixed order on every call. The static method
 * checks that the module did not return null. Whatever the returned service does with the
 * interceptors is decided by the module, not here.
 */
package com.brilatix.app.data.macmanager.di;

import android.content.Context;

import com.brilatix.app.data.macmanager.services.MACApiService;
import com.brilatix.app.interceptors.AuthHeaderInterceptor;
import com.brilatix.app.interceptors.BaseUrlInterceptor;
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor;
import com.brilatix.app.interceptors.LanguageParameterInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MACModule_Companion_ProvideApiServiceFactory implements Factory<MACApiService> {
    private final Provider<Context> contextProvider;

    /**
     * Each interceptor has its own provider field. None is resolved until get() runs, so building
     * the factory triggers no interceptor construction.
     */
    private final Provider<BaseUrlInterceptor> baseUrlInterceptorProvider;

    private final Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

    private final Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider;

    private final Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider;

    public MACModule_Companion_ProvideApiServiceFactory(Provider<Context> contextProvider,
            Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
            Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
            Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider,
            Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider) {
        this.contextProvider = contextProvider;
        this.baseUrlInterceptorProvider = baseUrlInterceptorProvider;
        this.authHeaderInterceptorProvider = authHeaderInterceptorProvider;
        this.universalHeaderInterceptorProvider = universalHeaderInterceptorProvider;
        this.languageParameterInterceptorProvider = languageParameterInterceptorProvider;
    }

    @Override
    public MACApiService get() {
        // The Context is resolved first, then the base URL, auth header, universal header and
        // language parameter interceptors, in that order. This order also sets the order in which
        // any side effects of resolving them occur.
        return provideApiService(contextProvider.get(), baseUrlInterceptorProvider.get(), authHeaderInterceptorProvider.get(), universalHeaderInterceptorProvider.get(), languageParameterInterceptorProvider.get());
    }

    public static MACModule_Companion_ProvideApiServiceFactory create(
            Provider<Context> contextProvider,
            Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
            Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
            Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider,
            Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider) {
        return new MACModule_Companion_ProvideApiServiceFactory(contextProvider, baseUrlInterceptorProvider, authHeaderInterceptorProvider, universalHeaderInterceptorProvider, languageParameterInterceptorProvider);
    }

    /**
     * Can be called without providers when the five values are already at hand. The parameters
     * have five distinct types, so passing them in the wrong order fails to compile instead of
     * mixing them up.
     */
    public static MACApiService provideApiService(Context context,
            BaseUrlInterceptor baseUrlInterceptor, AuthHeaderInterceptor authHeaderInterceptor,
            HqoUniversalHeaderInterceptor universalHeaderInterceptor,
            LanguageParameterInterceptor languageParameterInterceptor) {
        // A null service from the module throws here with this message.
        return Preconditions.checkNotNull(MACModule.Companion.provideApiService(context, baseUrlInterceptor, authHeaderInterceptor, universalHeaderInterceptor, languageParameterInterceptor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
