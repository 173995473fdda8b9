/*
 * Dagger component that injects a PaymentsFragment, created through the nested Factory from an
 * AppComponent and the fragment. initialize links the creation fragment to a router factory and
 * caches the result, so every presenter made by one component uses the same router, tied to that
 * fragment. inject builds a fresh PaymentsPresenter and sets it along with the base-fragment
 * fields. All other values are taken from AppComponent at that moment, and each is checked for
 * null.
 */
package com.brilatix.modules.payment.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.payment.contract.PaymentsContract;
import com.brilatix.modules.payment.presenter.PaymentsPresenter;
import com.brilatix.modules.payment.router.PaymentsRouter;
import com.brilatix.modules.payment.router.PaymentsRouter_Factory;
import com.brilatix.modules.payment.view.PaymentsFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPaymentsComponent implements PaymentsComponent {
  private final AppComponent appComponent;

  /**
   * Holds the fragment given to the Factory; inject may receive another instance, but the router
   * always uses this one.
   */
  private Provider<PaymentsFragment> fragmentProvider;

  private Provider<PaymentsRouter> paymentsRouterProvider;

  private Provider<PaymentsContract.Router> bindRouterProvider;

  private DaggerPaymentsComponent(AppComponent appComponentParam, PaymentsFragment fragmentParam) {
    this.appComponent = appComponentParam;
    initialize(appComponentParam, fragmentParam);

  }

  /**
   * The only entry point, since the constructor is private.
   */
  public static PaymentsComponent.Factory factory() {
    return new Factory();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam, final PaymentsFragment fragmentParam) {
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.paymentsRouterProvider = PaymentsRouter_Factory.create(fragmentProvider);
    // Memoizes the first router. The raw cast lets it stand in for the PaymentsContract.Router
    // binding, which is why unchecked warnings are suppressed.
    this.bindRouterProvider = DoubleCheck.provider((Provider) paymentsRouterProvider);
  }

  @Override
  public void inject(PaymentsFragment fragment) {
    injectPaymentsFragment(fragment);
  }

  /**
   * The router comes first here, then the payments repository, context, user info, public
   * buildings, token provider, shared preferences and localized strings, matching
   * PaymentsPresenter's constructor. Any null from AppComponent throws NullPointerException with
   * the message shown, and a new presenter is made on each call.
   */
  private PaymentsPresenter paymentsPresenter() {
    return new PaymentsPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.userInfoRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.buildingsPublicRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.tokenProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  private PaymentsFragment injectPaymentsFragment(PaymentsFragment instance) {
    // Assignments run in sequence, so a null from a later AppComponent method throws after the
    // earlier fields are already set.
    BaseFragment_MembersInjector.injectPresenter(instance, paymentsPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    // SharedPreferences is requested from AppComponent again here, separately from the call made
    // for the presenter.
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements PaymentsComponent.Factory {
    @Override
    public PaymentsComponent create(AppComponent appComponent, PaymentsFragment fragment) {
      // A null for either argument throws NullPointerException before the component is built.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerPaymentsComponent(appComponent, fragment);
    }
  }
}
