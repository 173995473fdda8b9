/*
 * Wires one EmailFragment with its presenter and shared app-level services, through a component
 * created per fragment by the nested Factory. The constructor stores the app component and runs
 * initialize, which builds the router chain once: the fragment is wrapped as a provider, fed to
 * the router factory, and the result is wrapped in DoubleCheck so every presenter built by this
 * component shares one EmailRouter. inject then builds a fresh EmailPresenter from that router
 * plus five app-component services and sets it, along with seven further members, on the fragment.
 */
package com.brilatix.modules.email.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.email.contract.EmailContract;
import com.brilatix.modules.email.presenter.EmailPresenter;
import com.brilatix.modules.email.router.EmailRouter;
import com.brilatix.modules.email.router.EmailRouter_Factory;
import com.brilatix.modules.email.view.EmailFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerEmailComponent implements EmailComponent {
  /**
   * Source of every app-wide dependency; each access goes through checkNotNull, so a null return
   * fails at once with a NullPointerException carrying the given message.
   */
  private final AppComponent appComponent;

  private Provider<EmailFragment> fragmentProvider;

  private Provider<EmailRouter> emailRouterProvider;

  private Provider<EmailContract.Router> bindRouterProvider;

  private DaggerEmailComponent(AppComponent appComponentParam, EmailFragment fragmentParam) {
    this.appComponent = appComponentParam;
    initialize(appComponentParam, fragmentParam);
  }

  public static EmailComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Not memoized: each call constructs a new presenter, although the router argument is the shared
   * cached one.
   */
  private EmailPresenter emailPresenter() {
    return new EmailPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.authRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.defaultModuleCustomizationsProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.ssoRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final AppComponent appComponentParam, final EmailFragment fragmentParam) {
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.emailRouterProvider = EmailRouter_Factory.create(fragmentProvider);
    // DoubleCheck memoizes: the first get builds an EmailRouter from the fragment, and later gets
    // return that same object. The raw Provider cast lets the concrete router provider be stored
    // under the contract Router type.
    this.bindRouterProvider = DoubleCheck.provider((Provider) emailRouterProvider);
  }

  @Override
  public void inject(EmailFragment fragment) {
    injectEmailFragment(fragment);
  }

  /**
   * Sets the presenter first, then the listener, color, preferences and font members; returns the
   * same instance it received, which inject ignores.
   */
  private EmailFragment injectEmailFragment(EmailFragment instance) {
    BaseFragment_MembersInjector.injectPresenter(instance, emailPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements EmailComponent.Factory {
    @Override
    public EmailComponent create(AppComponent appComponent, EmailFragment fragment) {
      // Both arguments are rejected with a NullPointerException here, before any component state
      // exists, so initialize never wraps a null fragment.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerEmailComponent(appComponent, fragment);
    }
  }
}
