/*
 * Wires the home screen. factory().create binds one HomeFragment and the AppComponent, and
 * inject() fills that fragment. The router is built from the fragment once and cached per
 * component. homePresenter() assembles a new HomePresenter on each injection from the cached
 * router plus sixteen values taken from AppComponent. Each app-level value passes a null check, so
 * a missing binding surfaces as a NullPointerException with a fixed message during injection.
 */
package com.brilatix.modules.home.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.home.contract.HomeContract;
import com.brilatix.modules.home.presenter.HomePresenter;
import com.brilatix.modules.home.router.HomeRouter;
import com.brilatix.modules.home.router.HomeRouter_Factory;
import com.brilatix.modules.home.view.HomeFragment;
import com.brilatix.modules.home.view.HomeFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerHomeComponent implements HomeComponent {
  private final AppComponent appComponent;

  private Provider<HomeFragment> fragmentProvider;

  private Provider<HomeRouter> homeRouterProvider;

  private Provider<HomeContract.Router> bindRouterProvider;

  /**
   * Private; Factory null-checks both arguments before this runs.
   */
  private DaggerHomeComponent(AppComponent appComponent, HomeFragment fragmentParam) {
    this.appComponent = appComponent;

    initialize(appComponent, fragmentParam);
  }

  public static HomeComponent.Factory factory() {
    return new Factory();
  }

  /**
   * The router is the second argument, after the context. All the other arguments are fetched from
   * AppComponent at call time, so each injection sees the app's bindings as they are then. The
   * argument order must match the HomePresenter constructor.
   */
  private HomePresenter homePresenter() {
    return new HomePresenter(Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method"), bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.homeScreenContentRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.promotedArticleRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.traitsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.buildingsPublicRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.themeRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.tokenProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.userInfoRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.communityForumRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.macManager(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.macRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.trackRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.mobileAccessRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.defaultModuleCustomizationsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponent, final HomeFragment fragmentParam) {
    // Each line reads the field set by the line before it. The fragment is wrapped first, then the
    // router factory is built over it, then the result is memoized.
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.homeRouterProvider = HomeRouter_Factory.create(fragmentProvider);
    // After the first get(), every later call returns the same router. Presenters from repeated
    // inject calls on this component therefore share it.
    this.bindRouterProvider = DoubleCheck.provider((Provider) homeRouterProvider);
  }

  @Override
  public void inject(HomeFragment fragment) {
    injectHomeFragment(fragment);
  }

  private HomeFragment injectHomeFragment(HomeFragment instance) {
    // The base fragment fields go in first, then the home-specific icons provider. A new presenter
    // is built here, so every inject call hands the fragment a different presenter.
    BaseFragment_MembersInjector.injectPresenter(instance, homePresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    // Only HomeFragment receives this extra icons provider, through its own members injector, on
    // top of the base fragment fields.
    HomeFragment_MembersInjector.injectGecinaIconsProvider(instance, Preconditions.checkNotNull(appComponent.gecinaIconsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements HomeComponent.Factory {
    @Override
    public HomeComponent create(AppComponent appComponent, HomeFragment fragment) {
      // Both arguments are required. A null throws here, before any Provider is built.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerHomeComponent(appComponent, fragment);
    }
  }
}
