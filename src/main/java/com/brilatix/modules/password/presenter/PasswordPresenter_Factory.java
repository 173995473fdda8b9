/*
 * Creates PasswordPresenter objects for Dagger from eight providers: an Android Context, the
 * password router, repositories for auth, theme, public buildings, forgotten passwords and user
 * info, and a LocalizedStringsProvider. The constructor only stores the providers. get() resolves
 * all eight in a fixed order and hands them to newInstance, which calls the presenter constructor,
 * so every get() yields a fresh presenter. create is a static shortcut for the constructor, and
 * newInstance serves callers that already hold the dependencies.
 */
package com.brilatix.modules.password.presenter;

import android.content.Context;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.password.contract.PasswordContract;
import com.brilatix.services.AuthRepository;
import com.brilatix.services.BuildingsPublicRepository;
import com.brilatix.services.ForgotPasswordRepository;
import com.brilatix.services.ThemeRepository;
import com.brilatix.services.UserInfoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordPresenter_Factory implements Factory<PasswordPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<PasswordContract.Router> routerProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ThemeRepository> themeRepositoryProvider;

  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  private final Provider<ForgotPasswordRepository> forgotPasswordRepositoryProvider;

  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  /**
   * Keeps the eight providers in the order they are passed; each is used once per get().
   */
  public PasswordPresenter_Factory(Provider<Context> contextProvider,
      Provider<PasswordContract.Router> routerProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ThemeRepository> themeRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<ForgotPasswordRepository> forgotPasswordRepositoryProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.contextProvider = contextProvider;
    this.routerProvider = routerProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.themeRepositoryProvider = themeRepositoryProvider;
    this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
    this.forgotPasswordRepositoryProvider = forgotPasswordRepositoryProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public PasswordPresenter get() {
    // Each provider's get() runs on every request, so whether the context or the repositories are
    // shared between presenters is decided by the providers, not by this factory.
    return newInstance(contextProvider.get(), routerProvider.get(), authRepositoryProvider.get(), themeRepositoryProvider.get(), buildingsPublicRepositoryProvider.get(), forgotPasswordRepositoryProvider.get(), userInfoRepositoryProvider.get(), localizationProvider.get());
  }

  public static PasswordPresenter_Factory create(Provider<Context> contextProvider,
      Provider<PasswordContract.Router> routerProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ThemeRepository> themeRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<ForgotPasswordRepository> forgotPasswordRepositoryProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    // Nothing is resolved here; the providers are first asked for values when get() runs.
    return new PasswordPresenter_Factory(contextProvider, routerProvider, authRepositoryProvider, themeRepositoryProvider, buildingsPublicRepositoryProvider, forgotPasswordRepositoryProvider, userInfoRepositoryProvider, localizationProvider);
  }

  public static PasswordPresenter newInstance(Context context,
      PasswordContract.Router router, AuthRepository authRepository,
      ThemeRepository themeRepository, BuildingsPublicRepository buildingsPublicRepository,
      ForgotPasswordRepository forgotPasswordRepository, UserInfoRepository userInfoRepository,
      LocalizedStringsProvider localizedStringsProvider) {
    // Bypasses providers entirely. The argument order follows the constructor: context, router,
    // then the five repositories, then localized strings.
    return new PasswordPresenter(context, router, authRepository, themeRepository, buildingsPublicRepository, forgotPasswordRepository, userInfoRepository, localizedStringsProvider);
  }
}
