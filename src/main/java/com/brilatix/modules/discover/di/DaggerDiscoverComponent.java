/*
 * Per-fragment injection component for the discover screen, made through factory().create from the
 * app-wide component and the fragment. Construction wires the fragment into a provider chain that
 * ends in a memoized router, so this component shares one router. inject fills the fragment's
 * base-class fields with a new presenter, built from that router and four app-level services. It
 * also sets listeners, preferences and style providers read from the app component, each checked
 * for null.
 */
package com.brilatix.modules.discover.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.discover.contract.DiscoverContract;
import com.brilatix.modules.discover.presenter.DiscoverPresenter;
import com.brilatix.modules.discover.router.DiscoverRouter;
import com.brilatix.modules.discover.router.DiscoverRouter_Factory;
import com.brilatix.modules.discover.view.DiscoverFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerDiscoverComponent implements DiscoverComponent {
  // Every app-level dependency is requested from this component at injection time; none is stored
  // in this class.
  private final AppComponent appComponent;

  private Provider<DiscoverFragment> fragmentProvider;

  private Provider<DiscoverRouter> discoverRouterProvider;

  private Provider<DiscoverContract.Router> bindRouterProvider;

  private DaggerDiscoverComponent(AppComponent appComponentParam,
      DiscoverFragment fragmentParam) {
    this.appComponent = appComponentParam;
    initialize(appComponentParam, fragmentParam);
  }

  public static DiscoverComponent.Factory factory() {
    return new Factory();
  }

  private DiscoverPresenter discoverPresenter() {
    // Argument order follows the presenter constructor: router, home screen content, public
    // buildings, tracking, then strings. Each app-level service passes through checkNotNull, which
    // throws NullPointerException with the message if the app component returns null. Every call
    // produces a new presenter.
    return new DiscoverPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.homeScreenContentRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.buildingsPublicRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.trackRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam,
      final DiscoverFragment fragmentParam) {
    // Each step reads the field set on the line before, so this order must be kept: fragment
    // provider, then the router factory over it, then the memoizing wrapper.
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.discoverRouterProvider = DiscoverRouter_Factory.create(fragmentProvider);
    // The wrapper keeps the first router it creates and returns it to every later caller; the raw
    // cast lets it serve as the contract-typed provider.
    this.bindRouterProvider = DoubleCheck.provider((Provider) discoverRouterProvider);
  }

  @Override
  public void inject(DiscoverFragment fragment) {
    injectDiscoverFragment(fragment);
  }

  private DiscoverFragment injectDiscoverFragment(DiscoverFragment instance) {
    // Each call creates its presenter anew, so injecting the same fragment twice hands it a
    // different presenter object that still shares the router.
    BaseFragment_MembersInjector.injectPresenter(instance, discoverPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements DiscoverComponent.Factory {
    @Override
    public DiscoverComponent create(AppComponent appComponent, DiscoverFragment fragment) {
      // Null arguments fail here with NullPointerException instead of later, inside initialize or
      // during injection.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerDiscoverComponent(appComponent, fragment);
    }
  }
}
