/*
 * Fills the presenter and fontsProvider fields of a PaymentMethodFragment that already exists,
 * instead of constructing it. injectMembers resolves one value from each Provider and hands it to
 * the matching static setter, which writes the field directly. This requires both fields to be
 * non-private and visible within this package.
 */
package com.brilatix.miniappsdk.modules.payment.view;

import com.brilatix.core.services.FontsProvider;
import com.brilatix.miniappsdk.modules.payment.presenter.PaymentMethodPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentMethodFragment_MembersInjector implements MembersInjector<PaymentMethodFragment> {
  private final Provider<PaymentMethodPresenter> presenterProvider;

  private final Provider<FontsProvider> fontsProvider;

  public PaymentMethodFragment_MembersInjector(Provider<PaymentMethodPresenter> presenterProvider,
      Provider<FontsProvider> fontsProvider) {
    this.presenterProvider = presenterProvider;
    this.fontsProvider = fontsProvider;
  }

  public static MembersInjector<PaymentMethodFragment> create(
      Provider<PaymentMethodPresenter> presenterProvider, Provider<FontsProvider> fontsProvider) {
    return new PaymentMethodFragment_MembersInjector(presenterProvider, fontsProvider);
  }

  @Override
  public void injectMembers(PaymentMethodFragment instance) {
    // The presenter is assigned before the fonts provider. Fragment code that reads either field
    // must run only after injectMembers returns, or it will see the field unset.
    injectPresenter(instance, presenterProvider.get());
    injectFontsProvider(instance, fontsProvider.get());
  }

  public static void injectPresenter(PaymentMethodFragment instance,
      PaymentMethodPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectFontsProvider(PaymentMethodFragment instance,
      FontsProvider fontsProvider) {
    instance.fontsProvider = fontsProvider;
  }
}
