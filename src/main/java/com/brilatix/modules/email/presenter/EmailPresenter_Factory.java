/*
 * Builds EmailPresenter instances for Dagger from six providers: router, AuthRepository, default
 * module customizations, Android Context, localized strings and SsoRepository. get resolves each
 * provider at call time and passes the values to newInstance, which calls the presenter
 * constructor in identical argument order. Nothing is cached, so two get calls give two
 * presenters, even when the providers themselves return shared objects.
 */
package com.brilatix.modules.email.presenter;

import android.content.Context;

import com.brilatix.core.di.DefaultModuleCustomizationsProvider;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.email.contract.EmailContract;
import com.brilatix.services.AuthRepository;
import com.brilatix.services.SsoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmailPresenter_Factory implements Factory<EmailPresenter> {
  private final Provider<EmailContract.Router> routerProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  /**
   * Named without the Provider suffix, yet it is a provider like the others, and get calls get on
   * it.
   */
  private final Provider<DefaultModuleCustomizationsProvider> defaultModuleCustomizationsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  private final Provider<SsoRepository> ssoRepositoryProvider;

  public EmailPresenter_Factory(Provider<EmailContract.Router> routerProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<DefaultModuleCustomizationsProvider> defaultModuleCustomizationsProvider,
      Provider<Context> contextProvider, Provider<LocalizedStringsProvider> localizationProvider,
      Provider<SsoRepository> ssoRepositoryProvider) {
    this.routerProvider = routerProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.defaultModuleCustomizationsProvider = defaultModuleCustomizationsProvider;
    this.contextProvider = contextProvider;
    this.localizationProvider = localizationProvider;
    this.ssoRepositoryProvider = ssoRepositoryProvider;
  }

  @Override
  public EmailPresenter get() {
    // Arguments are resolved left to right; a provider that throws stops the call before the
    // presenter constructor runs.
    return newInstance(routerProvider.get(), authRepositoryProvider.get(), defaultModuleCustomizationsProvider.get(), contextProvider.get(), localizationProvider.get(), ssoRepositoryProvider.get());
  }

  /**
   * Static shortcut equivalent to calling the constructor with the same six providers.
   */
  public static EmailPresenter_Factory create(Provider<EmailContract.Router> routerProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<DefaultModuleCustomizationsProvider> defaultModuleCustomizationsProvider,
      Provider<Context> contextProvider, Provider<LocalizedStringsProvider> localizationProvider,
      Provider<SsoRepository> ssoRepositoryProvider) {
    return new EmailPresenter_Factory(routerProvider, authRepositoryProvider, defaultModuleCustomizationsProvider, contextProvider, localizationProvider, ssoRepositoryProvider);
  }

  /**
   * Lets callers that already hold all six values build a presenter without any providers.
   */
  public static EmailPresenter newInstance(EmailContract.Router router,
      AuthRepository authRepository,
      DefaultModuleCustomizationsProvider defaultModuleCustomizationsProvider, Context context,
      LocalizedStringsProvider localizedStringsProvider, SsoRepository ssoRepository) {
    return new EmailPresenter(router, authRepository, defaultModuleCustomizationsProvider, context, localizedStringsProvider, ssoRepository);
  }
}
