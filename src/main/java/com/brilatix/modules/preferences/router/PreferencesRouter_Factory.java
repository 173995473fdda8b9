/*
 * Produces PreferencesRouter objects tied to a PreferencesFragment. On each get() call the
 * fragment comes from the stored provider and goes to newInstance, which calls the router
 * constructor. create only wraps the provider, and no router is cached.
 */
package com.brilatix.modules.preferences.router;

import com.brilatix.modules.preferences.view.PreferencesFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class PreferencesRouter_Factory implements Factory<PreferencesRouter> {
  private final Provider<PreferencesFragment> fragmentProvider;

  public PreferencesRouter_Factory(Provider<PreferencesFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public PreferencesRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static PreferencesRouter_Factory create(Provider<PreferencesFragment> fragmentProvider) {
    return new PreferencesRouter_Factory(fragmentProvider);
  }

  public static PreferencesRouter newInstance(PreferencesFragment fragment) {
    return new PreferencesRouter(fragment);
  }
}
