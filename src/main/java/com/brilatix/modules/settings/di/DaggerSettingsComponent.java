/*
 * Wires a SettingsFragment with its presenter and the shared fragment dependencies, using an
 * AppComponent for app-wide objects and the fragment itself to build a router. The constructor
 * must run initialize before any injection, because settingsPresenter reads bindRouterProvider.
 * initialize sets up the chain from fragment to router to memoized contract router. Each inject
 * builds a new presenter and a new ProxySdkManager, but the router is created once per component
 * and reused.
 */
package com.brilatix.modules.settings.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.mobileaccess.data.proxysdkmanager.ProxySdkManager;
import com.brilatix.modules.settings.contract.SettingsContract;
import com.brilatix.modules.settings.presenter.SettingsPresenter;
import com.brilatix.modules.settings.router.SettingsRouter;
import com.brilatix.modules.settings.router.SettingsRouter_Factory;
import com.brilatix.modules.settings.view.SettingsFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSettingsComponent implements SettingsComponent {
  private final AppComponent appComponent;

  /**
   * Wraps the fragment given to the factory. This and the two providers below are assigned only in
   * initialize.
   */
  private Provider<SettingsFragment> fragmentProvider;

  private Provider<SettingsRouter> settingsRouterProvider;

  /**
   * Memoized view of settingsRouterProvider, typed as the contract interface. The presenter
   * receives its router from this provider.
   */
  private Provider<SettingsContract.Router> bindRouterProvider;

  private DaggerSettingsComponent(AppComponent appComponent, SettingsFragment fragment) {
    this.appComponent = appComponent;
    initialize(appComponent, fragment);
  }

  public static SettingsComponent.Factory factory() {
    return new Factory();
  }

  private ProxySdkManager proxySdkManager() {
    // Returns a new manager on each call, built from the app context and shared preferences.
    // checkNotNull turns a null from either accessor into a NullPointerException with the message.
    return new ProxySdkManager(Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
  }

  private SettingsPresenter settingsPresenter() {
    // Arguments follow the presenter constructor: context, router, auth repository, preferences,
    // the ProxySdkManager, localized strings and macManager. The router comes from
    // bindRouterProvider, so repeated injections share one router.
    return new SettingsPresenter(Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method"), bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.authRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"), proxySdkManager(), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.macManager(), "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final AppComponent appComponent, final SettingsFragment fragmentParam) {
    // InstanceFactory returns the same fragment on every get, so the router always wraps the
    // fragment given at creation.
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.settingsRouterProvider = SettingsRouter_Factory.create(fragmentProvider);
    // DoubleCheck caches the first router, so later gets return the same one. The raw cast lets
    // the SettingsRouter provider stand in for a provider of SettingsContract.Router.
    this.bindRouterProvider = DoubleCheck.provider((Provider) settingsRouterProvider);
  }

  @Override
  public void inject(SettingsFragment fragment) {
    injectSettingsFragment(fragment);
  }

  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    // Same order and null checks as the reward component. The presenter is built before anything
    // is injected, so a failure while building it leaves the fragment untouched.
    BaseFragment_MembersInjector.injectPresenter(instance, settingsPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements SettingsComponent.Factory {
    @Override
    public SettingsComponent create(AppComponent appComponent, SettingsFragment fragment) {
      // Rejects a null component or fragment before initialize wraps the fragment.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerSettingsComponent(appComponent, fragment);
    }
  }
}
