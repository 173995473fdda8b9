/*
 * Wires a ProfileFragment with a ProfilePresenter and the shared base-fragment services from an
 * AppComponent. At construction it turns the fragment into a provider chain: the fragment instance
 * feeds ProfileRouter_Factory, and DoubleCheck wraps that so one ProfileRouter is created on first
 * use and reused for the component's lifetime. Each inject() builds a new presenter from that
 * router plus ten app-level dependencies, then sets it and seven more services on the fragment.
 * Every AppComponent value is null-checked when it is fetched.
 */
package com.brilatix.modules.profile.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.profile.contract.ProfileContract;
import com.brilatix.modules.profile.presenter.ProfilePresenter;
import com.brilatix.modules.profile.router.ProfileRouter;
import com.brilatix.modules.profile.router.ProfileRouter_Factory;
import com.brilatix.modules.profile.view.ProfileFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerProfileComponent implements ProfileComponent {
  private final AppComponent appComponent;

  /**
   * The three provider fields are assigned only by initialize(), which the constructor runs, so
   * they are filled in before any inject() call.
   */
  private Provider<ProfileFragment> fragmentProvider;

  private Provider<ProfileRouter> profileRouterProvider;

  /**
   * Typed as the contract's Router interface, but it holds the memoized wrapper around
   * profileRouterProvider.
   */
  private Provider<ProfileContract.Router> bindRouterProvider;

  private DaggerProfileComponent(AppComponent appComponentParam, ProfileFragment fragmentParam) {
    this.appComponent = appComponentParam;
    initialize(appComponentParam, fragmentParam);

  }

  public static ProfileComponent.Factory factory() {
    return new Factory();
  }

  private ProfilePresenter profilePresenter() {
    // Builds a new presenter per call, but the router argument comes from the DoubleCheck
    // provider, so every presenter from this component shares one ProfileRouter. The ten other
    // arguments are fetched from AppComponent on each call, and each must be non-null.
    return new ProfilePresenter(Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method"), bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.themeRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.buildingsPublicRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.authRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.userInfoRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.companiesRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.macManager(), "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final AppComponent appComponentParam,
      final ProfileFragment fragmentParam) {
    // InstanceFactory wraps the fragment that is already known, so it can be passed where a
    // Provider is expected; its get() returns that same fragment.
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    // Order matters here. The router factory needs fragmentProvider, and the next line needs
    // profileRouterProvider, so reordering these lines would hand null providers along.
    this.profileRouterProvider = ProfileRouter_Factory.create(fragmentProvider);
    // The raw Provider cast lets a Provider of ProfileRouter stand in as a Provider of
    // ProfileContract.Router. DoubleCheck keeps the first router it builds, so repeated get()
    // calls, even across injections, return that one object.
    this.bindRouterProvider = DoubleCheck.provider((Provider) profileRouterProvider);
  }

  @Override
  public void inject(ProfileFragment fragment) {
    injectProfileFragment(fragment);
  }

  /**
   * Sets the presenter first, then the seven app-wide services, and returns the instance it was
   * given.
   */
  private ProfileFragment injectProfileFragment(ProfileFragment instance) {
    BaseFragment_MembersInjector.injectPresenter(instance, profilePresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements ProfileComponent.Factory {
    @Override
    public ProfileComponent create(AppComponent appComponent, ProfileFragment fragment) {
      // Null arguments throw here, before the component or its providers exist.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerProfileComponent(appComponent, fragment);
    }
  }
}
