package com.brilatix.modules.splash.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilatix.core.di.DefaultModuleCustomizationsProvider;
import com.brilatix.core.services.FontsProvider;
import com.brilatix.modules.splash.contract.SplashContract;
import com.brilatix.services.AuthRepository;
import com.brilatix.services.BuildingsPublicRepository;
import com.brilatix.services.CompaniesRepository;
import com.brilatix.services.HomeScreenContentRepository;
import com.brilatix.services.LocalizationRepository;
import com.brilatix.services.MACRepository;
import com.brilatix.services.PaymentsRepository;
import com.brilatix.services.PromotedArticleRepository;
import com.brilatix.services.RKStorageRepository;
import com.brilatix.services.ThemeRepository;
import com.brilatix.services.TraitsRepository;
import com.brilatix.services.UserInfoRepository;
import com.brilatix.services.WalletRepository;
import com.brilatix.services.WhitelabelBaseUrlRepository;
import com.brilatix.utils.tokenprovider.TokenProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
    /**
     * Providers are held rather than their values, so each dependency is resolved only when get()
     * runs; reading them in the constructor would tie one set of instances to every presenter and
     * require all of them to exist before the first request.
     */
    private final Provider<SplashContract.Router> routerProvider;

    private final Provider<AuthRepository> authRepositoryProvider;

    private final Provider<ThemeRepository> themeRepositoryProvider;

    private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

    private final Provider<TraitsRepository> traitsRepositoryProvider;

    private final Provider<HomeScreenContentRepository> homeScreenContentRepositoryProvider;

    private final Provider<PromotedArticleRepository> promotedArticleRepositoryProvider;

    private final Provider<WalletRepository> walletRepositoryProvider;

    /**
     * SharedPreferences and Context are Android framework types rather than app services, so
     * whatever wires this factory has to provide bindings for both.
     */
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    private final Provider<UserInfoRepository> userInfoRepositoryProvider;

    private final Provider<MACRepository> macRepositoryProvider;

    /**
     * The field names defaultModuleCustomizationsProvider, tokenProvider and fontsProvider do not
     * follow the ...RepositoryProvider pattern used by most of the other fields; they match the
     * constructor parameters of the same name.
     */
    private final Provider<DefaultModuleCustomizationsProvider> defaultModuleCustomizationsProvider;

    private final Provider<PaymentsRepository> paymentsRepositoryProvider;

    private final Provider<RKStorageRepository> rkStorageRepositoryProvider;

    private final Provider<TokenProvider> tokenProvider;

    private final Provider<Context> contextProvider;

    private final Provider<WhitelabelBaseUrlRepository> whitelabelBaseUrlRepositoryProvider;

    private final Provider<LocalizationRepository> localizationRepositoryProvider;

    private final Provider<CompaniesRepository> companiesRepositoryProvider;

    private final Provider<FontsProvider> fontsProvider;

    /**
     * Every parameter type here is distinct, so if this list, create, get and newInstance fall out
     * of step, the build fails rather than silently passing one dependency where another is
     * expected.
     */
    public SplashPresenter_Factory(Provider<SplashContract.Router> routerProvider, Provider<AuthRepository> authRepositoryProvider, Provider<ThemeRepository> themeRepositoryProvider, Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider, Provider<TraitsRepository> traitsRepositoryProvider, Provider<HomeScreenContentRepository> homeScreenContentRepositoryProvider, Provider<PromotedArticleRepository> promotedArticleRepositoryProvider, Provider<WalletRepository> walletRepositoryProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<UserInfoRepository> userInfoRepositoryProvider, Provider<MACRepository> macRepositoryProvider, Provider<DefaultModuleCustomizationsProvider> defaultModuleCustomizationsProvider, Provider<PaymentsRepository> paymentsRepositoryProvider, Provider<RKStorageRepository> rkStorageRepositoryProvider, Provider<TokenProvider> tokenProvider, Provider<Context> contextProvider, Provider<WhitelabelBaseUrlRepository> whitelabelBaseUrlRepositoryProvider, Provider<LocalizationRepository> localizationRepositoryProvider, Provider<CompaniesRepository> companiesRepositoryProvider, Provider<FontsProvider> fontsProvider) {
        this.routerProvider = routerProvider;
        this.authRepositoryProvider = authRepositoryProvider;
        this.themeRepositoryProvider = themeRepositoryProvider;
        this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
        this.traitsRepositoryProvider = traitsRepositoryProvider;
        this.homeScreenContentRepositoryProvider = homeScreenContentRepositoryProvider;
        this.promotedArticleRepositoryProvider = promotedArticleRepositoryProvider;
        this.walletRepositoryProvider = walletRepositoryProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.userInfoRepositoryProvider = userInfoRepositoryProvider;
        this.macRepositoryProvider = macRepositoryProvider;
        this.defaultModuleCustomizationsProvider = defaultModuleCustomizationsProvider;
        this.paymentsRepositoryProvider = paymentsRepositoryProvider;
        this.rkStorageRepositoryProvider = rkStorageRepositoryProvider;
        // The this-qualified assignment matters here because the parameter has the same name as
        // the field; a bare assignment would only set the parameter to itself and leave the field
        // null.
        this.tokenProvider = tokenProvider;
        this.contextProvider = contextProvider;
        this.whitelabelBaseUrlRepositoryProvider = whitelabelBaseUrlRepositoryProvider;
        this.localizationRepositoryProvider = localizationRepositoryProvider;
        this.companiesRepositoryProvider = companiesRepositoryProvider;
        this.fontsProvider = fontsProvider;
    }

    @Override
    public SplashPresenter get() {
        // Providers are asked left to right in parameter order; if one throws, the ones after it
        // are not asked and no presenter is built. A null from a provider is passed straight to
        // newInstance, since this method does no null check of its own.
        return newInstance(routerProvider.get(), authRepositoryProvider.get(), themeRepositoryProvider.get(), buildingsPublicRepositoryProvider.get(), traitsRepositoryProvider.get(), homeScreenContentRepositoryProvider.get(), promotedArticleRepositoryProvider.get(), walletRepositoryProvider.get(), sharedPreferencesProvider.get(), userInfoRepositoryProvider.get(), macRepositoryProvider.get(), defaultModuleCustomizationsProvider.get(), paymentsRepositoryProvider.get(), rkStorageRepositoryProvider.get(), tokenProvider.get(), contextProvider.get(), whitelabelBaseUrlRepositoryProvider.get(), localizationRepositoryProvider.get(), companiesRepositoryProvider.get(), fontsProvider.get());
    }

    /**
     * Same effect as the constructor with the same argument order, so callers can build the
     * factory through a static method without naming the constructor.
     */
    public static SplashPresenter_Factory create(Provider<SplashContract.Router> routerProvider, Provider<AuthRepository> authRepositoryProvider, Provider<ThemeRepository> themeRepositoryProvider, Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider, Provider<TraitsRepository> traitsRepositoryProvider, Provider<HomeScreenContentRepository> homeScreenContentRepositoryProvider, Provider<PromotedArticleRepository> promotedArticleRepositoryProvider, Provider<WalletRepository> walletRepositoryProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<UserInfoRepository> userInfoRepositoryProvider, Provider<MACRepository> macRepositoryProvider, Provider<DefaultModuleCustomizationsProvider> defaultModuleCustomizationsProvider, Provider<PaymentsRepository> paymentsRepositoryProvider, Provider<RKStorageRepository> rkStorageRepositoryProvider, Provider<TokenProvider> tokenProvider, Provider<Context> contextProvider, Provider<WhitelabelBaseUrlRepository> whitelabelBaseUrlRepositoryProvider, Provider<LocalizationRepository> localizationRepositoryProvider, Provider<CompaniesRepository> companiesRepositoryProvider, Provider<FontsProvider> fontsProvider) {
        return new SplashPresenter_Factory(routerProvider, authRepositoryProvider, themeRepositoryProvider, buildingsPublicRepositoryProvider, traitsRepositoryProvider, homeScreenContentRepositoryProvider, promotedArticleRepositoryProvider, walletRepositoryProvider, sharedPreferencesProvider, userInfoRepositoryProvider, macRepositoryProvider, defaultModuleCustomizationsProvider, paymentsRepositoryProvider, rkStorageRepositoryProvider, tokenProvider, contextProvider, whitelabelBaseUrlRepositoryProvider, localizationRepositoryProvider, companiesRepositoryProvider, fontsProvider);
    }

    /**
     * Builds the presenter directly from ready values; get() goes through this method, so both
     * paths construct it identically. DaggerSplashComponent does not call it and instead invokes
     * the presenter constructor itself with values read from AppComponent, so a change to the
     * constructor's arguments has to be made there as well as here.
     */
    public static SplashPresenter newInstance(SplashContract.Router router, AuthRepository authRepository, ThemeRepository themeRepository, BuildingsPublicRepository buildingsPublicRepository, TraitsRepository traitsRepository, HomeScreenContentRepository homeScreenContentRepository, PromotedArticleRepository promotedArticleRepository, WalletRepository walletRepository, SharedPreferences sharedPreferences, UserInfoRepository userInfoRepository, MACRepository macRepository, DefaultModuleCustomizationsProvider defaultModuleCustomizationsProvider, PaymentsRepository paymentsRepository, RKStorageRepository rkStorageRepository, TokenProvider tokenProvider, Context context, WhitelabelBaseUrlRepository whitelabelBaseUrlRepository, LocalizationRepository localizationRepository, CompaniesRepository companiesRepository, FontsProvider fontsProvider) {
        return new SplashPresenter(router, authRepository, themeRepository, buildingsPublicRepository, traitsRepository, homeScreenContentRepository, promotedArticleRepository, walletRepository, sharedPreferences, userInfoRepository, macRepository, defaultModuleCustomizationsProvider, paymentsRepository, rkStorageRepository, tokenProvider, context, whitelabelBaseUrlRepository, localizationRepository, companiesRepository, fontsProvider);
    }
}
