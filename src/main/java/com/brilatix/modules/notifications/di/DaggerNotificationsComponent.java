/*
 * Injects a NotificationsFragment using app-wide services from an AppComponent plus the fragment
 * itself. The nested factory null-checks its inputs and constructs the component. The constructor
 * calls initialize to wrap the fragment, feed it to NotificationsRouter_Factory and cache the
 * result with DoubleCheck. On each inject call, a new NotificationsPresenter is built from the
 * cached router and the app's notifications repository, and it is set on the fragment along with
 * the other app-level dependencies via the base fragment member injector.
 */
package com.brilatix.modules.notifications.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.notifications.contract.NotificationsContract;
import com.brilatix.modules.notifications.presenter.NotificationsPresenter;
import com.brilatix.modules.notifications.router.NotificationsRouter;
import com.brilatix.modules.notifications.router.NotificationsRouter_Factory;
import com.brilatix.modules.notifications.view.NotificationsFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNotificationsComponent implements NotificationsComponent {
  /**
   * Kept so the presenter and the injected fields read app-level bindings at inject time rather
   * than at construction.
   */
  private final AppComponent appComponent;

  private Provider<NotificationsFragment> fragmentProvider;

  private Provider<NotificationsRouter> notificationsRouterProvider;

  /**
   * Lazily holds one router per component instance; reading it before initialize runs would hit a
   * null field, which the constructor prevents by calling initialize straight away.
   */
  private Provider<NotificationsContract.Router> bindRouterProvider;

  private DaggerNotificationsComponent(AppComponent appComponentParam,
      NotificationsFragment fragmentParam) {
    this.appComponent = appComponentParam;
    initialize(appComponentParam, fragmentParam);
  }

  public static NotificationsComponent.Factory factory() {
    return new Factory();
  }

  private NotificationsPresenter notificationsPresenter() {
    // The repository is looked up on the AppComponent for each presenter, and a null result throws
    // NullPointerException with the message shown.
    return new NotificationsPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.notificationsRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final AppComponent appComponentParam, final NotificationsFragment fragmentParam) {
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.notificationsRouterProvider = NotificationsRouter_Factory.create(fragmentProvider);
    this.bindRouterProvider = DoubleCheck.provider((Provider) notificationsRouterProvider);
  }

  @Override
  public void inject(NotificationsFragment notificationsFragment) {
    // The returned fragment is discarded, because the instance passed in is modified in place.
    injectNotificationsFragment(notificationsFragment);
  }

  private NotificationsFragment injectNotificationsFragment(NotificationsFragment instance) {
    // Fields are set one after another, so if a later app-level binding is null, the
    // NullPointerException leaves the presenter and the earlier fields already assigned.
    BaseFragment_MembersInjector.injectPresenter(instance, notificationsPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements NotificationsComponent.Factory {
    @Override
    public NotificationsComponent create(AppComponent appComponent, NotificationsFragment fragment) {
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerNotificationsComponent(appComponent, fragment);
    }
  }
}
