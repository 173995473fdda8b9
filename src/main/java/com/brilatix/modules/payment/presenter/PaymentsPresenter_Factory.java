/*
 * Builds PaymentsPresenter instances for Dagger. It holds one Provider per constructor dependency
 * and resolves all of them each time get() is called. create wraps eight providers in a new
 * factory. get pulls a value from every provider in constructor order and hands them to
 * newInstance, which calls the constructor directly, so callers that already have the values can
 * skip the providers. Nothing is cached here; whether a dependency is shared between presenters
 * depends only on the Provider passed in.
 */
package com.brilatix.modules.payment.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.payment.contract.PaymentsContract;
import com.brilatix.services.BuildingsPublicRepository;
import com.brilatix.services.PaymentsRepository;
import com.brilatix.services.UserInfoRepository;
import com.brilatix.utils.tokenprovider.TokenProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class PaymentsPresenter_Factory implements Factory<PaymentsPresenter> {
  /**
   * Each provider field is set once in the constructor and read only in get(). The eight providers
   * must line up with the PaymentsPresenter constructor parameters, because get() passes their
   * values by position.
   */
  private final Provider<PaymentsContract.Router> routerProvider;

  private final Provider<PaymentsRepository> paymentsRepositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  /**
   * Despite its name, this field is a Provider of TokenProvider rather than a TokenProvider, and
   * it is resolved like the others on each get().
   */
  private final Provider<TokenProvider> tokenProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public PaymentsPresenter_Factory(
      Provider<PaymentsContract.Router> routerProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<Context> contextProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<TokenProvider> tokenProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.paymentsRepositoryProvider = paymentsRepositoryProvider;
    this.contextProvider = contextProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
    this.tokenProvider = tokenProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public PaymentsPresenter get() {
    // Every call invokes get() on all eight providers, left to right, and builds a new
    // PaymentsPresenter. If one provider throws, the providers after it are not called and no
    // presenter is built.
    return newInstance(
        routerProvider.get(),
        paymentsRepositoryProvider.get(),
        contextProvider.get(),
        userInfoRepositoryProvider.get(),
        buildingsPublicRepositoryProvider.get(),
        tokenProvider.get(),
        sharedPreferencesProvider.get(),
        localizationProvider.get());
  }

  /**
   * Only forwards to the constructor and keeps no cache, so two calls yield two independent
   * factories over the same providers.
   */
  public static PaymentsPresenter_Factory create(
      Provider<PaymentsContract.Router> routerProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<Context> contextProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<TokenProvider> tokenProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new PaymentsPresenter_Factory(
        routerProvider,
        paymentsRepositoryProvider,
        contextProvider,
        userInfoRepositoryProvider,
        buildingsPublicRepositoryProvider,
        tokenProvider,
        sharedPreferencesProvider,
        localizationProvider);
  }

  /**
   * Takes dependencies that are already resolved, in the same order as the constructor. No null
   * checks happen here, so a null argument reaches PaymentsPresenter unchanged.
   */
  public static PaymentsPresenter newInstance(
      PaymentsContract.Router router,
      PaymentsRepository paymentsRepository,
      Context context,
      UserInfoRepository userInfoRepository,
      BuildingsPublicRepository buildingsPublicRepository,
      TokenProvider tokenProvider,
      SharedPreferences sharedPreferences,
      LocalizedStringsProvider localizationProvider) {
    return new PaymentsPresenter(
        router,
        paymentsRepository,
        context,
        userInfoRepository,
        buildingsPublicRepository,
        tokenProvider,
        sharedPreferences,
        localizationProvider);
  }
}
