/*
 * Builds the dependencies of an SsoWebViewFragment from an AppComponent and writes them into the
 * fragment. factory() returns a Factory whose create checks both arguments for null and returns a
 * component. Calling inject on that component sets a newly built SsoWebViewPresenter, followed by
 * seven values read from the AppComponent, each passed to BaseFragment_MembersInjector after a
 * null check.
 */
package com.brilatix.modules.webview.sso.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.webview.sso.presenter.SsoWebViewPresenter;
import com.brilatix.modules.webview.sso.view.SsoWebViewFragment;

import dagger.internal.Preconditions;

public final class DaggerSsoWebViewComponent implements SsoWebViewComponent {
  /**
   * Every injected value is fetched from here at inject time rather than held by this component.
   */
  private final AppComponent appComponent;

  private DaggerSsoWebViewComponent(AppComponent appComponent,
                                    SsoWebViewFragment ssoWebViewFragment) {
    this.appComponent = appComponent;
  }

  public static SsoWebViewComponent.Factory factory() {
    return new DaggerSsoWebViewComponent.Factory();
  }

  @Override
  public void inject(SsoWebViewFragment fragment) {
    injectSsoWebViewFragment(fragment);
  }

  private SsoWebViewFragment injectSsoWebViewFragment(SsoWebViewFragment instance) {
    // A fresh presenter is made on every inject call, so presenters are never shared between
    // fragments or between repeated injections.
    BaseFragment_MembersInjector.injectPresenter(instance, ssoWebViewPresenter());
    // A null from any AppComponent accessor makes Preconditions.checkNotNull throw a
    // NullPointerException carrying the message, and the setters after it are skipped.
    BaseFragment_MembersInjector.injectDarklyListener(
        instance,
        Preconditions.checkNotNull(
            appComponent.forceDarklyListener(),
            "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(
        instance,
        Preconditions.checkNotNull(
            appComponent.appboyListener(),
            "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(
        instance,
        Preconditions.checkNotNull(
            appComponent.pendoListener(),
            "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(
        instance,
        Preconditions.checkNotNull(
            appComponent.primaryColorProvider(),
            "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(
        instance,
        Preconditions.checkNotNull(
            appComponent.sharedPreferences(),
            "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(
        instance,
        Preconditions.checkNotNull(
            appComponent.fontsProvider(),
            "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(
        instance,
        Preconditions.checkNotNull(
            appComponent.colorsProvider(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Unlike the simple web view presenter, this one takes only the context and shared preferences,
   * in that order.
   */
  private SsoWebViewPresenter ssoWebViewPresenter() {
    return new SsoWebViewPresenter(
        Preconditions.checkNotNull(
            appComponent.context(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.sharedPreferences(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private static final class Factory implements SsoWebViewComponent.Factory {
    @Override
    public SsoWebViewComponent create(AppComponent appComponent,
                                      SsoWebViewFragment fragment) {
      // Null arguments are rejected here, so inject never runs on a component made from a missing
      // AppComponent.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerSsoWebViewComponent(appComponent, fragment);
    }
  }
}
