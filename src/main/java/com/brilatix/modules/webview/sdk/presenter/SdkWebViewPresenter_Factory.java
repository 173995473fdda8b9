/*
 * Supplies SdkWebViewPresenter instances for Dagger from three Providers. Each get() pulls a value
 * from every provider, in constructor order, and passes the values to newInstance, which calls the
 * constructor. create is a static form of the constructor.
 */
package com.brilatix.modules.webview.sdk.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilatix.bridge.miniappwebsdk.MiniAppWebSDK;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SdkWebViewPresenter_Factory implements Factory<SdkWebViewPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  // Provider for the MiniAppWebSDK argument, read again on every get().
  private final Provider<MiniAppWebSDK> miniAppWebSDKProvider;

  public SdkWebViewPresenter_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<MiniAppWebSDK> miniAppWebSDKProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.miniAppWebSDKProvider = miniAppWebSDKProvider;
  }

  @Override
  public SdkWebViewPresenter get() {
    // A provider that throws stops the build, so no partly built presenter is returned.
    return newInstance(contextProvider.get(), sharedPreferencesProvider.get(), miniAppWebSDKProvider.get());
  }

  public static SdkWebViewPresenter_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<MiniAppWebSDK> miniAppWebSDKProvider) {
    return new SdkWebViewPresenter_Factory(contextProvider, sharedPreferencesProvider, miniAppWebSDKProvider);
  }

  // Can be called with resolved values when no providers are available; it adds no null checks.
  public static SdkWebViewPresenter newInstance(Context context,
      SharedPreferences sharedPreferences, MiniAppWebSDK miniAppWebSDK) {
    return new SdkWebViewPresenter(context, sharedPreferences, miniAppWebSDK);
  }
}
