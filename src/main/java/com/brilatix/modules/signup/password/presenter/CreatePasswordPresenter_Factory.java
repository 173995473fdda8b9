/*
 * Builds CreatePasswordPresenter objects by pulling each of six dependencies from its own Provider
 * at the moment a presenter is wanted and passing them to the presenter constructor. create only
 * stores the providers, and get resolves them on every call, so each get yields a new presenter
 * unless a provider itself caches. newInstance is the direct path that takes ready values and
 * skips the providers altogether.
 */
package com.brilatix.modules.signup.password.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.signup.password.contract.CreatePasswordContract;
import com.brilatix.services.AuthRepository;
import com.brilatix.utils.tokenprovider.TokenProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreatePasswordPresenter_Factory implements Factory<CreatePasswordPresenter> {
  /**
   * Providers are held rather than their values, so each dependency is fetched when get runs, not
   * when the factory is built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<CreatePasswordContract.Router> routerProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<TokenProvider> tokenProvider;

  private final Provider<LocalizedStringsProvider> localizedStringsProvider;

  public CreatePasswordPresenter_Factory(Provider<Context> contextProvider,
      Provider<CreatePasswordContract.Router> routerProvider, Provider<AuthRepository> authRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<TokenProvider> tokenProvider,
      Provider<LocalizedStringsProvider> localizedStringsProvider) {
    this.contextProvider = contextProvider;
    this.routerProvider = routerProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.tokenProvider = tokenProvider;
    this.localizedStringsProvider = localizedStringsProvider;
  }

  @Override
  public CreatePasswordPresenter get() {
    // Values are resolved in the constructor's parameter order: context, router, auth repository,
    // preferences, token provider, then strings. Each provider's get is called once per presenter.
    return newInstance(contextProvider.get(), routerProvider.get(), authRepositoryProvider.get(), sharedPreferencesProvider.get(), tokenProvider.get(), localizedStringsProvider.get());
  }

  /**
   * Only wraps the constructor and calls no provider, so a null provider passed here fails later,
   * with a NullPointerException at get.
   */
  public static CreatePasswordPresenter_Factory create(Provider<Context> contextProvider,
      Provider<CreatePasswordContract.Router> routerProvider, Provider<AuthRepository> authRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<TokenProvider> tokenProvider,
      Provider<LocalizedStringsProvider> localizedStringsProvider) {
    return new CreatePasswordPresenter_Factory(contextProvider, routerProvider, authRepositoryProvider, sharedPreferencesProvider, tokenProvider, localizedStringsProvider);
  }

  /**
   * Builds a presenter straight from values and does no null checks of its own. get funnels
   * through here, so both paths share one construction call.
   */
  public static CreatePasswordPresenter newInstance(Context context, CreatePasswordContract.Router router,
      AuthRepository authRepository, SharedPreferences sharedPreferences,
      TokenProvider tokenProvider, LocalizedStringsProvider localizedStringsProvider) {
    return new CreatePasswordPresenter(context, router, authRepository, sharedPreferences, tokenProvider, localizedStringsProvider);
  }
}
