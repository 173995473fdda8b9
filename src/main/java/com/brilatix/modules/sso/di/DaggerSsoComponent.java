/*
 * Wires SsoSignInFragment for injection. The nested Factory rejects a null AppComponent or
 * fragment and builds the component, which keeps both as plain fields and sets up no providers.
 * Each inject call builds an SsoPresenter from a fresh SsoRouter over the stored fragment and six
 * services from AppComponent. It then writes that presenter and the listener, primary color,
 * preferences, fonts and colors objects into the fragment through BaseFragment_MembersInjector.
 */
package com.brilatix.modules.sso.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.sso.presenter.SsoPresenter;
import com.brilatix.modules.sso.router.SsoRouter;
import com.brilatix.modules.sso.view.SsoSignInFragment;

import dagger.internal.Preconditions;

public final class DaggerSsoComponent implements SsoComponent {
  private final AppComponent appComponent;

  /**
   * Held directly rather than through a provider, since only ssoRouter() reads it.
   */
  private final SsoSignInFragment fragment;

  private DaggerSsoComponent(AppComponent appComponent, SsoSignInFragment fragmentParam) {
    this.appComponent = appComponent;
    this.fragment = fragmentParam;
  }

  public static SsoComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Not cached: every presenter gets its own router wrapping the same fragment, unlike the shared
   * router in the spotlight component.
   */
  private SsoRouter ssoRouter() {
    return new SsoRouter(fragment);
  }

  private SsoPresenter ssoPresenter() {
    // The router goes fourth, between the localized strings source and the token provider. Each
    // AppComponent value is checked non-null first, so a missing binding fails here with a
    // NullPointerException.
    return new SsoPresenter(Preconditions.checkNotNull(appComponent.ssoRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.authRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"), ssoRouter(), Preconditions.checkNotNull(appComponent.tokenProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.userInfoRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(SsoSignInFragment ssoSignInFragment) {
    injectSsoSignInFragment(ssoSignInFragment);
  }

  private SsoSignInFragment injectSsoSignInFragment(SsoSignInFragment instance) {
    // The presenter is injected before the other fields, and a new one is built on every inject
    // call, so repeated injection passes the fragment a fresh presenter each time.
    BaseFragment_MembersInjector.injectPresenter(instance, ssoPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements SsoComponent.Factory {
    @Override
    public SsoComponent create(AppComponent appComponent, SsoSignInFragment fragment) {
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerSsoComponent(appComponent, fragment);
    }
  }
}
