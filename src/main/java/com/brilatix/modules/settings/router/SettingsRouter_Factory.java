/*
 * Builds a SettingsRouter from a SettingsFragment provider: get() fetches the fragment on each
 * call and passes it to newInstance, so each call returns a new router bound to whatever fragment
 * the provider yields at that moment.
 */
package com.brilatix.modules.settings.router;

import com.brilatix.modules.settings.view.SettingsFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsRouter_Factory implements Factory<SettingsRouter> {
  private final Provider<SettingsFragment> fragmentProvider;

  public SettingsRouter_Factory(Provider<SettingsFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public SettingsRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static SettingsRouter_Factory create(Provider<SettingsFragment> fragmentProvider) {
    return new SettingsRouter_Factory(fragmentProvider);
  }

  public static SettingsRouter newInstance(SettingsFragment fragment) {
    return new SettingsRouter(fragment);
  }
}
