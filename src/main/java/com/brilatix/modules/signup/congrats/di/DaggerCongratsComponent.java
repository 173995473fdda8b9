/*
 * Wires a CongratsFragment with one component per fragment, made through factory().create, which
 * rejects null arguments. The inject method sets the fragment's presenter and base-fragment
 * fields. In initialize, the fragment and a SharedPreferences provider backed by the AppComponent
 * feed the router factory, and DoubleCheck caches the router it builds. The presenter takes only
 * that router and localized strings and is rebuilt on each inject call. The fragment's own
 * SharedPreferences field is filled directly from the AppComponent rather than through the
 * provider.
 */
package com.brilatix.modules.signup.congrats.di;

import android.content.SharedPreferences;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.signup.congrats.contract.CongratsContract;
import com.brilatix.modules.signup.congrats.presenter.CongratsPresenter;
import com.brilatix.modules.signup.congrats.router.CongratsRouter;
import com.brilatix.modules.signup.congrats.router.CongratsRouter_Factory;
import com.brilatix.modules.signup.congrats.view.CongratsFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The raw Provider cast in initialize raises an unchecked warning, which this silences.
 */
@SuppressWarnings("unchecked")
public final class DaggerCongratsComponent implements CongratsComponent {
  /**
   * Asks the AppComponent on every get rather than storing the preferences itself.
   */
  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<CongratsFragment> fragmentProvider;

  private Provider<CongratsRouter> congratsRouterProvider;

  private Provider<CongratsContract.Router> bindRouterProvider;

  private final AppComponent appComponent;

  private DaggerCongratsComponent(AppComponent appComponentParam, CongratsFragment fragmentParam) {
    this.appComponent = appComponentParam;
    initialize(appComponentParam, fragmentParam);
  }

  public static CongratsComponent.Factory factory() {
    return new Factory();
  }

  private CongratsPresenter congratsPresenter() {
    // A null localized-strings provider from the AppComponent becomes a NullPointerException with
    // this message.
    return new CongratsPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final AppComponent appComponentParam, final CongratsFragment fragmentParam) {
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.sharedPreferencesProvider = new AppComponentSharedPreferencesProvider(appComponentParam);
    // Both providers must already be assigned, since create stores the references it receives at
    // this point.
    this.congratsRouterProvider = CongratsRouter_Factory.create(fragmentProvider, sharedPreferencesProvider);
    // DoubleCheck builds the router on the first get and returns that instance afterwards.
    this.bindRouterProvider = DoubleCheck.provider((Provider) congratsRouterProvider);
  }

  @Override
  public void inject(CongratsFragment fragment) {
    injectCongratsFragment(fragment);
  }

  private CongratsFragment injectCongratsFragment(CongratsFragment instance) {
    // Each inject call makes a new presenter but hands it the same cached router. A later null
    // check that throws leaves the presenter already set.
    BaseFragment_MembersInjector.injectPresenter(instance, congratsPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements CongratsComponent.Factory {
    @Override
    public CongratsComponent create(AppComponent appComponent, CongratsFragment fragment) {
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerCongratsComponent(appComponent, fragment);
    }
  }

  /**
   * Adapts the AppComponent's sharedPreferences method to the Provider interface that the router
   * factory takes.
   */
  private static class AppComponentSharedPreferencesProvider implements Provider<SharedPreferences> {
    private final AppComponent appComponent;

    AppComponentSharedPreferencesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SharedPreferences get() {
      // A null result throws NullPointerException here, when get runs, not when the component is
      // built.
      return Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
