/*
 * Builds a VerifyAccountPresenter for Dagger injection from two providers, one for the verify
 * screen's router and one for localized strings.
 */
package com.brilatix.modules.signup.verify.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.signup.verify.contract.VerifyAccountContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerifyAccountPresenter_Factory implements Factory<VerifyAccountPresenter> {
    private final Provider<VerifyAccountContract.Router> routerProvider;

    private final Provider<LocalizedStringsProvider> localizationProvider;

    public VerifyAccountPresenter_Factory(Provider<VerifyAccountContract.Router> routerProvider, Provider<LocalizedStringsProvider> localizationProvider) {
        this.routerProvider = routerProvider;
        this.localizationProvider = localizationProvider;
    }

    @Override
    public VerifyAccountPresenter get() {
        // Both providers are asked on every call and a new presenter is built each time; this
        // factory keeps no instance, so any sharing of the router or strings source depends on how
        // those providers are scoped.
        return newInstance(routerProvider.get(), localizationProvider.get());
    }

    public static VerifyAccountPresenter_Factory create(Provider<VerifyAccountContract.Router> routerProvider, Provider<LocalizedStringsProvider> localizationProvider) {
        return new VerifyAccountPresenter_Factory(routerProvider, localizationProvider);
    }

    /**
     * Builds the presenter straight from values already in hand; get() goes through this method,
     * so both routes build it the same way.
     */
    public static VerifyAccountPresenter newInstance(VerifyAccountContract.Router router, LocalizedStringsProvider localizationProvider) {
        return new VerifyAccountPresenter(router, localizationProvider);
    }
}
