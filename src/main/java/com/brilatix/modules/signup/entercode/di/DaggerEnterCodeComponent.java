/*
 * Wires one EnterCodeFragment to its presenter and to the dependencies its base fragment shares
 * with other screens. A caller gets the component through factory().create(appComponent,
 * fragment), and the constructor builds a cached router provider from that fragment.
 * inject(fragment) then builds a new EnterCodePresenter around the cached router. It sets that
 * presenter, plus listeners, preferences and style providers read from the app component, on the
 * fragment through BaseFragment_MembersInjector.
 */
package com.brilatix.modules.signup.entercode.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.signup.entercode.contract.EnterCodeContract;
import com.brilatix.modules.signup.entercode.presenter.EnterCodePresenter;
import com.brilatix.modules.signup.entercode.router.EnterCodeRouter;
import com.brilatix.modules.signup.entercode.router.EnterCodeRouter_Factory;
import com.brilatix.modules.signup.entercode.view.EnterCodeFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerEnterCodeComponent implements EnterCodeComponent {
  private final AppComponent appComponent;

  private Provider<EnterCodeFragment> fragmentProvider;

  /**
   * Builds a new EnterCodeRouter from the fragment on each get(); only the cached
   * bindRouterProvider reads it.
   */
  private Provider<EnterCodeRouter> enterCodeRouterProvider;

  /**
   * Caching wrapper over enterCodeRouterProvider, so every presenter this component builds shares
   * one router.
   */
  private Provider<EnterCodeContract.Router> bindRouterProvider;

  private DaggerEnterCodeComponent(AppComponent appComponent,
      EnterCodeFragment fragmentArg) {
    this.appComponent = appComponent;

    initialize(appComponent, fragmentArg);

  }

  public static EnterCodeComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Builds a fresh presenter on each call; a null repository or strings provider from the app
   * component throws NullPointerException here instead of failing later inside the presenter.
   */
  private EnterCodePresenter enterCodePresenter() {
    return new EnterCodePresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.verifyRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponent,
      final EnterCodeFragment fragmentArg) {
    // Turns the fragment passed to create() into a provider that always returns that same
    // fragment, which is the input the router factory needs.
    this.fragmentProvider = InstanceFactory.create(fragmentArg);
    this.enterCodeRouterProvider = EnterCodeRouter_Factory.create(fragmentProvider);
    // The raw cast lets the concrete router provider serve as a provider of the contract's Router
    // type; DoubleCheck makes the first get() build the router and later calls return that same
    // object.
    this.bindRouterProvider = DoubleCheck.provider((Provider) enterCodeRouterProvider);
  }

  @Override
  public void inject(EnterCodeFragment fragment) {
    injectEnterCodeFragment(fragment);
  }

  private EnterCodeFragment injectEnterCodeFragment(EnterCodeFragment instance) {
    // The presenter, and through it the router, is built before any other field is set on the
    // fragment.
    BaseFragment_MembersInjector.injectPresenter(instance, enterCodePresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements EnterCodeComponent.Factory {
    @Override
    public EnterCodeComponent create(AppComponent appComponent, EnterCodeFragment fragment) {
      // A null argument fails here, at creation, rather than on the first inject.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerEnterCodeComponent(appComponent, fragment);
    }
  }
}
