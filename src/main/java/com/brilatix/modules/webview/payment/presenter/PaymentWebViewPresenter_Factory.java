/*
 * Supplies PaymentWebViewPresenter instances for Dagger from five Providers, one for each
 * constructor argument. Each get() asks every provider for a value and hands the five results to
 * newInstance, which calls the constructor directly. create is a static equivalent of the
 * constructor, and newInstance can also be called without any providers.
 */
package com.brilatix.modules.webview.payment.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilatix.services.BuildingsPublicRepository;
import com.brilatix.services.PaymentsRepository;
import com.brilatix.utils.tokenprovider.TokenProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PaymentWebViewPresenter_Factory implements Factory<PaymentWebViewPresenter> {
  // Stores the providers rather than their values, so each get() receives fresh or shared objects
  // depending on how each provider is scoped.
  private final Provider<Context> contextProvider;

  private final Provider<PaymentsRepository> paymentsRepositoryProvider;

  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  private final Provider<TokenProvider> tokenProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public PaymentWebViewPresenter_Factory(Provider<Context> contextProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<TokenProvider> tokenProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.paymentsRepositoryProvider = paymentsRepositoryProvider;
    this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
    this.tokenProvider = tokenProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public PaymentWebViewPresenter get() {
    // Queries the providers in constructor-argument order. An exception from any of them stops
    // construction, and no presenter is returned.
    return newInstance(contextProvider.get(), paymentsRepositoryProvider.get(), buildingsPublicRepositoryProvider.get(), tokenProvider.get(), sharedPreferencesProvider.get());
  }

  public static PaymentWebViewPresenter_Factory create(Provider<Context> contextProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<TokenProvider> tokenProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PaymentWebViewPresenter_Factory(contextProvider, paymentsRepositoryProvider, buildingsPublicRepositoryProvider, tokenProvider, sharedPreferencesProvider);
  }

  // Builds a presenter from values that are already resolved and adds no null checks of its own.
  public static PaymentWebViewPresenter newInstance(Context context,
      PaymentsRepository paymentsRepository, BuildingsPublicRepository buildingsPublicRepository,
      TokenProvider tokenProvider, SharedPreferences sharedPreferences) {
    return new PaymentWebViewPresenter(context, paymentsRepository, buildingsPublicRepository, tokenProvider, sharedPreferences);
  }
}
