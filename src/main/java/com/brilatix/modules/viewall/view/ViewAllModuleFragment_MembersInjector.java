/*
 * Fills the injectable fields of a ViewAllModuleFragment from nine providers: a presenter, three
 * listeners, a primary color provider, shared preferences, fonts, colors and icons. injectMembers
 * reads each provider once and hands the values to the base fragment injector's static setters,
 * then sets the icons field declared by this fragment class. Build the injector through create or
 * the constructor, then call injectMembers on an existing fragment. Nothing is stored for any one
 * fragment, so the same injector can fill many fragments.
 */
package com.brilatix.modules.viewall.view;

import android.content.SharedPreferences;

import com.brilatix.core.modules.appboylistener.AppboyListener;
import com.brilatix.core.modules.forcedarklylistener.ForceDarklyListener;
import com.brilatix.core.modules.pendolistener.PendoListener;
import com.brilatix.core.modules.primarycolorprovider.PrimaryColorProvider;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.core.services.ColorsProvider;
import com.brilatix.core.services.FontsProvider;
import com.brilatix.core.services.GecinaIconsProvider;
import com.brilatix.modules.viewall.presenter.ViewAllModulesPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewAllModuleFragment_MembersInjector implements MembersInjector<ViewAllModuleFragment> {
  private final Provider<ViewAllModulesPresenter> presenterProvider;

  private final Provider<ForceDarklyListener> darklyListenerProvider;

  private final Provider<AppboyListener> appboyListenerProvider;

  private final Provider<PendoListener> pendoListenerProvider;

  private final Provider<PrimaryColorProvider> primaryColorProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<FontsProvider> fontsProvider;

  private final Provider<ColorsProvider> colorsProvider;

  private final Provider<GecinaIconsProvider> gecinaIconsProvider;

  public ViewAllModuleFragment_MembersInjector(Provider<ViewAllModulesPresenter> presenterProvider,
      Provider<ForceDarklyListener> darklyListenerProvider,
      Provider<AppboyListener> appboyListenerProvider,
      Provider<PendoListener> pendoListenerProvider,
      Provider<PrimaryColorProvider> primaryColorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<FontsProvider> fontsProvider, Provider<ColorsProvider> colorsProvider,
      Provider<GecinaIconsProvider> gecinaIconsProvider) {
    this.presenterProvider = presenterProvider;
    this.darklyListenerProvider = darklyListenerProvider;
    this.appboyListenerProvider = appboyListenerProvider;
    this.pendoListenerProvider = pendoListenerProvider;
    this.primaryColorProvider = primaryColorProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.fontsProvider = fontsProvider;
    this.colorsProvider = colorsProvider;
    this.gecinaIconsProvider = gecinaIconsProvider;
  }

  /**
   * Returns the interface type, so callers depend only on MembersInjector and not on this class;
   * the providers are kept exactly as passed.
   */
  public static MembersInjector<ViewAllModuleFragment> create(
      Provider<ViewAllModulesPresenter> presenterProvider,
      Provider<ForceDarklyListener> darklyListenerProvider,
      Provider<AppboyListener> appboyListenerProvider,
      Provider<PendoListener> pendoListenerProvider,
      Provider<PrimaryColorProvider> primaryColorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<FontsProvider> fontsProvider, Provider<ColorsProvider> colorsProvider,
      Provider<GecinaIconsProvider> gecinaIconsProvider) {
    return new ViewAllModuleFragment_MembersInjector(presenterProvider, darklyListenerProvider, appboyListenerProvider, pendoListenerProvider, primaryColorProvider, sharedPreferencesProvider, fontsProvider, colorsProvider, gecinaIconsProvider);
  }

  /**
   * Base-class fields are written before the subclass field, in the same order the component uses;
   * each call invokes every provider again, so whether a fragment gets a new or a shared presenter
   * depends on the presenter provider's binding.
   */
  @Override
  public void injectMembers(ViewAllModuleFragment instance) {
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    BaseFragment_MembersInjector.injectDarklyListener(instance, darklyListenerProvider.get());
    BaseFragment_MembersInjector.injectAppboyListener(instance, appboyListenerProvider.get());
    BaseFragment_MembersInjector.injectPendoListener(instance, pendoListenerProvider.get());
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, primaryColorProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseFragment_MembersInjector.injectFontsProvider(instance, fontsProvider.get());
    BaseFragment_MembersInjector.injectColorsProvider(instance, colorsProvider.get());
    // This is the only setter owned by this class; the component also calls it directly for the
    // icons field.
    injectGecinaIconsProvider(instance, gecinaIconsProvider.get());
  }

  /**
   * Assigns the field directly, which requires that the field is not private; a null argument is
   * stored as is, with no check here, whereas the component path null-checks first.
   */
  public static void injectGecinaIconsProvider(ViewAllModuleFragment instance,
      GecinaIconsProvider gecinaIconsProvider) {
    instance.gecinaIconsProvider = gecinaIconsProvider;
  }
}
