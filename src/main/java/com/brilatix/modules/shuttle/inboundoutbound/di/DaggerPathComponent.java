/*
 * Wires a BasePathFragment for Dagger. The factory checks its two arguments and builds a component
 * that keeps the AppComponent and, in initialize, chains a provider of the given fragment into a
 * router factory and a caching wrapper. On inject, a new PathPresenter is built from the cached
 * router plus the shuttle repository and localized strings from the AppComponent. It is then set
 * on the fragment along with the listeners, preferences, fonts and color providers that the
 * AppComponent supplies. The component stays tied to one fragment instance for its whole life.
 */
package com.brilatix.modules.shuttle.inboundoutbound.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.shuttle.inboundoutbound.contract.PathContract;
import com.brilatix.modules.shuttle.inboundoutbound.presenter.PathPresenter;
import com.brilatix.modules.shuttle.inboundoutbound.router.PathRouter;
import com.brilatix.modules.shuttle.inboundoutbound.router.PathRouter_Factory;
import com.brilatix.modules.shuttle.inboundoutbound.view.BasePathFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPathComponent implements PathComponent {
  private final AppComponent appComponent;

  private Provider<BasePathFragment> fragmentProvider;

  private Provider<PathRouter> pathRouterProvider;

  private Provider<PathContract.Router> bindRouterProvider;

  private DaggerPathComponent(AppComponent appComponentParam,
      BasePathFragment fragmentParam) {
    this.appComponent = appComponentParam;
    // initialize must run here, before any inject, because pathPresenter reads bindRouterProvider,
    // which stays null until then.
    initialize(appComponentParam,fragmentParam);
  }

  public static PathComponent.Factory factory() {
    return new Factory();
  }

  private PathPresenter pathPresenter() {
    // checkNotNull throws NullPointerException with this message if the AppComponent returns null,
    // so a missing binding fails at injection rather than later inside the presenter; a new
    // presenter is built on each call.
    return new PathPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.shuttleRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam,
                          final BasePathFragment fragmentParam) {
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.pathRouterProvider = PathRouter_Factory.create(fragmentProvider);
    // DoubleCheck keeps the first PathRouter it obtains, so every presenter from this component
    // shares one router; the raw Provider cast lets the Provider<PathRouter> serve as a
    // Provider<PathContract.Router>.
    this.bindRouterProvider = DoubleCheck.provider((Provider) pathRouterProvider);
  }

  @Override
  public void inject(BasePathFragment basePathFragment) {
    injectBasePathFragment(basePathFragment);
  }

  private BasePathFragment injectBasePathFragment(BasePathFragment instance) {
    // The presenter is set first, and each later setter reads its value from the AppComponent at
    // this moment, so repeated inject calls give a new presenter but the same router.
    BaseFragment_MembersInjector.injectPresenter(instance, pathPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements PathComponent.Factory {
    @Override
    public PathComponent create(AppComponent appComponentParam,
        BasePathFragment fragmentParam) {
      // Null arguments fail here with NullPointerException, before any component is built.
      Preconditions.checkNotNull(appComponentParam);
      Preconditions.checkNotNull(fragmentParam);
      return new DaggerPathComponent(appComponentParam, fragmentParam);
    }
  }
}
