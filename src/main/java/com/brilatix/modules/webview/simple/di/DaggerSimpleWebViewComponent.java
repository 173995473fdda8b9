/*
 * Builds the dependencies of a SimpleWebViewFragment from an AppComponent and writes them into the
 * fragment. A caller gets a Factory from factory(), passes the AppComponent and the fragment to
 * create, and then calls inject on the returned component. Injection first sets a newly built
 * SimpleWebViewPresenter and then seven values read from the AppComponent, each checked for null
 * before BaseFragment_MembersInjector stores it.
 */
package com.brilatix.modules.webview.simple.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.webview.simple.presenter.SimpleWebViewPresenter;
import com.brilatix.modules.webview.simple.view.SimpleWebViewFragment;

import dagger.internal.Preconditions;

public final class DaggerSimpleWebViewComponent implements SimpleWebViewComponent {
  /**
   * Source of every value this component injects; it is queried again on each inject call, so
   * nothing from it is cached here.
   */
  private final AppComponent appComponent;

  private DaggerSimpleWebViewComponent(AppComponent appComponent,
                                       SimpleWebViewFragment simpleWebViewFragment) {
    this.appComponent = appComponent;
  }

  public static SimpleWebViewComponent.Factory factory() {
    return new DaggerSimpleWebViewComponent.Factory();
  }

  @Override
  public void inject(SimpleWebViewFragment fragment) {
    // The helper returns the same fragment it was given, so its result is not needed here.
    injectSimpleWebViewFragment(fragment);
  }

  private SimpleWebViewFragment injectSimpleWebViewFragment(SimpleWebViewFragment instance) {
    // The presenter goes in first and is built anew by simpleWebViewPresenter() on every call, so
    // injecting two fragments, or one fragment twice, yields two distinct presenters.
    BaseFragment_MembersInjector.injectPresenter(instance, simpleWebViewPresenter());
    // Each remaining value comes straight from an AppComponent accessor; if one returns null,
    // Preconditions.checkNotNull throws a NullPointerException with the given message and the
    // setters after it are not reached, leaving the fragment partly injected.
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
   * Arguments follow the constructor's order: context, buildingsPublicRepository, tokenProvider,
   * sharedPreferences; a null from any accessor throws before the presenter is created.
   */
  private SimpleWebViewPresenter simpleWebViewPresenter() {
    return new SimpleWebViewPresenter(
        Preconditions.checkNotNull(
            appComponent.context(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.buildingsPublicRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.tokenProvider(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.sharedPreferences(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private static final class Factory implements SimpleWebViewComponent.Factory {
    @Override
    public SimpleWebViewComponent create(AppComponent appComponent,
                                         SimpleWebViewFragment fragment) {
      // Both arguments are rejected if null, so a bad call fails here rather than later inside
      // inject.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerSimpleWebViewComponent(appComponent, fragment);
    }
  }
}
