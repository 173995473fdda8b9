/*
 * Builds the dependency graph for the payment web view screen on top of an AppComponent. A caller
 * gets a factory from factory(), calls create with the app component and the fragment, then calls
 * inject on that fragment. Injection builds a fresh PaymentWebViewPresenter from five app-level
 * dependencies and writes it, together with seven shared UI helpers, into the fragment's
 * base-class members. Every dependency is read from AppComponent at injection time, and the
 * component caches nothing.
 */
package com.brilatix.modules.webview.payment.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.webview.payment.presenter.PaymentWebViewPresenter;
import com.brilatix.modules.webview.payment.view.PaymentWebViewFragment;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerPaymentWebViewComponent implements PaymentWebViewComponent {
  // The only source of dependencies; each getter is called again on every injection, so
  // AppComponent's own scoping decides whether instances are shared between fragments.
  private final AppComponent appComponent;

  private DaggerPaymentWebViewComponent(AppComponent appComponentParam,
      PaymentWebViewFragment fragmentParam) {
    this.appComponent = appComponentParam;
  }

  public static PaymentWebViewComponent.Factory factory() {
    return new Factory();
  }

  // Returns a new presenter on each call. Every argument passes through
  // Preconditions.checkNotNull, so a null from any of the five AppComponent getters throws
  // NullPointerException with the message shown before the presenter is built.
  private PaymentWebViewPresenter paymentWebViewPresenter() {
    return new PaymentWebViewPresenter(Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.buildingsPublicRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.tokenProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(PaymentWebViewFragment fragment) {
    injectPaymentWebViewFragment(fragment);
  }

  // Sets the presenter first, then the listeners and providers, through
  // BaseFragment_MembersInjector. If a later getter returns null, the exception fires after the
  // earlier fields are already set, which leaves the fragment partly injected. Returns the same
  // instance it was given.
  private PaymentWebViewFragment injectPaymentWebViewFragment(PaymentWebViewFragment instance) {
    BaseFragment_MembersInjector.injectPresenter(instance, paymentWebViewPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    // sharedPreferences() is read here a second time, separately from the value passed to the
    // presenter.
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements PaymentWebViewComponent.Factory {
    @Override
    public PaymentWebViewComponent create(AppComponent appComponent,
        PaymentWebViewFragment fragment) {
      // Both arguments must be non-null; a null throws here, before any component exists.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerPaymentWebViewComponent(appComponent, fragment);
    }
  }
}
