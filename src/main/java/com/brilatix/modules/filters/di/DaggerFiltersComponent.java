/*
 * Wires a FiltersFragment for one fragment instance, taking shared services from an AppComponent.
 * Construction builds a provider chain that wraps the fragment, builds a FiltersRouter from it and
 * caches the result, so the component hands out a single router. inject then builds a presenter
 * from that router plus three AppComponent services. It sets the presenter and seven further
 * AppComponent services on the fragment through BaseFragment_MembersInjector.
 */
package com.brilatix.modules.filters.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.filters.contract.FiltersContract;
import com.brilatix.modules.filters.presenter.FiltersPresenter;
import com.brilatix.modules.filters.router.FiltersRouter;
import com.brilatix.modules.filters.router.FiltersRouter_Factory;
import com.brilatix.modules.filters.view.FiltersFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerFiltersComponent implements FiltersComponent {
  private Provider<FiltersContract.Router> bindRouterProvider;

  private Provider<FiltersRouter> filtersRouterProvider;

  private Provider<FiltersFragment> fragmentProvider;

  private final AppComponent appComponent;

  private DaggerFiltersComponent(AppComponent appComponent,
      FiltersFragment fragmentParam) {
    this.appComponent = appComponent;

    // initialize must run inside the constructor, since filtersPresenter reads bindRouterProvider
    // and would throw NullPointerException if it were still null.
    initialize(appComponent, fragmentParam);
  }

  public static FiltersComponent.Factory factory() {
    return new Factory();
  }

  private FiltersPresenter filtersPresenter() {
    // Each call makes a new presenter, but every presenter from this component shares the cached
    // router. A null from any AppComponent method throws NullPointerException with the given
    // message.
    return new FiltersPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.homeScreenContentRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.buildingsPublicRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private void initialize(final AppComponent appComponent, final FiltersFragment fragmentParam) {
    // Read inside out: InstanceFactory wraps the fragment, FiltersRouter_Factory builds routers
    // from it, and DoubleCheck caches the first router so later get() calls return the same one.
    // The raw cast lets a Provider<FiltersRouter> be stored as a Provider<FiltersContract.Router>,
    // which is why unchecked warnings are suppressed.
    this.bindRouterProvider = DoubleCheck.provider((Provider) (filtersRouterProvider = FiltersRouter_Factory.create(fragmentProvider = InstanceFactory.create(fragmentParam))));
  }

  @Override
  public void inject(FiltersFragment fragment) {
    injectFiltersFragment(fragment);
  }

  private FiltersFragment injectFiltersFragment(FiltersFragment instance) {
    // The presenter is set first, then the remaining services. Every AppComponent result is
    // null-checked before it reaches the fragment.
    BaseFragment_MembersInjector.injectPresenter(instance, filtersPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements FiltersComponent.Factory {
    @Override
    public FiltersComponent create(AppComponent appComponent, FiltersFragment filtersFragment) {
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(filtersFragment);
      return new DaggerFiltersComponent(appComponent, filtersFragment);
    }
  }
}
