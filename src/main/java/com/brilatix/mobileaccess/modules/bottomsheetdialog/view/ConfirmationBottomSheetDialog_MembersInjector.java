package com.brilatix.mobileaccess.modules.bottomsheetdialog.view;

import com.brilatix.core.services.ColorsProvider;
import com.brilatix.core.services.FontsProvider;
import com.brilatix.mobileaccess.modules.bottomsheetdialog.contract.DialogBottomSheetContract;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Field injector for the confirmation dialog; fonts and colors are assigned after construction,
 * not passed to a constructor.
 */
public final class ConfirmationBottomSheetDialog_MembersInjector implements MembersInjector<ConfirmationBottomSheetDialog> {
  private final Provider<FontsProvider> fontsProvider;

  private final Provider<ColorsProvider> colorsProvider;

  private final Provider<DialogBottomSheetContract.Presenter> presenter;

  public ConfirmationBottomSheetDialog_MembersInjector(Provider<FontsProvider> fontsProvider,
      Provider<ColorsProvider> colorsProvider, Provider<DialogBottomSheetContract.Presenter> presenter) {
    this.fontsProvider = fontsProvider;
    this.colorsProvider = colorsProvider;
    this.presenter = presenter;
  }

  public static MembersInjector<ConfirmationBottomSheetDialog> create(
      Provider<FontsProvider> fontsProvider, Provider<ColorsProvider> colorsProvider,
      Provider<DialogBottomSheetContract.Presenter> presenter) {
    return new ConfirmationBottomSheetDialog_MembersInjector(fontsProvider, colorsProvider, presenter);
  }

  @Override
  public void injectMembers(ConfirmationBottomSheetDialog instance) {
    // Fonts are assigned before colors, and both fields are written directly, so the dialog must
    // not read them before injection runs.
    injectFontsProvider(instance, fontsProvider.get());
    injectColorsProvider(instance, colorsProvider.get());
    injectPresenter(instance, presenter.get());
  }

  /**
   * Static setters let generated components inject a single field without building this injector.
   */
  public static void injectFontsProvider(ConfirmationBottomSheetDialog instance,
      FontsProvider fontsProvider) {
    instance.fontsProvider = fontsProvider;
  }

  public static void injectColorsProvider(ConfirmationBottomSheetDialog instance,
      ColorsProvider colorsProvider) {
    instance.colorsProvider = colorsProvider;
  }

  public static void injectPresenter(ConfirmationBottomSheetDialog instance,
      DialogBottomSheetContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
