/*
 * Creates SimpleWebViewPresenter instances either from four Providers or directly from values the
 * caller already holds. get() asks each Provider for a value in constructor order (context,
 * repository, token provider, shared preferences) and passes them to newInstance. Each get() call
 * therefore makes a new presenter and performs one lookup per Provider.
 */
package com.brilatix.modules.webview.simple.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilatix.services.BuildingsPublicRepository;
import com.brilatix.utils.tokenprovider.TokenProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimpleWebViewPresenter_Factory implements Factory<SimpleWebViewPresenter> {
  /**
   * The four Provider fields are stored as given, without null checks; a null Provider fails only
   * when get() is called.
   */
  private final Provider<Context> contextProvider;

  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  private final Provider<TokenProvider> tokenProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SimpleWebViewPresenter_Factory(
      Provider<Context> contextProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<TokenProvider> tokenProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
    this.tokenProvider = tokenProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SimpleWebViewPresenter get() {
    return newInstance(contextProvider.get(), buildingsPublicRepositoryProvider.get(), tokenProvider.get(), sharedPreferencesProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the Providers in the same order.
   */
  public static SimpleWebViewPresenter_Factory create(
      Provider<Context> contextProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<TokenProvider> tokenProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SimpleWebViewPresenter_Factory(contextProvider, buildingsPublicRepositoryProvider, tokenProvider, sharedPreferencesProvider);
  }

  /**
   * Builds a presenter from values already at hand, with no Provider involved; the component class
   * builds it the same way inline.
   */
  public static SimpleWebViewPresenter newInstance(Context context,
      BuildingsPublicRepository buildingsPublicRepository, TokenProvider tokenProvider,
      SharedPreferences sharedPreferences) {
    return new SimpleWebViewPresenter(context, buildingsPublicRepository, tokenProvider, sharedPreferences);
  }
}
