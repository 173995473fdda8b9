/*
 * Dagger factory for DallanexPinPresenter: create() or the constructor records three providers,
 * and get() resolves them and passes the Context, SDK and localized strings to newInstance().
 * newInstance() calls the presenter constructor with them in that same order.
 */
package com.brilatix.mobileaccess.modules.dallanex.pin.presenter;

import android.content.Context;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.dallanex.kastlecontroller.DallanexSdk;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a DallanexPinPresenter from a Context, the Dallanex SDK and localized strings, resolving all
 * three afresh on every get().
 */
public final class DallanexPinPresenter_Factory implements Factory<DallanexPinPresenter> {
  /**
   * Only providers are stored; the Context and the other objects are fetched on each get(), so the
   * factory itself keeps no Context object between calls.
   */
  private final Provider<Context> contextProvider;

  private final Provider<DallanexSdk> dallanexSdkProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public DallanexPinPresenter_Factory(Provider<Context> contextProvider,
      Provider<DallanexSdk> dallanexSdkProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.contextProvider = contextProvider;
    this.dallanexSdkProvider = dallanexSdkProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public DallanexPinPresenter get() {
    // Arguments are evaluated left to right, so the Context provider is queried before the SDK and
    // localization providers.
    return newInstance(contextProvider.get(), dallanexSdkProvider.get(), localizationProvider.get());
  }

  public static DallanexPinPresenter_Factory create(Provider<Context> contextProvider,
      Provider<DallanexSdk> dallanexSdkProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new DallanexPinPresenter_Factory(contextProvider, dallanexSdkProvider, localizationProvider);
  }

  public static DallanexPinPresenter newInstance(Context context, DallanexSdk dallanexSdk,
      LocalizedStringsProvider localizationProvider) {
    return new DallanexPinPresenter(context, dallanexSdk, localizationProvider);
  }
}
