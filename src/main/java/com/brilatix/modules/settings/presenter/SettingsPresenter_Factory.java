/*
 * Supplies SettingsPresenter instances for Dagger. Seven providers are held from construction, and
 * each get() pulls one value from every provider and passes them, in constructor order, to
 * newInstance, which calls the SettingsPresenter constructor. The static create is the entry that
 * wires the factory with its providers. newInstance lets a caller that already holds the
 * dependencies build a presenter without providers. Nothing is cached here, so every get() yields
 * a new presenter.
 */
package com.brilatix.modules.settings.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.macmanager.data.MACInterface;
import com.brilatix.mobileaccess.data.proxysdkmanager.ProxySdkManager;
import com.brilatix.modules.settings.contract.SettingsContract;
import com.brilatix.services.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsPresenter_Factory implements Factory<SettingsPresenter> {
  /**
   * Providers are kept rather than values so that each dependency is resolved only when get()
   * runs; whether repeated calls return the same object depends on each provider's own scoping.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SettingsContract.Router> routerProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ProxySdkManager> proxySdkManagerProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  private final Provider<MACInterface> macManagerProvider;

  public SettingsPresenter_Factory(Provider<Context> contextProvider,
      Provider<SettingsContract.Router> routerProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ProxySdkManager> proxySdkManagerProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<MACInterface> macManagerProvider) {
    this.contextProvider = contextProvider;
    this.routerProvider = routerProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.proxySdkManagerProvider = proxySdkManagerProvider;
    this.localizationProvider = localizationProvider;
    this.macManagerProvider = macManagerProvider;
  }

  @Override
  public SettingsPresenter get() {
    // Each call resolves all seven providers afresh and builds a new presenter, so a caller that
    // needs one shared presenter must scope or cache it outside this factory.
    return newInstance(
        contextProvider.get(),
        routerProvider.get(),
        authRepositoryProvider.get(),
        sharedPreferencesProvider.get(),
        proxySdkManagerProvider.get(),
        localizationProvider.get(),
        macManagerProvider.get());
  }

  /**
   * Same as the constructor: it only stores the providers without calling them, so no dependency
   * is created until get().
   */
  public static SettingsPresenter_Factory create(Provider<Context> contextProvider,
      Provider<SettingsContract.Router> routerProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ProxySdkManager> proxySdkManagerProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<MACInterface> macManagerProvider) {
    return new SettingsPresenter_Factory(
        contextProvider,
        routerProvider,
        authRepositoryProvider,
        sharedPreferencesProvider,
        proxySdkManagerProvider,
        localizationProvider,
        macManagerProvider);
  }

  public static SettingsPresenter newInstance(Context context, SettingsContract.Router router,
      AuthRepository authRepository, SharedPreferences sharedPreferences,
      ProxySdkManager proxySdkManager, LocalizedStringsProvider localizedStringsProvider,
      MACInterface macManager) {
    return new SettingsPresenter(
        context,
        router,
        authRepository,
        sharedPreferences,
        proxySdkManager,
        localizedStringsProvider,
        macManager);
  }
}
