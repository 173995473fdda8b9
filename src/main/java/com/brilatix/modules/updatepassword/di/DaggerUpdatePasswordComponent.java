/*
 * Builds the dependency graph for an UpdatePasswordFragment. The fragment passed to create is
 * wrapped as a provider and fed to UpdatePasswordRouter_Factory, and that result is wrapped in
 * DoubleCheck so one router is reused for the life of the component. Each inject call builds a new
 * UpdatePasswordPresenter from that shared router and two AppComponent values, then sets the
 * base-fragment fields from AppComponent.
 */
package com.brilatix.modules.updatepassword.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.updatepassword.contract.UpdatePasswordContract;
import com.brilatix.modules.updatepassword.presenter.UpdatePasswordPresenter;
import com.brilatix.modules.updatepassword.router.UpdatePasswordRouter;
import com.brilatix.modules.updatepassword.router.UpdatePasswordRouter_Factory;
import com.brilatix.modules.updatepassword.view.UpdatePasswordFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerUpdatePasswordComponent implements UpdatePasswordComponent {
  private final AppComponent appComponent;

  /**
   * These fields are not final because initialize assigns them after the constructor starts. They
   * are set once and not changed after that.
   */
  private Provider<UpdatePasswordFragment> fragmentProvider;

  private Provider<UpdatePasswordRouter> updatePasswordRouterProvider;

  private Provider<UpdatePasswordContract.Router> bindRouterProvider;

  private DaggerUpdatePasswordComponent(AppComponent appComponent,
      UpdatePasswordFragment updatePasswordFragmentParam) {

    this.appComponent = appComponent;
    // Must run before any inject, because updatePasswordPresenter reads bindRouterProvider, which
    // stays null until initialize sets it.
    initialize(appComponent, updatePasswordFragmentParam);
  }

  public static UpdatePasswordComponent.Factory factory() {
    return new Factory();
  }

  private UpdatePasswordPresenter updatePasswordPresenter() {
    // bindRouterProvider returns the same router on every call, so presenters made by repeated
    // inject calls share one router.
    return new UpdatePasswordPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.userInfoRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponent,
      final UpdatePasswordFragment updatePasswordFragmentParam) {
    // InstanceFactory turns the stored fragment into a provider that always returns that same
    // object, so provider-based factories can take it as input.
    this.fragmentProvider = InstanceFactory.create(updatePasswordFragmentParam);
    this.updatePasswordRouterProvider = UpdatePasswordRouter_Factory.create(fragmentProvider);
    // DoubleCheck calls the wrapped provider once and returns the cached router afterwards. The
    // raw Provider cast lets the result be stored as a contract-typed provider, and the unchecked
    // warning is suppressed for that conversion.
    this.bindRouterProvider = DoubleCheck.provider((Provider) updatePasswordRouterProvider);
  }

  @Override
  public void inject(UpdatePasswordFragment fragment) {
    injectUpdatePasswordFragment(fragment);
  }

  private UpdatePasswordFragment injectUpdatePasswordFragment(UpdatePasswordFragment instance) {
    // The presenter is built new on every call, while the router inside it stays shared.
    BaseFragment_MembersInjector.injectPresenter(instance, updatePasswordPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements UpdatePasswordComponent.Factory {
    @Override
    public UpdatePasswordComponent create(AppComponent appComponent,
        UpdatePasswordFragment updatePasswordFragmentParam) {
      // Rejecting null here keeps initialize from wrapping a null fragment.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(updatePasswordFragmentParam);
      return new DaggerUpdatePasswordComponent(appComponent, updatePasswordFragmentParam);
    }
  }
}
