/*
 * Dagger component that injects a CreateAccountFragment and builds its presenter around a router
 * bound to that same fragment. factory().create null-checks both arguments, and the constructor
 * wires a provider chain in initialize. The fragment is wrapped as a constant provider and fed to
 * the router factory, and the resulting router is memoized, so one router serves the component's
 * lifetime. inject then creates a new presenter from that router and the app's strings provider.
 * It passes the presenter, plus app-level services, to the base fragment's member injector.
 */
package com.brilatix.modules.signup.account.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.signup.account.contract.CreateAccountContract;
import com.brilatix.modules.signup.account.presenter.CreateAccountPresenter;
import com.brilatix.modules.signup.account.router.CreateAccountRouter;
import com.brilatix.modules.signup.account.router.CreateAccountRouter_Factory;
import com.brilatix.modules.signup.account.view.CreateAccountFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCreateAccountComponent implements CreateAccountComponent {
  /**
   * The three provider fields are assigned only in initialize, which the constructor calls, so
   * they are set before any inject call can run.
   */
  private Provider<CreateAccountFragment> fragmentProvider;

  private Provider<CreateAccountRouter> createAccountRouterProvider;

  private Provider<CreateAccountContract.Router> bindRouterProvider;

  private final AppComponent appComponent;

  private DaggerCreateAccountComponent(AppComponent appComponent,
      CreateAccountFragment createAccountFragment) {
    this.appComponent = appComponent;
    // initialize has to run in the constructor because createAccountPresenter dereferences
    // bindRouterProvider. Left unset, that field would fail with NullPointerException on the first
    // inject.
    initialize(appComponent, createAccountFragment);
  }

  public static CreateAccountComponent.Factory factory() {
    return new Factory();
  }

  private CreateAccountPresenter createAccountPresenter() {
    // The router comes from the memoized provider, so presenters created by repeated inject calls
    // share one CreateAccountRouter, though each call still makes a new presenter.
    return new CreateAccountPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponent,
      final CreateAccountFragment createAccountFragmentParam) {
    this.fragmentProvider = (Provider) InstanceFactory.create(createAccountFragmentParam);
    this.createAccountRouterProvider = CreateAccountRouter_Factory.create(fragmentProvider);
    // DoubleCheck makes the first get() create the router, with thread-safe lazy initialization,
    // and later calls return that same instance. The raw Provider casts in this method are why it
    // suppresses unchecked warnings.
    this.bindRouterProvider = DoubleCheck.provider((Provider) createAccountRouterProvider);
  }

  @Override
  public void inject(CreateAccountFragment createAccountFragment) {
    injectCreateAccountFragment(createAccountFragment);
  }

  private CreateAccountFragment injectCreateAccountFragment(CreateAccountFragment instance) {
    BaseFragment_MembersInjector.injectPresenter(instance, createAccountPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements CreateAccountComponent.Factory {
    @Override
    public CreateAccountComponent create(AppComponent appComponent,
        CreateAccountFragment fragment) {
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerCreateAccountComponent(appComponent, fragment);
    }
  }
}
