/*
 * Wires the account verification signup screen the same way the policies component does, except
 * that its presenter takes only the router and localized strings, with no context. The nested
 * factory rejects null arguments, and the constructor stores the app component and runs
 * initialize, which builds a cached router from the fragment. inject then sets the presenter and
 * the base-fragment members on the fragment. The router is built once per component, while each
 * inject call makes a new presenter.
 */
package com.brilatix.modules.signup.verify.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.signup.verify.contract.VerifyAccountContract;
import com.brilatix.modules.signup.verify.presenter.VerifyAccountPresenter;
import com.brilatix.modules.signup.verify.router.VerifyAccountRouter;
import com.brilatix.modules.signup.verify.router.VerifyAccountRouter_Factory;
import com.brilatix.modules.signup.verify.view.VerifyAccountFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerVerifyAccountComponent implements VerifyAccountComponent {
  /**
   * Filled by initialize during construction. inject depends on bindRouterProvider being set, so
   * initialize must run before the component is handed out.
   */
  private Provider<VerifyAccountFragment> fragmentProvider;

  private Provider<VerifyAccountContract.Router> bindRouterProvider;

  private Provider<VerifyAccountRouter> verifyAccountRouterProvider;

  /**
   * Kept for lookups done at inject time, since the presenter and base-fragment values are read
   * from it on each call rather than stored.
   */
  private final AppComponent appComponent;

  private DaggerVerifyAccountComponent(AppComponent appComponentParam,
      VerifyAccountFragment fragmentParam) {
    this.appComponent = appComponentParam;
    initialize(appComponentParam, fragmentParam);
  }

  public static VerifyAccountComponent.Factory factory() {
    return new Factory();
  }

  private VerifyAccountPresenter verifyAccountPresenter() {
    // The router comes from the cached provider, so repeated injections reuse the first router.
    // Strings come from the app component, and a null result throws a NullPointerException with
    // the message shown.
    return new VerifyAccountPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam,
      final VerifyAccountFragment fragmentParam) {
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.verifyAccountRouterProvider = VerifyAccountRouter_Factory.create(fragmentProvider);
    // The raw cast lets the VerifyAccountRouter provider stand in for the Contract.Router binding,
    // hence the unchecked suppression. DoubleCheck keeps the first router built and returns it
    // from then on.
    this.bindRouterProvider = DoubleCheck.provider((Provider) verifyAccountRouterProvider);
  }

  @Override
  public void inject(VerifyAccountFragment fragment) {
    injectVerifyAccountFragment(fragment);
  }

  private VerifyAccountFragment injectVerifyAccountFragment(VerifyAccountFragment instance) {
    // Members are set in this fixed order. If any app component method returns null, checkNotNull
    // throws and the fragment keeps only the members set before it.
    BaseFragment_MembersInjector.injectPresenter(instance, verifyAccountPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    // Returns the same instance it received; inject ignores the result.
    return instance;
  }

  private static final class Factory implements VerifyAccountComponent.Factory {
    @Override
    public VerifyAccountComponent create(AppComponent appComponent, VerifyAccountFragment fragment) {
      // The checks run before construction, so a null fragment or app component fails here with a
      // NullPointerException.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerVerifyAccountComponent(appComponent, fragment);
    }
  }
}
