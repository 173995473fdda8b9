/*
 * Wires dependencies into a NotificationDetailsFragment, drawing app-wide services from an
 * AppComponent and taking the fragment itself as the per-component instance. The factory checks
 * both inputs and builds the component. The constructor runs initialize, which chains the fragment
 * into a router factory wrapped in a caching provider. Each inject call builds a new presenter
 * from that shared router and the app's notifications repository, then sets it and the other
 * app-level dependencies on the fragment through the base fragment's member injector.
 */
package com.brilatix.modules.notificationdetails.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.notificationdetails.contract.NotificationDetailsContract;
import com.brilatix.modules.notificationdetails.presenter.NotificationDetailsPresenter;
import com.brilatix.modules.notificationdetails.router.NotificationDetailsRouter;
import com.brilatix.modules.notificationdetails.router.NotificationDetailsRouter_Factory;
import com.brilatix.modules.notificationdetails.view.NotificationDetailsFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNotificationDetailsComponent implements NotificationDetailsComponent {
  private final AppComponent appComponent;

  /**
   * Set only in initialize, which the constructor always runs, so the providers are ready before
   * any inject call.
   */
  private Provider<NotificationDetailsFragment> fragmentProvider;

  private Provider<NotificationDetailsRouter> notificationDetailsRouterProvider;

  private Provider<NotificationDetailsContract.Router> bindRouterProvider;

  private DaggerNotificationDetailsComponent(AppComponent appComponentParam,
      NotificationDetailsFragment fragmentParam) {
    this.appComponent = appComponentParam;
    initialize(appComponentParam, fragmentParam);
  }

  public static NotificationDetailsComponent.Factory factory() {
    return new Factory();
  }

  private NotificationDetailsPresenter notificationDetailsPresenter() {
    // A fresh presenter is made on each call, while bindRouterProvider returns the same router
    // every time; a null repository from the AppComponent throws NullPointerException with the
    // given message instead of reaching the presenter.
    return new NotificationDetailsPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.notificationsRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final AppComponent appComponentParam,
      final NotificationDetailsFragment fragmentParam) {
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.notificationDetailsRouterProvider = NotificationDetailsRouter_Factory.create(fragmentProvider);
    // DoubleCheck memoises the router, so the first get builds it from the fragment and later gets
    // reuse it; the raw cast lets the concrete router provider stand in for a provider of the
    // contract interface.
    this.bindRouterProvider = DoubleCheck.provider((Provider) notificationDetailsRouterProvider);
  }

  @Override
  public void inject(NotificationDetailsFragment notificationDetailsFragment) {
    injectNotificationDetailsFragment(notificationDetailsFragment);
  }

  private NotificationDetailsFragment injectNotificationDetailsFragment(
      NotificationDetailsFragment instance) {
    // The presenter is injected first, and building it may create the router on the first inject;
    // each later dependency is null-checked the same way, so one null app-level binding aborts
    // injection part way, after the earlier fields are already set.
    BaseFragment_MembersInjector.injectPresenter(instance, notificationDetailsPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements NotificationDetailsComponent.Factory {
    @Override
    public NotificationDetailsComponent create(AppComponent appComponent,
        NotificationDetailsFragment fragment) {
      // Both arguments are checked before construction, so a null fails here with
      // NullPointerException instead of later inside initialize or inject.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerNotificationDetailsComponent(appComponent, fragment);
    }
  }
}
