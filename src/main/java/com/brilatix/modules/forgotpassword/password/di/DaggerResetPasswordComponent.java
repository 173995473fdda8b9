/*
 * Wires the dependencies for one ResetPasswordFragment and injects its fields. factory() returns a
 * Factory whose create checks both arguments for null and builds the component; the constructor
 * stores AppComponent and runs initialize once. initialize turns the fragment into a fixed
 * provider, feeds it to ResetPasswordRouter_Factory and memoizes the result, so all presenters
 * from this component share one router. inject builds a fresh ResetPasswordPresenter from that
 * router plus the forgot-password repository and localized strings from AppComponent, then sets
 * the presenter and seven AppComponent values on the fragment through
 * BaseFragment_MembersInjector.
 */
package com.brilatix.modules.forgotpassword.password.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.forgotpassword.password.contract.ResetPasswordContract;
import com.brilatix.modules.forgotpassword.password.presenter.ResetPasswordPresenter;
import com.brilatix.modules.forgotpassword.password.router.ResetPasswordRouter;
import com.brilatix.modules.forgotpassword.password.router.ResetPasswordRouter_Factory;
import com.brilatix.modules.forgotpassword.password.view.ResetPasswordFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerResetPasswordComponent implements ResetPasswordComponent {
  /**
   * After initialize this wraps resetPasswordRouterProvider with DoubleCheck, which creates the
   * router on first get and returns the same instance afterwards.
   */
  private Provider<ResetPasswordContract.Router> bindRouterProvider;

  private Provider<ResetPasswordFragment> fragmentProvider;

  private Provider<ResetPasswordRouter> resetPasswordRouterProvider;

  private final AppComponent appComponent;

  private DaggerResetPasswordComponent(AppComponent appComponent, ResetPasswordFragment fragment) {
    this.appComponent = appComponent;
    initialize(appComponent, fragment);
  }

  public static ResetPasswordComponent.Factory factory() {
    return new DaggerResetPasswordComponent.Factory();
  }

  private ResetPasswordPresenter resetPasswordPresenter() {
    // Each AppComponent value goes through Preconditions.checkNotNull, which throws
    // NullPointerException with the given message instead of passing null into the presenter.
    return new ResetPasswordPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.forgotPasswordRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent component, final ResetPasswordFragment fragment) {
    // Order matters: the fragment provider must be assigned first because
    // ResetPasswordRouter_Factory.create keeps the provider reference it is given.
    this.fragmentProvider = InstanceFactory.create(fragment);
    this.resetPasswordRouterProvider = ResetPasswordRouter_Factory.create(fragmentProvider);
    this.bindRouterProvider = DoubleCheck.provider((Provider) resetPasswordRouterProvider);
  }

  @Override
  public void inject(ResetPasswordFragment fragment) {
    injectResetPasswordFragment(fragment);
  }

  private ResetPasswordFragment injectResetPasswordFragment(ResetPasswordFragment instance) {
    // A new presenter is made on every inject call, while the router inside it comes from the
    // cached provider.
    BaseFragment_MembersInjector.injectPresenter(instance, resetPasswordPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements ResetPasswordComponent.Factory {
    @Override
    public ResetPasswordComponent create(AppComponent component, ResetPasswordFragment fragment) {
      // Both arguments must be non-null; a null throws NullPointerException before the component
      // is built.
      Preconditions.checkNotNull(component);
      Preconditions.checkNotNull(fragment);
      return new DaggerResetPasswordComponent(component, fragment);
    }
  }
}
