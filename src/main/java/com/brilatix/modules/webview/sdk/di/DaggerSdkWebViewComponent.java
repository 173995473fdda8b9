/*
 * Builds the dependency graph for the SDK web view screen on top of an AppComponent. The caller
 * gets a factory from factory(), creates the component with the app component and the fragment,
 * then calls inject. Injection builds a new SdkWebViewPresenter from the context, shared
 * preferences and MiniAppWebSDK, and sets it, together with seven UI helpers, on the fragment's
 * base-class members. Every value is fetched from AppComponent at injection time.
 */
package com.brilatix.modules.webview.sdk.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.webview.sdk.presenter.SdkWebViewPresenter;
import com.brilatix.modules.webview.sdk.view.SdkWebViewFragment;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerSdkWebViewComponent implements SdkWebViewComponent {
  // The only stored state; dependencies are read from it on each inject call rather than kept.
  private final AppComponent appComponent;

  private DaggerSdkWebViewComponent(AppComponent appComponentParam,
      SdkWebViewFragment fragmentParam) {
    this.appComponent = appComponentParam;
  }

  public static SdkWebViewComponent.Factory factory() {
    return new Factory();
  }

  // Returns a new presenter on each call. A null from context(), sharedPreferences() or
  // miniAppWebSdk() raises NullPointerException with the message shown.
  private SdkWebViewPresenter sdkWebViewPresenter() {
    return new SdkWebViewPresenter(Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.miniAppWebSdk(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(SdkWebViewFragment fragment) {
    injectSdkWebViewFragment(fragment);
  }

  // Injects the presenter first. If a later AppComponent getter returns null, the exception leaves
  // the fragment with only the earlier members set. Returns its argument unchanged.
  private SdkWebViewFragment injectSdkWebViewFragment(SdkWebViewFragment instance) {
    BaseFragment_MembersInjector.injectPresenter(instance, sdkWebViewPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements SdkWebViewComponent.Factory {
    @Override
    public SdkWebViewComponent create(AppComponent appComponent, SdkWebViewFragment fragment) {
      // Rejects a null app component or fragment before the component is constructed.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerSdkWebViewComponent(appComponent, fragment);
    }
  }
}
