/*
 * Creates an EmergencyOptionsRouter for Dagger around an EmergencyOptionsFragment taken from the
 * stored provider. The get method delegates to the static newInstance, which only calls the
 * constructor, and create wraps a provider in a new factory.
 */
package com.brilatix.zensarix.modules.emergencyoptions.router;

import com.brilatix.zensarix.modules.emergencyoptions.view.EmergencyOptionsFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmergencyOptionsRouter_Factory implements Factory<EmergencyOptionsRouter> {
  private final Provider<EmergencyOptionsFragment> fragmentProvider;

  public EmergencyOptionsRouter_Factory(Provider<EmergencyOptionsFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  /**
   * Each call fetches the fragment again and builds a new router.
   */
  @Override
  public EmergencyOptionsRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static EmergencyOptionsRouter_Factory create(
      Provider<EmergencyOptionsFragment> fragmentProvider) {
    return new EmergencyOptionsRouter_Factory(fragmentProvider);
  }

  public static EmergencyOptionsRouter newInstance(EmergencyOptionsFragment fragment) {
    return new EmergencyOptionsRouter(fragment);
  }
}
