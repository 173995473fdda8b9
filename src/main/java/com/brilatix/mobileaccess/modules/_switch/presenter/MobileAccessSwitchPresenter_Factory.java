/*
 * Produces a MobileAccessSwitchPresenter whose only dependency is a LocalizedStringsProvider;
 * get() resolves it from the stored provider and passes it to newInstance.
 */
package com.brilatix.mobileaccess.modules._switch.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MobileAccessSwitchPresenter_Factory implements Factory<MobileAccessSwitchPresenter> {
  private final Provider<LocalizedStringsProvider> localizationProvider;

  public MobileAccessSwitchPresenter_Factory(
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.localizationProvider = localizationProvider;
  }

  @Override
  public MobileAccessSwitchPresenter get() {
    return newInstance(localizationProvider.get());
  }

  public static MobileAccessSwitchPresenter_Factory create(
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new MobileAccessSwitchPresenter_Factory(localizationProvider);
  }

  public static MobileAccessSwitchPresenter newInstance(
      LocalizedStringsProvider localizationProvider) {
    // Being static, newInstance lets a component build the presenter from an already-resolved
    // localization provider without going through a factory; each call constructs a new presenter.
    return new MobileAccessSwitchPresenter(localizationProvider);
  }
}
