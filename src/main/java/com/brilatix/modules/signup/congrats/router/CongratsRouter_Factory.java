/*
 * Builds CongratsRouter objects from a fragment provider and an Android SharedPreferences
 * provider, with the same create, get and newInstance pattern as the presenter factories.
 */
package com.brilatix.modules.signup.congrats.router;

import android.content.SharedPreferences;

import com.brilatix.modules.signup.congrats.view.CongratsFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CongratsRouter_Factory implements Factory<CongratsRouter> {
  private final Provider<CongratsFragment> fragmentProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CongratsRouter_Factory(Provider<CongratsFragment> fragmentProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.fragmentProvider = fragmentProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Each call asks both providers again and builds a new router, passing the fragment first to
   * match the argument order of newInstance.
   */
  @Override
  public CongratsRouter get() {
    return newInstance(fragmentProvider.get(), sharedPreferencesProvider.get());
  }

  public static CongratsRouter_Factory create(Provider<CongratsFragment> fragmentProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CongratsRouter_Factory(fragmentProvider, sharedPreferencesProvider);
  }

  /**
   * Lets a caller that already holds the fragment and preferences skip the providers.
   */
  public static CongratsRouter newInstance(CongratsFragment fragment,
      SharedPreferences sharedPreferences) {
    return new CongratsRouter(fragment, sharedPreferences);
  }
}
