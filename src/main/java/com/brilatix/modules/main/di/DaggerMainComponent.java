/*
 * Wires the main fragment's dependencies from the fragment itself and an application-wide
 * AppComponent. The nested factory checks its arguments and builds the component, whose
 * constructor runs initialize to chain providers from the fragment to a single shared router.
 * inject then fills the fragment's base-class fields: first with a newly built MainPresenter, then
 * with listeners, preferences and style providers read from the AppComponent.
 */
package com.brilatix.modules.main.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.main.contract.MainContract;
import com.brilatix.modules.main.presenter.MainPresenter;
import com.brilatix.modules.main.router.MainRouter;
import com.brilatix.modules.main.router.MainRouter_Factory;
import com.brilatix.modules.main.view.MainFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMainComponent implements MainComponent {
  /**
   * The AppComponent is kept because each injection asks it for dependencies on demand instead of
   * copying them at construction.
   */
  private final AppComponent appComponent;

  private Provider<MainFragment> fragmentProvider;

  private Provider<MainRouter> mainRouterProvider;

  private Provider<MainContract.Router> bindRouterProvider;

  private DaggerMainComponent(AppComponent appComponentParam, MainFragment fragmentParam) {
    this.appComponent = appComponentParam;
    // initialize has to finish here, before any inject call, because building the presenter reads
    // bindRouterProvider.
    initialize(appComponentParam, fragmentParam);
  }

  public static MainComponent.Factory factory() {
    return new Factory();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam, final MainFragment fragmentParam) {
    // Order matters here. MainRouter_Factory.create stores the fragmentProvider value it is
    // handed, so this field must be assigned first or the router factory would hold null.
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.mainRouterProvider = MainRouter_Factory.create(fragmentProvider);
    // DoubleCheck memoizes the router: the first get creates it, and every later presenter from
    // this component receives that same instance. The raw Provider cast lets a MainRouter provider
    // stand in for MainContract.Router, which is why unchecked warnings are suppressed.
    this.bindRouterProvider = DoubleCheck.provider((Provider) mainRouterProvider);
  }

  @Override
  public void inject(MainFragment mainFragment) {
    injectMainFragment(mainFragment);
  }

  private MainFragment injectMainFragment(MainFragment instance) {
    // The presenter is set first. Each later value comes from the AppComponent and is checked with
    // Preconditions, so a null from any of those methods throws a NullPointerException with the
    // given message after the earlier fields are already set.
    BaseFragment_MembersInjector.injectPresenter(instance, mainPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private MainPresenter mainPresenter() {
    // A fresh presenter is built on every call, so two inject calls on this component give two
    // presenters that share one router. The twelve arguments follow the same order as
    // MainPresenter_Factory.newInstance.
    return new MainPresenter(Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method"), bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.buildingsPublicRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.themeRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.userInfoRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.companiesRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.trackRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.traitsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.walletRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.gecinaIconsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  private static final class Factory implements MainComponent.Factory {
    @Override
    public MainComponent create(AppComponent appComponent, MainFragment fragment) {
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerMainComponent(appComponent, fragment);
    }
  }
}
