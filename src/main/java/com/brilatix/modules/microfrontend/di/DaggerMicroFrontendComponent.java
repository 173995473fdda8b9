/*
 * Wires one MicroFrontendFragment to its dependencies. factory() returns a Factory whose create
 * rejects null arguments and then builds the component. The component's constructor runs
 * initialize, which chains the fragment into a router provider cached by DoubleCheck. inject sets
 * the fragment's base-class fields, beginning with a newly built MicroFrontendPresenter that
 * receives the app context, the shared router and four app-wide services. Every other value is
 * fetched from the AppComponent and checked for null.
 */
package com.brilatix.modules.microfrontend.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.microfrontend.contract.MicroFrontendContract;
import com.brilatix.modules.microfrontend.presenter.MicroFrontendPresenter;
import com.brilatix.modules.microfrontend.router.MicroFrontendRouter;
import com.brilatix.modules.microfrontend.router.MicroFrontendRouter_Factory;
import com.brilatix.modules.microfrontend.view.MicroFrontendFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMicroFrontendComponent implements MicroFrontendComponent {
  /**
   * Kept for the lookups made on every inject call; none of its services is read at construction.
   */
  private final AppComponent appComponent;

  private Provider<MicroFrontendFragment> fragmentProvider;

  private Provider<MicroFrontendRouter> microFrontendRouterProvider;

  /**
   * Caches the first router built from the held fragment, so every presenter this component builds
   * gets the same router.
   */
  private Provider<MicroFrontendContract.Router> bindRouterProvider;

  private DaggerMicroFrontendComponent(AppComponent appComponentParam,
      MicroFrontendFragment fragmentParam) {
    this.appComponent = appComponentParam;
    // This call must come before any inject, because microFrontendPresenter reads
    // bindRouterProvider.
    initialize(appComponentParam, fragmentParam);
  }

  public static MicroFrontendComponent.Factory factory() {
    return new Factory();
  }

  private MicroFrontendPresenter microFrontendPresenter() {
    // The context comes first and the router second, matching the order of the presenter
    // constructor's parameters. Each call creates a new presenter, and a null from any of the five
    // AppComponent lookups throws NullPointerException with the given message.
    return new MicroFrontendPresenter(Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method"), bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.buildingsPublicRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.userInfoRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.tokenProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam,
      final MicroFrontendFragment fragmentParam) {
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.microFrontendRouterProvider = MicroFrontendRouter_Factory.create(fragmentProvider);
    // The raw cast lets the concrete router provider be stored under the contract's Router type.
    // DoubleCheck then makes sure the router is built at most once.
    this.bindRouterProvider = DoubleCheck.provider((Provider) microFrontendRouterProvider);
  }

  @Override
  public void inject(MicroFrontendFragment fragment) {
    injectMicroFrontendFragment(fragment);
  }

  private MicroFrontendFragment injectMicroFrontendFragment(MicroFrontendFragment instance) {
    // Fields are set in this order. If a lookup throws, the fields already set stay set and the
    // rest are left untouched.
    BaseFragment_MembersInjector.injectPresenter(instance, microFrontendPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements MicroFrontendComponent.Factory {
    @Override
    public MicroFrontendComponent create(AppComponent appComponent,
        MicroFrontendFragment fragment) {
      // Both arguments are checked before the constructor runs, so a null fragment fails here
      // rather than later, when the router is first built.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerMicroFrontendComponent(appComponent, fragment);
    }
  }
}
