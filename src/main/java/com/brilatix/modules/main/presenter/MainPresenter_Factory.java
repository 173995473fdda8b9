/*
 * Supplies MainPresenter instances from twelve providers: the Android context, the main router,
 * SharedPreferences, several repositories, a LocalizedStringsProvider and an icons provider.
 * create wraps the providers in a factory, and get resolves all of them and hands the values to
 * newInstance, which calls the MainPresenter constructor with the arguments in the same positions.
 * DaggerMainComponent does not use this factory; it calls the MainPresenter constructor directly,
 * in the same argument order.
 */
package com.brilatix.modules.main.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilatix.core.services.GecinaIconsProvider;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.main.contract.MainContract;
import com.brilatix.services.BuildingsPublicRepository;
import com.brilatix.services.CompaniesRepository;
import com.brilatix.services.ThemeRepository;
import com.brilatix.services.TrackRepository;
import com.brilatix.services.TraitsRepository;
import com.brilatix.services.UserInfoRepository;
import com.brilatix.services.WalletRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  /**
   * Each field stores a provider, not a value, so every get looks the dependency up again. Any
   * sharing, such as one router per component, comes from how the provider itself was built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<MainContract.Router> routerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  private final Provider<ThemeRepository> themeRepositoryProvider;

  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  private final Provider<CompaniesRepository> companiesRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  private final Provider<TrackRepository> trackRepositoryProvider;

  private final Provider<TraitsRepository> traitsRepositoryProvider;

  private final Provider<WalletRepository> walletRepositoryProvider;

  private final Provider<GecinaIconsProvider> gecinaIconsProvider;

  /**
   * The constructor only stores the providers and resolves none of them. A null provider is
   * accepted here and fails only later, when get calls it.
   */
  public MainPresenter_Factory(Provider<Context> contextProvider,
      Provider<MainContract.Router> routerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<ThemeRepository> themeRepositoryProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<CompaniesRepository> companiesRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<TrackRepository> trackRepositoryProvider,
      Provider<TraitsRepository> traitsRepositoryProvider,
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<GecinaIconsProvider> gecinaIconsProvider) {
    this.contextProvider = contextProvider;
    this.routerProvider = routerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
    this.themeRepositoryProvider = themeRepositoryProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.companiesRepositoryProvider = companiesRepositoryProvider;
    this.localizationProvider = localizationProvider;
    this.trackRepositoryProvider = trackRepositoryProvider;
    this.traitsRepositoryProvider = traitsRepositoryProvider;
    this.walletRepositoryProvider = walletRepositoryProvider;
    this.gecinaIconsProvider = gecinaIconsProvider;
  }

  @Override
  public MainPresenter get() {
    // Java evaluates the twelve get calls left to right, so the context is resolved first and the
    // icons provider last. If any call throws, no presenter is constructed, and values already
    // resolved are simply dropped.
    return newInstance(contextProvider.get(), routerProvider.get(), sharedPreferencesProvider.get(), buildingsPublicRepositoryProvider.get(), themeRepositoryProvider.get(), userInfoRepositoryProvider.get(), companiesRepositoryProvider.get(), localizationProvider.get(), trackRepositoryProvider.get(), traitsRepositoryProvider.get(), walletRepositoryProvider.get(), gecinaIconsProvider.get());
  }

  /**
   * Static entry point that does the same as the public constructor. Code building the dependency
   * graph uses it to pass the providers once and then reuse the factory for every get.
   */
  public static MainPresenter_Factory create(Provider<Context> contextProvider,
      Provider<MainContract.Router> routerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<ThemeRepository> themeRepositoryProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<CompaniesRepository> companiesRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<TrackRepository> trackRepositoryProvider,
      Provider<TraitsRepository> traitsRepositoryProvider,
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<GecinaIconsProvider> gecinaIconsProvider) {
    return new MainPresenter_Factory(contextProvider, routerProvider, sharedPreferencesProvider, buildingsPublicRepositoryProvider, themeRepositoryProvider, userInfoRepositoryProvider, companiesRepositoryProvider, localizationProvider, trackRepositoryProvider, traitsRepositoryProvider, walletRepositoryProvider, gecinaIconsProvider);
  }

  /**
   * Builds a presenter from values that are already resolved, skipping the providers entirely, so
   * code that holds the dependencies can create one without wrapping them.
   */
  public static MainPresenter newInstance(Context context, MainContract.Router router,
      SharedPreferences sharedPreferences,
      BuildingsPublicRepository buildingsPublicRepository, ThemeRepository themeRepository,
      UserInfoRepository userInfoRepository, CompaniesRepository companiesRepository,
      LocalizedStringsProvider localizationProvider, TrackRepository trackRepository,
      TraitsRepository traitsRepository, WalletRepository walletRepository,
      GecinaIconsProvider gecinaIconsProvider) {
    // The argument order here must match the MainPresenter constructor's parameter list, and get
    // relies on newInstance taking its values in the same order as the fields.
    return new MainPresenter(context, router, sharedPreferences, buildingsPublicRepository, themeRepository, userInfoRepository, companiesRepository, localizationProvider, trackRepository, traitsRepository, walletRepository, gecinaIconsProvider);
  }
}
