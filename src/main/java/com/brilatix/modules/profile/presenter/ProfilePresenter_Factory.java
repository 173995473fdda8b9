/*
 * Builds ProfilePresenter instances for Dagger from ten providers, one for each constructor
 * argument. create wraps the providers in a factory. get pulls one value from each provider and
 * passes them to newInstance, which calls the presenter constructor directly. The factory keeps no
 * instance, so each get call yields a new presenter. Whether the dependencies themselves are
 * shared between presenters depends on the providers passed in.
 */
package com.brilatix.modules.profile.presenter;

import android.content.Context;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.macmanager.data.MACInterface;
import com.brilatix.modules.profile.contract.ProfileContract;
import com.brilatix.services.AuthRepository;
import com.brilatix.services.BuildingsPublicRepository;
import com.brilatix.services.CompaniesRepository;
import com.brilatix.services.PaymentsRepository;
import com.brilatix.services.ThemeRepository;
import com.brilatix.services.UserInfoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfilePresenter_Factory implements Factory<ProfilePresenter> {
  /**
   * Providers are held instead of values so that each get call resolves its dependencies at that
   * moment. Their order here mirrors the constructor parameter order that get follows.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ProfileContract.Router> routerProvider;

  private final Provider<ThemeRepository> themeRepositoryProvider;

  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  private final Provider<PaymentsRepository> paymentsRepositoryProvider;

  private final Provider<CompaniesRepository> companiesRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  private final Provider<MACInterface> macManagerProvider;

  /**
   * Only stores the ten providers and calls none of them, so no dependency is resolved until get
   * runs.
   */
  public ProfilePresenter_Factory(Provider<Context> contextProvider,
      Provider<ProfileContract.Router> routerProvider,
      Provider<ThemeRepository> themeRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<CompaniesRepository> companiesRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<MACInterface> macManagerProvider) {
    this.contextProvider = contextProvider;
    this.routerProvider = routerProvider;
    this.themeRepositoryProvider = themeRepositoryProvider;
    this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.paymentsRepositoryProvider = paymentsRepositoryProvider;
    this.companiesRepositoryProvider = companiesRepositoryProvider;
    this.localizationProvider = localizationProvider;
    this.macManagerProvider = macManagerProvider;
  }

  @Override
  public ProfilePresenter get() {
    // Calls each provider's get once per invocation, left to right in constructor order, and hands
    // the results to newInstance, so every call builds a fresh presenter.
    return newInstance(contextProvider.get(), routerProvider.get(), themeRepositoryProvider.get(), buildingsPublicRepositoryProvider.get(), authRepositoryProvider.get(), userInfoRepositoryProvider.get(), paymentsRepositoryProvider.get(), companiesRepositoryProvider.get(), localizationProvider.get(), macManagerProvider.get());
  }

  /**
   * Static equivalent of the constructor that returns the factory as a Dagger Factory. No provider
   * is invoked here.
   */
  public static ProfilePresenter_Factory create(Provider<Context> contextProvider,
      Provider<ProfileContract.Router> routerProvider,
      Provider<ThemeRepository> themeRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<CompaniesRepository> companiesRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<MACInterface> macManagerProvider) {
    return new ProfilePresenter_Factory(contextProvider, routerProvider, themeRepositoryProvider, buildingsPublicRepositoryProvider, authRepositoryProvider, userInfoRepositoryProvider, paymentsRepositoryProvider, companiesRepositoryProvider, localizationProvider, macManagerProvider);
  }

  /**
   * Builds a presenter from ready-made values and bypasses the providers entirely. Use it where
   * the dependencies are already in hand, for example in a component that resolves them itself.
   */
  public static ProfilePresenter newInstance(Context context, ProfileContract.Router router,
      ThemeRepository themeRepository, BuildingsPublicRepository buildingsPublicRepository,
      AuthRepository authRepository, UserInfoRepository userInfoRepository,
      PaymentsRepository paymentsRepository, CompaniesRepository companiesRepository,
      LocalizedStringsProvider localizedStringsProvider, MACInterface macManager) {
    return new ProfilePresenter(context, router, themeRepository, buildingsPublicRepository, authRepository, userInfoRepository, paymentsRepository, companiesRepository, localizedStringsProvider, macManager);
  }
}
