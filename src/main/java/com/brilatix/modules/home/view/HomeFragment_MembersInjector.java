/*
 * Fills the dependencies of an already constructed HomeFragment. injectMembers fetches one value
 * from each of nine providers and assigns them in a fixed order. The first eight go through static
 * helpers in BaseFragment_MembersInjector. The ninth, the GecinaIconsProvider, is written by this
 * class's own injectGecinaIconsProvider. The presenter comes from a Provider<HomePresenter>, so
 * whether a fragment gets a fresh or a shared presenter depends on the binding behind that
 * provider.
 */
package com.brilatix.modules.home.view;

import android.content.SharedPreferences;

import com.brilatix.core.modules.appboylistener.AppboyListener;
import com.brilatix.core.modules.forcedarklylistener.ForceDarklyListener;
import com.brilatix.core.modules.pendolistener.PendoListener;
import com.brilatix.core.modules.primarycolorprovider.PrimaryColorProvider;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.core.services.ColorsProvider;
import com.brilatix.core.services.FontsProvider;
import com.brilatix.core.services.GecinaIconsProvider;
import com.brilatix.modules.home.presenter.HomePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<HomePresenter> presenterProvider;

  private final Provider<ForceDarklyListener> darklyListenerProvider;

  private final Provider<AppboyListener> appboyListenerProvider;

  private final Provider<PendoListener> pendoListenerProvider;

  private final Provider<PrimaryColorProvider> primaryColorProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<FontsProvider> fontsProvider;

  private final Provider<ColorsProvider> colorsProvider;

  private final Provider<GecinaIconsProvider> gecinaIconsProvider;

  /**
   * Stores the nine providers without calling them. Values are fetched only inside injectMembers,
   * so one injector can be applied to several fragment instances.
   */
  public HomeFragment_MembersInjector(Provider<HomePresenter> presenterProvider,
      Provider<ForceDarklyListener> darklyListenerProvider,
      Provider<AppboyListener> appboyListenerProvider,
      Provider<PendoListener> pendoListenerProvider,
      Provider<PrimaryColorProvider> primaryColorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<FontsProvider> fontsProvider,
      Provider<ColorsProvider> colorsProvider,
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
   * Returns the injector typed as MembersInjector<HomeFragment>, so callers rely only on that
   * interface.
   */
  public static MembersInjector<HomeFragment> create(Provider<HomePresenter> presenterProvider,
      Provider<ForceDarklyListener> darklyListenerProvider,
      Provider<AppboyListener> appboyListenerProvider,
      Provider<PendoListener> pendoListenerProvider,
      Provider<PrimaryColorProvider> primaryColorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<FontsProvider> fontsProvider,
      Provider<ColorsProvider> colorsProvider,
      Provider<GecinaIconsProvider> gecinaIconsProvider) {
    return new HomeFragment_MembersInjector(presenterProvider, darklyListenerProvider, appboyListenerProvider, pendoListenerProvider, primaryColorProvider, sharedPreferencesProvider, fontsProvider, colorsProvider, gecinaIconsProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // Each provider is called once per injectMembers call. If one throws, injection stops partway:
    // the members assigned before it keep their values, and the later ones stay untouched.
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    BaseFragment_MembersInjector.injectDarklyListener(instance, darklyListenerProvider.get());
    BaseFragment_MembersInjector.injectAppboyListener(instance, appboyListenerProvider.get());
    BaseFragment_MembersInjector.injectPendoListener(instance, pendoListenerProvider.get());
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, primaryColorProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseFragment_MembersInjector.injectFontsProvider(instance, fontsProvider.get());
    BaseFragment_MembersInjector.injectColorsProvider(instance, colorsProvider.get());
    // This is the only member set through this class's own helper rather than through
    // BaseFragment_MembersInjector.
    injectGecinaIconsProvider(instance, gecinaIconsProvider.get());
  }

  /**
   * Writes the field directly, so the field must be visible from this class. Being public and
   * static, the helper lets a component inject this single member without building the whole
   * injector.
   */
  public static void injectGecinaIconsProvider(HomeFragment instance,
      GecinaIconsProvider gecinaIconsProvider) {
    instance.gecinaIconsProvider = gecinaIconsProvider;
  }
}
