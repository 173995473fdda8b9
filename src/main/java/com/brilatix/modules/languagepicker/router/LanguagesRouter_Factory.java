/*
 * Supplies LanguagesRouter instances, each built around the LanguagesFragment that its provider
 * returns at the moment get is called.
 */
package com.brilatix.modules.languagepicker.router;

import com.brilatix.modules.languagepicker.view.LanguagesFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LanguagesRouter_Factory implements Factory<LanguagesRouter> {
  private final Provider<LanguagesFragment> fragmentProvider;

  public LanguagesRouter_Factory(Provider<LanguagesFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public LanguagesRouter get() {
    // A new router is made on every call, and only the fragment lookup goes through the provider.
    // newInstance builds one straight from a fragment.
    return newInstance(fragmentProvider.get());
  }

  public static LanguagesRouter_Factory create(
      Provider<LanguagesFragment> fragmentProvider) {
    return new LanguagesRouter_Factory(fragmentProvider);
  }

  public static LanguagesRouter newInstance(LanguagesFragment fragment) {
    return new LanguagesRouter(fragment);
  }
}
