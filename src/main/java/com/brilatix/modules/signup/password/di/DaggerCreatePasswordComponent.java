/*
 * Wires one CreatePasswordFragment to its presenter and shared fragment dependencies, in the same
 * way as the enter-code component. factory().create(appComponent, fragment) checks both arguments
 * and constructs the component, whose constructor builds a cached router provider from the
 * fragment. Each inject(fragment) builds a new CreatePasswordPresenter from the cached router and
 * from the app's context, auth repository, preferences, token provider and strings. It then sets
 * that presenter and the app component's listeners, preferences and style providers on the
 * fragment.
 */
package com.brilatix.modules.signup.password.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.signup.password.contract.CreatePasswordContract;
import com.brilatix.modules.signup.password.presenter.CreatePasswordPresenter;
import com.brilatix.modules.signup.password.router.CreatePasswordRouter;
import com.brilatix.modules.signup.password.router.CreatePasswordRouter_Factory;
import com.brilatix.modules.signup.password.view.CreatePasswordFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCreatePasswordComponent implements CreatePasswordComponent {
  private final AppComponent appComponent;

  private Provider<CreatePasswordFragment> fragmentProvider;

  /**
   * Makes a new CreatePasswordRouter from the fragment on every get(); bindRouterProvider is its
   * only reader.
   */
  private Provider<CreatePasswordRouter> createPasswordRouterProvider;

  /**
   * Caches the first router built, so repeated inject calls on this component give every presenter
   * the same router.
   */
  private Provider<CreatePasswordContract.Router> bindRouterProvider;

  private DaggerCreatePasswordComponent(AppComponent appComponent,
      CreatePasswordFragment fragmentArg) {
    this.appComponent = appComponent;

    initialize(appComponent, fragmentArg);

  }

  public static CreatePasswordComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Argument order must match the CreatePasswordPresenter constructor: context, router, auth
   * repository, preferences, token provider, strings. Any null from the app component throws
   * NullPointerException with the shown message before the presenter is built.
   */
  private CreatePasswordPresenter createPasswordPresenter() {
    return new CreatePasswordPresenter(Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method"), bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.authRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.tokenProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponent,
      final CreatePasswordFragment fragmentArg) {
    // Wraps the fragment passed to create() so the router factory can read it as a provider.
    this.fragmentProvider = InstanceFactory.create(fragmentArg);
    this.createPasswordRouterProvider = CreatePasswordRouter_Factory.create(fragmentProvider);
    // The raw cast widens the concrete router provider to the contract's Router type, with the
    // unchecked warning suppressed; DoubleCheck then builds the router once, on the first get().
    this.bindRouterProvider = DoubleCheck.provider((Provider) createPasswordRouterProvider);
  }

  @Override
  public void inject(CreatePasswordFragment fragment) {
    injectCreatePasswordFragment(fragment);
  }

  private CreatePasswordFragment injectCreatePasswordFragment(CreatePasswordFragment instance) {
    // Presenter creation comes first, so the router is built from the fragment before its other
    // fields are set.
    BaseFragment_MembersInjector.injectPresenter(instance, createPasswordPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    // sharedPreferences() is called here separately from the presenter's call; whether both get
    // the same object depends on the app component.
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements CreatePasswordComponent.Factory {
    @Override
    public CreatePasswordComponent create(AppComponent appComponent, CreatePasswordFragment fragment) {
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerCreatePasswordComponent(appComponent, fragment);
    }
  }
}
