/*
 * Wires the policies signup screen. The nested factory checks that the app component and the
 * fragment are not null, then the constructor runs initialize, which chains the fragment into a
 * router provider whose result is cached. inject then fills a PoliciesFragment's presenter and its
 * base-fragment members, taking most values from the app component on each call. Every inject call
 * makes a new presenter, while one router is shared for the component's life.
 */
package com.brilatix.modules.signup.policies.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.signup.policies.contract.PoliciesContract;
import com.brilatix.modules.signup.policies.presenter.PoliciesPresenter;
import com.brilatix.modules.signup.policies.router.PoliciesRouter;
import com.brilatix.modules.signup.policies.router.PoliciesRouter_Factory;
import com.brilatix.modules.signup.policies.view.PoliciesFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPoliciesComponent implements PoliciesComponent {
  /**
   * These three are set in initialize rather than at declaration, so they stay non-final. They
   * must be filled before any inject call, and the constructor ensures that.
   */
  private Provider<PoliciesFragment> fragmentProvider;

  private Provider<PoliciesContract.Router> bindRouterProvider;

  private Provider<PoliciesRouter> policiesRouterProvider;

  private final AppComponent appComponent;

  /**
   * Private, so instances come only through factory(). initialize has finished before the
   * constructor returns.
   */
  private DaggerPoliciesComponent(AppComponent appComponentParam,
      PoliciesFragment fragmentParam) {
    this.appComponent = appComponentParam;
    initialize(appComponentParam, fragmentParam);
  }

  public static PoliciesComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Makes a fresh presenter on each call. Context and strings are read from the app component, and
   * a null from either throws a NullPointerException; the router comes from the cached provider.
   */
  private PoliciesPresenter policiesPresenter() {
    return new PoliciesPresenter(Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method"), bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam,
      final PoliciesFragment fragmentParam) {
    // Wraps the fragment given to create so that the router factory can read it through a
    // Provider.
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.policiesRouterProvider = PoliciesRouter_Factory.create(fragmentProvider);
    // DoubleCheck makes the first get build the router and every later get return that same
    // object, so all presenters from this component share one router. The raw cast lets the
    // PoliciesRouter provider serve the Contract.Router type, which is why unchecked warnings are
    // suppressed.
    this.bindRouterProvider = DoubleCheck.provider((Provider) policiesRouterProvider);
  }

  @Override
  public void inject(PoliciesFragment fragment) {
    injectPoliciesFragment(fragment);
  }

  private PoliciesFragment injectPoliciesFragment(PoliciesFragment instance) {
    // The presenter goes in first, and the other base-fragment members follow, each null-checked
    // like the presenter's arguments. A null from the app component stops injection partway,
    // leaving the earlier fields already set.
    BaseFragment_MembersInjector.injectPresenter(instance, policiesPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements PoliciesComponent.Factory {
    @Override
    public PoliciesComponent create(AppComponent appComponent, PoliciesFragment fragment) {
      // Both arguments are checked here, so a null fails at creation instead of later inside
      // initialize or inject.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerPoliciesComponent(appComponent, fragment);
    }
  }
}
