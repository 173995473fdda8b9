/*
 * Wires a NotificationsSettingsFragment with its presenter and the app-wide helpers it inherits
 * from BaseFragment. A caller gets a Factory from factory(), whose create checks both arguments
 * for null and builds the component, and the constructor then runs initialize to set up the router
 * provider chain once. Each inject builds a fresh presenter backed by the single cached router,
 * and hands it plus seven AppComponent objects to BaseFragment_MembersInjector.
 */
package com.brilatix.modules.notificationssettings.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.notificationssettings.contract.NotificationsSettingsContract;
import com.brilatix.modules.notificationssettings.presenter.NotificationsSettingsPresenter;
import com.brilatix.modules.notificationssettings.router.NotificationsSettingsRouter;
import com.brilatix.modules.notificationssettings.router.NotificationsSettingsRouter_Factory;
import com.brilatix.modules.notificationssettings.view.NotificationsSettingsFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNotificationsSettingsComponent implements NotificationsSettingsComponent {
  /**
   * Parent component; every app-wide dependency is read through its accessor methods at injection
   * time rather than held in fields of this class.
   */
  private final AppComponent appComponent;

  private Provider<NotificationsSettingsFragment> fragmentProvider;

  private Provider<NotificationsSettingsRouter> notificationsSettingsRouterProvider;

  /**
   * Scoped wrapper around the router provider: DoubleCheck makes the first get() build the router
   * and later calls reuse it, so all presenters built by this component share one router.
   */
  private Provider<NotificationsSettingsContract.Router> bindRouterProvider;

  private DaggerNotificationsSettingsComponent(AppComponent appComponentParam,
      NotificationsSettingsFragment fragmentParam) {
    this.appComponent = appComponentParam;
    initialize(appComponentParam, fragmentParam);
  }

  public static NotificationsSettingsComponent.Factory factory() {
    return new Factory();
  }

  private NotificationsSettingsPresenter notificationsSettingsPresenter() {
    // A new presenter is built per call; the localized strings accessor is checked so a null from
    // the parent fails here with a NullPointerException instead of inside the presenter.
    return new NotificationsSettingsPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam,
      final NotificationsSettingsFragment fragmentParam) {
    // Order matters: the fragment provider must exist before the router factory that reads it, and
    // the router factory before the DoubleCheck that wraps it.
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.notificationsSettingsRouterProvider = NotificationsSettingsRouter_Factory.create(fragmentProvider);
    // The raw Provider cast lets the concrete router provider stand in for the contract Router
    // type.
    this.bindRouterProvider = DoubleCheck.provider((Provider) notificationsSettingsRouterProvider);
  }

  @Override
  public void inject(NotificationsSettingsFragment fragment) {
    injectNotificationsSettingsFragment(fragment);
  }

  private NotificationsSettingsFragment injectNotificationsSettingsFragment(
      NotificationsSettingsFragment instance) {
    BaseFragment_MembersInjector.injectPresenter(instance, notificationsSettingsPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements NotificationsSettingsComponent.Factory {
    @Override
    public NotificationsSettingsComponent create(AppComponent appComponentParam,
        NotificationsSettingsFragment fragmentParam) {
      Preconditions.checkNotNull(appComponentParam);
      Preconditions.checkNotNull(fragmentParam);
      return new DaggerNotificationsSettingsComponent(appComponentParam, fragmentParam);
    }
  }
}
