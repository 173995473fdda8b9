/*
 * Dagger component that wires a PasswordFragment: it is built through the nested Factory from an
 * AppComponent and the fragment, and inject then fills the fragment's presenter and base-fragment
 * fields. initialize chains the creation fragment into a router provider and memoizes it, so all
 * presenters built by one component share a single router bound to that fragment. Every other
 * dependency comes straight from AppComponent on each injection, and each is checked for null.
 */
package com.brilatix.modules.password.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.password.contract.PasswordContract;
import com.brilatix.modules.password.presenter.PasswordPresenter;
import com.brilatix.modules.password.router.PasswordRouter;
import com.brilatix.modules.password.router.PasswordRouter_Factory;
import com.brilatix.modules.password.view.PasswordFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPasswordComponent implements PasswordComponent {
  private final AppComponent appComponent;

  /**
   * Wraps the fragment passed at creation; the router is built on this one, not on whatever
   * fragment is later given to inject.
   */
  private Provider<PasswordFragment> fragmentProvider;

  private Provider<PasswordRouter> passwordRouterProvider;

  private Provider<PasswordContract.Router> bindRouterProvider;

  private DaggerPasswordComponent(AppComponent appComponentParam, PasswordFragment fragmentParam) {
    this.appComponent = appComponentParam;
    initialize(appComponentParam, fragmentParam);

  }

  /**
   * The constructor is private, so this is the only way to obtain a component.
   */
  public static PasswordComponent.Factory factory() {
    return new Factory();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam, final PasswordFragment fragmentParam) {
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.passwordRouterProvider = PasswordRouter_Factory.create(fragmentProvider);
    // DoubleCheck caches the first router it creates. The raw cast lets the concrete router
    // provider serve the PasswordContract.Router binding, hence the unchecked-warning suppression.
    this.bindRouterProvider = DoubleCheck.provider((Provider) passwordRouterProvider);
  }

  @Override
  public void inject(PasswordFragment fragment) {
    injectPasswordFragment(fragment);
  }

  /**
   * Builds a new presenter on every call, with arguments in the constructor's order: context,
   * router, auth, theme, public buildings, forgot-password and user-info repositories, then
   * localized strings. A null from any AppComponent method throws NullPointerException with the
   * given message before the presenter exists.
   */
  private PasswordPresenter passwordPresenter() {
    return new PasswordPresenter(Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method"), bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.authRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.themeRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.buildingsPublicRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.forgotPasswordRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.userInfoRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  private PasswordFragment injectPasswordFragment(PasswordFragment instance) {
    // Fields are assigned in this order, so a null from a later AppComponent method throws after
    // the earlier fields have already been set.
    BaseFragment_MembersInjector.injectPresenter(instance, passwordPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements PasswordComponent.Factory {
    @Override
    public PasswordComponent create(AppComponent appComponent, PasswordFragment fragment) {
      // Both arguments are required; a null throws NullPointerException before any provider is set
      // up.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerPasswordComponent(appComponent, fragment);
    }
  }
}
