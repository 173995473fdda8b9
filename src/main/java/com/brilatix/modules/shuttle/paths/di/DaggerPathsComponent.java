/*
 * Wires a PathsFragment for Dagger in the same way as DaggerPathComponent. The factory null-checks
 * the AppComponent and fragment. The constructor stores the AppComponent and builds a provider
 * chain from the fragment through PathsRouter_Factory into a caching DoubleCheck. inject builds a
 * PathsPresenter from that cached router alone, then sets it on the fragment along with the
 * AppComponent's listeners, preferences, fonts and color providers.
 */
package com.brilatix.modules.shuttle.paths.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.shuttle.paths.contract.PathsContract;
import com.brilatix.modules.shuttle.paths.presenter.PathsPresenter;
import com.brilatix.modules.shuttle.paths.router.PathsRouter;
import com.brilatix.modules.shuttle.paths.router.PathsRouter_Factory;
import com.brilatix.modules.shuttle.paths.view.PathsFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPathsComponent implements PathsComponent {
  private final AppComponent appComponent;

  private Provider<PathsFragment> fragmentProvider;

  private Provider<PathsRouter> pathsRouterProvider;

  private Provider<PathsContract.Router> bindRouterProvider;

  private DaggerPathsComponent(AppComponent appComponentParam,
      PathsFragment fragmentParam) {
    this.appComponent = appComponentParam;
    // Must run before inject, because pathsPresenter reads bindRouterProvider, which is null until
    // initialize assigns it.
    initialize(appComponentParam,fragmentParam);
  }

  public static PathsComponent.Factory factory() {
    return new Factory();
  }

  private PathsPresenter pathsPresenter() {
    // Unlike PathPresenter, this presenter takes only the router; a new presenter is made on every
    // call, but the router is the one cached by DoubleCheck.
    return new PathsPresenter(bindRouterProvider.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam,
                          final PathsFragment fragmentParam) {
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.pathsRouterProvider = PathsRouter_Factory.create(fragmentProvider);
    // The raw cast adapts Provider<PathsRouter> to Provider<PathsContract.Router>; DoubleCheck
    // creates the router on the first get() and returns that same router from then on.
    this.bindRouterProvider = DoubleCheck.provider((Provider) pathsRouterProvider);
  }

  @Override
  public void inject(PathsFragment pathsFragment) {
    injectPathsFragment(pathsFragment);
  }

  private PathsFragment injectPathsFragment(PathsFragment instance) {
    BaseFragment_MembersInjector.injectPresenter(instance, pathsPresenter());
    // Each checkNotNull throws NullPointerException with this message if the AppComponent returns
    // null, so a missing binding surfaces during injection.
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements PathsComponent.Factory {
    @Override
    public PathsComponent create(AppComponent appComponentParam,
        PathsFragment fragmentParam) {
      // Both arguments are checked before construction, so a null never reaches initialize.
      Preconditions.checkNotNull(appComponentParam);
      Preconditions.checkNotNull(fragmentParam);
      return new DaggerPathsComponent(appComponentParam, fragmentParam);
    }
  }
}
