/*
 * Builds the dependency graph for one ForgotPasswordEnterCodeFragment and fills that fragment's
 * fields. Callers get a Factory from factory(), pass it the AppComponent and the fragment, then
 * call inject. The constructor wires the providers once: the fragment becomes a fixed provider
 * that feeds the router factory, and the router is memoized so every presenter from this component
 * shares one router. inject creates a new presenter and sets it, plus seven AppComponent values,
 * on the fragment through BaseFragment_MembersInjector.
 */
package com.brilatix.modules.forgotpassword.entercode.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.forgotpassword.entercode.contract.ForgotPasswordEnterCodeContract;
import com.brilatix.modules.forgotpassword.entercode.presenter.ForgotPasswordEnterCodePresenter;
import com.brilatix.modules.forgotpassword.entercode.router.ForgotPasswordEnterCodeRouter;
import com.brilatix.modules.forgotpassword.entercode.router.ForgotPasswordEnterCodeRouter_Factory;
import com.brilatix.modules.forgotpassword.entercode.view.ForgotPasswordEnterCodeFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerForgotPasswordEnterCodeComponent implements ForgotPasswordEnterCodeComponent {
  /**
   * initialize wraps the router provider in DoubleCheck, so the first get creates the router and
   * later calls return that same object for this component's lifetime.
   */
  private Provider<ForgotPasswordEnterCodeContract.Router> bindRouterProvider;

  private Provider<ForgotPasswordEnterCodeRouter> forgotPasswordEnterCodeRouterProvider;

  private Provider<ForgotPasswordEnterCodeFragment> fragmentProvider;

  private final AppComponent appComponent;

  private DaggerForgotPasswordEnterCodeComponent(AppComponent appComponent, ForgotPasswordEnterCodeFragment fragment) {
    this.appComponent = appComponent;
    initialize(appComponent, fragment);
  }

  public static ForgotPasswordEnterCodeComponent.Factory factory() {
    return new DaggerForgotPasswordEnterCodeComponent.Factory();
  }

  private ForgotPasswordEnterCodePresenter forgotPasswordEnterCodePresenter() {
    // Builds a new presenter on each call around the shared router; Preconditions.checkNotNull
    // throws NullPointerException with the given message if AppComponent returns null.
    return new ForgotPasswordEnterCodePresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.forgotPasswordRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent component, final ForgotPasswordEnterCodeFragment fragment) {
    // The fragment provider must be assigned before the router factory is created, because create
    // keeps the provider reference it receives; reordering would hand the factory null.
    this.fragmentProvider = InstanceFactory.create(fragment);
    this.forgotPasswordEnterCodeRouterProvider = ForgotPasswordEnterCodeRouter_Factory.create(fragmentProvider);
    // The raw Provider cast lets the concrete router provider be stored under the contract Router
    // type, which is why the method suppresses unchecked warnings.
    this.bindRouterProvider = DoubleCheck.provider((Provider) forgotPasswordEnterCodeRouterProvider);
  }

  @Override
  public void inject(ForgotPasswordEnterCodeFragment fragment) {
    injectForgotPasswordEnterCodeFragment(fragment);
  }

  private ForgotPasswordEnterCodeFragment injectForgotPasswordEnterCodeFragment(ForgotPasswordEnterCodeFragment instance) {
    // The presenter is built fresh on every inject call, so injecting the same fragment twice
    // replaces its presenter while the cached router stays shared.
    BaseFragment_MembersInjector.injectPresenter(instance, forgotPasswordEnterCodePresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements ForgotPasswordEnterCodeComponent.Factory {
    @Override
    public ForgotPasswordEnterCodeComponent create(AppComponent component, ForgotPasswordEnterCodeFragment fragment) {
      // Null arguments are rejected here with NullPointerException before any wiring starts.
      Preconditions.checkNotNull(component);
      Preconditions.checkNotNull(fragment);
      return new DaggerForgotPasswordEnterCodeComponent(component, fragment);
    }
  }
}
