/*
 * Produces a DialogBottomSheetPresenter from a LocalizedStringsProvider: get() resolves the
 * localization provider and passes it to the static newInstance, which calls the constructor.
 */
package com.brilatix.mobileaccess.modules.bottomsheetdialog.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DialogBottomSheetPresenter_Factory implements Factory<DialogBottomSheetPresenter> {
  private final Provider<LocalizedStringsProvider> localizationProvider;

  public DialogBottomSheetPresenter_Factory(
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.localizationProvider = localizationProvider;
  }

  @Override
  public DialogBottomSheetPresenter get() {
    // Every call yields a new presenter, and the localization dependency is looked up now rather
    // than when the factory is constructed.
    return newInstance(localizationProvider.get());
  }

  public static DialogBottomSheetPresenter_Factory create(
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new DialogBottomSheetPresenter_Factory(localizationProvider);
  }

  public static DialogBottomSheetPresenter newInstance(
      LocalizedStringsProvider localizationProvider) {
    return new DialogBottomSheetPresenter(localizationProvider);
  }
}
