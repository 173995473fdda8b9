/*
 * Wires the language picker screen for one LanguagesFragment. The nested Factory checks its two
 * arguments and creates the component. The component's constructor builds the router chain once:
 * the fragment is wrapped as a constant provider, passed to LanguagesRouter_Factory, and the
 * result is wrapped in DoubleCheck so that one LanguagesRouter is reused. inject fills the
 * fragment's members, building a fresh LanguagesPresenter from that router plus three AppComponent
 * values, and pulling the listeners and style providers from AppComponent with null checks.
 */
package com.brilatix.modules.languagepicker.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.languagepicker.contract.LanguagesContract;
import com.brilatix.modules.languagepicker.presenter.LanguagesPresenter;
import com.brilatix.modules.languagepicker.router.LanguagesRouter;
import com.brilatix.modules.languagepicker.router.LanguagesRouter_Factory;
import com.brilatix.modules.languagepicker.view.LanguagesFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLanguagesComponent implements LanguagesComponent {
  private final AppComponent appComponent;

  private Provider<LanguagesFragment> fragmentProvider;

  private Provider<LanguagesRouter> languagesRouterProvider;

  private Provider<LanguagesContract.Router> bindRouterProvider;

  /**
   * Private, so the only way to create the component is factory().create, which null-checks both
   * arguments first.
   */
  private DaggerLanguagesComponent(AppComponent appComponentParam,
      LanguagesFragment fragmentParam) {
    this.appComponent = appComponentParam;
    initialize(appComponentParam, fragmentParam);

  }

  public static LanguagesComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Builds a new presenter on every call. The router comes from the DoubleCheck provider, so every
   * presenter from this component shares one router. Each AppComponent value is null-checked, and
   * a null throws NullPointerException with the given message.
   */
  private LanguagesPresenter languagesPresenter() {
    return new LanguagesPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizationRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam,
      final LanguagesFragment fragmentParam) {
    // InstanceFactory returns the same fragment object on every get().
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.languagesRouterProvider = LanguagesRouter_Factory.create(fragmentProvider);
    // DoubleCheck keeps the first router it creates, making the router one per component. The raw
    // cast lets the LanguagesRouter provider serve where a LanguagesContract.Router provider is
    // needed.
    this.bindRouterProvider = DoubleCheck.provider((Provider) languagesRouterProvider);
  }

  @Override
  public void inject(LanguagesFragment fragment) {
    injectLanguagesFragment(fragment);
  }

  private LanguagesFragment injectLanguagesFragment(LanguagesFragment instance) {
    // languagesPresenter() runs here, so each inject call creates a new presenter. The other
    // values are fetched from AppComponent on every call and rejected if null.
    BaseFragment_MembersInjector.injectPresenter(instance, languagesPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements LanguagesComponent.Factory {
    @Override
    public LanguagesComponent create(AppComponent appComponent, LanguagesFragment fragment) {
      // Null arguments fail here with NullPointerException, before any component state exists.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerLanguagesComponent(appComponent, fragment);
    }
  }
}
