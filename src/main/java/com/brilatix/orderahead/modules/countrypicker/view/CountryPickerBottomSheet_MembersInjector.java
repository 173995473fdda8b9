/*
 * Fills the presenter, fonts and colors fields of a bottom sheet that already exists, instead of
 * using its constructor. injectMembers resolves each provider once and hands the value to a static
 * setter that writes the field directly. Each setter can also be called alone to set a single
 * field.
 */
package com.brilatix.orderahead.modules.countrypicker.view;

import com.brilatix.core.services.ColorsProvider;
import com.brilatix.core.services.FontsProvider;
import com.brilatix.orderahead.modules.countrypicker.presenter.CountryPickerPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CountryPickerBottomSheet_MembersInjector implements MembersInjector<CountryPickerBottomSheet> {
  /**
   * Kept as providers, so nothing is resolved until injectMembers runs.
   */
  private final Provider<CountryPickerPresenter> presenterProvider;

  private final Provider<FontsProvider> fontsProvider;

  private final Provider<ColorsProvider> colorsProvider;

  public CountryPickerBottomSheet_MembersInjector(Provider<CountryPickerPresenter> presenterProvider,
      Provider<FontsProvider> fontsProvider, Provider<ColorsProvider> colorsProvider) {
    this.presenterProvider = presenterProvider;
    this.fontsProvider = fontsProvider;
    this.colorsProvider = colorsProvider;
  }

  public static MembersInjector<CountryPickerBottomSheet> create(
      Provider<CountryPickerPresenter> presenterProvider, Provider<FontsProvider> fontsProvider,
      Provider<ColorsProvider> colorsProvider) {
    return new CountryPickerBottomSheet_MembersInjector(presenterProvider, fontsProvider, colorsProvider);
  }

  @Override
  public void injectMembers(CountryPickerBottomSheet instance) {
    // Fields are set in the fixed order presenter, fonts, colors. A provider that throws leaves
    // the earlier fields assigned and the later ones untouched.
    injectPresenter(instance, presenterProvider.get());
    injectFontsProvider(instance, fontsProvider.get());
    injectColorsProvider(instance, colorsProvider.get());
  }

  public static void injectPresenter(CountryPickerBottomSheet instance,
      CountryPickerPresenter presenter) {
    // The field is assigned directly, so it must stay visible from this package; making it private
    // would break this injector.
    instance.presenter = presenter;
  }

  public static void injectFontsProvider(CountryPickerBottomSheet instance,
      FontsProvider fontsProvider) {
    instance.fontsProvider = fontsProvider;
  }

  public static void injectColorsProvider(CountryPickerBottomSheet instance,
      ColorsProvider colorsProvider) {
    instance.colorsProvider = colorsProvider;
  }
}
