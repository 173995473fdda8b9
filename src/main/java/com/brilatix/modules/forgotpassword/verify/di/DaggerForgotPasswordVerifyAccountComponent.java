/*
 * Wires the verify-account screen. A component is made for one ForgotPasswordVerifyAccountFragment
 * through factory().create, and inject() then fills that fragment's fields. The router is built
 * from the fragment once per component and cached. A new presenter is created on every injection,
 * from that router and the app-level localized strings. Every other field comes straight from
 * AppComponent, and each is checked for null, so a broken app binding fails at injection time with
 * a clear message rather than later inside the fragment.
 */
package com.brilatix.modules.forgotpassword.verify.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.forgotpassword.verify.contract.ForgotPasswordVerifyAccountContract;
import com.brilatix.modules.forgotpassword.verify.presenter.ForgotPasswordVerifyAccountPresenter;
import com.brilatix.modules.forgotpassword.verify.router.ForgotPasswordVerifyAccountRouter;
import com.brilatix.modules.forgotpassword.verify.router.ForgotPasswordVerifyAccountRouter_Factory;
import com.brilatix.modules.forgotpassword.verify.view.ForgotPasswordVerifyAccountFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerForgotPasswordVerifyAccountComponent implements ForgotPasswordVerifyAccountComponent {
  /**
   * Supplies every app-wide dependency. It is queried on each injection rather than having its
   * values captured in fields here.
   */
  private final AppComponent appComponent;

  private Provider<ForgotPasswordVerifyAccountFragment> fragmentProvider;

  private Provider<ForgotPasswordVerifyAccountRouter> forgotPasswordVerifyAccountRouterProvider;

  private Provider<ForgotPasswordVerifyAccountContract.Router> bindRouterProvider;

  /**
   * Private, so construction goes through Factory, which null-checks both arguments before this
   * runs.
   */
  private DaggerForgotPasswordVerifyAccountComponent(AppComponent appComponent,
      ForgotPasswordVerifyAccountFragment fragmentParam) {
    this.appComponent = appComponent;

    initialize(appComponent, fragmentParam);
  }

  public static ForgotPasswordVerifyAccountComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Each call yields a new presenter but reuses the single cached router. Two inject calls on one
   * component therefore give two presenters that share one router.
   */
  private ForgotPasswordVerifyAccountPresenter forgotPasswordVerifyAccountPresenter(
      ) {
    return new ForgotPasswordVerifyAccountPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponent,
      final ForgotPasswordVerifyAccountFragment fragmentParam) {
    // The order matters. The fragment Provider must exist before the router factory captures it,
    // and the router factory must exist before DoubleCheck wraps it. Swapping these lines would
    // pass null Providers along.
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.forgotPasswordVerifyAccountRouterProvider = ForgotPasswordVerifyAccountRouter_Factory.create(fragmentProvider);
    // DoubleCheck memoizes the first router it produces, so the fragment is read only once per
    // component. The raw cast lets the provider of the concrete router serve as a provider of the
    // contract Router type.
    this.bindRouterProvider = DoubleCheck.provider((Provider) forgotPasswordVerifyAccountRouterProvider);
  }

  @Override
  public void inject(ForgotPasswordVerifyAccountFragment fragment) {
    injectForgotPasswordVerifyAccountFragment(fragment);
  }

  private ForgotPasswordVerifyAccountFragment injectForgotPasswordVerifyAccountFragment(
      ForgotPasswordVerifyAccountFragment instance) {
    // The presenter is set first. The remaining values are app-wide services, and each goes
    // through checkNotNull, which throws a NullPointerException with this message if AppComponent
    // returns null.
    BaseFragment_MembersInjector.injectPresenter(instance, forgotPasswordVerifyAccountPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements ForgotPasswordVerifyAccountComponent.Factory {
    @Override
    public ForgotPasswordVerifyAccountComponent create(AppComponent appComponent,
        ForgotPasswordVerifyAccountFragment fragment) {
      // Rejecting null here makes a missing fragment or app component fail at creation, not later
      // inside inject.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerForgotPasswordVerifyAccountComponent(appComponent, fragment);
    }
  }
}
