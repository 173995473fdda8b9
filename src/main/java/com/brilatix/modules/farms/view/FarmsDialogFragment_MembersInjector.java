/*
 * Sets the presenter and fonts provider fields of a FarmsDialogFragment. injectMembers takes one
 * value from each stored provider and hands it to the matching static setter. The setters write
 * the fields directly, so a component that holds the values can call them without this injector.
 */
package com.brilatix.modules.farms.view;

import com.brilatix.core.services.FontsProvider;
import com.brilatix.modules.farms.presenter.FarmsDialogPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FarmsDialogFragment_MembersInjector implements MembersInjector<FarmsDialogFragment> {
  private final Provider<FarmsDialogPresenter> presenterProvider;

  private final Provider<FontsProvider> fontsProvider;

  public FarmsDialogFragment_MembersInjector(Provider<FarmsDialogPresenter> presenterProvider,
      Provider<FontsProvider> fontsProvider) {
    this.presenterProvider = presenterProvider;
    this.fontsProvider = fontsProvider;
  }

  public static MembersInjector<FarmsDialogFragment> create(
      Provider<FarmsDialogPresenter> presenterProvider, Provider<FontsProvider> fontsProvider) {
    return new FarmsDialogFragment_MembersInjector(presenterProvider, fontsProvider);
  }

  @Override
  public void injectMembers(FarmsDialogFragment instance) {
    // The presenter is set before the fonts provider, and neither value is null-checked here.
    injectPresenter(instance, presenterProvider.get());
    injectFontsProvider(instance, fontsProvider.get());
  }

  public static void injectPresenter(FarmsDialogFragment instance, FarmsDialogPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectFontsProvider(FarmsDialogFragment instance,
      FontsProvider fontsProvider) {
    instance.fontsProvider = fontsProvider;
  }
}
